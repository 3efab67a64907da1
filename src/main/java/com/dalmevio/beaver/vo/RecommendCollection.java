/*
 * Keeps an ordered list of house items, each turned into a HouseEntity through createHouseEntity,
 * and builds the texts for createEmail, createMessage, createWeiBo and createWeiXin from district,
 * rooms, area, rent and sale price, plus the user name, company and phone from
 * SharePreferenceWrap. Rent and sale price are each appended only when non-null, and both appear
 * back to back when both exist. The list is an unsynchronized ArrayList.
 */
package com.dalmevio.beaver.vo;

import android.content.Context;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.SharePreferenceWrap;
import com.dalmevio.beaver.entity.HouseEntity;
import com.dalmevio.beaver.entity.IShareDateCreate;
import com.dalmevio.beaver.entity.RentPriceEntity;
import com.dalmevio.beaver.entity.SalePriceEntity;
import com.dalmevio.beaver.util.ResourceUtil;
import com.dalmevio.beaver.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 推荐房源分享集合类
 * 
 */
public class RecommendCollection<T extends HouseEntityCreater> implements Serializable, IShareDateCreate {
	private static final long serialVersionUID = 286099479041471813L;

	/**
	 * Order matters: the first item drives getType, getPics and the single-item e-mail title.
	 */
	private ArrayList<T> mCollection;

	public RecommendCollection() {
		mCollection = new ArrayList<T>();
	}

	/**
	 * 返回第一张有效的图片
	 * 
	 * @return
	 */
	public String getImageUrl() {
		// Scans in list order and stops at the first cover that is neither null nor empty; returns
		// null if none has one. getPics, by contrast, looks only at the first item.
		String result = null;
		T stanHouse;
		int length = mCollection.size();
		for (int i = 0; i < length; i++) {
			stanHouse = mCollection.get(i);
			HouseEntity entity = stanHouse.createHouseEntity();
			if (entity.getCover() != null && !entity.getCover().equals("")) {
				result = entity.getCover();
				break;
			}
		}
		return result;
	}

	/**
	 * 清空
	 */
	public void clear() {
		mCollection.clear();
	}

	/**
	 * 获取集合
	 * 
	 * @return
	 */
	public ArrayList<T> getHouseEntities() {
		// Returns the backing list, so edits through it change every later share text.
		return mCollection;
	}

	/**
	 * 是否包含有指定的item
	 * 
	 * @param item
	 * @return
	 */
	public boolean contains(T item) {
		return mCollection.contains(item);
	}

	/**
	 * 添加一个item到集合
	 * 
	 * @param entity
	 */
	public void add(T entity) {
		mCollection.add(entity);
	}

	/**
	 * 获取长度
	 * 
	 * @return
	 */
	public int size() {
		return mCollection.size();
	}

	/**
	 * 删除一个item
	 * 
	 * @param entity
	 */
	public void remove(T entity) {
		mCollection.remove(entity);
	}

	@Override
	public String getIds() {
		StringBuffer result = new StringBuffer();
		T stanHouse;
		int length = mCollection.size();
		for (int i = 0; i < length; i++) {
			stanHouse = mCollection.get(i);
			HouseEntity entity = stanHouse.createHouseEntity();
			// Each id gets a trailing ';', e.g. "12;15;"; an empty collection gives "".
			result.append(entity.getId() + ";");
		}
		return result.toString();
	}

