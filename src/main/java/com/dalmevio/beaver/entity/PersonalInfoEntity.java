package com.dalmevio.beaver.entity;

import java.io.Serializable;

public class PersonalInfoEntity implements Serializable {
    private int work_status;

    public int getWork_status() {
        return work_status;
    }

    public void setWork_status(int work_status) {
        this.work_status = work_status;
    }
}
