/*
 * Wraps the sale price filter options as a list of SettingTitle entries. The list is null until
 * set.
 */
package com.dalmevio.beaver.entity;

import java.util.ArrayList;

public class SettingSalePrice {
	private ArrayList<SettingTitle> sale_price;

	public ArrayList<SettingTitle> getSale_price() {
		return sale_price;
	}

	public void setSale_price(ArrayList<SettingTitle> sale_price) {
		this.sale_price = sale_price;
	}
}
