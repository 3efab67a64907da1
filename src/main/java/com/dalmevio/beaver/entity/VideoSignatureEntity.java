package com.dalmevio.beaver.entity;

import java.io.Serializable;

/**
 * Serializable carrier for the fields of a signed file-upload request, including nonce, action,
 * secret id, timestamp, region, file name, type, size, hash and offset, plus the signature itself.
 * Each field is only stored and returned, with no validation, and the signature is kept as given
 * rather than computed from the other fields. The transcode, watermark and screenshot flags are
 * ints that default to 0, while sizes, offset and timestamp are held as strings. Fields with
 * capitalised names get setters whose parameters share those names, so most assign through this.
 * setRequestClient has a lowercase parameter and assigns directly.
 */
public class VideoSignatureEntity implements Serializable{

    private String Nonce;
    private String Action;
    private String RequestClient;
    private String fileType;
    private String dataSize;
    private int isTranscode;
    private String SecretId;
    private String fileSha;
    private String Timestamp;
    private String fileSize;
    private String Region;
    private int isWatermark;
    private String name;
    private String signature;
    private String fileName;
    private String offset;
    private int isScreenshot;
    private String classId;
    private String tags;

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getRequestClient() {
        return RequestClient;
    }

    public void setRequestClient(String requestClient) {
        RequestClient = requestClient;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setDataSize(String dataSize) {
        this.dataSize = dataSize;
    }

    public void setIsTranscode(int isTranscode) {
        this.isTranscode = isTranscode;
    }

    public void setSecretId(String SecretId) {
        this.SecretId = SecretId;
    }

    public void setFileSha(String fileSha) {
        this.fileSha = fileSha;
    }

    public void setTimestamp(String Timestamp) {
        this.Timestamp = Timestamp;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public void setRegion(String Region) {
        this.Region = Region;
    }

    public void setIsWatermark(int isWatermark) {
        this.isWatermark = isWatermark;
    }

    public void setAction(String Action) {
        this.Action = Action;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setIsScreenshot(int isScreenshot) {
        this.isScreenshot = isScreenshot;
    }

    public void setNonce(String Nonce) {
        this.Nonce = Nonce;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getFileType() {
        return fileType;
    }

    public String getDataSize() {
        return dataSize;
    }

    public int getIsTranscode() {
        return isTranscode;
    }

    public String getSecretId() {
        return SecretId;
    }

    public String getFileSha() {
        return fileSha;
    }

    public String getTimestamp() {
        return Timestamp;
    }

    public String getFileSize() {
        return fileSize;
    }

    public String getRegion() {
        return Region;
    }

    public int getIsWatermark() {
        return isWatermark;
    }

    public String getAction() {
        return Action;
    }

    public String getName() {
        return name;
    }

    public String getFileName() {
        return fileName;
    }

    public int getIsScreenshot() {
        return isScreenshot;
    }

    public String getNonce() {
        return Nonce;
    }

    public String getOffset() {
        return offset;
    }

    public String getSignature() {
        return signature;
    }
}
