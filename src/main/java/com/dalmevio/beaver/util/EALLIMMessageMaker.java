/*
 * Builds a one-line Chinese summary of a client's requirements or of a house listing for an IM
 * message body. Detail fields are joined with the unit constants and ", " separators. A
 * rental_state of 1 marks rent and selects 元; any other value selects the sale wording and 万元.
 */
package com.dalmevio.beaver.util;

import android.content.Context;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.entity.ClientDetail;
import com.dalmevio.beaver.entity.HouseDetail;
import com.dalmevio.beaver.entity.HouseEntity;
import com.dalmevio.beaver.entity.RentPriceEntity;
import com.dalmevio.beaver.entity.SalePriceEntity;

/**
 * Puts the friendly info of a client or house in the im message body, like
 * the pattern "姓名, 业务类型, 意向区域(几室...), 面积区间, 预算范围."
 */
public class EALLIMMessageMaker {
	public static final String DASH = "-";
	public static final String SEPERATOR = ", ";
	public static final String HALL = "厅";
	public static final String ROOM = "室";
	public static final String SQUARE = "平米";
	public static final String UNIT = "元";
	public static final String WAN_UNIT = "万元";

	/**
	 * make up the string as pattern:"姓名, 二手房区域2-3室, 130-150平米,
	 * 预算300-500万元."
	 */
	public static String MakeUpClientBodyString(Context context,
			ClientDetail detail) {
		StringBuffer sb = new StringBuffer();
		// Each range list must hold at least two elements; indexes 0 and 1 are read as the low and
		// high bounds.
		sb.append(detail.getName() + SEPERATOR);
		sb.append(detail.getRental_state() == 1 ? context
				.getString(R.string.rent_word) : context
				.getString(R.string.sale_word));
		int size = detail.getDistricts().size();
		// Every district repeats the same room range, e.g. districts [A, B] with rooms [2, 3] give
		// "A2-3室, B2-3室, ".
		for (int i = 0; i < size; i++) {
			sb.append(detail.getDistricts().get(i));
			sb.append(String.valueOf(detail.getRoom_range().get(0)) + DASH
					+ String.valueOf(detail.getRoom_range().get(1)) + ROOM);
			sb.append(SEPERATOR);
		}
		sb.append(String.valueOf(detail.getArea_range().get(0)) + DASH
				+ String.valueOf(detail.getArea_range().get(1)) + SQUARE
				+ SEPERATOR);
		sb.append(context.getString(R.string.canpay_word));
		// The price unit follows rental_state: 1 gives 元, otherwise 万元.
		sb.append(detail.getPrice_range().get(0) + DASH
				+ detail.getPrice_range().get(1)
				+ (detail.getRental_state() == 1 ? UNIT : WAN_UNIT) + ".");

		return sb.toString();
	}

	/**
	 * make up the string as pattern:"区域小区, 300万元, 3室2厅, 130平米, 朝向."
	 */
	public static String MakeUpHouseBodyString(Context context,
			HouseDetail detail) {
		StringBuffer sb = new StringBuffer();
		sb.append(detail.getDistrict() + detail.getCommunity() + SEPERATOR);

		// A sale price wins when both are set, and its unit still follows rental_state, while a
		// rent price carries its own unit; with neither set, the price segment is left out.
		if (detail.getSell_price() != null) {
			sb.append(detail.getSell_price().getAmount()
					+ (detail.getRental_state() == 1 ? UNIT : WAN_UNIT)
					+ SEPERATOR);
		} else if (detail.getRent_price() != null) {
			sb.append(detail.getRent_price().getCost()
					+ detail.getRent_price().getUnit() + SEPERATOR);
		}
		sb.append(detail.getRoom() + ROOM + detail.getHall() + HALL + SEPERATOR);
		sb.append(detail.getArea() + SQUARE + SEPERATOR);
		sb.append(detail.getTowards() + ".");
		return sb.toString();
	}

	/**
	 * make up the house string from a HouseEntity
	 */
	public static String MakeUpHouseBodyString(Context context,
			HouseEntity entity) {
		StringBuffer sb = new StringBuffer();
		sb.append(entity.getDistrict() + SEPERATOR);

		RentPriceEntity rentPriceEntity = entity.getRentPriceEntity();
		SalePriceEntity salePriceEntity = entity.getSellPriceEntity();
		// Unlike the HouseDetail overload, both prices are appended when both exist, rent first,
		// with fixed units; no orientation is added.
		if (rentPriceEntity != null) {
			sb.append(rentPriceEntity.getCost() + UNIT + SEPERATOR);
		}
		if (salePriceEntity != null) {
			sb.append(salePriceEntity.getAmount() + WAN_UNIT + SEPERATOR);
		}

		sb.append(entity.getRoom() + ROOM + entity.getHall() + HALL + SEPERATOR);
		sb.append(entity.getArea() + SQUARE + ".");
		return sb.toString();
	}

}
