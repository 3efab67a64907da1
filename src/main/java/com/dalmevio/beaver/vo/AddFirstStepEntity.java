/*
 * Holds the fields entered in the first add step and turns them into request parameters. It is
 * Serializable, so the add-step classes can pass it between activities as the firststep intent
 * extra. getNameValuePairs and toString render the same twelve keys in the same order: the first
 * as HTTP name-value pairs, the second as a query-style string.
 */
package com.dalmevio.beaver.vo;

import java.io.Serializable;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AddFirstStepEntity implements Serializable {

    /**
     * A fixed ID lets the serialized form stay compatible when the class changes, as long as the
     * ID is kept.
     */
    private static final long serialVersionUID = -3673409218692253905L;

    private String appellation;
    private String tel;
    private String memo;
    private String type;
    private String purpose;
    private String access;
    private String district;
    private String region;
    private String community;
    private String relate_house_id;
    private String media;
    /**
     * Sent under the key agent_name, not name, by both getNameValuePairs and toString.
     */
    private String name;

    /**
     * Returns "" instead of null, as getMedia does; every other getter here can return null.
     */
    public String getRelate_house_id() {
        return relate_house_id == null ? "" : relate_house_id;
    }

    public void setRelate_house_id(String relate_house_id) {
        this.relate_house_id = relate_house_id;
    }

    public String getMedia() {
        return media == null ? "" : media;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String aType) {
        this.type = aType;
    }

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String aPurpose) {
        this.purpose = aPurpose;
    }

    public String getAppellation() {
        return appellation;
    }

    public void setAppellation(String aAppellation) {
        this.appellation = aAppellation;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String aTel) {
        this.tel = aTel;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String aMemo) {
        this.memo = aMemo;
    }

    public String getAccess() {
        return access;
    }

    public void setAccess(String aAccess) {
        this.access = aAccess;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String aDistrict) {
        this.district = aDistrict;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String aRegion) {
        this.region = aRegion;
    }

    public String getCommunity() {
        return community;
    }

    public void setCommunity(String aCommunity) {
        this.community = aCommunity;
    }

    /**
     * Values pass through unconverted, so a null field other than relate_house_id or media becomes
     * a null value in its pair; the order matches toString.
     */
    public NameValuePair[] getNameValuePairs() {
        return new NameValuePair[]{new BasicNameValuePair("type", getType()),
                new BasicNameValuePair("purpose", getPurpose()),
                new BasicNameValuePair("appellation", getAppellation()),
                new BasicNameValuePair("tel", getTel()),
                new BasicNameValuePair("memo", getMemo()),
                new BasicNameValuePair("access", getAccess()),
                new BasicNameValuePair("district", getDistrict()),
                new BasicNameValuePair("region", getRegion()),
                new BasicNameValuePair("community", getCommunity()),
                new BasicNameValuePair("relate_house_id",
                        getRelate_house_id()),
                new BasicNameValuePair("media", getMedia()),
                new BasicNameValuePair("agent_name", getName())};
    }

    @Override
    public String toString() {
        // Concatenation prints unset fields as the text null and applies no URL encoding; for
        // example, tel 123 with no memo gives ...&tel=123&memo=null&access=...
        return "type=" + getType() + "&purpose=" + getPurpose()
                + "&appellation=" + getAppellation() + "&tel=" + getTel()
                + "&memo=" + getMemo() + "&access=" + getAccess()
                + "&district=" + getDistrict() + "&region=" + getRegion()
                + "&community=" + getCommunity() + "&relate_house_id="
                + getRelate_house_id() + "&media=" + getMedia()
                + "&agent_name=" + getName();
    }

}
