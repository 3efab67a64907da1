/*
 * Holds one installment row of a repayment schedule as plain fields, each with a getter and setter
 * and no logic of its own. It implements Serializable for Java serialization and also
 * ParserEntity.
 */
package com.dalmevio.beaver.entity;

import com.galmerel.core.entity.ParserEntity;

import java.io.Serializable;

public class ComeHouseCustomerContractInfoContentEntity implements Serializable,ParserEntity {
	/**
	 * Every amount and date is kept as the String it was given; nothing here parses or checks the
	 * format, so callers doing arithmetic must convert the value and handle null or non-numeric
	 * text themselves.
	 */
	private String capital;
	private String installment;
	private String interest;
	private String lateFee;
	private String penatly;
	private String penatlyInterest;
	private String repayDate;
	private String realRepayDate;
	/**
	 * realRepayDate and realSumAmount are separate fields from repayDate and sumAmount; no method
	 * here relates or compares the two.
	 */
	private String realSumAmount;
	private String remark;
	/**
	 * This is the only primitive field, so it reads 0 rather than null until setRepayStatus is
	 * called.
	 */
	private int repayStatus;
	private String sumAmount;

	public String getCapital() {
		return capital;
	}

	public void setCapital(String capital) {
		this.capital = capital;
	}

	public String getInstallment() {
		return installment;
	}

	public void setInstallment(String installment) {
		this.installment = installment;
	}

	public String getInterest() {
		return interest;
	}

	public void setInterest(String interest) {
		this.interest = interest;
	}

	public String getLateFee() {
		return lateFee;
	}

	public void setLateFee(String lateFee) {
		this.lateFee = lateFee;
	}

	public String getRepayDate() {
		return repayDate;
	}

	public void setRepayDate(String repayDate) {
		this.repayDate = repayDate;
	}

	public String getRealRepayDate() {
		return realRepayDate;
	}

	public void setRealRepayDate(String realRepayDate) {
		this.realRepayDate = realRepayDate;
	}

	public String getRealSumAmount() {
		return realSumAmount;
	}

	public void setRealSumAmount(String realSumAmount) {
		this.realSumAmount = realSumAmount;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getRepayStatus() {
		return repayStatus;
	}

	public void setRepayStatus(int repayStatus) {
		this.repayStatus = repayStatus;
	}

	public String getSumAmount() {
		return sumAmount;
	}

	public void setSumAmount(String sumAmount) {
		this.sumAmount = sumAmount;
	}

	public String getPenatly() {
		return penatly;
	}

	public void setPenatly(String penatly) {
		this.penatly = penatly;
	}

	public String getPenatlyInterest() {
		return penatlyInterest;
	}

	public void setPenatlyInterest(String penatlyInterest) {
		this.penatlyInterest = penatlyInterest;
	}
}
