/*
 * Serializable name/value pair with an id and a single_line flag.
 */
package com.dalmevio.beaver.entity;

import java.io.Serializable;

public class DetailExtraEntity implements Serializable {
    private String id;
    private String name;
    private String value;
    /**
     * false unless set; the getter is isSingle_line, the usual boolean accessor form.
     */
    private boolean single_line;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isSingle_line() {
        return single_line;
    }

    public void setSingle_line(boolean single_line) {
        this.single_line = single_line;
    }
}
