package com.dalmevio.beaver.entity;

import java.io.Serializable;

public class ContactEntity implements Serializable {
    private String user_id;
    private String user_name;
    private String pyname;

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
