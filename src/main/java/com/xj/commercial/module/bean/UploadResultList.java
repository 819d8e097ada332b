/*
 * Wraps a private list of UploadResult behind a getter and a setter.
 */
package com.xj.commercial.module.bean;

import java.util.List;

public class UploadResultList {
    private List<UploadResult> list;

    public List<UploadResult> getList() {
        return list;
    }

    public void setList(List<UploadResult> list) {
        this.list = list;
    }

}
