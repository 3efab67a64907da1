/*
 * Holds one appointment record: String ids, times, status and note fields, a list of
 * ComeHouseCustomerOrderHouseContentEntity houses, and a boolean flag, each with a plain accessor.
 * The one computed member, getOrderTimeFormat, turns visit_time into display text through
 * DateUtil. Because the class implements Serializable, the house elements must also be
 * serializable for Java serialization to succeed.
 */
package com.dalmevio.beaver.entity;

import com.galmerel.core.entity.ParserEntity;
import com.dalmevio.beaver.util.DateUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class ComeHouseCustomerOrderHouseEntity implements ParserEntity,
		Serializable {
	private ArrayList<ComeHouseCustomerOrderHouseContentEntity> houses;
	private String more_info;
	private String note;
	/**
	 * All the time fields are Strings, and only visit_time is parsed here, by getOrderTimeFormat.
	 * pending_time, real_visit_time, update_time and create_time can therefore hold any text
	 * without causing a failure in this class.
	 */
	private String pending_time;
	private String customer_info;
	private String visit_id;
	private String status;
	private String real_visit_time;
	private String agent_id;
	private String visit_time_free;
	private String visit_time;
	private String update_time;
	private String create_time;
	private String rent_house_ids;
	private String customer_id;
	private String id;
	/**
	 * Reads false until setIsMore is called; the getter is named isMore(), not getIsMore().
	 */
	private boolean isMore;

	public ArrayList<ComeHouseCustomerOrderHouseContentEntity> getHouses() {
		return houses;
	}

	public void setHouses(
			ArrayList<ComeHouseCustomerOrderHouseContentEntity> houses) {
		this.houses = houses;
	}

	public String getMore_info() {
		return more_info;
	}

	public void setMore_info(String more_info) {
		this.more_info = more_info;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getPending_time() {
		return pending_time;
	}

	public void setPending_time(String pending_time) {
		this.pending_time = pending_time;
	}

	public String getCustomer_info() {
		return customer_info;
	}

	public void setCustomer_info(String customer_info) {
		this.customer_info = customer_info;
	}

	public String getVisit_id() {
		return visit_id;
	}

	public void setVisit_id(String visit_id) {
		this.visit_id = visit_id;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getReal_visit_time() {
		return real_visit_time;
	}

	public void setReal_visit_time(String real_visit_time) {
		this.real_visit_time = real_visit_time;
	}

	public String getAgent_id() {
		return agent_id;
	}

	public void setAgent_id(String agent_id) {
		this.agent_id = agent_id;
	}

	public String getVisit_time_free() {
		return visit_time_free;
	}

	public void setVisit_time_free(String visit_time_free) {
		this.visit_time_free = visit_time_free;
	}

	public String getVisit_time() {
		return visit_time;
	}

	public void setVisit_time(String visit_time) {
		this.visit_time = visit_time;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getRent_house_ids() {
		return rent_house_ids;
	}

	public void setRent_house_ids(String rent_house_ids) {
		this.rent_house_ids = rent_house_ids;
	}

	public String getCustomer_id() {
		return customer_id;
	}

	public void setCustomer_id(String customer_id) {
		this.customer_id = customer_id;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public boolean isMore() {
		return isMore;
	}

	public void setIsMore(boolean isMore) {
		this.isMore = isMore;
	}

	/**
	 * Parses visit_time as a long, multiplies it by 1000, passes the result to
	 * DateUtil.getSpecificDateFormat, and then appends a fixed suffix after a space. Example:
	 * "1500000000" becomes 1500000000000L before formatting. A null, empty or non-numeric
	 * visit_time throws NumberFormatException.
	 */
	public String getOrderTimeFormat() {
		return DateUtil.getSpecificDateFormat(Long.parseLong(getVisit_time())
				* 1000) + " 约看";
	}
}