	@Override
	public String createEmail(Context mContext, String mKey) {
		SharePreferenceWrap eallSharePreferenceWrap = new SharePreferenceWrap();
		StringBuffer sBuffer = new StringBuffer();
		sBuffer.append("您好! ").append("\n\n").append(eallSharePreferenceWrap.getString("compay_name", "")).append(" ").append(eallSharePreferenceWrap.getString("user_name", "")).append(" 为您推荐");
		int length = mCollection.size();
		// Zero or one house uses the phrase without a count; more houses put the count first, e.g.
		// "3套好房源:".
		if (length <= 1) {
			sBuffer.append("好房源:").append("\n\n");
		} else {
			sBuffer.append(mCollection.size()).append("套好房源:").append("\n\n");
		}
		HouseEntity entity;
		T stanHouse;
		for (int i = 0; i < length; i++) {
			stanHouse = mCollection.get(i);
			entity = stanHouse.createHouseEntity();
			sBuffer.append(entity.getDistrict()).append("\n");
			// Room and hall counts are each followed by their resource label, giving one line per
			// house.
			sBuffer.append(entity.getRoom()+mContext.getString(R.string.room)+entity.getHall()+mContext.getString(R.string.hall)).append('\n');
			sBuffer.append(entity.getArea()).append("\u5e73\u7c73\n");
			RentPriceEntity rentPriceEntity = entity.getRentPriceEntity();
			SalePriceEntity salePriceEntity = entity.getSellPriceEntity();
			// With both prices present the two amounts sit back to back on one line; with neither,
			// an empty line comes before the link.
			if (rentPriceEntity != null) {
				sBuffer.append(rentPriceEntity.getCost()+rentPriceEntity.getUnit());
			}
			if (salePriceEntity != null) {
				sBuffer.append(salePriceEntity.getAmount()+mContext.getString(R.string.calculator_unit));
			}
			// A single house links to the bare share URL; several houses each link to that URL
			// plus '/' and the house id.
			if (length <= 1) {
				sBuffer.append('\n').append(StringUtils.getShareUrl(mKey));
			} else {
				sBuffer.append('\n').append(StringUtils.getShareUrl(mKey)+"/"+entity.getId());
			}
			sBuffer.append("\n\n");
		}
		// A fixed tip, then a signature of user name, company and phone, closes the text.
		sBuffer.append(mContext.getString(R.string.share_email_tip));
		sBuffer.append("\n\n");
		sBuffer.append(eallSharePreferenceWrap.getString("user_name", "")).append("\n").append(eallSharePreferenceWrap.getString("compay_name", "")).append("\n").append(eallSharePreferenceWrap.getString("user_phone", ""));
		return sBuffer.toString();
	}

	@Override
	public String createMessage(Context mContext, String key) {
		SharePreferenceWrap eallSharePreferenceWrap = new SharePreferenceWrap();
		StringBuffer sBuffer = new StringBuffer();
		// Each house adds district, room count and price separated by full-width commas and ends
		// with '。'; one share URL follows the last house with no separator.
		sBuffer.append("您好! ").append(eallSharePreferenceWrap.getString("compay_name", "")).append(" ").append(eallSharePreferenceWrap.getString("user_name", "")).append(" 为您推荐：");
		int length = mCollection.size();
		HouseEntity entity;
		T stanHouse;
		for (int i = 0; i < length; i++) {
			stanHouse = mCollection.get(i);
			entity = stanHouse.createHouseEntity();
			sBuffer.append(entity.getDistrict()).append("，").append(entity.getRoom()+mContext.getString(R.string.room)).append("，");
			RentPriceEntity rentPriceEntity = entity.getRentPriceEntity();
			SalePriceEntity salePriceEntity = entity.getSellPriceEntity();
			if (rentPriceEntity != null) {
				sBuffer.append(rentPriceEntity.getCost()+rentPriceEntity.getUnit());
			}
			if (salePriceEntity != null) {
				sBuffer.append(salePriceEntity.getAmount()+mContext.getString(R.string.calculator_unit));
			}
			sBuffer.append('。');
		}
		sBuffer.append(StringUtils.getShareUrl(key));
		return sBuffer.toString();
	}

	@Override
	public String createEmailTilte(Context mContext, String key) {
		// Exactly one house gives a title with name, house title, room count and price; any other
		// count, zero included, gives the name plus a count phrase.
		StringBuffer sBuffer = null;
		SharePreferenceWrap eallSharePreferenceWrap = new SharePreferenceWrap();
		HouseEntity entity;
		T stanHouse;
		if (mCollection.size() == 1) {
			stanHouse = mCollection.get(0);
			entity = stanHouse.createHouseEntity();
			sBuffer = new StringBuffer(eallSharePreferenceWrap.getString("user_name", ""));
			sBuffer.append("为您推荐精品好房源：").append(entity.getTitle()).append(' ').append(entity.getRoom()+mContext.getString(R.string.room_));
			RentPriceEntity rentPriceEntity = entity.getRentPriceEntity();
			SalePriceEntity salePriceEntity = entity.getSellPriceEntity();
			if (rentPriceEntity != null) {
				sBuffer.append(rentPriceEntity.getCost()+rentPriceEntity.getUnit());
			}
			if (salePriceEntity != null) {
				sBuffer.append(salePriceEntity.getAmount()+mContext.getString(R.string.calculator_unit));
			}
		} else {
			sBuffer = new StringBuffer(eallSharePreferenceWrap.getString("user_name", ""));
			sBuffer.append("为您推荐").append(mCollection.size()).append("套精品好房源");
		}
		return sBuffer.toString();
	}

