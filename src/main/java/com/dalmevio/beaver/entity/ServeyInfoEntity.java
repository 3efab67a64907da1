/*
 * Describes a survey record for an owner's listing. It holds location names with their numeric
 * ids, building, unit and room numbers, expected price, status, and the owner's name, gender,
 * phone, id and IM id. Besides plain accessors it derives two values: a title string from
 * survey_time, and a UserEntity filled from the owner fields. Neither value is cached, so each
 * call builds a new string or object from the current fields.
 */
package com.dalmevio.beaver.entity;

import com.dalmevio.beaver.util.DateUtil;
import com.dalmevio.im.ui.entity.UserEntity;

import java.io.Serializable;

public class ServeyInfoEntity implements Serializable {
	private String building_no;
	private int district_id;
	private String community;
	/**
	 * Held as an int. It is passed to the formatter exactly as stored.
	 */
	private int survey_time;
	private int biz_area_id;
	private String district;
	private String biz_area;
	private String unit_no;
	private int community_id;
	private String room_no;
	private int expect_price;
	private int status;
	private String owner_tel;
	private String title;
	private String state;
	private String uid;
	private String owner_id;
	private String owner_name;
	private String owner_gender;
	private String owner_im;
	public String formatMonitorTitleInfo() {
		// No scaling is applied to survey_time. The result is the fixed prefix "实勘时间 " followed by
		// whatever DateUtil.getSpecificDateFormat returns for the raw value.
		return "实勘时间 " + DateUtil.getSpecificDateFormat(getSurvey_time());
	}
	/**
	 * Each call returns a new UserEntity built from owner_name, owner_gender and owner_im. The
	 * image is always set to an empty string. owner_tel and owner_id are not copied, so changes
	 * made to the returned object do not reach this record.
	 */
	public UserEntity getUserEntity() {
		UserEntity entity = new UserEntity();
		entity.setNickname(owner_name);
		entity.setGender(owner_gender);
		entity.setImg("");
		entity.setUser_uid(owner_im);
		return entity;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
	public void setOwner_name(String owner_name) {
		this.owner_name = owner_name;
	}
	public void setOwner_gender(String owner_gender) {
		this.owner_gender = owner_gender;
	}
	public void setOwner_tel(String owner_tel) {
		this.owner_tel = owner_tel;
	}
	public void setOwner_im(String owner_im) {
		this.owner_im = owner_im;
	}
	public void setCommunity(String community) {
		this.community = community;
	}
	public void setDistrict(String district) {
		this.district = district;
	}
	public void setBiz_area(String biz_area) {
		this.biz_area = biz_area;
	}
	public void setUnit_no(String unit_no) {
		this.unit_no = unit_no;
	}
	public void setRoom_no(String room_no) {
		this.room_no = room_no;
	}
	public void setBuilding_no(String building_no) {
		this.building_no = building_no;
	}
	
	public void setCommunity_id(int community_id) {
		this.community_id = community_id;
	}
	public void setDistrict_id(int district_id) {
		this.district_id = district_id;
	}
	public void setBiz_area_id(int biz_area_id) {
		this.biz_area_id = biz_area_id;
	}
	public void setSurvey_time(int survey_time) {
		this.survey_time = survey_time;
	}
	public void setExpect_price(int expect_price) {
		this.expect_price = expect_price;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	
	public String getUid() {
		return uid;
	}

	public String getOwner_name() {
		return owner_name;
	}
	public String getOwner_gender() {
		return owner_gender;
	}
	public String getOwner_tel() {
		return owner_tel;
	}
	public String getOwner_im() {
		return owner_im;
	}
	public String getCommunity() {
		return community;
	}
	public String getDistrict() {
		return district;
	}
	public String getBiz_area() {
		return biz_area;
	}
	public String getUnit_no() {
		return unit_no;
	}
	public String getRoom_no() {
		return room_no;
	}
	public String getBuilding_no() {
		return building_no;
	}
	public int getCommunity_id() {
		return community_id;
	}
	public int getDistrict_id() {
		return district_id;
	}
	public int getBiz_area_id() {
		return biz_area_id;
	}
	public int getSurvey_time() {
		return survey_time;
	}
	public int getExpect_price() {
		return expect_price;
	}
	public int getStatus() {
		return status;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getOwner_id() {
		return owner_id;
	}
	public void setOwner_id(String owner_id) {
		this.owner_id = owner_id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
	
}
