/*
 * Builds the fixed lists of search-field choices for the house and client search adapters. Each
 * item pairs a localized label from string resources with the key string that names the field to
 * search on.
 */
package com.dalmevio.beaver.util;

import android.content.Context;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.adaper.HouseSearchAdapter;

import java.util.ArrayList;

public class DataCreateUtil {

	/**
	 * Seven items are returned in the order shown, which is the order callers receive them. The
	 * initial capacity of 6 is only a sizing hint, and the ArrayList grows to hold the seventh
	 * item.
	 */
	public static ArrayList<HouseSearchAdapter.SearchItem> getDate(Context mContext) {
		ArrayList<HouseSearchAdapter.SearchItem> list = new ArrayList<HouseSearchAdapter.SearchItem>(6);
		HouseSearchAdapter.SearchItem item = new HouseSearchAdapter.SearchItem(mContext.getString(R.string.house_tel), "tel");
		list.add(item);
		item = new HouseSearchAdapter.SearchItem(mContext.getString(R.string.house_code), "code");
		list.add(item);
		item = new HouseSearchAdapter.SearchItem(mContext.getString(R.string.house_delegate_code), "delegatecode");
		list.add(item);
		item = new HouseSearchAdapter.SearchItem(mContext.getString(R.string.house_community), "community");
		list.add(item);
		item = new HouseSearchAdapter.SearchItem(mContext.getString(R.string.house_number), "housenumber");
		list.add(item);
		item = new HouseSearchAdapter.SearchItem(mContext.getString(R.string.house_builder), "building");
		list.add(item);
		item = new HouseSearchAdapter.SearchItem(mContext.getString(R.string.house_name), "name");
		list.add(item);
		return list;
	}
	/**
	 * Clients offer three fields, phone, code and name, reusing the keys "tel", "code" and "name"
	 * that the house list also uses.
	 */
	public static ArrayList<com.dalmevio.beaver.adaper.ClientSearchAdapter.SearchItem> getClientDate(Context mContext) {
		ArrayList<com.dalmevio.beaver.adaper.ClientSearchAdapter.SearchItem> list = new ArrayList<com.dalmevio.beaver.adaper.ClientSearchAdapter.SearchItem>(6);

		com.dalmevio.beaver.adaper.ClientSearchAdapter.SearchItem item = new com.dalmevio.beaver.adaper.ClientSearchAdapter.SearchItem(mContext.getString(R.string.custom_tel), "tel");
		list.add(item);
		item = new com.dalmevio.beaver.adaper.ClientSearchAdapter.SearchItem(mContext.getString(R.string.custom_code), "code");
		list.add(item);

		item = new com.dalmevio.beaver.adaper.ClientSearchAdapter.SearchItem(mContext.getString(R.string.custom_name), "name");
		list.add(item);
		return list;
	}
}
