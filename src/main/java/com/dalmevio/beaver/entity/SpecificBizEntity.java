/*
 * Identifies one business area within a district and city by ids and display names, plus a
 * selection flag. Equality depends only on the district id and business area id.
 */
package com.dalmevio.beaver.entity;

import java.io.Serializable;

public class SpecificBizEntity implements Serializable {
	private String city_id;
	private String biz_area_id;
	private String city_name;
	private String biz_area_name;
	private String district_name;
	private String district_id;
	/**
	 * Starts false and is not part of equals, so toggling it never changes whether two entities
	 * compare equal.
	 */
	private boolean isSelected;
	
	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public void setBiz_area_id(String biz_area_id) {
		this.biz_area_id = biz_area_id;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public void setBiz_area_name(String biz_area_name) {
		this.biz_area_name = biz_area_name;
	}

	public void setDistrict_name(String district_name) {
		this.district_name = district_name;
	}
	
	public void setDistrict_id(String district_id) {
		this.district_id = district_id;
	}
	
	public String getCity_id() {
		return city_id;
	}

	public String getBiz_area_id() {
		return biz_area_id;
	}

	public String getCity_name() {
		return city_name;
	}

	public String getBiz_area_name() {
		return biz_area_name;
	}

	public String getDistrict_name() {
		return district_name;
	}

	public String getDistrict_id() {
		return district_id;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	/**
	 * Returns false for null or non-SpecificBizEntity arguments. Otherwise both ids must be
	 * non-null on the argument, or getDistrict_id().equals throws. For example, two entities with
	 * district_id "5" and biz_area_id "12" are equal even if their city_name or isSelected differ.
	 */
	@Override
	public boolean equals(Object o) {
		return (o instanceof SpecificBizEntity)  && ( ((SpecificBizEntity)o).getDistrict_id().equals(getDistrict_id()) && (((SpecificBizEntity) o).getBiz_area_id().equals(getBiz_area_id()))); 
	}
}
