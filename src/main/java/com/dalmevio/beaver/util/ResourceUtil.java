/*
 * Turns stored codes into display strings from the app's string resources. Access codes, numeric
 * rent and sale states, and rent or sale words each have their own mapper. Inputs that don't match
 * fall back to the raw input or to a fixed default.
 */
package com.dalmevio.beaver.util;

import android.content.Context;

import com.dalmevio.beaver.R;

/**
 * 将资源文件中的变量名转化成对应的名字
 *
 */
public class ResourceUtil {
	
	public static String formatString(Context mContext,String acces){
		// The input is trimmed only for comparison; with no match the untrimmed original comes
		// back, and null input throws NullPointerException.
		if(acces.trim().equals("private"))
			return mContext.getString(R.string.private_);
		else if (acces.trim().equals("public"))
			return mContext.getString(R.string.public_);
		return acces;
	}
	
	public static String formatCSaleRent(Context mContext,int state){
		// State 1 is rent, 2 is sale and 3 is both; any other value comes back as its decimal
		// text, so 5 gives "5".
		String text = null;
		switch (state) {
		case 1:
			text = mContext.getString(R.string.rentc);
			break;
		case 2:
			text = mContext.getString(R.string.salec);
			break;
		case 3:
			text = mContext.getString(R.string.rentAndSalec);
			break;
		default:
			text = state+"";
			break;
		}
		return text;
	}
	

	/**
	 * 转化出租出售状态
	 * @param mContext
	 * @param state 1/出租 2/出售 3/出租出售
	 * @return
	 */
	public static String formatSaleRent(Context mContext,int state){
		String text = null;
		switch (state) {
		case 1:
			text = mContext.getString(R.string.rent);
			break;
		case 2:
			text = mContext.getString(R.string.sale);
			break;
		case 3:
			text = mContext.getString(R.string.rentAndSale);
			break;
		default:
			text = state+"";
			break;
		}
		return text;
	}
	
	public static String formatSaleRent2(Context mContext,int state){
		String text = null;
		switch (state) {
		case 1:
			text = mContext.getString(R.string.rent2);
			break;
		case 2:
			text = mContext.getString(R.string.sale2);
			break;
		case 3:
			text = mContext.getString(R.string.rentAndSale2);
			break;
		default:
			text = state+"";
			break;
		}
		return text;
	}
	
	public static String formatSalRentString(int state){
		// Every value except 1 gives "sale", so 3 gives "sale".
		String text = "sale";
		switch (state) {
		case 1:
			text = "rent";
			break;
		case 2:
			text = "sale";
			break;
		}
		return text;
	}
	public static String formatSalRentType(Context mContext,String type){
		// Calling equals on the literal lets null reach the else branch, and null or any unknown
		// value shows as rent.
		if ("rent".equals(type)) {
			return mContext.getString(R.string.rent2);
		} else if ("sale".equals(type)) {
			return mContext.getString(R.string.sale2);
		} else {
			return mContext.getString(R.string.rent2);
		}
	}

}
