/*
 * Holds an image id, a display address, an original address and a description. The empty
 * constructor leaves every field null for setters to fill, and the two-argument constructor fills
 * id and both addresses at once.
 */
package com.dalmevio.beaver.entity;

import java.io.Serializable;

public class ImageEntity implements Serializable {
    private String id;
    private String image;
    private String original;
    private String description;

    public ImageEntity() {
    }

    /** 聊天图片：原图与缩略图同一地址 */
    public ImageEntity(String id, String image) {
        this.id = id;
        this.image = image;
        // original gets the same string as image, but a later setImage does not change original;
        // description stays null.
        this.original = image;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getOriginal() {
        return original;
    }

    public void setOriginal(String original) {
        this.original = original;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
