/*
 * Single-field holder; ImageParseUploader reads getUrl to replace a local img src.
 */
package com.xj.commercial.module.bean;

/**
 * 图片上传后服务器返回的地址
 */
public class UploadImageResult {

    private String url;

    public String getUrl() {
        return url;
    }
}
