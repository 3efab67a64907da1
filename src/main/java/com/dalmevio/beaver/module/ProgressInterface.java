/*
 * Callbacks for one transfer task: progress by file count and bytes, and its init, cancel, error
 * and finish states.
 */
package com.dalmevio.beaver.module;

/**
 * Description:ProgressInterface
 * <p/>
 * 进度接口
 */
public interface ProgressInterface {

    public void setProgress(int file, int fileTotal, long progress, long total);

    public void cancel();

    public void finishUp();
    public void error();
    public void init();

    public void finish();
}
