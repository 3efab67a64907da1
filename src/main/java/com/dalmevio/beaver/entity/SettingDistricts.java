/*
 * Wraps the district filter options as a list of SettingDistrictChild entries. The field is null
 * until setDistrict runs.
 */
package com.dalmevio.beaver.entity;

import java.util.ArrayList;

public class SettingDistricts {
	private ArrayList<SettingDistrictChild> district;

	public ArrayList<SettingDistrictChild> getDistrict() {
		return district;
	}

	public void setDistrict(ArrayList<SettingDistrictChild> district) {
		this.district = district;
	}

}
