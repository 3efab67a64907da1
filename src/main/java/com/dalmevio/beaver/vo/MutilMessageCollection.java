/*
 * Gathers ClientEntity objects in insertion order, with duplicates allowed, and joins their ids
 * into one string. contains and remove rely on ClientEntity's equals, and remove drops only the
 * first match.
 */
package com.dalmevio.beaver.vo;

import com.dalmevio.beaver.entity.ClientEntity;

import java.util.ArrayList;

public class MutilMessageCollection {

    private ArrayList<ClientEntity> mCollection = new ArrayList<ClientEntity>();

    public void clear() {
        mCollection.clear();
    }


    public boolean contains(ClientEntity item) {
        return mCollection.contains(item);
    }

    public void add(ClientEntity entity) {
        mCollection.add(entity);
    }

    public int size() {
        return mCollection.size();
    }

    public void remove(ClientEntity entity) {
        mCollection.remove(entity);
    }


    /**
     * Each id is followed by ";". Clients 3 and 8 give "3;8;", and an empty collection gives "".
     */
    public String getIds() {
        StringBuffer result = new StringBuffer();
        for (ClientEntity item : mCollection) {
            result.append(item.getId() + ";");
        }
        return result.toString();
    }

}
