/*
 * Holds one rental item record: house location parts, expected price, customer name, gender,
 * avatar and IM id, survey time and a signed flag. formatMonitorTitleInfo reads survey_time
 * through its getter and builds a title line. formatMonitorDescInfo reads name, gender, community
 * and expected price and builds a description line. The setters must run first for these strings
 * to carry data. Implements ParserEntity and Serializable.
 */
package com.dalmevio.beaver.entity;

import com.galmerel.core.entity.ParserEntity;
import com.dalmevio.beaver.util.DateUtil;

import java.io.Serializable;

public class RentItemDetailEntity implements ParserEntity, Serializable {
	private String room;
	private String room_code;
	private String community;
	private String customer_name;
	private String expect_price;
	private String hall;
	private String customer_gender;
	private String building;
	private String unit;
	/**
	 * Stored in seconds. formatMonitorTitleInfo multiplies it by 1000 before formatting it.
	 */
	private long survey_time;
	private int is_signed;
	private String customer_avatar;
	private String customer_im;
	private String district;
	private String house_id;
	private String follow_type;

	public String getFollow_type() {
		return follow_type;
	}

	public void setFollow_type(String follow_type) {
		this.follow_type = follow_type;
	}

	public String getHouse_id() {
		return house_id;
	}

	public void setHouse_id(String house_id) {
		this.house_id = house_id;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getCustomer_im() {
		return customer_im;
	}

	public void setCustomer_im(String customer_im) {
		this.customer_im = customer_im;
	}

	public String getCustomer_avatar() {
		return customer_avatar;
	}

	public void setCustomer_avatar(String customer_avatar) {
		this.customer_avatar = customer_avatar;
	}

	public long getSurvey_time() {
		return survey_time;
	}

	public void setSurvey_time(long survey_time) {
		this.survey_time = survey_time;
	}

	/**
	 * 1 签了 0 没有签
	 */
	public int getIs_signed() {
		return is_signed;
	}

	public void setIs_signed(int is_signed) {
		this.is_signed = is_signed;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public void setBuilding(String building) {
		this.building = building;
	}

	public void setCustomer_gender(String customer_gender) {
		this.customer_gender = customer_gender;
	}

	public void setHall(String hall) {
		this.hall = hall;
	}

	public void setExpect_price(String expect_price) {
		this.expect_price = expect_price;
	}

	public void setCustomer_name(String customer_name) {
		this.customer_name = customer_name;
	}

	public void setCommunity(String community) {
		this.community = community;
	}

	public void setRoom_code(String room_code) {
		this.room_code = room_code;
	}

	public void setRoom(String room) {
		this.room = room;
	}

	public String getUnit() {
		return unit;
	}

	public String getBuilding() {
		return building;
	}

	public String getCustomer_gender() {
		return customer_gender;
	}

	public String getHall() {
		return hall;
	}

	public String getExpect_price() {
		return expect_price;
	}

	public String getCustomer_name() {
		return customer_name;
	}

	public String getCommunity() {
		return community;
	}

	public String getRoom_code() {
		return room_code;
	}

	public String getRoom() {
		return room;
	}

	/**
	 * 实勘时间 + 格式化后的日期（survey_time 以秒计）
	 * 
	 * @return
	 */
	public String formatMonitorTitleInfo() {
		// The multiplication is done in long, so large second counts do not overflow int. For
		// example, 1500000000 becomes 1500000000000 before it is passed to
		// DateUtil.getSpecificDateFormat.
		return "实勘时间 "
				+ DateUtil.getSpecificDateFormat(getSurvey_time() * 1000);
	}

	/**
	 * 姓名性别 出租 小区 期望租价xxx元/月
	 * 
	 * @return
	 */
	public String formatMonitorDescInfo() {
		// customer_name must be non-null, because the StringBuilder(String) constructor throws
		// NullPointerException on null. The later appends write "null" for missing gender,
		// community or price instead. For example, name "张", gender "男", community "A", price
		// "3000" gives "张男  出租  A  期望租价3000元/月".
		StringBuilder s = new StringBuilder(getCustomer_name());
		s.append(getCustomer_gender()).append("  ");
		s.append("出租").append("  ");
		s.append(getCommunity()).append("  ");
		// The price and its unit are joined by string concatenation before the append, so there is
		// no separator between the number and "元/月".
		s.append("期望租价").append(getExpect_price() + "元/月");
		return s.toString();
	}
}
