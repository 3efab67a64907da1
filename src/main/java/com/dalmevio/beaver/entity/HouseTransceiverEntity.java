/*
 * Holds one house listing as a plain mutable bean. Its fields cover the id and source link,
 * location (city, two district strings, community), layout and floors, price, owner contact, the
 * port name, and per-listing counters and flags. Every field is reached only through its getter
 * and setter pair, with no checks, defaults or derived values, so whatever is stored comes back
 * unchanged. Numeric-looking values such as area, room, floor and total_price are kept as strings,
 * so any arithmetic or sorting must parse them first. The int and long fields read 0 until set.
 */
package com.dalmevio.beaver.entity;

import java.io.Serializable;

public class HouseTransceiverEntity implements Serializable {
    /**
     * id is the only identity field, but no equals or hashCode is defined, so two instances with
     * the same id are still distinct keys in a set or map.
     */
    private String id;
    private String title;
    private String type;
    private String url;
    private String city;
    /**
     * district1 and district2 are stored independently; nothing in the class ties district2 to
     * district1 or fills one from the other.
     */
    private String district1;
    private String district2;
    private String community;
    /**
     * area, room, hall, floor and total_floor are strings, so comparing them directly puts "10"
     * before "9"; parse them before comparing or summing.
     */
    private String area;
    private String room;
    private String hall;
    private String floor;
    private String total_floor;
    private String house_type;
    /**
     * total_price is also a string, and nothing rejects empty or non-numeric text.
     */
    private String total_price;
    private String owner_name;
    /**
     * owner_tel and owner_tel_img are separate strings, and neither is derived from or checked
     * against the other.
     */
    private String owner_tel;
    private String owner_tel_img;
    /**
     * tel_type is a bare int with no range check; any value is kept, and it is 0 when never set.
     */
    private int tel_type;
    private String port_name;
    private String remark;
    /**
     * create_time is a long here, unlike the String create_time in ScoreEntity; its unit is
     * whatever the setter's caller supplies.
     */
    private long create_time;
    /**
     * The counters have no increment method; an update must read the value, change it and store
     * the whole value back through the setter.
     */
    private int view_count;
    private int report_count;
    private int to_erp_count;
    /**
     * bookmarked, reported, viewed and input_erp are ints rather than booleans, so any nonzero
     * value is kept as given and callers decide how to read it.
     */
    private int bookmarked;
    private int reported;
    private int viewed;
    private int input_erp;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict1() {
        return district1;
    }

    public void setDistrict1(String district1) {
        this.district1 = district1;
    }

    public String getDistrict2() {
        return district2;
    }

    public void setDistrict2(String district2) {
        this.district2 = district2;
    }

    public String getCommunity() {
        return community;
    }

    public void setCommunity(String community) {
        this.community = community;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public String getHall() {
        return hall;
    }

    public void setHall(String hall) {
        this.hall = hall;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public String getTotal_floor() {
        return total_floor;
    }

    public void setTotal_floor(String total_floor) {
        this.total_floor = total_floor;
    }

    public String getHouse_type() {
        return house_type;
    }

    public void setHouse_type(String house_type) {
        this.house_type = house_type;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public String getOwner_name() {
        return owner_name;
    }

    public void setOwner_name(String owner_name) {
        this.owner_name = owner_name;
    }

    public String getOwner_tel() {
        return owner_tel;
    }

    public void setOwner_tel(String owner_tel) {
        this.owner_tel = owner_tel;
    }

    public String getOwner_tel_img() {
        return owner_tel_img;
    }

    public void setOwner_tel_img(String owner_tel_img) {
        this.owner_tel_img = owner_tel_img;
    }

    public int getTel_type() {
        return tel_type;
    }

    public void setTel_type(int tel_type) {
        this.tel_type = tel_type;
    }

    public String getPort_name() {
        return port_name;
    }

    public void setPort_name(String port_name) {
        this.port_name = port_name;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public int getView_count() {
        return view_count;
    }

    public void setView_count(int view_count) {
        this.view_count = view_count;
    }

    public int getReport_count() {
        return report_count;
    }

    public void setReport_count(int report_count) {
        this.report_count = report_count;
    }

    public int getTo_erp_count() {
        return to_erp_count;
    }

    public void setTo_erp_count(int to_erp_count) {
        this.to_erp_count = to_erp_count;
    }

    public int getBookmarked() {
        return bookmarked;
    }

    public void setBookmarked(int bookmarked) {
        this.bookmarked = bookmarked;
    }

    public int getReported() {
        return reported;
    }

    public void setReported(int reported) {
        this.reported = reported;
    }

    public int getViewed() {
        return viewed;
    }

    public void setViewed(int viewed) {
        this.viewed = viewed;
    }

    public int getInput_erp() {
        return input_erp;
    }

    public void setInput_erp(int input_erp) {
        this.input_erp = input_erp;
    }
}
