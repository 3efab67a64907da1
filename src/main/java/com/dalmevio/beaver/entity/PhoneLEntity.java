/*
 * Holds an id, a name, a remaining-times count and a list of phone number strings as a plain
 * Serializable bean.
 */
package com.dalmevio.beaver.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class PhoneLEntity implements Serializable {
    private String id;
    private String name;
    /**
     * times_remain reads 0 until set; the class never decrements it and does not stop negative
     * values.
     */
    private int times_remain;
    /**
     * The list is shared by reference with whoever set it, and it is null until set.
     */
    private ArrayList<String> phone_numbers;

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

    public int getTimes_remain() {
        return times_remain;
    }

    public void setTimes_remain(int times_remain) {
        this.times_remain = times_remain;
    }

    public ArrayList<String> getPhone_numbers() {
        return phone_numbers;
    }

    public void setPhone_numbers(ArrayList<String> phone_numbers) {
        this.phone_numbers = phone_numbers;
    }
}
