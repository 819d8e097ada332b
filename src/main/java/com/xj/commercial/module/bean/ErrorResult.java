/*
 * Holds one failure message; getMsg returns null when the object was built with the no-argument
 * constructor.
 */
package com.xj.commercial.module.bean;

/**
 * 请求失败的信息，服务器返回的失败内容或本地的错误说明
 */
public class ErrorResult {

    private String msg;

    public ErrorResult() {
    }

    public ErrorResult(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
