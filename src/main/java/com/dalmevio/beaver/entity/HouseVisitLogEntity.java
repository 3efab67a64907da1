/*
 * Records one visit to a house: text fields for content, date, user, address and coordinate, a
 * numeric timestamp, and the visited HouseEntity. As a HouseEntityCreater, it hands back that
 * wrapped house, so visit logs can stand in where a HouseEntity is needed.
 */
package com.dalmevio.beaver.entity;

import com.dalmevio.beaver.vo.HouseEntityCreater;

import java.io.Serializable;

public class HouseVisitLogEntity extends HouseEntityCreater implements Serializable {

    private static final long serialVersionUID = -4834162699939852250L;

    public HouseVisitLogEntity() {
        super();
    }

    private String xqid;
    private String visit_content;
    private String visit_date;
    private String visit_user;
    private String visit_address;

    private String coordinate;
    private HouseEntity house;
    /**
     * Separate from the string visit_date; each is set on its own and nothing keeps them
     * consistent.
     */
    private long timeStamp;

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public HouseEntity getHouse() {
        return house;
    }

    public void setHouse(HouseEntity house) {
        this.house = house;
    }

    public String getXqid() {
        return xqid;
    }

    public void setXqid(String xqid) {
        this.xqid = xqid;
    }

    public String getVisit_content() {
        return visit_content;
    }

    public void setVisit_content(String visit_content) {
        this.visit_content = visit_content;
    }

    public String getVisit_date() {
        return visit_date;
    }

    public void setVisit_date(String visit_date) {
        this.visit_date = visit_date;
    }

    public String getVisit_user() {
        return visit_user;
    }

    public void setVisit_user(String visit_user) {
        this.visit_user = visit_user;
    }

    public String getVisit_address() {
        return visit_address;
    }

    public void setVisit_address(String visit_address) {
        this.visit_address = visit_address;
    }

    public String getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(String coordinate) {
        this.coordinate = coordinate;
    }

    /**
     * Returns the stored house reference itself, which is null until setHouse is called.
     */
    @Override
    public HouseEntity createHouseEntity() {

        return house;
    }
}
