/*
 * Holds a community name with a choose flag as a plain Serializable bean.
 */
package com.dalmevio.beaver.entity;

import java.io.Serializable;

public class SpecificCommunityEntity implements Serializable {
    private String community;
    private boolean choose;

    public String getCommunity() {
        return community;
    }

    public void setCommunity(String community) {
        this.community = community;
    }

    public boolean isChoose() {
        return choose;
    }

    /**
     * The setter is named setIsChoose, not setChoose, so code that sets this flag must call that
     * name.
     */
    public void setIsChoose(boolean choose) {
        this.choose = choose;
    }
}
