package com.dalmevio.beaver.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class ExtraElement implements Serializable {
    private ArrayList<String> fields;

    public ArrayList<String> getFields() {
        return fields;
    }

    public void setFields(ArrayList<String> fields) {
        this.fields = fields;
    }
}
