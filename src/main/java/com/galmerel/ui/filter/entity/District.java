/*
 * Top level of the area filter tree. warpEntity turns the district into a single selection keyed
 * by the DISTRICT query. wrapChildList hands out its business areas as child selections, and each
 * child is first given this district's id as its parent key. Getters and setters are plain field
 * access.
 */
package com.galmerel.ui.filter.entity;

import com.galmerel.core.entity.ParserEntity;
import com.galmerel.ui.filter.type.EFilterType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 行政区信息
 */
public class District implements ParserEntity,IFilterEntitySelections,Serializable {
    private String district;
    private String district_id;
    private List<BizArea> biz_area;
    private String latitude;
    private String longitude;

    public District() {
        super();
    }

    /**
     * Stores the given list reference directly, so later changes to that list show up here.
     */
    public District(String district, String district_id, List<BizArea> biz_area) {
        this.district = district;
        this.district_id = district_id;
        this.biz_area = biz_area;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getDistrict_id() {
        return district_id;
    }

    public void setDistrict_id(String district_id) {
        this.district_id = district_id;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public List<BizArea> getBiz_area() {
        return biz_area;
    }

    public void setBiz_area(List<BizArea> biz_area) {
        this.biz_area = biz_area;
    }

    @Override
    public SelectionEntity[] warpEntity() {
        // For example, district "D" with id "7" becomes ("D", DISTRICT query, "7").
        return new SelectionEntity[] {new SelectionEntity(district, EFilterType.DISTRICT.getQuery(), district_id)};
    }
    @Override
    public List<IFilterEntitySelections> wrapChildList() {
        List<IFilterEntitySelections> list = new ArrayList<IFilterEntitySelections>();
        // Expects biz_area to be set; a null list makes this loop fail, and an empty list gives an
        // empty result.
        for(BizArea entity:getBiz_area()){
            // Changes each child in place, which must happen before a child's warpEntity runs so
            // that its selections carry this district as parent key.
            entity.setDistrict_id(getDistrict_id());
            list.add(entity);
        }
        return list;
    }
    @Override
    public EFilterType getFilterType() {
        return EFilterType.DISTRICT;
    }
    @Override
    public boolean isCustomEntity() {
        return false;
    }
    @Override
    public String getFilterTitle() {
        return district;
    }
    @Override
    public void setIcon(int icon) {
    }
    @Override
    public int getIcon() {
        // Returns -1 for no icon, the same value BizArea returns.
        return -1;
    }
    @Override
    public String getFilterValue() {
        return district_id;
    }
    @Override
    public String getFilterParentKey() {
        // A district is a root entry and has no parent key.
        return null;
    }
    
}
