/*
 * Extends UploadVideoItemEntity with one extra videoPath string, which is null until set.
 */
package com.dalmevio.beaver.entity;

public class UploadImageItemEntity extends UploadVideoItemEntity {
    private String videoPath;

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }
}
