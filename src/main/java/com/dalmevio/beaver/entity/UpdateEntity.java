/*
 * Holds a force int, a url and a version string as a plain Serializable bean.
 */
package com.dalmevio.beaver.entity;

import java.io.Serializable;

public class UpdateEntity implements Serializable {
    /**
     * force is an int, not a boolean; it is 0 until set, and any value is kept.
     */
    private int force;
    private String url;
    private String version;

    public int getForce() {
        return force;
    }

    public void setForce(int force) {
        this.force = force;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
