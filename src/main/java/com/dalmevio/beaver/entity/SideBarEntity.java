/*
 * Holds one person entry as a plain Serializable bean. Its fields are an id, a name with pyname
 * and letter, an avatar, a department, two phone strings, gender, ask and status text, a relation
 * code and a checked flag. No value is validated or derived, so every field returns exactly what
 * was last set.
 */
package com.dalmevio.beaver.entity;

import java.io.Serializable;

public class SideBarEntity implements Serializable {
    /**
     * No equals or hashCode is defined, so two instances with the same user_id are still different
     * keys in a set or map.
     */
    private String user_id;
    private String name;
    /**
     * pyname and letter are not derived from name; whoever sets name must also set these if they
     * are used for sorting or grouping.
     */
    private String pyname;
    private String letter;
    private String avatar;
    private String department;
    /**
     * dep_tel and telephone are separate strings, and neither falls back to the other when empty.
     */
    private String dep_tel;
    private String telephone;
    private String gender;
    private String ask;
    /**
     * status is a String and relation an int, so status must be compared with equals and relation
     * with ==.
     */
    private String status;
    private int relation;
    /**
     * checked is false until set, and nothing here limits how many entries are checked.
     */
    private boolean checked;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPyname() {
        return pyname;
    }

    public void setPyname(String pyname) {
        this.pyname = pyname;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getDep_tel() {
        return dep_tel;
    }

    public void setDep_tel(String dep_tel) {
        this.dep_tel = dep_tel;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAsk() {
        return ask;
    }

    public void setAsk(String ask) {
        this.ask = ask;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getRelation() {
        return relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
