/*
 * One image operation inside an UploadRequest. Setters fill the operation type, the image address
 * and name, and the id of an existing result image. The public fields carry these values into the
 * JSON body.
 */
package com.xj.commercial.module.bean;

/**
 * 提交成果图片时的一项操作，type 为 add / update / del
 */
public class RequestUploadImage {
    public String type;
    public String imageUrl;
    public String imageName;
    public String resultImageId;

    public void setType(String type) {
        this.type = type;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public void setResultImageId(String resultImageId) {
        this.resultImageId = resultImageId;
    }
}
