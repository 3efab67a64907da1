/*
 * Records one showing appointment: its type, date, address, coordinates, the owner's phone and IM
 * id, an edit flag and the houses involved. It extends HouseEntityCreater and supplies those
 * houses through createHouseEntitys. getUserEntity wraps the owner's IM id in a minimal
 * UserEntity. It is a plain bean with no persistence annotations.
 */
package com.dalmevio.beaver.entity;

import com.dalmevio.beaver.vo.HouseEntityCreater;
import com.dalmevio.im.ui.entity.UserEntity;

import java.util.ArrayList;

/**
 * 设置带看
 * 
 */
public class ClientViewLogHistoryEntity extends HouseEntityCreater {
    private String appointment_id;
    private String type;
    private String visit_date;
    /**
     * Latitude and longtitude are kept as strings exactly as they were set, with no numeric
     * parsing or range check.
     */
    private String latitude;
    private String longtitude;
    private String location;
    private String visit_address;
    private String owner_tel;
    private String owner_im;
    /**
     * An int flag rather than a boolean. The class itself does not interpret its value.
     */
    private int is_edit;
    public String getVisit_address() {
        return visit_address;
    }

    public void setVisit_address(String visit_address) {
        this.visit_address = visit_address;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getVisit_date() {
        return visit_date;
    }

    public void setVisit_date(String visit_date) {
        this.visit_date = visit_date;
    }

    private ArrayList<HouseEntity> houses;

    public ArrayList<HouseEntity> getHouses() {
        return houses;
    }

    public void setHouses(ArrayList<HouseEntity> houses) {
        this.houses = houses;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongtitude() {
        return longtitude;
    }

    public void setLongtitude(String longtitude) {
        this.longtitude = longtitude;
    }

    /**
     * Returns the stored list itself, which is null if setHouses was never called.
     */
    @Override
    public ArrayList<HouseEntity> createHouseEntitys() {
        return houses;
    }

    public String getAppointment_id() {
        return appointment_id;
    }

    public void setAppointment_id(String appointment_id) {
        this.appointment_id = appointment_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getIs_edit() {
        return is_edit;
    }

    public void setIs_edit(int is_edit) {
        this.is_edit = is_edit;
    }

    public String getOwner_tel() {
        return owner_tel;
    }

    public void setOwner_tel(String owner_tel) {
        this.owner_tel = owner_tel;
    }

    public String getOwner_im() {
        return owner_im;
    }

    public void setOwner_im(String owner_im) {
        this.owner_im = owner_im;
    }

    /**
     * Builds a new UserEntity on each call. Only user_uid comes from this record, taken from
     * owner_im, while the nickname, gender and image are set to empty strings and owner_tel is not
     * used.
     */
    public UserEntity getUserEntity() {
        UserEntity userEntity = new UserEntity();
        userEntity.setNickname("");
        userEntity.setGender("");
        userEntity.setImg("");
        userEntity.setUser_uid(owner_im);
        return userEntity;
    }
}
