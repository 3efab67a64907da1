/*
 * Business-area entry that sits under a district in the area filter tree. District.wrapChildList
 * stamps the district id onto each business area, and warpEntity then turns the area into the
 * selection pairs that are sent on. An area with a non-empty key acts as a nearby or distance
 * choice, and it yields a single selection instead of an area-plus-position pair. Every other
 * interface method answers from the same fields.
 */
package com.galmerel.ui.filter.entity;

import android.text.TextUtils;

import com.galmerel.core.entity.ParserEntity;
import com.galmerel.ui.filter.type.EFilterType;

import java.io.Serializable;
import java.util.List;

/**
 * 商圈实体类
 */
public class BizArea implements ParserEntity, Serializable,IFilterEntitySelections {

    private String biz_area;
    private String biz_area_id;
    private String latitude;
    private String longitude;
    private String district_id;
    /**
     * When this is non-empty, warpEntity emits one selection keyed by this value instead of the
     * business-area query, and isNear returns true.
     */
    private String key;
    public BizArea() {
        super();
    }
    /**
     * Delegates to the two-argument constructor and then sets the key, so latitude and longitude
     * stay null.
     */
    public BizArea(String biz_area, String key, String biz_area_id) {
        this(biz_area,biz_area_id);
        this.key = key;
    }
    public BizArea(String biz_area, String biz_area_id) {
        super();
        this.biz_area = biz_area;
        this.biz_area_id = biz_area_id;
    }

    public BizArea(String biz_area, String biz_area_id, String latitude, String longitude) {
        super();
        this.biz_area = biz_area;
        this.biz_area_id = biz_area_id;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getBiz_area_id() {
        return biz_area_id;
    }

    public void setBiz_area_id(String biz_area_id) {
        this.biz_area_id = biz_area_id;
    }

    public String getBiz_area() {
        return biz_area;
    }

    public void setBiz_area(String biz_area) {
        this.biz_area = biz_area;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getDistrict_id() {
        return district_id;
    }

    public void setDistrict_id(String district_id) {
        this.district_id = district_id;
    }

    @Override
    public String toString() {
        return biz_area;
    }

    @Override
    public SelectionEntity[] warpEntity() {
        SelectionEntity [] entitys;
        // For example, area "A" with id "12", latitude "39.9" and longitude "116.4" yields ("A",
        // BIZ_AREA query, "12") and ("", "position", "39.9,116.4").
        if(TextUtils.isEmpty(key)){
            SelectionEntity bizEntity = new SelectionEntity(biz_area, EFilterType.BIZ_AREA.getQuery(), biz_area_id);
            // The parent key is district_id, which is null unless District.wrapChildList or the
            // setter has filled it in first.
            bizEntity.setParentKey(district_id);
            SelectionEntity posEntity = new SelectionEntity("", "position", latitude + "," + longitude);
            posEntity.setParentKey(district_id);
            entitys = new SelectionEntity[] { bizEntity,posEntity};
        } else {
            // The area id becomes the value under the custom key, and no position entry is added
            // in this branch.
            SelectionEntity distanceEntity = new SelectionEntity(biz_area, key, biz_area_id);
            distanceEntity.setParentKey(district_id);
            entitys = new SelectionEntity[] { distanceEntity };
        }
        return entitys;
    }

    public boolean isNear() {
        return !TextUtils.isEmpty(key);
    }
    @Override
    public List<IFilterEntitySelections> wrapChildList() {
        return null;
    }
    @Override
    public EFilterType getFilterType() {
        // Reports DISTRICT rather than BIZ_AREA, so a business area is grouped with its district's
        // filter type.
        return EFilterType.DISTRICT;
    }
    @Override
    public boolean isCustomEntity() {
        return false;
    }
    @Override
    public String getFilterTitle() {
        return biz_area;
    }
    @Override
    public void setIcon(int icon) {

    }
    @Override
    public int getIcon() {
        return -1;
    }
    @Override
    public String getFilterValue() {
        return biz_area_id;
    }
    @Override
    public String getFilterParentKey() {
        // The parent link is the district id set from outside, not a value the area holds from its
        // own data.
        return district_id;
    }
}
