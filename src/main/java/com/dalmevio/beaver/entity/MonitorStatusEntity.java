/*
 * Plain Serializable bean with no logic; each field is set and read only through its own accessor
 * pair.
 */
package com.dalmevio.beaver.entity;

import java.io.Serializable;

/**
 * 带看/实勘进度的一步：步骤号、名称与签到时间（秒，0 为尚未签到）
 */
public class MonitorStatusEntity implements Serializable {
    private int status;
    private String title;
    /**
     * Because a step with no sign-in reads 0, check for 0 before formatting sign_time as a date;
     * otherwise the epoch start is shown.
     */
    private long sign_time;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getSign_time() {
        return sign_time;
    }

    public void setSign_time(long sign_time) {
        this.sign_time = sign_time;
    }
}
