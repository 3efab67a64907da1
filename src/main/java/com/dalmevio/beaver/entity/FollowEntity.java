/*
 * Serializable follow-up entry: content, a date held as a long, department, user, way, a
 * phone-record flag and a nested Record.
 */
package com.dalmevio.beaver.entity;

import java.io.Serializable;

public class FollowEntity implements Serializable {
    private String content;
    private long date;
    private String department;
    private String user;
    private String way;
    /**
     * false unless set; the getter is isIs_tel_record, keeping the field name after the is prefix.
     */
    private boolean is_tel_record;
    /**
     * Serializing succeeds only while record is null or a serializable object.
     */
    private Record record;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getWay() {
        return way;
    }

    public void setWay(String way) {
        this.way = way;
    }

    public boolean isIs_tel_record() {
        return is_tel_record;
    }

    public void setIs_tel_record(boolean is_tel_record) {
        this.is_tel_record = is_tel_record;
    }

    public Record getRecord() {
        return record;
    }

    public void setRecord(Record record) {
        this.record = record;
    }
}
