/*
 * Represents one saved home-page search entry that fastjson parses from JSON and ORMLite stores,
 * with most JSON keys differing from the Java field names. The search criteria live in a separate
 * FilterEntity row, referenced through that row's IDS column.
 */
package com.dalmevio.beaver.vo;

import com.alibaba.fastjson.annotation.JSONField;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class HomeSpecialItem implements Serializable {

    private static final long serialVersionUID = 1L;

    @DatabaseField(allowGeneratedIdInsert = true, generatedId = true)
    private Integer id;

    /**
     * JSON key mapping: title goes to homeType, description to location, and count to num.
     */
    @JSONField(name = "title")
    @DatabaseField
    private String homeType;

    @DatabaseField
    @JSONField(name = "description")
    private String location;

    @JSONField(name = "count")
    @DatabaseField
    private String num;

    @JSONField(name = "condition")
    @DatabaseField(canBeNull = false, foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true, foreignColumnName = "IDS")
    private FilterEntity condition;

    @JSONField(name = "is_custom")
    @DatabaseField(index = true)
    private boolean isCustom;

    /**
     * Returns the same generated id as getId.
     */
    public Integer getGeneratedId() {
        return id;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public FilterEntity getCondition() {
        return condition;
    }

    public void setCondition(FilterEntity condition) {
        this.condition = condition;
    }

    public boolean isCustom() {
        return isCustom;
    }

    public void setCustom(boolean isCustom) {
        this.isCustom = isCustom;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getHomeType() {
        return homeType;
    }

    public void setHomeType(String homeType) {
        this.homeType = homeType;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getNum() {
        return num;
    }

}
