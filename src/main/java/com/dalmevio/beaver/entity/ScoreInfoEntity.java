/*
 * Holds points and lock_time, both as strings, so callers must parse them before any arithmetic or
 * comparison; the class is not Serializable.
 */
package com.dalmevio.beaver.entity;

public class ScoreInfoEntity {
    private String points;
    private String lock_time;

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getLock_time() {
        return lock_time;
    }

    public void setLock_time(String lock_time) {
        this.lock_time = lock_time;
    }
}
