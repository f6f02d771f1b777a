/*
 * Generic response envelope, filled by deserialization or the setters. isOk counts only code 200
 * as success, so an envelope whose code was never set (0) counts as failure.
 */
package com.zalsafen.gagazhuan.common.http.bean;

/**
 * The response envelope: code, msg, timestamp and data.
 */
public class ApiResult<T> {
    private int code;
    private String msg;
    private String timestamp;
    private T data;

    public ApiResult() {
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public boolean isOk() {
        return code == 200;
    }
}
