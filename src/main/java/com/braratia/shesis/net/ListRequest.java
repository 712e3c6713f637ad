/*
 * Sends a signed POST and decodes the JSON reply into a ResponseList whose items are typed from
 * the listener's getType(). The params constructor signs the sorted pairs together with time and
 * random, and stores them in the header map that getHeaders returns. parseNetworkResponse parses
 * the envelope and then its list. deliverError builds a NETWORK_ERROR ResponseList, so the
 * listener receives both replies and failures through onResponse.
 */
package com.braratia.shesis.net;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.listener.Listener;
import com.android.volley.toolbox.HttpHeaderParser;
import com.braratia.shesis.App;
import com.braratia.shesis.config.AppConfig;
import com.braratia.shesis.net.entity.ResponseList;
import com.braratia.shesis.utils.HmacUtils;
import com.braratia.shesis.utils.NetUtil;
import com.braratia.shesis.utils.RandomUtils;
import com.braratia.shesis.utils.TimeUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ListRequest<T> extends BaseRequest<ResponseList<T>> {

    public static final String TAG = "ListRequest";
    /**
     * parseNetworkResponse calls getType() on this with no null check, so parsing needs a
     * listener; deliverResponse and deliverError accept null.
     */
    private final ResponseListener<ResponseList<T>> mListener;

    //init the headers
    private HashMap<String, String> headers = new HashMap<String, String>();

    public ListRequest(int method, String url, ResponseListener<ResponseList<T>> listener, Listener errorListener) {
        super(method, url, errorListener);
        this.mListener = listener;
    }

    public ListRequest(String url, ResponseListener<ResponseList<T>> listener, Listener errorListener) {
        this(Method.POST, url, listener, errorListener);
    }

    public ListRequest(String url, ResponseListener<ResponseList<T>> listener) {
        this(Method.POST, url, listener, null);
    }

    /**
     * 带参数的请求（只用于post请求）
     */
    public ListRequest(String url, ResponseListener<ResponseList<T>> listener, String[]... params) {
        // Each pair needs two elements. Pairs with a null or empty name or value are dropped, and
        // a repeated name keeps its last value. Here the pairs are used only to build the sign
        // header.
        this(Method.POST, url, listener, null);
        String paramKeyValue = "";
        if(params != null && params.length > 0) {
            HashMap<String, String> paramsMap = new HashMap<>();
            for(String[] param : params) {
                if(param[0] == null || param[1] == null | "".equals(param[0]) | "".equals(param[1])) {
                    continue;
                }
                paramsMap.put(param[0], param[1]);
            }
            Set<String> keys = paramsMap.keySet();
            List<String> keyList = new ArrayList<>(keys);
            // Sorting fixes the signed order; {"size","10"},{"page","2"} signs
            // page=2&size=10&time=T&random=R.
            Collections.sort(keyList);
            for(int i = 0; i < keyList.size(); i++) {
                if("".equals(paramKeyValue)) {
                    paramKeyValue = keyList.get(i) + "=" + paramsMap.get(keyList.get(i));
                } else {
                    paramKeyValue += "&" + keyList.get(i) + "=" + paramsMap.get(keyList.get(i));
                }
            }
        }

        int random = RandomUtils.getRandom();
        String time = TimeUtils.getTimeNow();
        String sign = "";
        if("".equals(paramKeyValue)) {
            sign = HmacUtils.getSHABase64Encode("time=" +  time + "&random=" + random);
        } else {
            sign = HmacUtils.getSHABase64Encode(paramKeyValue + "&time=" + time + "&random=" + random);
        }

        // random and time are sent with exactly the values that were signed.
        headers.put("random", random + "");
        headers.put("time", time);
        headers.put("device", "android");
        headers.put("sign", sign);
        headers.put("version", App.getInstance().getAppVersion());
    }

    @Override
    protected void deliverResponse(ResponseList<T> response) {
        if(mListener != null) {
            mListener.onResponse(response);
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        // Base handling runs first; in debug builds the URL and the error, with its stack trace,
        // are then logged.
        super.deliverError(error);
        if(AppConfig.DEBUG) {
            Log.e(TAG, this.getUrl() + "，请求失败：" + error.getMessage(), error);
        }
        String errorMsg = "";
        // No network gets the connection message. Any other state gets the busy message and
        // calls AppConfig.changeWebHttp().
        if(App.getInstance() != null && NetUtil.NETWORK_NONE == NetUtil.getNetWorkState(App.getInstance())) {
            errorMsg = "请检查网络连接";
        } else {
            errorMsg = "网络繁忙，稍后重试";

            AppConfig.changeWebHttp();
        }
        if(mListener != null) {
            // Failures reach the listener as a ResponseList with NETWORK_ERROR, through the same
            // onResponse used for replies.
            ResponseList<T> resultResponse = new ResponseList<>();
            // The new ResponseList carries only the error status and message set here.
            resultResponse.setError(ErrorStatus.NETWORK_ERROR);
            resultResponse.setMsg(errorMsg);
            mListener.onResponse(resultResponse);
        }
    }


    @Override
    protected Response<ResponseList<T>> parseNetworkResponse(NetworkResponse response) {
        ResponseList resultResponse = null;
        try {
            resultResponse = JSON.parseObject(response.data, ResponseList.class);
            // A plain Class from getType() is taken as the item type itself.
            if(mListener.getType() instanceof Class) {
                resultResponse.parseList((Class)mListener.getType());
            } else if(mListener.getType() instanceof ParameterizedType) {
                // For a parameterised type such as List<Item>, the first type argument is used
                // when it is a Class; a nested generic argument leaves the list unparsed.
                Type[] types = ((ParameterizedType) mListener.getType())
                        .getActualTypeArguments();
                if(types != null && types.length > 0) {
                    if(types[0] instanceof Class) {
                        resultResponse.parseList((Class)types[0]);
                    }
                }
            }
        } catch (JSONException ex) {
            // Malformed JSON becomes JSON_PARSE_ERROR with the text as its message, and it is still
            // returned as a success.
            resultResponse = new ResponseList();
            // Replaces anything parsed before the exception, so a partly parsed envelope is never
            // returned.
            resultResponse.setError(ErrorStatus.JSON_PARSE_ERROR);
            resultResponse.setMsg("数据格式不正确");
        }
        //Log the request info
        if(AppConfig.DEBUG) {
            // Debug builds log the URL, mParams and the raw reply, decoded with the default
            // charset.
            Log.d(TAG, "请求地址：" + getUrl());
            Log.d(TAG, "请求参数：" + mParams);
            Log.d(TAG, "返回内容：" + new String(response.data));
        }
        // Parse failures are also returned as a success, so deliverResponse handles them, not
        // deliverError.
        return Response.success(resultResponse, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    public Map<String, String> getHeaders() {
        // Returns the live map, which stays empty unless the params constructor ran.
        return headers;
    }
}
