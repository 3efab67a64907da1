/*
 * Holds a port id, a name and an exclude flag as a plain Serializable bean.
 */
package com.dalmevio.beaver.entity;

import java.io.Serializable;

public class PortEntity implements Serializable {
    private String id;
    private String name;
    /**
     * exclude is false until set; its getter follows the boolean naming, isExclude.
     */
    private boolean exclude;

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

    public boolean isExclude() {
        return exclude;
    }

    public void setExclude(boolean exclude) {
        this.exclude = exclude;
    }
}
