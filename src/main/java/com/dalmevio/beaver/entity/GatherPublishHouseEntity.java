/*
 * Serializable house summary: title, community, area, cover and total price. toString turns it
 * into a query string fragment.
 */
package com.dalmevio.beaver.entity;

import java.io.Serializable;

public class GatherPublishHouseEntity implements Serializable {
    private String title;
    private String community;
    private String area;
    private String cover;
    private String total_price;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    /** 作为查询串片段追加在 URL 后 */
    @Override
    public String toString() {
        // cover is left out. With title A, community B, area 90 and total_price 300, this yields
        // &title=A&community=B&area=90&total_price=300.
        return "&title=" + title + "&community=" + community + "&area=" + area + "&total_price=" + total_price;
    }
}
