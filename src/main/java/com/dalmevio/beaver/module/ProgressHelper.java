/*
 * Builds multipart file parts for one upload and turns their per-file byte counts into overall
 * progress for a ProgressInterface. Each builderPart call counts a file and adds its length before
 * the request is sent. During sending, the shared counters combine the current file's bytes with
 * the bytes of files already finished.
 */
package com.dalmevio.beaver.module;

import com.dalmevio.beaver.module.network.HttpApi;

import java.io.File;

import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.MultipartEntityBuilder;

/**
 * Description:ProgressHelper
 * <p/>
 * 进度调度助手
 */
public class ProgressHelper {
    private ProgressInterface mProgressInterface;
    private long totalFileLength;
    /**
     * Bytes of files already completed, added when a file reports all of its bytes written.
     */
    private long currentFileLength;
    /**
     * Files are numbered from 1, so this is the file currently being sent.
     */
    private int currentFileSize = 1;
    private int totalfileSize;

    public ProgressHelper(ProgressInterface progressInterface) {
        this.mProgressInterface = progressInterface;
    }

    public void builderPart(MultipartEntityBuilder builder, NameValuePair nameValuePair) {
        // Counts and sizes are taken when parts are added, so every part must be added before
        // sending starts.
        ++totalfileSize;
        final File file = new File(nameValuePair.getValue());
        totalFileLength += file.length();
        builder.addPart(nameValuePair.getName(), new FileWithProgressBody(file, new HttpApi.HttpProgressListener() {

            @Override
            public void progress(long progressBytes, long totalBytes) {
                // A file that reports all its bytes moves the counter to the next file, except
                // when it is the last file counted.
                if (progressBytes == totalBytes && currentFileSize != totalfileSize) {
                    ++currentFileSize;
                    currentFileLength += totalBytes;
                }
                if (mProgressInterface != null) {
                    mProgressInterface.setProgress(currentFileSize, totalfileSize, currentFileLength + progressBytes, totalFileLength);
                }
            }

            @Override
            public void finish() {

            }
        }));
    }
}
