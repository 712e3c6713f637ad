/*
 * Sends a signed POST and maps the JSON reply onto a single Response for a Volley
 * Response.Listener. Only the params constructor fills the header map, with random, time, device,
 * sign and version. Parsed replies, malformed JSON and network failures all reach the same
 * listener through onResponse, and the error status on the Response tells them apart.
 */
package com.braratia.shesis.net;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.android.volley.listener.Listener;
import com.android.volley.toolbox.HttpHeaderParser;
import com.braratia.shesis.App;
import com.braratia.shesis.config.AppConfig;
import com.braratia.shesis.net.entity.Response;
import com.braratia.shesis.utils.HmacUtils;
import com.braratia.shesis.utils.NetUtil;
import com.braratia.shesis.utils.RandomUtils;
import com.braratia.shesis.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SimpleRequest extends BaseRequest<Response> {

    public static final String TAG = "SimpleRequest";
    /**
     * May be null; every callback checks it first, and when it is null, results and failures are
     * dropped after the base error handling.
     */
    private final com.android.volley.Response.Listener<Response> mListener;
    //init the headers
    private HashMap<String, String> headers = new HashMap<String, String>();

    public SimpleRequest(int method, String url, com.android.volley.Response.Listener<Response> listener, Listener errorListener) {
        super(method, url, errorListener);
        this.mListener = listener;
    }

    public SimpleRequest(String url, com.android.volley.Response.Listener<Response> listener, Listener errorListener) {
        this(Method.POST, url, listener, errorListener);
    }

    public SimpleRequest(String url, com.android.volley.Response.Listener<Response> listener) {
        this(Method.POST, url, listener, null);
    }

    /**
     * 带参数的请求（只用于post请求）
     *
     * @param params 请求参数数组，第一个元素放参数名，第二个元素放参数值
     */
    public SimpleRequest(String url, com.android.volley.Response.Listener<Response> listener, String[]... params) {
        // Each params array needs a name at [0] and a value at [1]. Pairs with a null or empty
        // part are skipped, and a duplicate name keeps its last value. The pairs are used only to
        // build the sign header.
        this(Method.POST, url, listener, null);
        String paramKeyValue = "";
        if(params != null && params.length > 0) {
            HashMap<String, String> paramsMap = new HashMap<>();
            for(String[] param : params) {
                // Because | binds tighter than ||, the pair is skipped when the name is null or
                // when any of value null, name empty or value empty holds.
                if(param[0] == null || param[1] == null | "".equals(param[0]) | "".equals(param[1])) {
                    continue;
                }
                paramsMap.put(param[0], param[1]);
            }
            Set<String> keys = paramsMap.keySet();
            List<String> keyList = new ArrayList<>(keys);
            // Sorted names make the signature independent of argument order.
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
        // With no usable pairs, sign covers only time=T&random=R; otherwise the pairs come first,
        // as in id=5&time=T&random=R.
        if("".equals(paramKeyValue)) {
            sign = HmacUtils.getSHABase64Encode("time=" +  time + "&random=" + random);
        } else {
            sign = HmacUtils.getSHABase64Encode(paramKeyValue + "&time=" + time + "&random=" + random);
        }

        // These header values must match the ones that were just signed.
        headers.put("random", random + "");
        headers.put("time", time);
        headers.put("device", "android");
        headers.put("sign", sign);
        headers.put("version", App.getInstance().getAppVersion());
    }

    @Override
    protected void deliverResponse(Response response) {
        if(mListener != null) {
            mListener.onResponse(response);
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        // Base handling runs before the listener is called.
        super.deliverError(error);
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
            // Failures also reach the success listener, as a Response with NETWORK_ERROR.
            mListener.onResponse(Response.result(ErrorStatus.NETWORK_ERROR, errorMsg));
        }
    }


    @Override
    protected com.android.volley.Response<Response> parseNetworkResponse(NetworkResponse response) {
        Response resultResponse = null;
        try {
            // Only JSONException is caught; any other outcome of the parser is passed on as
            // returned.
            resultResponse = JSON.parseObject(response.data, Response.class);
        } catch (JSONException ex) {
            // Malformed JSON yields a JSON_PARSE_ERROR Response that is delivered as a success.
            resultResponse = Response.result(ErrorStatus.JSON_PARSE_ERROR, "数据格式不正确");
        }

        //Log the request info
        if(AppConfig.DEBUG) {
            // Debug builds log the URL, mParams and the raw reply, decoded with the default
            // charset.
            Log.d(TAG, "请求地址：" + getUrl());
            Log.d(TAG, "请求参数：" + mParams);
            Log.d(TAG, "返回内容：" + new String(response.data));
        }

        // Returned as a success even when JSON parsing failed.
        return com.android.volley.Response.success(resultResponse, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    public Map<String, String> getHeaders() {
        // Returns the live map, which is empty unless the params constructor filled it.
        return headers;
    }
}
