/*
 * Holds shared error codes: 0 for no error, -5 for Volley network failures, and 508-512 for local
 * request and parse failures. It also declares accessors for a result object: success flag, raw
 * data string, error code, message and count.
 */
package com.braratia.shesis.net;

/**
 * 错误码说明：
 * ===========
 * -5 : 网络错误
 * <p/>
 * 数据解析的错误：
 * ==========
 * 508：服务器遇到错误，无法完成请求，可能是协议错误
 * 509：服务器不支持数据的编码格式
 * 510：底层遇到文件读写错误
 * 511：JSON解析失败
 * 512：请求失败
 * -----------------
 *
 */
public interface ErrorStatus {
    /**
     * 代表无错误
     */
    int OK = 0;
    /**
     * volley错误，使用-5代表
     */
    int NETWORK_ERROR = -5;
    /**
     * 服务器遇到错误，无法完成请求，可能是协议错误
     */
    int CLIENT_PROTOCOL_ERROR = 508;
    /**
     * 服务器不支持数据的编码格式
     */
    int UNSUPPORTED_ENCODING = 509;
    /**
     * 底层遇到文件读写错误
     */
    int IO_ERROR = 510;
    /**
     * JSON解析失败
     */
    int JSON_PARSE_ERROR = 511;
    /**
     * 请求失败
     */
    int REQUEST_FAILED = 512;

    boolean isSuccess();

    String getData();

    void setData(String data);

    int getError();

    void setError(int error);

    void setCount(int count);

    String getMsg();

    int getCount();
}
