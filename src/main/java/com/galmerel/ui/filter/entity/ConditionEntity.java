/*
 * Variant of a filter category whose choices are SelectionsEntity items; its getter returns the
 * stored list untouched.
 */
package com.galmerel.ui.filter.entity;

import com.galmerel.core.entity.ParserEntity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 过滤条件实体类
 */
public class ConditionEntity implements ParserEntity, Serializable {
    private String query;
    private int support_custom;
    private ArrayList<SelectionsEntity> selections;

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public int getSupport_custom() {
        return support_custom;
    }

    public void setSupport_custom(int support_custom) {
        this.support_custom = support_custom;
    }

    /**
     * Returns the stored reference as is, with no key stamping and no removal of custom entries.
     */
    public ArrayList<SelectionsEntity> getSelections() {
        return selections;
    }

    public void setSelections(ArrayList<SelectionsEntity> selections) {
        this.selections = selections;
    }
}
