/*
 * One stored result image as returned inside UploadResult: id, name and address. Only the address
 * has a setter.
 */
package com.xj.commercial.module.bean;

public class UploadImage {
    private String id;
    private String imageName;
    private String imageUrl;

    public String getId() {
        return id;
    }

    public String getImageName() {
        return imageName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
