/*
 * Generic reply wrapper for user-centre calls, decoded through a callback's type argument, as
 * LoginUI's captcha request does with HttpManager.
 */
package com.evdazo.f3.android.corea.entity;

/**
 * 用户中心 JSON 应答：code 为 1 表示成功，data 为内容。
 */
public class Response4Java<T> {

    private int code;
    private String message;
    private T data;

    /**
     * An absent code leaves the int at 0, which reads as failure.
     */
    public boolean success() {
        return code == 1;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
