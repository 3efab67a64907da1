/*
 * Holds one first-level entry: title and value are fixed at construction, and the second-level
 * list is set later and stays null until setSecondLevelList is called.
 */
package com.galmerel.ui.filter.entity;

import java.util.List;

/**
 * 三级联动的第一级：标题、值和它的第二级列表。
 */
public class ThreeLevelEntity {
    private String title;
    private String value;
    private List<IFilterEntitySelections> secondLevelList;

    public ThreeLevelEntity(String title, String value) {
        this.title = title;
        this.value = value;
    }

    public String getTitle() {
        return title;
    }

    public List<IFilterEntitySelections> getSecondLevelList() {
        return secondLevelList;
    }

    public void setSecondLevelList(List<IFilterEntitySelections> secondLevelList) {
        this.secondLevelList = secondLevelList;
    }
}
