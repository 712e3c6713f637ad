package com.braratia.shesis.vo;

import java.io.Serializable;

/**
 * Envelope of the office service's replies: code 200 means success, data is a JSON string of its
 * own, msg the service's message.
 */
public class HttpRequestVo implements Serializable {

    private int code;
    private String data;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
