/*
 * Public-field request body. desc is a FinanceOrder object, and list holds one RequestUploadImage
 * per add, update or delete.
 */
package com.xj.commercial.module.request;

import com.xj.commercial.module.bean.FinanceOrder;
import com.xj.commercial.module.bean.RequestUploadImage;

import java.util.List;

/**
 * 提交办理成果，整体转成 json 发送
 */
public class UploadRequest {
    public String isLogin;
    public String resultId;
    public String serviceTypeId;
    public String servicTypeName;
    public FinanceOrder desc;
    public List<RequestUploadImage> list;
}
