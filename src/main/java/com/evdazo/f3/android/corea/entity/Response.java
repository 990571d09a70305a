/*
 * Has no constructor or setters, so only a reflective JSON mapper fills these fields; messageCode
 * is a String, so test it with equals, not ==.
 */
package com.evdazo.f3.android.corea.entity;

/**
 * 模块服务器 JSON 应答：messageCode 为 "1" 表示成功，data 为内容。
 */
public class Response<T> {

    private String messageCode;
    private String message;
    private String notice;
    private T data;

    public String getMessageCode() {
        return messageCode;
    }

    public String getMessage() {
        return message;
    }

    public String getNotice() {
        return notice;
    }

    public T getData() {
        return data;
    }
}
