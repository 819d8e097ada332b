/*
 * Serializable holder for one server reply: a success flag, a message, and a result whose type T
 * the caller chooses. Its accessors are plain getters and setters with no checks.
 */
package com.xj.commercial.utils.http;

import java.io.Serializable;

public class BaseResponse<T> implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable as long as the field layout
     * stays compatible.
     */
    private static final long serialVersionUID = 1L;
    private boolean success;    //返回成功还是失败
    private String msg;//    返回的提示信息
    private Object obj;
    private T attributes;// 返回的结果值

    public Object getObj() {
        return obj;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        return success;
    }

    public T getAttributes() {
        return attributes;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setAttributes(T attributes) {
        this.attributes = attributes;
    }
}
