/*
 * Root of the filter configuration: categories, districts, subway lines and sort options, each a
 * plain field with a getter and setter. Any field is null until something sets it.
 */
package com.galmerel.ui.filter.entity;

import com.galmerel.core.entity.ParserEntity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 筛选条件实体类
 */
public class FilterConfigEntity implements ParserEntity,Serializable {
    private ConditionsEntity conditions;
    private ArrayList<District> districts;
    private ArrayList<SubwayEntity> subway; // 地铁
    private SortersEntity sorters;

    public ConditionsEntity getConditions() {
        return conditions;
    }

    public void setConditions(ConditionsEntity conditions) {
        this.conditions = conditions;
    }

    /**
     * Each District carries its own business areas, which become child selections through
     * wrapChildList.
     */
    public ArrayList<District> getDistricts() {
        return districts;
    }

    public void setDistricts(ArrayList<District> districts) {
        this.districts = districts;
    }

    /**
     * Sort lists are kept per listing kind inside SortersEntity.
     */
    public SortersEntity getSorters() {
        return sorters;
    }

    public void setSorters(SortersEntity sorters) {
        this.sorters = sorters;
    }

    public ArrayList<SubwayEntity> getSubway() {
        return subway;
    }

    public void setSubway(ArrayList<SubwayEntity> subway) {
        this.subway = subway;
    }

}
