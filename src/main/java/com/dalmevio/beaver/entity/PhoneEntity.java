/*
 * Holds a name, an address, a core_memo string and a list of phone number strings as a plain
 * Serializable bean.
 */
package com.dalmevio.beaver.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class PhoneEntity implements Serializable {
    private String name;
    private String address;
    private String core_memo;
    /**
     * The getter returns the same ArrayList the setter received, not a copy, so a change made
     * through any holder shows here; the list is null until set.
     */
    private ArrayList<String> phone_numbers;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCore_memo() {
        return core_memo;
    }

    public void setCore_memo(String core_memo) {
        this.core_memo = core_memo;
    }

    public ArrayList<String> getPhone_numbers() {
        return phone_numbers;
    }

    public void setPhone_numbers(ArrayList<String> phone_numbers) {
        this.phone_numbers = phone_numbers;
    }
}
