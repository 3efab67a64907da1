/*
 * Serializable contact: id, name and pyname, plus department, phone, picture and gender fields
 * declared together on one line.
 */
package com.dalmevio.beaver.entity;

import java.io.Serializable;

public class ContactEntity implements Serializable {
    /**
     * All fields are Strings that start null, and the accessors store and return values without
     * checks.
     */
    private String user_id;
    private String user_name;
    private String pyname;
    /** 通讯录同步时原样存库的字段（EALLUserHelper.SynContacts） */
    private String department, user_tel, dep_tel, img, gender;

    /**
     * Compact one-line accessors for the fields declared together above; they behave exactly like
     * the longer ones below.
     */
    public String getDepartment() { return department; }
    public void setDepartment(String department) { this.department = department; }
    public String getUser_tel() { return user_tel; }
    public void setUser_tel(String user_tel) { this.user_tel = user_tel; }
    public String getDep_tel() { return dep_tel; }
    public void setDep_tel(String dep_tel) { this.dep_tel = dep_tel; }
    public String getImg() { return img; }
    public void setImg(String img) { this.img = img; }
    public String getGender() { return gender; }
    public void setGender(String gender) { this.gender = gender; }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getPyname() {
        return pyname;
    }

    public void setPyname(String pyname) {
        this.pyname = pyname;
    }
}
