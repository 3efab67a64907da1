/*
 * Represents a house listing that fastjson parses and ORMLite stores in one table, with field
 * annotations setting JSON key names and column options. Most members are plain accessors. The few
 * with logic are getArea, which formats the stored double, the currentTimes pair, which records
 * the save time, and equals/hashCode, which compare by id alone. createHouseEntity returns the
 * object itself, so it can be used wherever a HouseEntityCreater is expected.
 */
package com.dalmevio.beaver.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.dalmevio.beaver.util.StringUtils;
import com.dalmevio.beaver.vo.HouseEntityCreater;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class HouseEntity extends HouseEntityCreater implements Serializable {

    private static final long serialVersionUID = 3085808051548492190L;
    /**
     * Primary key of the table; equals and hashCode also use only this id, so rows and in-memory
     * objects share one notion of identity.
     */
    @DatabaseField(id = true)
    private String id;
    @DatabaseField
    private String title;
    @DatabaseField
    private String cover;
    /**
     * Both price objects are stored as serialized blobs inside the house row rather than as
     * separate tables, so their classes must stay Serializable, and incompatible changes to those
     * classes can make old rows unreadable.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE, foreign = false, id = false)
    @JSONField(name = "rent_price")
    private RentPriceEntity rentPriceEntity;
    @DatabaseField(dataType = DataType.SERIALIZABLE, foreign = false, id = false)
    @JSONField(name = "sell_price")
    private SalePriceEntity sellPriceEntity;
    @DatabaseField
    private double area;
    @DatabaseField
    private int room;
    @DatabaseField
    private int hall;
    @DatabaseField
    private int floor;
    @DatabaseField
    private int floor_number;
    @DatabaseField
    private String district;
    @DatabaseField
    private String access;
    @DatabaseField
    private boolean recommended;
    @DatabaseField
    private boolean recent;
    @DatabaseField
    private boolean urgent;
    /**
     * The JSON key new is a Java keyword, hence the field name new_; the column takes the field
     * name.
     */
    @JSONField(name = "new")
    @DatabaseField
    private boolean new_;
    /**
     * The JSON key and the column are both named collect, while the Java field is collected.
     */
    @JSONField(name = "collect")
    @DatabaseField(columnName = "collect")
    private boolean collected;
    @DatabaseField(useGetSet = true)
    private long currentTimes;
    @JSONField(name = "rental_state")
    @DatabaseField
    private int rentalState;

    /**
     * Stored as a foreign reference matched on the agent table's generid column. foreignAutoCreate
     * lets ORMLite insert the agent when the house is created, foreignAutoRefresh loads the
     * agent's fields when a house is read, and canBeNull=false rejects a house without an agent.
     */
    @JSONField(name = "delegation_agent")
    @DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true, foreignColumnName = "generid", canBeNull = false)
    private DelegateAgentEntity delegateAgentEntity;
    @DatabaseField
    private String input_date;

    public boolean isRecent() {

        return recent;
    }

    public void setRecent(boolean recent) {
        this.recent = recent;
    }

    /**
     * Returns the field itself, not the clock. After a row is loaded, ORMLite's setter call puts
     * the stored save time here, whereas getCurrentTimes reports the present moment.
     */
    public long getRealTime() {
        return currentTimes;
    }

    // ORMLite reads this column through the getter, so the stored value is the save time
    public long getCurrentTimes() {
        return System.currentTimeMillis();
    }

    public void setCurrentTimes(long currentTimes) {
        this.currentTimes = currentTimes;
    }

    @DatabaseField
    private boolean marked;
    @JSONField(name = "contract_code")
    @DatabaseField
    private String contractCode;

    public boolean isRecommended() {
        return recommended;
    }

    public void setRecommended(boolean recommended) {
        this.recommended = recommended;
    }

    public boolean isMarked() {
        return marked;
    }

    public void setMarked(boolean marked) {
        this.marked = marked;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContractCode() {
        return contractCode;
    }

    public void setContractCode(String contractCode) {
        this.contractCode = contractCode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public RentPriceEntity getRentPriceEntity() {
        return rentPriceEntity;
    }

    public void setRentPriceEntity(RentPriceEntity rentPriceEntity) {
        this.rentPriceEntity = rentPriceEntity;
    }

    public SalePriceEntity getSellPriceEntity() {
        return sellPriceEntity;
    }

    public void setSellPriceEntity(SalePriceEntity sellPriceEntity) {
        this.sellPriceEntity = sellPriceEntity;
    }

    /**
     * Returns text, not the double: the value goes through StringUtils.getDecimalFormat on each
     * call, while setArea takes the raw double.
     */
    public String getArea() {
        return StringUtils.getDecimalFormat(area);
    }

    public void setArea(double area) {
        this.area = area;
    }

    public int getRoom() {
        return room;
    }

    public void setRoom(int room) {
        this.room = room;
    }

    public int getHall() {
        return hall;
    }

    public void setHall(int hall) {
        this.hall = hall;
    }

    public int getFloor() {
        return floor;
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }

    public int getFloor_number() {
        return floor_number;
    }

    public void setFloor_number(int floor_number) {
        this.floor_number = floor_number;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAccess() {
        return access;
    }

    public void setAccess(String access) {
        this.access = access;
    }

    public boolean isNew_() {
        return new_;
    }

    public void setNew_(boolean new_) {
        this.new_ = new_;
    }

    public boolean isCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    public int getRentalState() {
        return rentalState;
    }

    public void setRentalState(int rentalState) {
        this.rentalState = rentalState;
    }

    public DelegateAgentEntity getDelegateAgentEntity() {
        return delegateAgentEntity;
    }

    public void setDelegateAgentEntity(
            DelegateAgentEntity delegateAgentEntity) {
        this.delegateAgentEntity = delegateAgentEntity;
    }

    public String getInput_date() {
        return input_date;
    }

    public void setInput_date(String input_date) {
        this.input_date = input_date;
    }

    public boolean isUrgent() {
        return urgent;
    }

    public void setUrgent(boolean urgent) {
        this.urgent = urgent;
    }

    /**
     * Hashes only id, as 31 * 1 + id.hashCode(), or 31 when id is null. This matches equals, so
     * entities with the same id collapse into one set entry.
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
        // getClass rather than instanceof: a subclass instance never equals a plain HouseEntity,
        // even with the same id.
        if (getClass() != obj.getClass())
            return false;
        HouseEntity other = (HouseEntity) obj;
        // Two entities with null ids count as equal; one null and one set id do not.
        if (id == null) {
            if (other.id != null)
                return false;
        } else if (!id.equals(other.id))
            return false;
        return true;
    }

    /**
     * Returns this object itself, not a copy, so callers that modify the result change this
     * entity.
     */
    @Override
    public HouseEntity createHouseEntity() {

        return this;
    }

    /**
     * status, info and visit_status lack DatabaseField, so they live only in memory and come back
     * at their defaults after a database read; coordinate below is persisted.
     */
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    private String info;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    private int visit_status;

    public int getVisit_status() {
        return visit_status;
    }

    public void setVisit_status(int visit_status) {
        this.visit_status = visit_status;
    }

    @DatabaseField
    private String coordinate;

    public String getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(String coordinate) {
        this.coordinate = coordinate;
    }
}
