/*
 * Represents a client as a row in a client list and as an ORMLite table row keyed by id. It
 * extends ClientEntityCreate, and its createClientEntity returns the object itself, so code that
 * expects a creator can take the entity directly. equals and hashCode compare only id, so
 * hash-based collections treat two entries with the same id as one client. The currentTimes column
 * is written through its getter, so each save stores the clock time, and getRealTime returns the
 * value that was loaded. The floor, room and price getters return null when the upper bound is -1.
 */
package com.dalmevio.beaver.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.dalmevio.beaver.vo.ClientEntityCreate;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 客源实体类
 * 
 */
public class ClientEntity extends ClientEntityCreate implements Serializable {

	private static final long serialVersionUID = -4834162699939852250L;

	/**
	 * 客源公盘、私盘、公海
	 */
	@DatabaseField
	private String access;

	/**
	 * The column default is false for rows inserted without this value. collect and recent use the
	 * same default.
	 */
	@DatabaseField(defaultValue = "false")
	private boolean visitlog;
	@DatabaseField(defaultValue = "false")
	private boolean collect;

	public boolean isVisitlog() {
		return visitlog;
	}

	public void setVisitlog(boolean visitlog) {
		this.visitlog = visitlog;
	}

	public boolean isCollect() {
		return collect;
	}

	public void setCollect(boolean collect) {
		this.collect = collect;
	}

	@DatabaseField(defaultValue = "false")
	private boolean recent;

	public boolean isRecent() {
		return recent;
	}

	public void setRecent(boolean recent) {
		this.recent = recent;
	}

	/**
	 * Returns the time last stored in the row, which ORMLite sets through setCurrentTimes on a
	 * load. It is 0 on an instance that was never loaded.
	 */
	public long getRealTime() {
		return currentTimes;
	}

	// 数据库通过 getter 取值，保存时记录当前时间
	public long getCurrentTimes() {
		// The field is ignored here, so this getter always returns the current time and never the
		// loaded value.
		return System.currentTimeMillis();
	}

	public void setCurrentTimes(long currentTimes) {
		this.currentTimes = currentTimes;
	}

	/**
	 * With useGetSet, ORMLite reads and writes the column through getCurrentTimes and
	 * setCurrentTimes rather than through the field.
	 */
	@DatabaseField(useGetSet = true)
	private long currentTimes;
	@DatabaseField
	private boolean recommended;
	@DatabaseField
	private boolean marked;

	public boolean isRecommended() {
		return recommended;
	}

	public boolean isMarked() {
		return marked;
	}

	public void setMarked(boolean marked) {
		this.marked = marked;
	}

	public void setRecommended(boolean recommended) {
		this.recommended = recommended;
	}

	public String getAccess() {
		return access;
	}

	public void setAccess(String access) {
		this.access = access;
	}

	public ArrayList<Double> getArea_range() {
		return area_range;
	}

	public void setArea_range(ArrayList<Double> area_range) {
		this.area_range = area_range;
	}

	public String getContract_code() {
		return contract_code;
	}

	public void setContract_code(String contract_code) {
		this.contract_code = contract_code;
	}

	public DelegateAgentEntity getDelegation_agent() {
		return delegation_agent;
	}

	public void setDelegation_agent(DelegateAgentEntity delegation_agent) {
		this.delegation_agent = delegation_agent;
	}

	public ArrayList<String> getDistricts() {
		return districts;
	}

	public void setDistricts(ArrayList<String> districts) {
		this.districts = districts;
	}

	/**
	 * [3, -1] gives null. A -1 lower bound such as [-1, 5] is returned unchanged, unlike in
	 * getPrice_range.
	 */
	public ArrayList<Integer> getFloor_range() {
		if (floor_range != null && floor_range.size() >= 2
				&& floor_range.get(1) == -1) {
			return null;
		}
		return floor_range;
	}

	public void setFloor_range(ArrayList<Integer> floor_range) {
		this.floor_range = floor_range;
	}

	public boolean isFull_paid() {
		return full_paid;
	}

	public void setFull_paid(boolean full_paid) {
		this.full_paid = full_paid;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getInput_date() {
		return input_date;
	}

	public void setInput_date(String input_date) {
		this.input_date = input_date;
	}

	public String getName() {
		return name;
	}

	/**
	 * Returns "" for a null or blank name, and otherwise the first character of the untrimmed
	 * name, so "Xy" gives "X" and " Xy" gives " ".
	 */
	public String getUrName() {
		return name != null && !"".equals(name.trim()) ? name.substring(0, 1)
				: "";
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isNew_() {
		return new_;
	}

	public void setNew_(boolean new_) {
		this.new_ = new_;
	}

	public ArrayList<Double> getPrice_range() {
		if (price_range != null && price_range.size() >= 2
				&& price_range.get(1) == -1) {
			return null;
		}
		// As in ClientDetail, a -1 lower bound is overwritten with 0.0 in the stored list, so
		// reading the range changes what a later save writes.
		if (price_range != null && !price_range.isEmpty()
				&& price_range.get(0) == -1) {
			price_range.set(0, 0.0d);
		}
		return price_range;
	}

	public void setPrice_range(ArrayList<Double> price_range) {
		this.price_range = price_range;
	}

	public int getRental_state() {
		return rental_state;
	}

	public void setRental_state(int rental_state) {
		this.rental_state = rental_state;
	}

	public ArrayList<Integer> getRoom_range() {
		if (room_range != null && room_range.size() >= 2
				&& room_range.get(1) == -1) {
			return null;
		}
		return room_range;
	}

	public void setRoom_range(ArrayList<Integer> room_range) {
		this.room_range = room_range;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public boolean isUrgent() {
		return urgent;
	}

	public void setUrgent(boolean urgent) {
		this.urgent = urgent;
	}

	/**
	 * No copy is made, so changes made through the returned reference change this entity.
	 */
	@Override
	public ClientEntity createClientEntity() {
		return this;
	}

	/**
	 * Equals 31 + id.hashCode(), or 31 when id is null, which keeps it consistent with equals.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// The classes must match exactly, so a subclass instance is never equal to a ClientEntity.
		// Two entities with null ids are equal.
		if (getClass() != obj.getClass())
			return false;
		ClientEntity other = (ClientEntity) obj;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}

	@JSONField(name = "new")
	@DatabaseField
	private boolean new_;
	@DatabaseField
	private boolean full_paid;
	@DatabaseField(dataType = DataType.SERIALIZABLE, foreign = false, id = false)
	private ArrayList<Double> area_range;
	@DatabaseField(dataType = DataType.SERIALIZABLE, foreign = false, id = false)
	private ArrayList<Integer> floor_range;
	@DatabaseField
	private String contract_code;
	/**
	 * canBeNull = false declares the column NOT NULL, so a delegation agent must be set before
	 * this entity is saved.
	 */
	@DatabaseField(canBeNull = false, foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true, foreignColumnName = "generid")
	private DelegateAgentEntity delegation_agent;
	@DatabaseField(dataType = DataType.SERIALIZABLE, foreign = false, id = false)
	private ArrayList<String> districts;
	@DatabaseField(id = true)
	private String id;
	@DatabaseField
	private String input_date;
	@DatabaseField
	private String name;
	@DatabaseField(dataType = DataType.SERIALIZABLE, foreign = false, id = false)
	private ArrayList<Double> price_range;
	@DatabaseField
	private int rental_state;
	@DatabaseField(dataType = DataType.SERIALIZABLE, foreign = false, id = false)
	private ArrayList<Integer> room_range;
	@DatabaseField
	private String status;

	@DatabaseField
	private boolean urgent;
}
