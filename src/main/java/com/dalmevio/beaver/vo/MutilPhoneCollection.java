/*
 * Gathers PhoneLEntity objects in insertion order, with duplicates allowed, and extracts one phone
 * number per entry into a ";"-terminated string. addAll appends another list's entries after the
 * current ones, and contains and remove rely on PhoneLEntity's equals.
 */
package com.dalmevio.beaver.vo;

import com.dalmevio.beaver.entity.PhoneLEntity;

import java.util.ArrayList;

public class MutilPhoneCollection {

    private ArrayList<PhoneLEntity> mCollection = new ArrayList<PhoneLEntity>();

    public void clear() {
        mCollection.clear();
    }

    public void addAll(ArrayList<PhoneLEntity> collection) {
        mCollection.addAll(collection);
    }

    public boolean contains(PhoneLEntity item) {
        return mCollection.contains(item);
    }

    public void add(PhoneLEntity entity) {
        mCollection.add(entity);
    }

    public int size() {
        return mCollection.size();
    }

    public void remove(PhoneLEntity entity) {
        mCollection.remove(entity);
    }


    /**
     * Takes only the first number of each entry and skips entries whose number list is null or
     * empty. Entries holding [x, y], [] and [z] give "x;z;", and an empty collection gives "".
     */
    public String getPhones() {
        StringBuffer result = new StringBuffer();
        for (PhoneLEntity item : mCollection) {
            if ((item.getPhone_numbers() != null) && item.getPhone_numbers().size() > 0) {
                result.append(item.getPhone_numbers().get(0) + ";");
            }
        }
        return result.toString();
    }

}
