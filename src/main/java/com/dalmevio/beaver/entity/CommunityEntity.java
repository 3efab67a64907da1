/*
 * Serializable community suggestion: name, district and region as Strings.
 */
package com.dalmevio.beaver.entity;

import java.io.Serializable;

public class CommunityEntity implements Serializable {
    private String community;
    /**
     * CommunitySearchAdapter prints district and region joined by one space on the row's second
     * line.
     */
    private String district;
    private String region;

    public String getCommunity() {
        return community;
    }

    public void setCommunity(String community) {
        this.community = community;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }
}
