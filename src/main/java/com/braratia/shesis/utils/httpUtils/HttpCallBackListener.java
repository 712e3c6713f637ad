package com.braratia.shesis.utils.httpUtils;

/**
 * Answer of HttpUtil.sendHttpRequest: the body of the reply, or what went wrong. Called on the request's thread.
 */
public interface HttpCallBackListener {
    void onFinish(String response);

    void onError(Exception e);
}
