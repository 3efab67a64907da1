/*
 * Plain Serializable bean read and written only through its accessors.
 */
package com.dalmevio.beaver.entity;

import java.io.Serializable;

/**
 * 积分记录：事由、积分变化、时间
 */
public class ScoreEntity implements Serializable {
    private String title;
    /**
     * points is a signed int, so a negative change is stored unchanged.
     */
    private int points;
    /**
     * create_time is a string here, so parsing and format checks are left to callers.
     */
    private String create_time;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
