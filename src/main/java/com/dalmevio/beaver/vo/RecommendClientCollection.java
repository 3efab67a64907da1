/*
 * Keeps an ordered list of client items, each turned into a ClientEntity through
 * createClientEntity, and implements IShareDateCreate by building share texts from that list plus
 * the user name, company name and phone read from SharePreferenceWrap. The share URL comes from
 * StringUtils.getShareUrl with the caller's key. The list is a plain ArrayList with no locking.
 */
package com.dalmevio.beaver.vo;

import android.content.Context;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.SharePreferenceWrap;
import com.dalmevio.beaver.entity.ClientEntity;
import com.dalmevio.beaver.entity.IShareDateCreate;
import com.dalmevio.beaver.util.ResourceUtil;
import com.dalmevio.beaver.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 推荐客源分享集合类
 * 
 * @param <T>
 */
public class RecommendClientCollection<T extends ClientEntityCreate> implements Serializable, IShareDateCreate {
	
	private static final long serialVersionUID = 286099479041471813L;
	/**
	 * Duplicates are allowed: add does not check contains.
	 */
	private ArrayList<T> mCollection;

	public RecommendClientCollection() {
		mCollection = new ArrayList<T>();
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
	public ArrayList<T> getClientEntities() {
		// Returns the backing list itself, so changes through it show up in every later share
		// text.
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
		// Each id is followed by ';', so clients with ids 7 and 9 give "7;9;" and an empty
		// collection gives "".
		StringBuffer result = new StringBuffer();
		T stanHouse;
		int length = mCollection.size();
		for (int i = 0; i < length; i++) {
			stanHouse = mCollection.get(i);
			ClientEntity entity = stanHouse.createClientEntity();
			result.append(entity.getId() + ";");
		}
		return result.toString();
	}

	@Override
	public String createEmail(Context mContext, String mKey) {
		SharePreferenceWrap eallSharePreferenceWrap = new SharePreferenceWrap();
		StringBuffer sBuffer = new StringBuffer();
		// The greeting ends with 为您推荐; the next branch adds a phrase without a count for 0 or 1
		// items, or the count first, e.g. 3 items add "3套好房源:".
		sBuffer.append("您好! ").append("\n\n").append(eallSharePreferenceWrap.getString("compay_name", "")).append(" ").append(eallSharePreferenceWrap.getString("user_name", "")).append(" 为您推荐");
		int length = mCollection.size();
		if (length <= 1) {
			sBuffer.append("好房源:").append("\n\n");
		} else {
			sBuffer.append(mCollection.size()).append("套好房源:").append("\n\n");
		}
		ClientEntity entity;
		T stanHouse;
		for (int i = 0; i < length; i++) {
			stanHouse = mCollection.get(i);
			entity = stanHouse.createClientEntity();
			// One item uses the bare share URL; with several, each link gets '/' plus the entity
			// id under the same key.
			if (length <= 1) {
				sBuffer.append('\n').append(StringUtils.getShareUrl(mKey));
			} else {
				sBuffer.append('\n').append(StringUtils.getShareUrl(mKey)+"/"+entity.getId());
			}
			sBuffer.append("\n\n");
		}
		// A fixed tip from resources, then a signature of user name, company and phone in that
		// order, closes the text.
		sBuffer.append(mContext.getString(R.string.share_email_tip));
		sBuffer.append("\n\n");
		sBuffer.append(eallSharePreferenceWrap.getString("user_name", "")).append("\n").append(eallSharePreferenceWrap.getString("compay_name", "")).append("\n").append(eallSharePreferenceWrap.getString("user_phone", ""));
		return sBuffer.toString();
	}

	@Override
	public String createMessage(Context mContext, String key) {
		SharePreferenceWrap eallSharePreferenceWrap = new SharePreferenceWrap();
		StringBuffer sBuffer = new StringBuffer();
		// The greeting with company and user name is followed directly by one share URL, whatever
		// the number of items.
		sBuffer.append("您好! ").append(eallSharePreferenceWrap.getString("compay_name", "")).append(" ").append(eallSharePreferenceWrap.getString("user_name", "")).append(" 为您推荐：");
		int length = mCollection.size();
		T stanHouse;
		for (int i = 0; i < length; i++) {
			stanHouse = mCollection.get(i);
			stanHouse.createClientEntity();
		}
		sBuffer.append(StringUtils.getShareUrl(key));
		return sBuffer.toString();
	}

	@Override
	public String createEmailTilte(Context mContext, String key) {
		StringBuffer sBuffer = new StringBuffer();
		SharePreferenceWrap eallSharePreferenceWrap = new SharePreferenceWrap();
		T stanHouse;
		if (mCollection.size() == 1) {
			stanHouse = mCollection.get(0);
			stanHouse.createClientEntity();
		} else {
			sBuffer = new StringBuffer(eallSharePreferenceWrap.getString("user_name", ""));
			// Example: user name X with 4 items gives "X为您推荐4套精品好房源"; this branch also runs for an
			// empty collection.
			sBuffer.append("为您推荐").append(mCollection.size()).append("套精品好房源");
		}
		return sBuffer.toString();
	}

	@Override
	public String createWeiBo(Context mContext, String key) {
		SharePreferenceWrap eallSharePreferenceWrap = new SharePreferenceWrap();
		// The name carries a trailing space so name and phone read apart; the result is the fixed
		// prefix, name, phone and a final space.
		String name = eallSharePreferenceWrap.getString("user_name", "") + " ";
		String phone = eallSharePreferenceWrap.getString("user_phone", "");
		T stanHouse;
		StringBuffer sBuffer = new StringBuffer();
		sBuffer.append("分享好房子：");
		int length = mCollection.size();
		for (int i = 0; i < length; i++) {
			stanHouse = mCollection.get(i);
			stanHouse.createClientEntity();
		}
		sBuffer.append(name).append(phone).append(' ');
		return sBuffer.toString();
	}

	@Override
	public String createWeiXin(Context mContext, String key) {
		StringBuffer sBuffer = new StringBuffer();
		if (mCollection.size() == 1) {
			mCollection.get(0).createClientEntity();
		} else {
			int length = mCollection.size();
			for (int i = 0; i < length; i++) {
				mCollection.get(i).createClientEntity();
			}
		}
		return sBuffer.toString();
	}

	@Override
	public String createWeiXinTitle(Context mContext, String key) {
		// Exactly one item picks the share_house string; any other count, zero included, is
		// formatted into share_Wxin_title.
		return mCollection.size() == 1 ? mContext.getString(R.string.share_house) : String.format(mContext.getString(R.string.share_Wxin_title), mCollection.size());
	}

	@Override
	public String getType() {
		// The first item's rental state decides the type for the whole collection; an empty
		// collection defaults to "rent".
		return mCollection.size() > 0 ? ResourceUtil.formatSalRentString(mCollection.get(0).createClientEntity().getRental_state()) : "rent";
	}
	
	@Override
	public String getPics() {
		// Client shares offer no picture and return null here, unlike the house collection, which
		// returns "" when empty.
		return null;
	}



}
