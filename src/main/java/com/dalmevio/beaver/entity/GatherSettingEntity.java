/*
 * Holds a settings record with String ids, two district values, a notify value and a list of
 * PortEntity ports, each behind a plain accessor.
 */
package com.dalmevio.beaver.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class GatherSettingEntity implements Serializable {
    private String id;
    private String agent_id;
    private String district1;
    private String district2;
    private String notify;
    private ArrayList<PortEntity> ports;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAgent_id() {
        return agent_id;
    }

    public void setAgent_id(String agent_id) {
        this.agent_id = agent_id;
    }

    /**
     * Returns the four-character text "null" when district1 is unset, so callers never get a Java
     * null but must compare against "null" to detect that case. getDistrict2 does the same.
     */
    public String getDistrict1() {
        return district1 == null ? "null":district1;
    }

    public void setDistrict1(String district1) {
        this.district1 = district1;
    }

    public String getDistrict2() {
        return district2 == null ? "null":district2;
    }

    public void setDistrict2(String district2) {
        this.district2 = district2;
    }

    public String getNotify() {
        return notify;
    }

    public void setNotify(String notify) {
        this.notify = notify;
    }

    public ArrayList<PortEntity> getPorts() {
        return ports;
    }

    public void setPorts(ArrayList<PortEntity> ports) {
        this.ports = ports;
    }
}
