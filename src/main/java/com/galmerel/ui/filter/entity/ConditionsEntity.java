/*
 * Groups the parsed filter categories, one Condition per field, with the field's own comment
 * giving its meaning. A field stays null when nothing has set it, so a caller must check a
 * category before reading its selections. Each getter returns the stored Condition by reference,
 * and each setter replaces it, with no copying or checks. Calling getSelections on a returned
 * Condition stamps that condition's query onto its choices and strips the custom entries from its
 * list.
 */
package com.galmerel.ui.filter.entity;

import com.galmerel.core.entity.ParserEntity;

import java.io.Serializable;

/**
 * 过滤条件实体类
 */
public class ConditionsEntity implements ParserEntity, Serializable {

    /**
     * Rent-side categories follow, each filled only if the source data or a setter supplies it; a
     * null here means the category is absent.
     */
    private Condition rent_area;// 面积
    private Condition rent_type; // 出租方式
    private Condition room;// 户型
    private Condition rent_price;// 租金
    private Condition heat_way; // 供暖类型
    private Condition house_features; // 房屋特色

    /**
     * Sale and listing-status categories follow, also null unless set.
     */
    private Condition sale_price; // 售价
    private Condition property; // 物业类型
    private Condition status; // 房源状态
    private Condition visit_status; // 带看状态
    private Condition deal_status; // 成交状态

    /**
     * Leaves every category null.
     */
    public ConditionsEntity() {
        super();
    }

    /**
     * Returns the live object, so any change made through it is seen by every holder of this
     * entity.
     */
    public Condition getRent_area() {
        return rent_area;
    }

    public void setRent_area(Condition rent_area) {
        this.rent_area = rent_area;
    }

    public Condition getRoom() {
        return room;
    }

    public void setRoom(Condition room) {
        this.room = room;
    }

    public Condition getRent_price() {
        return rent_price;
    }

    public void setRent_price(Condition rent_price) {
        this.rent_price = rent_price;
    }

    public Condition getRent_type() {
        return rent_type;
    }

    public void setRent_type(Condition rent_type) {
        this.rent_type = rent_type;
    }

    public Condition getHeat_way() {
        return heat_way;
    }

    public void setHeat_way(Condition heat_way) {
        this.heat_way = heat_way;
    }

    public Condition getHouse_features() {
        return house_features;
    }

    public void setHouse_features(Condition house_features) {
        this.house_features = house_features;
    }

    public Condition getSale_price() {
        return sale_price;
    }

    public void setSale_price(Condition sale_price) {
        this.sale_price = sale_price;
    }

    public Condition getProperty() {
        return property;
    }

    public void setProperty(Condition property) {
        this.property = property;
    }

    /**
     * Status, visit and deal categories use the same plain get and set pattern as the rest, with
     * no defaults.
     */
    public Condition getStatus() {
        return status;
    }

    public void setStatus(Condition status) {
        this.status = status;
    }

    public Condition getVisit_status() {
        return visit_status;
    }

    public void setVisit_status(Condition visit_status) {
        this.visit_status = visit_status;
    }

    public Condition getDeal_status() {
        return deal_status;
    }

    public void setDeal_status(Condition deal_status) {
        this.deal_status = deal_status;
    }

}
