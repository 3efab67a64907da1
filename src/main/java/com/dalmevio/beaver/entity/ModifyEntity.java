/*
 * Tracks four change flags for a house, all false by default; two query methods classify the
 * combination.
 */
package com.dalmevio.beaver.entity;

import java.io.Serializable;

/**
 * 记录房源是否被修改 和修改的来源
 * 
 * 
 */
public class ModifyEntity implements Serializable {

    private static final long serialVersionUID = -479630247548872581L;

    /**
     * 房源是否被修改过
     */
    private boolean modify;

    public boolean isModify() {
        return modify;
    }

    public void setModify(boolean modify) {
        this.modify = modify;
    }

    /**
     * 房源状态是否被修改
     */
    private boolean modify_status;

    public boolean isModify_status() {
        return modify_status;
    }

    public void setModify_status(boolean modify_status) {
        this.modify_status = modify_status;
    }

    /**
     * 房源推荐状态是否被修改
     */
    private boolean modify_recommend_tag;

    public boolean isModify_recommend_tag() {
        return modify_recommend_tag;
    }

    public void setModify_recommend_tag(boolean modify_recommend_tag) {
        this.modify_recommend_tag = modify_recommend_tag;
    }

    /**
     * 房源报告是否被修改
     */
    private boolean modify_report;

    public boolean isModify_report() {
        return modify_report;
    }

    public void setModify_report(boolean modify_report) {
        this.modify_report = modify_report;
    }

    /**
     * True only when none of the four flags is set, as in a fresh object; setting any one flag
     * makes it false.
     */
    public boolean isAll_False() {

        return !modify && !modify_status && !modify_recommend_tag
                && !modify_report;
    }

    /**
     * True when only the general modify flag is set. modify=true with the other three false gives
     * true; also setting modify_report gives false.
     */
    public boolean onlyModifyTrue() {
        return modify && !modify_status && !modify_recommend_tag
                && !modify_report;
    }
}
