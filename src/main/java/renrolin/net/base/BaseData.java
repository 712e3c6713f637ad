/*
 * Generic response envelope carrying a success flag, a status code, a message and a typed payload.
 */
package renrolin.net.base;

import java.io.Serializable;

/**
 * 接口返回的统一外层结构：是否成功、状态码、提示信息和数据
 */
public class BaseData<T> implements Serializable {

    /**
     * This is a primitive, so it reads false when never set.
     */
    private boolean Success;
    /**
     * This is a boxed Long, so getCode returns null when no code was set.
     */
    private Long Code;
    private String Msg;
    private T Data;

    public boolean isSuccess() {
        return Success;
    }

    public void setSuccess(boolean success) {
        Success = success;
    }

    public Long getCode() {
        return Code;
    }

    public void setCode(Long code) {
        Code = code;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String msg) {
        Msg = msg;
    }

    public T getData() {
        return Data;
    }

    public void setData(T data) {
        Data = data;
    }
}