	@Override
	public String createWeiBo(Context mContext, String key) {
		SharePreferenceWrap eallSharePreferenceWrap = new SharePreferenceWrap();
		// The trailing space is part of name and is counted in the 140-character check below.
		String name = eallSharePreferenceWrap.getString("user_name", "") + " ";
		String phone = eallSharePreferenceWrap.getString("user_phone", "");
		HouseEntity entity;
		T stanHouse;
		StringBuffer sBuffer = new StringBuffer();
		sBuffer.append("分享好房子：");
		int length = mCollection.size();
		for (int i = 0; i < length; i++) {
			stanHouse = mCollection.get(i);
			entity = stanHouse.createHouseEntity();
			StringBuffer tempBufferString = new StringBuffer();
			tempBufferString.append(entity.getDistrict()).append("，").append(entity.getRoom()+mContext.getString(R.string.room)).append("，");
			RentPriceEntity rentPriceEntity = entity.getRentPriceEntity();
			SalePriceEntity salePriceEntity = entity.getSellPriceEntity();
			if (rentPriceEntity != null) {
				tempBufferString.append(rentPriceEntity.getCost()+rentPriceEntity.getUnit());
			}
			if (salePriceEntity != null) {
				tempBufferString.append(salePriceEntity.getAmount()+mContext.getString(R.string.calculator_unit));
			}
			tempBufferString.append('。');
			// 总长度不超过140字
			if (sBuffer.length() + name.length() + phone.length() + tempBufferString.length() > 140) {
				// The loop stops at the first house whose segment does not fit, so later, shorter
				// segments are not tried. Example: prefix 6, name 4 and phone 11 characters;
				// segments of 50 and 60 fit (buffer reaches 116), and a third of 10 gives
				// 116+4+11+10 = 141, which ends the loop.
				break;
			} else {
				sBuffer.append(tempBufferString);
			}
		}
		// The signature is appended whether or not houses were dropped.
		sBuffer.append(name).append(phone).append(' ');
		return sBuffer.toString();
	}

	@Override
	public String createWeiXin(Context mContext, String key) {
		StringBuffer sBuffer = new StringBuffer();
		HouseEntity entity;
		// One house gives a single description; several are joined with '；' between entries and
		// none after the last, e.g. A；B；C. An empty collection returns "".
		if (mCollection.size() == 1) {
			entity = mCollection.get(0).createHouseEntity();
			sBuffer.append(entity.getDistrict()).append("，").append(entity.getRoom()+mContext.getString(R.string.room)).append("，");
			sBuffer.append(entity.getArea()+mContext.getString(R.string.calculator_meters)).append('，');
			RentPriceEntity rentPriceEntity = entity.getRentPriceEntity();
			SalePriceEntity salePriceEntity = entity.getSellPriceEntity();
			if (rentPriceEntity != null) {
				sBuffer.append(rentPriceEntity.getCost()+rentPriceEntity.getUnit());
			}
			if (salePriceEntity != null) {
				sBuffer.append(salePriceEntity.getAmount()+mContext.getString(R.string.calculator_unit));
			}
		} else {
			int length = mCollection.size();
			for (int i = 0; i < length; i++) {
				entity = mCollection.get(i).createHouseEntity();
				sBuffer.append(entity.getDistrict()).append("，").append(entity.getRoom()+mContext.getString(R.string.room)).append("，");
				sBuffer.append(entity.getArea()+mContext.getString(R.string.calculator_meters)).append('，');
				RentPriceEntity rentPriceEntity = entity.getRentPriceEntity();
				SalePriceEntity salePriceEntity = entity.getSellPriceEntity();
				if (rentPriceEntity != null) {
					sBuffer.append(rentPriceEntity.getCost()+rentPriceEntity.getUnit());
				}
				if (salePriceEntity != null) {
					sBuffer.append(salePriceEntity.getAmount()+mContext.getString(R.string.calculator_unit));
				}
				if (i != length - 1) {
					sBuffer.append('；');
				}
			}
		}
		return sBuffer.toString();
	}

	@Override
	public String createWeiXinTitle(Context mContext, String key) {
		// Exactly one house picks the share_house string; any other count, zero included, is
		// formatted into share_Wxin_title.
		return mCollection.size() == 1 ? mContext.getString(R.string.share_house) : String.format(mContext.getString(R.string.share_Wxin_title), mCollection.size());
	}

	@Override
	public String getType() {
		// The first house's rental state sets the type for the whole collection; an empty
		// collection defaults to "rent".
		return mCollection.size() > 0 ? ResourceUtil.formatSalRentString(mCollection.get(0).createHouseEntity().getRentalState()) : "rent";
	}

	@Override
	public String getPics() {
		// Only the first house is checked, and its cover is returned as is even when null or
		// empty; an empty collection yields "".
		if(mCollection.size() > 0 ){
			HouseEntity houseEntity = mCollection.get(0).createHouseEntity();
			return houseEntity.getCover();
		}
		return "";
		
	}

}
