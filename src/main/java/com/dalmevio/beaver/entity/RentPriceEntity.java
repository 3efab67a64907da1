/*
 * Maps a rent price row for ORMLite, with a generated key, cost and unit strings and a numeric
 * diff; ORMLite reads and writes each annotated field.
 */
package com.dalmevio.beaver.entity;

import com.j256.ormlite.field.DatabaseField;
import java.io.Serializable;

public class RentPriceEntity implements Serializable {
    /**
     * generatedId makes the database assign generid when the row is created, and ORMLite writes
     * that value back into the field; before that it reads 0.
     */
    @DatabaseField(generatedId = true)
    private int generid;
    @DatabaseField
    private String cost;
    @DatabaseField
    private String unit;
    /**
     * diff is a double that reads 0.0 until set.
     */
    @DatabaseField
    private double diff;

    public int getGenerid() {
        return generid;
    }

    public void setGenerid(int generid) {
        this.generid = generid;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public double getDiff() {
        return diff;
    }

    public void setDiff(double diff) {
        this.diff = diff;
    }
}
