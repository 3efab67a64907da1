/*
 * Holds separate sort option lists for two listing kinds; each list is null until set and is
 * returned by reference.
 */
package com.galmerel.ui.filter.entity;

import com.galmerel.core.entity.ParserEntity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 排序实体类
 */
public class SortersEntity implements ParserEntity, Serializable {
    private ArrayList<SortEntity> rent_house;
    private ArrayList<SortEntity> recover_house;

    public ArrayList<SortEntity> getRent_house() {
        return rent_house;
    }

    public void setRent_house(ArrayList<SortEntity> rent_house) {
        this.rent_house = rent_house;
    }

    public ArrayList<SortEntity> getRecover_house() {
        return recover_house;
    }

    public void setRecover_house(ArrayList<SortEntity> recover_house) {
        this.recover_house = recover_house;
    }

}
