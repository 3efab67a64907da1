/*
 * Serializable group: a name plus a list of field strings.
 */
package com.dalmevio.beaver.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class ExtraElement implements Serializable {
    private String name;
    /**
     * Returned and stored by reference; null until set.
     */
    private ArrayList<String> fields;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<String> getFields() {
        return fields;
    }

    public void setFields(ArrayList<String> fields) {
        this.fields = fields;
    }
}
