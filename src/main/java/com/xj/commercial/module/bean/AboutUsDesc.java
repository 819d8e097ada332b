package com.xj.commercial.module.bean;

/**
 * 关于我们，aboutDesc 为 html 文本
 */
public class AboutUsDesc {

    private String aboutDesc;

    public String getAboutDesc() {
        return aboutDesc;
    }
}
