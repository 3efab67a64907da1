/*
 * Describes one media item queued for upload: the house it belongs to, its type, position and
 * comment, its local path and the URL it gets once uploaded. It implements
 * EntityProgressInterface, so an upload routine can push progress, finish, error and cancel events
 * into it, and the UI can read them back through getStatus and getProgressEntity. The same object
 * supplies the form fields through getHttpParams and the file part through getFilePath. Those are
 * the two pieces the request sends.
 */
package com.dalmevio.beaver.entity;

import android.graphics.Bitmap;

import com.dalmevio.beaver.module.EntityProgressInterface;
import com.dalmevio.beaver.vo.ProgressEntity;

import java.io.Serializable;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Description:上传视频信息
 */
public class UploadVideoItemEntity implements Serializable, EntityProgressInterface {

    private static final long serialVersionUID = -7810567957718973598L;
    private String house_id;
    private String type;
    /**
     * Defaults to the empty string, so the "position" and "memo" request params are non-null
     * unless a caller sets null.
     */
    private String position = "";
    private String comment = "";
    private String imageId;//上传图片后，保存的图片ID
    private String thumbnailPath;
    private String imagePath;
    private boolean isSelected = false;
    private String uploadedURL;// 上传图片成功后的图片URL地址
    private Bitmap videoBitmap;
    
    /**
     * Volatile because progress callbacks may write the status on a worker thread while the UI
     * thread reads it. Only the reference write is made visible; mProgressEntity's counters get no
     * such guarantee.
     */
    private volatile ProgressStatus mStatus = ProgressStatus.INIT;
    private ProgressEntity mProgressEntity = new ProgressEntity();
    
    
    public Bitmap getVideoBitmap() {
		return videoBitmap;
	}

	public void setVideoBitmap(Bitmap videoBitmap) {
		this.videoBitmap = videoBitmap;
	}

	public UploadVideoItemEntity() {

    }

    public String getHouse_id() {
        return house_id;
    }

    public void setHouse_id(String house_id) {
        this.house_id = house_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public String getImagePath() {
        if (imagePath != null && (imagePath.startsWith("http:") || imagePath.startsWith("https:") || imagePath.startsWith("file:"))) {
            return imagePath;
        } else {
            return "file://" + imagePath;
        }
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public String getUploadedURL() {
        return uploadedURL;
    }

    public void setUploadedURL(String uploadedURL) {
        this.uploadedURL = uploadedURL;
    }

    
    public ProgressStatus getStatus() {
        return mStatus;
    }
    
    /**
     * Every branch just breaks, so the assignment above is the method's only effect. Any
     * state-specific handling would go in these cases.
     */
    private void changeStatus(ProgressStatus status) {
        mStatus = status;
        switch (status) {
            case INIT:
            case FINISH:
            case FINISHUP:
            case ERROR:
            case CANCEL:
            case PROGRESS:
                break;

            default:
                break;
        }
    }
    
    public ProgressEntity getProgressEntity() {
        return mProgressEntity;
    }
    
    
    @Override
    public void setProgress(int fileSize, int totalfileSize, long byteSize, long totalByteSize) {
        // Marks the item as in progress on every callback, then copies the file counts and byte
        // counts into the shared ProgressEntity.
        changeStatus(ProgressStatus.PROGRESS);
        mProgressEntity.setmByteSize(byteSize);
        mProgressEntity.setmFileSize(fileSize);
        mProgressEntity.setmTotalByteSize(totalByteSize);
        mProgressEntity.setmTotalFileSize(totalfileSize);
    }

    @Override
    public void finish() {
        changeStatus(ProgressStatus.FINISH);
    }

    @Override
    public void finishUp() {
        changeStatus(ProgressStatus.FINISHUP);
    }
    
    @Override
    public void error() {
        changeStatus(ProgressStatus.ERROR);
    }

    @Override
    public void cancel() {
        changeStatus(ProgressStatus.CANCEL);
    }
    
    
    @Override
    public NameValuePair[] getHttpParams() {
        // The comment is sent under the key "memo", and "uri" carries uploadedURL, which is null
        // until setUploadedURL is called.
        return new BasicNameValuePair[] { new BasicNameValuePair("type", type), new BasicNameValuePair("house_id", house_id), new BasicNameValuePair("memo",comment),new BasicNameValuePair("position", position),new BasicNameValuePair("uri", uploadedURL) };
    }

    @Override
    public NameValuePair[] getFilePath() {
        return new BasicNameValuePair[] { new BasicNameValuePair("image_file", imagePath) };
    }
    
    
    @Override
    public void init() {
        // Clears only the progress counters. mStatus keeps whatever status it last held.
        mProgressEntity.clear();
    }
    
    /* 当前请求状态 */
    public enum ProgressStatus {
        /**
         * These are the states that changeStatus writes into mStatus. A new item starts at INIT,
         * and PROGRESS repeats on each setProgress call.
         */
        INIT(),FINISH(),FINISHUP() ,ERROR() ,CANCEL() ,PROGRESS;
    }

}
