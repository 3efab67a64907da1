/*
 * Carries a calculated result between Android components as a Parcelable. writeToParcel and
 * CREATOR.createFromParcel must handle the fields in the same order: total, proied, interest,
 * totalResult, the array length, then the monthly amounts. Writing the length explicitly lets the
 * reader allocate the array before filling it.
 */
package com.dalmevio.beaver.vo;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 房贷计算器的结果，实现序列化
 *
 */
@SuppressLint("ParcelCreator")
public class CalculatorResultEntity implements Parcelable {

    public static final Creator<CalculatorResultEntity> CREATOR = new Parcelable.Creator<CalculatorResultEntity>() {
        public CalculatorResultEntity createFromParcel(Parcel aSource) {
            CalculatorResultEntity entity = new CalculatorResultEntity();
            entity.setTotal(aSource.readDouble());
            entity.setProied(aSource.readString());
            entity.setInterest(aSource.readDouble());
            entity.setTotalResult(aSource.readDouble());
            // readDoubleArray only fills an array whose size equals the length it reads, so the
            // separately written count sizes the array first.
            int length = aSource.readInt();
            double[] pays = new double[length];
            aSource.readDoubleArray(pays);
            entity.setMonthPays(pays);
            return entity;
        }

        public CalculatorResultEntity[] newArray(int aSize) {
            return new CalculatorResultEntity[aSize];
        }
    };

    public CalculatorResultEntity() {
    }

    private double total;// 贷款总额
    private String proied;// 贷款年限
    private double interest;// 利率
    private double totalResult;// 月供总额
    private double[] monthPays;// 每个月所要支付的金额
    /**
     * Mirror of monthPays.length, kept by setMonthPays and sent by writeToParcel so the reader can
     * size the array; it stays 0 if setMonthPays is never called.
     */
    private int monthPayLength;

    public double getTotal() {
        return total;
    }

    public void setTotal(double aTotal) {
        this.total = aTotal;
    }

    public String getProied() {
        return proied;
    }

    public void setProied(String aProied) {
        this.proied = aProied;
    }

    public double getInterest() {
        return interest;
    }

    public void setInterest(double aInterest) {
        this.interest = aInterest;
    }

    public double getTotalResult() {
        return totalResult;
    }

    public void setTotalResult(double aTotalResult) {
        this.totalResult = aTotalResult;
    }

    public double[] getMonthPays() {
        return monthPays;
    }

    /**
     * aMonthPays must be non-null because its length is read; the array is stored as given, not
     * copied.
     */
    public void setMonthPays(double[] aMonthPays) {
        this.monthPays = aMonthPays;
        monthPayLength = aMonthPays.length;
    }

    public int describeContents() {
        // 0 means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    public void writeToParcel(Parcel aDest, int aFlags) {
        aDest.writeDouble(total);
        aDest.writeString(proied);
        aDest.writeDouble(interest);
        aDest.writeDouble(totalResult);
        aDest.writeInt(monthPayLength);
        aDest.writeDoubleArray(monthPays);
    }

}
