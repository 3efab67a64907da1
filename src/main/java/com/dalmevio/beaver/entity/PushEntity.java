/*
 * Holds the fields t, subtype, task_id, text and expire_at as a plain Serializable bean with no
 * checks.
 */
package com.dalmevio.beaver.entity;

import java.io.Serializable;

public class PushEntity implements Serializable {
    private String t;
    private String subtype;
    private String task_id;
    private String text;
    /**
     * expire_at is a boxed Long, unlike the other numbers in this package, so it is null when
     * absent; unboxing getExpire_at() into a long then throws a NullPointerException.
     */
    private Long expire_at;

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }

    public String getSubtype() {
        return subtype;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Long getExpire_at() {
        return expire_at;
    }

    public void setExpire_at(Long expire_at) {
        this.expire_at = expire_at;
    }
}
