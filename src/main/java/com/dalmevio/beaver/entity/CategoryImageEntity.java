/*
 * Image category model: a name and category set by callers, plus a selected flag that starts
 * false.
 */
package com.dalmevio.beaver.entity;

public class CategoryImageEntity {
    private String name;
    private String category;
    /**
     * Set by ImageCategoryAdapter.setCurrentEntity and read when a row draws its check mark.
     */
    private boolean selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
