/*
 * Holds one element of the houses list in ComeHouseCustomerOrderHouseEntity as String and int
 * fields with plain accessors, and converts itself into two other entity types.
 * getRentTaskDataEntity copies fields into a new RentTaskDataEntity and parses the numeric and
 * date strings into long or int along the way, so those strings must hold valid integers.
 * warpHouse builds a minimal RentItemDetailEntity that carries only this object's id. Each call
 * returns a fresh instance that keeps no link back to this object.
 */
package com.dalmevio.beaver.entity;

import com.galmerel.core.entity.ParserEntity;

import java.io.Serializable;

public class ComeHouseCustomerOrderHouseContentEntity implements ParserEntity,
		Serializable
{
	private String bank_date;

	private String bank_end_date;

	private String community;

	private String direction;

	private String district;

	private String floor;

	private String free_end_date;

	private String free_start_date;

	private String id;

	/**
	 * is_recommend and process are the only int fields and read 0 until set. Every other value
	 * stays a String until getRentTaskDataEntity parses it.
	 */
	private int is_recommend;

	private String name;

	private String open_time;

	private int process;

	private String region;

	private String rent_area;

	private String rent_price;

	private String rent_type;

	private String rent_unit;

	private String room;

	private String room_number;

	private String start_time;

	private String status;

	private String title;

	private String top_floor;

	private String uid;

	public int getIs_recommend()
	{
		return is_recommend;
	}

	public void setIs_recommend(int is_recommend)
	{
		this.is_recommend = is_recommend;
	}

	public String getRoom_number()
	{
		return room_number;
	}

	public void setRoom_number(String room_number)
	{
		this.room_number = room_number;
	}

	public String getRent_unit()
	{
		return rent_unit;
	}

	public void setRent_unit(String rent_unit)
	{
		this.rent_unit = rent_unit;
	}

	public String getRegion()
	{
		return region;
	}

	public void setRegion(String region)
	{
		this.region = region;
	}

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getTop_floor()
	{
		return top_floor;
	}

	public void setTop_floor(String top_floor)
	{
		this.top_floor = top_floor;
	}

	public String getRent_area()
	{
		return rent_area;
	}

	public void setRent_area(String rent_area)
	{
		this.rent_area = rent_area;
	}

	public String getFloor()
	{
		return floor;
	}

	public void setFloor(String floor)
	{
		this.floor = floor;
	}

	public String getStatus()
	{
		return status;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}

	public String getCommunity()
	{
		return community;
	}

	public void setCommunity(String community)
	{
		this.community = community;
	}

	public String getRent_price()
	{
		return rent_price;
	}

	public void setRent_price(String rent_price)
	{
		this.rent_price = rent_price;
	}

	public String getDistrict()
	{
		return district;
	}

	public void setDistrict(String district)
	{
		this.district = district;
	}

	public String getRent_type()
	{
		return rent_type;
	}

	public void setRent_type(String rent_type)
	{
		this.rent_type = rent_type;
	}

	public String getRoom()
	{
		return room;
	}

	public void setRoom(String room)
	{
		this.room = room;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getDirection()
	{
		return direction;
	}

	public void setDirection(String direction)
	{
		this.direction = direction;
	}

	public String getFree_start_date()
	{
		return free_start_date;
	}

	public void setFree_start_date(String free_start_date)
	{
		this.free_start_date = free_start_date;
	}

	public String getStart_time()
	{
		return start_time;
	}

	public void setStart_time(String start_time)
	{
		this.start_time = start_time;
	}

	public String getOpen_time()
	{
		return open_time;
	}

	public void setOpen_time(String open_time)
	{
		this.open_time = open_time;
	}

	public String getBank_end_date()
	{
		return bank_end_date;
	}

	public void setBank_end_date(String bank_end_date)
	{
		this.bank_end_date = bank_end_date;
	}

	public String getBank_date()
	{
		return bank_date;
	}

	public void setBank_date(String bank_date)
	{
		this.bank_date = bank_date;
	}

	public String getFree_end_date()
	{
		return free_end_date;
	}

	public void setFree_end_date(String free_end_date)
	{
		this.free_end_date = free_end_date;
	}

	public String getUid()
	{
		return uid;
	}

	public void setUid(String uid)
	{
		this.uid = uid;
	}

	public int getProcess()
	{
		return process;
	}

	public void setProcess(int process)
	{
		this.process = process;
	}

	/**
	 * Builds a new RentTaskDataEntity on each call. The bank and free dates go through
	 * Long.parseLong, and floor, open_time, start_time, room and top_floor go through
	 * Integer.parseInt. If any of these is null, empty or non-numeric (for example "3.5" or ""),
	 * NumberFormatException is thrown and nothing is returned.
	 */
	public RentTaskDataEntity getRentTaskDataEntity()
	{
		RentTaskDataEntity temp = new RentTaskDataEntity();
		temp.setTitle(getTitle());
		// This value is parsed as a long, so something like "1500000000000" is accepted. An
		// int-parsed field throws NumberFormatException for any value above 2147483647.
		temp.setBank_date(Long.parseLong(getBank_date()));
		temp.setBank_end_date(Long.parseLong(getBank_end_date()));
		temp.setCommunity(getCommunity());
		temp.setDirection(getDirection());
		temp.setDistrict(getDistrict());
		temp.setFloor(Integer.parseInt(getFloor()));
		temp.setFree_end_date(Long.parseLong(getFree_end_date()));
		temp.setFree_start_date(Long.parseLong(getFree_start_date()));
		temp.setFloor(Integer.parseInt(getFloor()));
		// The target's house_uid comes from uid, not from id; within this class, id is passed on
		// only by warpHouse.
		temp.setHouse_uid(getUid());
		temp.setRegion(getRegion());
		temp.setName(getName());
		temp.setRent_area(getRent_area());
		temp.setRent_unit(getRent_unit());
		temp.setOpen_time(Integer.parseInt(getOpen_time()));
		temp.setStart_time(Integer.parseInt(getStart_time()));
		// status, rent_area, rent_unit, room_number and the other String copies pass through
		// without parsing, so they cannot fail here.
		temp.setStatus(getStatus());
		temp.setRoom_number(getRoom_number());
		temp.setRoom(Integer.parseInt(getRoom()));
		temp.setTop_floor(Integer.parseInt(getTop_floor()));
		temp.setIs_recommend(getIs_recommend());
		return temp;
	}

	/**
	 * Returns a new RentItemDetailEntity whose house_id is set from id, not uid. The result's
	 * other fields keep whatever defaults RentItemDetailEntity gives them.
	 */
	public RentItemDetailEntity warpHouse()
	{
		RentItemDetailEntity entity = new RentItemDetailEntity();
		entity.setHouse_id(getId());
		return entity;
	}
}
