/*
 * Serializable evaluation record filled through setters. EvaluationEntityAdapter reads all four
 * fields to build a row.
 */
package com.dalmevio.beaver.entity;

import java.io.Serializable;

/**
 * 客户评价：客户名、平均分、内容、时间
 */
public class EvaluationEntity implements Serializable {
    private String customer_name;
    /**
     * A float, so 4.5 is kept exactly. When turned into text, a whole score still shows a decimal,
     * e.g. 4.0.
     */
    private float average_grade;
    private String content;
    /**
     * A String shown exactly as stored.
     */
    private String create_time;

    public String getCustomer_name() {
        return customer_name;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public float getAverage_grade() {
        return average_grade;
    }

    public void setAverage_grade(float average_grade) {
        this.average_grade = average_grade;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
