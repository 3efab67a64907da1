/*
 * Maps a sale price row for ORMLite, with a generated key, an amount string and two doubles,
 * average_price and diff.
 */
package com.dalmevio.beaver.entity;

import com.j256.ormlite.field.DatabaseField;
import java.io.Serializable;

public class SalePriceEntity implements Serializable {
    /**
     * The database assigns generid on insert and ORMLite stores it back into the field, so it
     * reads 0 before the row is created.
     */
    @DatabaseField(generatedId = true)
    private int generid;
    /**
     * amount is text while average_price is a double, so amount must be parsed before any
     * comparison with it.
     */
    @DatabaseField
    private String amount;
    @DatabaseField
    private double average_price;
    /**
     * diff reads 0.0 until set.
     */
    @DatabaseField
    private double diff;

    public int getGenerid() {
        return generid;
    }

    public void setGenerid(int generid) {
        this.generid = generid;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public double getAverage_price() {
        return average_price;
    }

    public void setAverage_price(double average_price) {
        this.average_price = average_price;
    }

    public double getDiff() {
        return diff;
    }

    public void setDiff(double diff) {
        this.diff = diff;
    }
}
