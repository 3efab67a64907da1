/*
 * Pairs a number_index string with a desc string. Both fields stay null until their setters run.
 */
package com.dalmevio.beaver.entity;

public class PhoneNumber {

	private String number_index;
	private String desc;

	public String getNumber_index() {
		return number_index;
	}

	public void setNumber_index(String number_index) {
		this.number_index = number_index;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
