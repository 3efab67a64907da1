/*
 * Holds file-count and byte-count progress, each as a current value and a total, in volatile
 * fields so a value written by one thread is seen by others. Each field is set separately, so a
 * reader can see a new count paired with an old total, and clear zeroes the four fields one by
 * one.
 */
package com.dalmevio.beaver.vo;

import java.io.Serializable;

/**
 * 进度实体<br>
 * 
 */
public class ProgressEntity implements Serializable{

    private static final long serialVersionUID = -3226690381372569880L;
    private volatile int mFileSize;
    private volatile int mTotalFileSize;
    private volatile long mByteSize;
    private volatile long mTotalByteSize;

    public int getmFileSize() {
        return mFileSize;
    }
    public void setmFileSize(int mFileSize) {
        this.mFileSize = mFileSize;
    }
    public int getmTotalFileSize() {
        return mTotalFileSize;
    }
    public void setmTotalFileSize(int mTotalFileSize) {
        this.mTotalFileSize = mTotalFileSize;
    }
    public long getmByteSize() {
        return mByteSize;
    }
    public void setmByteSize(long mByteSize) {
        this.mByteSize = mByteSize;
    }
    public long getmTotalByteSize() {
        return mTotalByteSize;
    }
    public void setmTotalByteSize(long mTotalByteSize) {
        this.mTotalByteSize = mTotalByteSize;
    }
    public void clear(){
        // Resets all four values so the same object can be reused for a new run.
        this.mFileSize =0;
        this.mTotalFileSize=0;
        mByteSize=0;
        mTotalByteSize=0;
        
    }

}
