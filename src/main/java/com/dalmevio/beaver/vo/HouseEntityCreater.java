/*
 * Abstract base whose two factory methods, one for a single HouseEntity and one for a list, return
 * null unless a subclass overrides them.
 */
package com.dalmevio.beaver.vo;

import com.dalmevio.beaver.entity.HouseEntity;

import java.io.Serializable;
import java.util.ArrayList;

public abstract class HouseEntityCreater implements Serializable {

    public HouseEntity createHouseEntity() {
        return null;
    }

    public ArrayList<HouseEntity> createHouseEntitys(){
        return null;
    }
}
