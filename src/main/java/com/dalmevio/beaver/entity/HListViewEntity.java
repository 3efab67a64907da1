/*
 * Horizontal list item model: title and index are fixed by the constructor, plus a mutable
 * selected flag.
 */
package com.dalmevio.beaver.entity;

public class HListViewEntity {
    private String title;
    private String subTitle;
    private int index;
    /**
     * Starts false; only setIsSelected changes it.
     */
    private boolean isSelected;

    public HListViewEntity(String title, int index) {
        this.title = title;
        this.index = index;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public int getIndex() {
        return index;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
