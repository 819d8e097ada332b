/*
 * One saved result group as read back. The type name, update date and image list have setters, so
 * they can be changed locally; id, type id and desc have none. desc stays a raw string here,
 * whereas UploadRequest sends it as a FinanceOrder object.
 */
package com.xj.commercial.module.bean;

import java.util.List;

/**
 * 一组办理成果：类型、更新日期、说明（FinanceOrder 的 json 字符串）和图片
 */
public class UploadResult {
    private String id;
    private String serviceTypeId;
    private String servicTypeName;
    private String updateDate;
    private String desc;
    private List<UploadImage> image;

    public String getId() {
        return id;
    }

    public String getServiceTypeId() {
        return serviceTypeId;
    }

    public String getServicTypeName() {
        return servicTypeName;
    }

    public void setServicTypeName(String servicTypeName) {
        this.servicTypeName = servicTypeName;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getDesc() {
        return desc;
    }

    public List<UploadImage> getImage() {
        return image;
    }

    public void setImage(List<UploadImage> image) {
        this.image = image;
    }
}
