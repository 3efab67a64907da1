/*
 * Holds one selectable loan rate: a date label, a percentage multiplier and a table of base rates,
 * with getRate picking the table entry for the loan's length in years and scaling it by
 * percent/100.
 */
package com.dalmevio.beaver.calculator.entity;

import java.math.BigDecimal;

public class ARateItem {
	private CharSequence date;
	private int percent;
	private float[] rate;
	
	public CharSequence getDate() {
		return date;
	}
	public void setDate(CharSequence date) {
		this.date = date;
	}
	public void setPercent(int percent) {
		this.percent = percent;
	}
	public void setRate(float[] rate) {
		this.rate=rate;
	}

	public float getRate(int year){
		// Example: base 4.9 with percent 110 gives 5.39.
		return rate[getPosition( year)]*percent/100;
	}

	public BigDecimal getBigRate(int year){
		return new BigDecimal(rate[getPosition( year)]).multiply(new BigDecimal(percent)).divide(new BigDecimal(100));
	}
	/**
	 * For a four-entry table: year 1 or less maps to index 0, years 2–3 to 1, years 4–5 to 2,
	 * above 5 to 3. A two-entry table maps years up to 5 to 0.
	 */
	private int getPosition(int year){
		int length=rate.length;
		if(year>5)
			return length-1;
		return length==2?length-2:(year>3 && year<=5)?length-2:(year<=3&&year>1)?length-3:length-4;
	}

	public String getDisPlayString() {
		StringBuffer sBuffer=new StringBuffer(date);
		// Example: 110 shows 1.1 as the multiplier; below 100, zeros are stripped, so 85 shows 85
		// and 70 shows 7.
		if (percent>100)
		{
			sBuffer.append("利率上限(").append((percent*1f/100)).append("倍)");
		}
		else if (percent==100)
		{
			sBuffer.append("基准利率");
		}
		else
		{
			sBuffer.append("利率下限(").append(String.valueOf(percent).replaceAll("0", "")).append("折)");
		}
		return sBuffer.toString();
	}


}
