/*
 * Models one rental task as a flat bean. It has listing text fields, integer floor and room
 * counts, a double rent price, long date fields, a recommend flag and two boolean flags. All state
 * sits in private fields reached only through paired getters and setters. Nothing is validated,
 * converted or derived, so callers own the meaning and consistency of every value. Implements
 * Serializable and ParserEntity.
 */
package com.dalmevio.beaver.entity;

import com.galmerel.core.entity.ParserEntity;

import java.io.Serializable;

/**
 * 租房任务模型
 * 
 */
public class RentTaskDataEntity implements Serializable, ParserEntity {

	private String rent_type;

	/**
	 * The date-like values bank_date, bank_end_date, free_start_date and free_end_date are long,
	 * while open_time and start_time are int. Nothing here converts or checks their units or their
	 * order.
	 */
	private long bank_date;
	/**
	 * Kept as a double, so the price is held with floating-point precision rather than as an exact
	 * decimal.
	 */
	private double rent_price;
	private String room_number;
	private int top_floor;
	private int open_time;
	private String rent_unit;
	private String rent_area;
	private String community;
	private String title;
	/**
	 * An int count, kept separately from the room_number string. Setting one does not update the
	 * other.
	 */
	private int room;
	private int start_time;
	private long bank_end_date;
	private String house_uid;
	private long free_start_date;
	private String district;
	private String name;
	private long free_end_date;
	private String region;
	/**
	 * floor and top_floor are independent ints, and nothing keeps floor at or below top_floor.
	 */
	private int floor;
	private String status;
	private String direction;
	/**
	 * Both flags start false and change only through setIsChoose and setIsExpandHouseList. Their
	 * getters are named isChoose() and isExpandHouseList(), without a get prefix.
	 */
	private boolean isChoose;
	private boolean isExpandHouseList;
	
	public int getIs_recommend() {
		return is_recommend;
	}

	public void setIs_recommend(int is_recommend) {
		this.is_recommend = is_recommend;
	}

	/**
	 * Declared after its accessors. As a primitive int it reads 0 until setIs_recommend is called.
	 */
	private int is_recommend;

	public boolean isChoose() {
		return isChoose;
	}

	public void setIsChoose(boolean isChoose) {
		this.isChoose = isChoose;
	}

	public boolean isExpandHouseList() {
		return isExpandHouseList;
	}

	public void setIsExpandHouseList(boolean isExpandHouseList) {
		this.isExpandHouseList = isExpandHouseList;
	}

	public void setRent_type(String rent_type) {
		this.rent_type = rent_type;
	}

	public void setBank_date(long bank_date) {
		this.bank_date = bank_date;
	}

	public void setRent_price(double rent_price) {
		this.rent_price = rent_price;
	}

	public void setRoom_number(String room_number) {
		this.room_number = room_number;
	}

	public void setTop_floor(int top_floor) {
		this.top_floor = top_floor;
	}

	public void setOpen_time(int open_time) {
		this.open_time = open_time;
	}

	public void setRent_unit(String rent_unit) {
		this.rent_unit = rent_unit;
	}

	public void setRent_area(String rent_area) {
		this.rent_area = rent_area;
	}

	public void setCommunity(String community) {
		this.community = community;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setRoom(int room) {
		this.room = room;
	}

	public void setStart_time(int start_time) {
		this.start_time = start_time;
	}

	public void setBank_end_date(long bank_end_date) {
		this.bank_end_date = bank_end_date;
	}

	public void setHouse_uid(String house_uid) {
		this.house_uid = house_uid;
	}

	public void setFree_start_date(long free_start_date) {
		this.free_start_date = free_start_date;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setFree_end_date(long free_end_date) {
		this.free_end_date = free_end_date;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public void setFloor(int floor) {
		this.floor = floor;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}

	public String getRent_type() {
		return rent_type;
	}

	public long getBank_date() {
		return bank_date;
	}

	public double getRent_price() {
		return rent_price;
	}

	public String getRoom_number() {
		return room_number;
	}

	public int getTop_floor() {
		return top_floor;
	}

	public int getOpen_time() {
		return open_time;
	}

	public String getRent_unit() {
		return rent_unit;
	}

	public String getRent_area() {
		return rent_area;
	}

	public String getCommunity() {
		return community;
	}

	public String getTitle() {
		return title;
	}

	public int getRoom() {
		return room;
	}

	public int getStart_time() {
		return start_time;
	}

	public long getBank_end_date() {
		return bank_end_date;
	}

	public String getHouse_uid() {
		return house_uid;
	}

	public long getFree_start_date() {
		return free_start_date;
	}

	public String getDistrict() {
		return district;
	}

	public String getName() {
		return name;
	}

	public long getFree_end_date() {
		return free_end_date;
	}

	public String getRegion() {
		return region;
	}

	public int getFloor() {
		return floor;
	}

	public String getStatus() {
		return status;
	}

	public String getDirection() {
		return direction;
	}
}
