/*
 * Aggregates four filter groups: area, district, rent price and sale price. Each group is a
 * wrapper object holding its own list. SettingFilter only stores the wrapper references, so any
 * group left unset reads as null and must be checked before its list is read.
 */
package com.dalmevio.beaver.entity;

public class SettingFilter {

	private SettingArea area;
	private SettingDistricts district;
	/**
	 * Underscored names match the nested wrappers' own list fields, for example rent_price inside
	 * SettingRentPrice.
	 */
	private SettingRentPrice rent_price;
	private SettingSalePrice sale_price;

	public SettingArea getArea() {
		return area;
	}

	public void setArea(SettingArea area) {
		this.area = area;
	}

	public SettingDistricts getDistrict() {
		return district;
	}

	public void setDistrict(SettingDistricts district) {
		this.district = district;
	}

	public SettingRentPrice getRent_price() {
		return rent_price;
	}

	public void setRent_price(SettingRentPrice rent_price) {
		this.rent_price = rent_price;
	}

	public SettingSalePrice getSale_price() {
		return sale_price;
	}

	public void setSale_price(SettingSalePrice sale_price) {
		this.sale_price = sale_price;
	}

	
}
