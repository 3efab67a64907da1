/*
 * Pairs a title with a list of child strings, and makes toString return the title so the object
 * prints as its name.
 */
package com.dalmevio.beaver.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class SettingDistrictChild implements Serializable {
    private String title;
    private ArrayList<String> children;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<String> getChildren() {
        return children;
    }

    /**
     * The list is kept by reference, not copied, so later changes by the caller show here.
     */
    public void setChildren(ArrayList<String> children) {
        this.children = children;
    }

    /**
     * 区域名称（采集设置按所选项的文字保存区域）
     */
    @Override
    public String toString() {
        // Returns null when title was never set, so string concatenation then shows the text
        // "null".
        return title;
    }
}
