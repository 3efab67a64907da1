/*
 * Wraps the rent price filter options as a list of SettingTitle entries. The list is null until
 * its setter runs.
 */
package com.dalmevio.beaver.entity;

import java.util.ArrayList;

public class SettingRentPrice {
	private ArrayList<SettingTitle> rent_price;

	public ArrayList<SettingTitle> getRent_price() {
		return rent_price;
	}

	public void setRent_price(ArrayList<SettingTitle> rent_price) {
		this.rent_price = rent_price;
	}
	
}
