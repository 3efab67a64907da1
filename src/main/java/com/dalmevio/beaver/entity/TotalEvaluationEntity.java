/*
 * Serializable holder for one agent's aggregate evaluation figures: separate service, professional
 * and honest grades, an average, a good-evaluation rate and counts, plus create and update times.
 * It only stores and returns values, and every field goes through a plain getter and setter with
 * no checks.
 */
package com.dalmevio.beaver.entity;

import java.io.Serializable;

/**
 * Description: 评价总体集合实体
 */
public class TotalEvaluationEntity implements Serializable {

    private String agent_id;
    private long update_time;
    private long create_time;
    private float service_grade;
    private float professional_grade;
    /**
     * Stored exactly as set. Nothing here averages the service, professional and honest grades
     * into it, so it stays unchanged when those grades are updated.
     */
    private float average_grade;
    /**
     * Not computed from good_evaluation_count and evaluation_count. When either count changes,
     * this rate keeps its old value until it is set again.
     */
    private float good_evaluation_rate;
    private float honest_grade;
    private int evaluation_count;
    private int good_evaluation_count;

    public String getAgent_id() {
        return agent_id;
    }

    public void setAgent_id(String agent_id) {
        this.agent_id = agent_id;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public float getService_grade() {
        return service_grade;
    }

    public void setService_grade(float service_grade) {
        this.service_grade = service_grade;
    }

    public float getProfessional_grade() {
        return professional_grade;
    }

    public void setProfessional_grade(float professional_grade) {
        this.professional_grade = professional_grade;
    }

    public float getAverage_grade() {
        return average_grade;
    }

    public void setAverage_grade(float average_grade) {
        this.average_grade = average_grade;
    }

    public float getGood_evaluation_rate() {
        return good_evaluation_rate;
    }

    public void setGood_evaluation_rate(float good_evaluation_rate) {
        this.good_evaluation_rate = good_evaluation_rate;
    }

    public float getHonest_grade() {
        return honest_grade;
    }

    public void setHonest_grade(float honest_grade) {
        this.honest_grade = honest_grade;
    }

    public int getEvaluation_count() {
        return evaluation_count;
    }

    public void setEvaluation_count(int evaluation_count) {
        this.evaluation_count = evaluation_count;
    }

    public int getGood_evaluation_count() {
        return good_evaluation_count;
    }

    public void setGood_evaluation_count(int good_evaluation_count) {
        this.good_evaluation_count = good_evaluation_count;
    }
}
