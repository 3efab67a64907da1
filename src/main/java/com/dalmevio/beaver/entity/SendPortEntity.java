/*
 * Describes a port by id, name, icon and url as a plain Serializable bean with no checks on any
 * value.
 */
package com.dalmevio.beaver.entity;

import java.io.Serializable;

public class SendPortEntity implements Serializable {
    private String id;
    private String name;
    /**
     * icon is stored as an opaque string and may be null when never set.
     */
    private String icon;
    /**
     * 端口自己的登录页
     */
    private String url;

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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
