/*
 * Holds one rate entry: a date label, a multiplier in percent, and two-element float arrays for
 * two loan kinds, where index 0 serves terms up to five years and index 1 longer terms. Rates are
 * scaled by percent/100 when read, and getDisPlayString labels the date with the percent.
 */
package com.dalmevio.beaver.vo;

import java.math.BigDecimal;

/**
 * 利率对象
 */
public class RateItem {
    /**
     * 日期
     */
    private CharSequence date;
    /**
     * 百分比
     */
    private int percent;
    /**
     * 公积金贷款利率
     */
    private float[] rateF;
    /**
     * 商业贷款利率
     */
    private float[] rateC;
    public CharSequence getDate() {
        return date;
    }
    public void setDate(CharSequence date) {
        this.date = date ;
    }
    public int getPercent() {
        return percent;
    }
    public void setPercent(int percent) {
        this.percent = percent;
    }
    /**
     * 根据年限的不同来返回不同的利率
     * @param year
     * @return
     */
    public float getRateF(int year) {
        // Example: year 10 picks rateF[1]; with rateF[1] = 4.0 and percent 110 the result is
        // 4.0*110/100 = 4.4 as a float. Year 5 or less picks rateF[0].
        return year > 5 ? rateF[1]*percent/100f : rateF[0]*percent/100f;
    }
    public void setRateF(float[] rateF) {
        this.rateF = rateF;
    }
    /**
     * 根据年限的不同来返回不同的利率
     * @param year
     * @return
     */
    public float getRateC(int year) {
        return year > 5 ? rateC[1]*percent/100f : rateC[0]*percent/100f;
    }
    public BigDecimal getBigRateC(int year) {
        // Same choice as getRateC but in BigDecimal; dividing by 100 always terminates, so divide
        // without a scale does not throw. The float is widened to its exact binary value first.
        return year > 5 ? new BigDecimal(rateC[1]).multiply(new BigDecimal(percent)).divide(new BigDecimal(100)) : new BigDecimal(rateC[0]).multiply(new BigDecimal(percent)).divide(new BigDecimal(100));
    }
    public void setRateC(float[] rateC) {
        this.rateC = rateC;
    }
    
    public String getDisPlayString(){
        StringBuffer sBuffer = new StringBuffer(date);
        if(percent>100){
            // Example: percent 120 appends 1.2.
            sBuffer.append("利率上限(").append(percent/100f).append("倍)");
        }else if(percent==100){
            sBuffer.append("基准利率");
        }else{
            // Every zero digit is stripped, so percent 85 gives 85 and percent 90 gives 9.
            sBuffer.append("利率下限(").append(String.valueOf(percent).replaceAll("0", "")).append("折)");
        }
        return sBuffer.toString();
    }
}
