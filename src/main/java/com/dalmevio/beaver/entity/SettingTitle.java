/*
 * Holds a title with two int values, up and down, both 0 until set; nothing relates them to each
 * other or to the title.
 */
package com.dalmevio.beaver.entity;

import java.io.Serializable;

public class SettingTitle implements Serializable {
    private String title;
    private int up;
    private int down;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getUp() {
        return up;
    }

    public void setUp(int up) {
        this.up = up;
    }

    public int getDown() {
        return down;
    }

    public void setDown(int down) {
        this.down = down;
    }
}
