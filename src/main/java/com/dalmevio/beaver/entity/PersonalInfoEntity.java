/*
 * Holds a user's work status code, name, department name, phone and self-introduction as a plain
 * Serializable bean with no checks.
 */
package com.dalmevio.beaver.entity;

import java.io.Serializable;

public class PersonalInfoEntity implements Serializable {
    /**
     * work_status is an int that reads 0 until set, and any value is accepted; nothing here maps
     * numbers to meanings.
     */
    private int work_status;
    private String user_name;
    private String dept_name;
    private String phone;
    /**
     * introduce is null when never set, so callers must handle null before measuring or showing
     * it.
     */
    private String introduce;

    public int getWork_status() {
        return work_status;
    }

    public void setWork_status(int work_status) {
        this.work_status = work_status;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getDept_name() {
        return dept_name;
    }

    public void setDept_name(String dept_name) {
        this.dept_name = dept_name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }
}
