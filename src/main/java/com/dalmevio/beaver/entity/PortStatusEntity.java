/*
 * Holds a port id with a state string, a description and a finished flag as a plain Serializable
 * bean.
 */
package com.dalmevio.beaver.entity;

import java.io.Serializable;

public class PortStatusEntity implements Serializable {
    private String id;
    /**
     * state is free text, and no set of allowed values is enforced here.
     */
    private String state;
    private String desc;
    /**
     * finished is false until set and is independent of state; setting one does not update the
     * other.
     */
    private boolean finished;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }
}
