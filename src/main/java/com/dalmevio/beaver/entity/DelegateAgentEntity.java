/*
 * Agent record stored through ORMLite, where each annotated field maps to a column. It also
 * implements Serializable.
 */
package com.dalmevio.beaver.entity;

import com.j256.ormlite.field.DatabaseField;
import java.io.Serializable;

/**
 * Relies on the implicit no-argument constructor, which ORMLite uses to build objects from rows.
 */
public class DelegateAgentEntity implements Serializable {
    /**
     * generatedId lets the database assign the key on insert, so it reads 0 until the row has been
     * created.
     */
    @DatabaseField(generatedId = true)
    private int generid;
    /**
     * No column name is given, so ORMLite uses the field name itself, e.g. happen_date.
     */
    @DatabaseField
    private String name;
    @DatabaseField
    private String phone;
    @DatabaseField
    private String store;
    @DatabaseField
    private String imId;
    @DatabaseField
    private String happen_date;

    public int getGenerid() {
        return generid;
    }

    public void setGenerid(int generid) {
        this.generid = generid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getStore() {
        return store;
    }

    public void setStore(String store) {
        this.store = store;
    }

    public String getImId() {
        return imId;
    }

    public void setImId(String imId) {
        this.imId = imId;
    }

    public String getHappen_date() {
        return happen_date;
    }

    public void setHappen_date(String happen_date) {
        this.happen_date = happen_date;
    }
}
