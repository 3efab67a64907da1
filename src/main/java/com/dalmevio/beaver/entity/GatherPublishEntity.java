/*
 * Holds one publish record: String ids, status, time and result fields plus one nested
 * GatherPublishHouseEntity, each behind a plain getter and setter with no logic. It implements
 * Serializable but, unlike the ComeHouse entities, not ParserEntity. Java serialization also
 * writes the nested house, so that type must be serializable too, or writing this object throws
 * NotSerializableException.
 */
package com.dalmevio.beaver.entity;

import java.io.Serializable;

public class GatherPublishEntity implements Serializable{
    private String id;
    private String publish_house_id;
    private String type;
    private String status;
    private String agent_auth_id;
    private String agent_id;
    private String order_time;
    /**
     * refresh and republish are Strings rather than booleans, so any flag meaning has to be parsed
     * by the caller, and both are null until set.
     */
    private String refresh;
    private String republish;
    /**
     * error_info and published_url are separate fields, and nothing here ties either one to
     * status.
     */
    private String error_info;
    private String published_url;
    /**
     * Both times are kept as raw Strings; this class does no parsing and no ordering check between
     * them.
     */
    private String create_time;
    private String update_time;
    private String port_name;
    /**
     * Stored by reference, so getHouse returns the same object that was passed to setHouse, or
     * null if none was set, and changes made through it are shared.
     */
    private GatherPublishHouseEntity house;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPublish_house_id() {
        return publish_house_id;
    }

    public void setPublish_house_id(String publish_house_id) {
        this.publish_house_id = publish_house_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAgent_auth_id() {
        return agent_auth_id;
    }

    public void setAgent_auth_id(String agent_auth_id) {
        this.agent_auth_id = agent_auth_id;
    }

    public String getAgent_id() {
        return agent_id;
    }

    public void setAgent_id(String agent_id) {
        this.agent_id = agent_id;
    }

    public String getOrder_time() {
        return order_time;
    }

    public void setOrder_time(String order_time) {
        this.order_time = order_time;
    }

    public String getPublished_url() {
        return published_url;
    }

    public void setPublished_url(String published_url) {
        this.published_url = published_url;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getError_info() {
        return error_info;
    }

    public void setError_info(String error_info) {
        this.error_info = error_info;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getRepublish() {
        return republish;
    }

    public void setRepublish(String republish) {
        this.republish = republish;
    }

    public String getRefresh() {
        return refresh;
    }

    public void setRefresh(String refresh) {
        this.refresh = refresh;
    }

    public String getPort_name() {
        return port_name;
    }

    public void setPort_name(String port_name) {
        this.port_name = port_name;
    }

    public GatherPublishHouseEntity getHouse() {
        return house;
    }

    public void setHouse(GatherPublishHouseEntity house) {
        this.house = house;
    }
}
