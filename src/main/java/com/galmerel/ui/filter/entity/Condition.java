/*
 * One filter category: a query name, flags for multi-select and custom input, and its list of
 * choices. Reading the choices marks each one with the category's query as its key and removes the
 * custom-input entries along the way. It also maps the query to an EFilterType constant.
 */
package com.galmerel.ui.filter.entity;

import com.galmerel.core.entity.ParserEntity;
import com.galmerel.ui.filter.type.EFilterType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * 过滤条件实体类
 */
public class Condition implements ParserEntity, Serializable {
    private String query;
    private int support_multi;
    private int support_custom;
    private ArrayList<SelectionEntity> selections;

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
     * Changes the stored list in place on every call, and selections must be set first or the
     * iterator call fails. Because SelectionEntity equality uses only the key, every choice left
     * afterwards compares equal to its siblings.
     */
    public ArrayList<SelectionEntity> getSelections() {
        Iterator<SelectionEntity> iterator = selections.iterator();
        while(iterator.hasNext()) {
            SelectionEntity entity = iterator.next();
            entity.setKey(query);
            // An entry whose title contains this text is taken out of the list. Its key is
            // rewritten first, which affects only the detached object.
            if(entity.getTitle().contains("自定义")) {
                entity.setKey("自定义");
                iterator.remove();
            }
        }

        return selections;
    }

    public void setSelections(ArrayList<SelectionEntity> selections) {
        this.selections = selections;
    }

    public int getSupport_multi() {
        return support_multi;
    }

    public void setSupport_multi(int support_multi) {
        this.support_multi = support_multi;
    }

    public EFilterType getFilterType() {
        // Upper-cases the query to find the enum constant; for example "rent_price" would look up
        // RENT_PRICE. An unmatched name makes valueOf throw.
        return EFilterType.valueOf(query.toUpperCase());
    }
}
