/*
 * Form element that adds a district, region, community and an integer count to the fields
 * inherited from EditorElement; it is a plain bean with no checks, so count starts at zero and the
 * strings at null until set.
 */
package com.dalmevio.beaver.vo;

public class EditorDistrictElement extends EditorElement {
    private String district;
    private String region;
    private String community;
    private int count;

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

    public String getCommunity() {
        return community;
    }

    public void setCommunity(String community) {
        this.community = community;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
