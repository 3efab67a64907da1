/*
 * Aggregates one customer's detail as scalar String fields plus nested lists of four other entity
 * types and one nested ComeHouseCustomerContractInfoEntity. Each getter and setter returns or
 * stores the same reference, so a list handed out can be changed by the caller and the change
 * shows up in this object. The one computed member, makeName, builds a display name from
 * customer_name and gender. Because the class implements Serializable, every nested element type
 * must also be serializable or Java serialization of this object fails.
 */
package com.dalmevio.beaver.entity;

import com.galmerel.core.entity.ParserEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class ComeHouseCustomerDetailEntity implements ParserEntity, Serializable {
	/**
	 * house_info, houses, appointment, visit_info and prefer_region_arr start as null, not as
	 * empty lists. Nothing in this class creates them, so code that iterates them must handle null
	 * when they were never set.
	 */
	private ArrayList<ComeHouseCustomerSignHouseEntity> house_info;
	private String id;
	private String customer_name;
	private String gender;
	private String prefer_region;
	/**
	 * Each range bound is kept as its own String; this class neither parses the bounds nor checks
	 * their order.
	 */
	private String pay_max;
	private String pay_min;
	private String room_max;
	private String room_min;
	private String core_memo;
	private String category;
	private String orientation;
	private String direction;
	private String rent_type;
	private String visit_num;
	private String start_date;
	private String end_date;
	private String status;
	/**
	 * prefer_region_arr and prefer_region are set separately and not kept in step; setting one
	 * leaves the other unchanged.
	 */
	private ArrayList<SpecificBizEntity> prefer_region_arr;
	private String if_reserved;
	private ArrayList<ComeHouseCustomerRecommendHouseEntity> houses;
	private ArrayList<ComeHouseCustomerOrderHouseEntity> appointment;
	/**
	 * list_type is an int, so it reads 0 until set, while the String fields read null.
	 */
	private int list_type;
	private ComeHouseCustomerContractInfoEntity contract_info;
	private ArrayList<ComeHouseCustomerWithLookRecordEntity> visit_info;
	private String front_house_uid;
	private String im;
	private String predict_date;
	private String front_price;
	private String rent_price;
	private String expect_date;

	public ComeHouseCustomerContractInfoEntity getContract_info() {
		return contract_info;
	}

	/**
	 * Stores whatever reference is given, including null, and getContract_info then returns it
	 * unchanged.
	 */
	public void setContract_info(
			ComeHouseCustomerContractInfoEntity contract_info) {
		this.contract_info = contract_info;
	}

	public ArrayList<SpecificBizEntity> getPrefer_region_arr() {
		return prefer_region_arr;
	}

	public void setPrefer_region_arr(
			ArrayList<SpecificBizEntity> prefer_region_arr) {
		this.prefer_region_arr = prefer_region_arr;
	}

	public String getEnd_date() {
		return end_date;
	}

	public void setEnd_date(String end_date) {
		this.end_date = end_date;
	}

	public String getStart_date() {
		return start_date;
	}

	public void setStart_date(String start_date) {
		this.start_date = start_date;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCustomer_name() {
		return customer_name;
	}

	public void setCustomer_name(String customer_name) {
		this.customer_name = customer_name;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getPrefer_region() {
		return prefer_region;
	}

	public void setPrefer_region(String prefer_region) {
		this.prefer_region = prefer_region;
	}

	public String getPay_max() {
		return pay_max;
	}

	public void setPay_max(String pay_max) {
		this.pay_max = pay_max;
	}

	public String getPay_min() {
		return pay_min;
	}

	public void setPay_min(String pay_min) {
		this.pay_min = pay_min;
	}

	public String getRoom_max() {
		return room_max;
	}

	public void setRoom_max(String room_max) {
		this.room_max = room_max;
	}

	public String getRoom_min() {
		return room_min;
	}

	public void setRoom_min(String room_min) {
		this.room_min = room_min;
	}

	public String getCore_memo() {
		return core_memo;
	}

	public void setCore_memo(String core_memo) {
		this.core_memo = core_memo;
	}

	public String getRent_type() {
		return rent_type;
	}

	public void setRent_type(String rent_type) {
		this.rent_type = rent_type;
	}

	public String getVisit_num() {
		return visit_num;
	}

	public void setVisit_num(String visit_num) {
		this.visit_num = visit_num;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getOrientation() {
		return orientation;
	}

	public void setOrientation(String orientation) {
		this.orientation = orientation;
	}

	public String getIf_reserved() {
		return if_reserved;
	}

	public void setIf_reserved(String if_reserved) {
		this.if_reserved = if_reserved;
	}

	public String getDirection() {
		return direction;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}

	public int getList_type() {
		return list_type;
	}

	public void setList_type(int list_type) {
		this.list_type = list_type;
	}

	public ArrayList<ComeHouseCustomerRecommendHouseEntity> getHouses() {
		return houses;
	}

	public void setHouses(
			ArrayList<ComeHouseCustomerRecommendHouseEntity> houses) {
		this.houses = houses;
	}

	public ArrayList<ComeHouseCustomerOrderHouseEntity> getAppointment() {
		return appointment;
	}

	public void setAppointment(
			ArrayList<ComeHouseCustomerOrderHouseEntity> appointment) {
		this.appointment = appointment;
	}

	public ArrayList<ComeHouseCustomerWithLookRecordEntity> getVisit_info() {
		return visit_info;
	}

	public void setVisit_info(
			ArrayList<ComeHouseCustomerWithLookRecordEntity> visit_info) {
		this.visit_info = visit_info;
	}

	public ArrayList<ComeHouseCustomerSignHouseEntity> getHouse_info() {
		return house_info;
	}

	public void setHouse_info(
			ArrayList<ComeHouseCustomerSignHouseEntity> house_info) {
		this.house_info = house_info;
	}

	public String getFront_house_uid() {
		return front_house_uid;
	}

	public void setFront_house_uid(String front_house_uid) {
		this.front_house_uid = front_house_uid;
	}

	public String getPredict_date() {
		return predict_date;
	}

	public void setPredict_date(String predict_date) {
		this.predict_date = predict_date;
	}

	public String getFront_price() {
		return front_price;
	}

	public void setFront_price(String front_price) {
		this.front_price = front_price;
	}

	public String getRent_price() {
		return rent_price;
	}

	public void setRent_price(String rent_price) {
		this.rent_price = rent_price;
	}

	public String getExpect_date() {
		return expect_date;
	}

	public void setExpect_date(String expect_date) {
		this.expect_date = expect_date;
	}

	public String getIm() {
		return im;
	}

	public void setIm(String im) {
		this.im = im;
	}

	/**
	 * Appends one of two fixed suffixes to customer_name: the first only when gender equals
	 * exactly "M" (case-sensitive), the second for any other value, including "m" or "". gender
	 * must be non-null or equals throws NullPointerException. A null customer_name is still
	 * concatenated, as the text "null". Example: name "X" with gender "F" gives "X" followed by
	 * the second suffix.
	 */
	public String makeName() {
		return getCustomer_name() + (getGender().equals("M") ? "先生" : "女士");
	}
}
