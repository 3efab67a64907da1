/*
 * Serializable record of one port authorization: ids, port name, login account and password,
 * state, description, a forward value and a nested SendPortEntity. Access is plain getters and
 * setters with no checks.
 */
package com.dalmevio.beaver.entity;

import java.io.Serializable;

public class AuthorizePortEntity implements Serializable {
    private String id;
    private String port_id;
    private String port_name;
    private String account;
    /**
     * Kept as a plain String and written out with the rest of the object when it is serialized.
     */
    private String password;
    /**
     * Held as free text; any comparison against expected states is left to callers.
     */
    private String state;
    private String desc;
    private String forward;
    /**
     * Serializing this object succeeds only while this field is null or refers to a serializable
     * object, because it is written with the rest.
     */
    private SendPortEntity sendPortEntity;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPort_id() {
        return port_id;
    }

    public void setPort_id(String port_id) {
        this.port_id = port_id;
    }

    public String getPort_name() {
        return port_name;
    }

    public void setPort_name(String port_name) {
        this.port_name = port_name;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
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

    public String getForward() {
        return forward;
    }

    public void setForward(String forward) {
        this.forward = forward;
    }

    public SendPortEntity getSendPortEntity() {
        return sendPortEntity;
    }

    public void setSendPortEntity(SendPortEntity sendPortEntity) {
        this.sendPortEntity = sendPortEntity;
    }
}
