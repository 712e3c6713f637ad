/*
 * Builds a Volley request, POST unless a method is given, whose JSON reply becomes a ResponseVo
 * handed to a ResponseListener. The varargs constructor signs its key/value pairs with a timestamp
 * and a random number, and it stores the result in headers that getHeaders returns. The other
 * constructors send no headers. parseNetworkResponse uses the listener's getType to choose the
 * class for parseVo, and deliverResponse passes the result on. Network failures also reach
 * onResponse, as a ResponseVo carrying NETWORK_ERROR, so listeners handle success and failure in
 * one place.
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
import com.braratia.shesis.net.entity.ResponseVo;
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

public class BeanRequest<T> extends BaseRequest<ResponseVo<T>> {
    public static final String TAG = "BeanRequest";
    private final ResponseListener<ResponseVo<T>> mListener;
    private final Type type;
    /**
     * Filled only by the signing constructor; it stays empty otherwise and is returned as-is by
     * getHeaders.
     */
    private HashMap<String, String> headers = new HashMap<String, String>();

    public BeanRequest(int method, String url,
                       ResponseListener<ResponseVo<T>> listener,
                       Listener errorListener) {
        super(method, url, errorListener);
        mListener = listener;
        type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public BeanRequest(String url,
                       ResponseListener<ResponseVo<T>> listener,
                       Listener errorListener) {
        this(Method.POST, url, listener, errorListener);
    }

    /**
     * 不带错误监听
     *
     * @param url
     * @param listener
     */
    public BeanRequest(String url,
                       ResponseListener<ResponseVo<T>> listener) {
        this(Method.POST, url, listener, null);
    }

    /**
     * @param url      url
     * @param listener 监听器
     * @param params   传递的参数，仅仅参与签名。如果要加上其他参数，需要手动加上，如下面等例子
     *                 new BeanRequest<TaskInfo>("apiTask/getTaskInfo", new ResponseListener<ResponseVo<TaskInfo>>() {
     *                 @Override public void onResponse(ResponseVo<TaskInfo> response) {
     *
     *                 }
     *                 }, new String[] { "taskId", "" + taskId })  {
     *                 @Override public Map<String, String> getParams() {
     *                 HashMap<String, String> map = new HashMap<String, String>();
     *                 map.put("taskId", "" + taskId);
     *                 return map;
     *                 }
     *                 }.setTag("trask");
     */
    public BeanRequest(String url,
                       ResponseListener<ResponseVo<T>> listener,
                       String[]... params) {

        this(Method.POST, url, listener, null);
        String parStr = "";
        if (null != params && 0 < params.length) {
            HashMap<String, String> paramse = new HashMap<String, String>();
            for (String[] par : params) {
                // A pair with a null or empty key or value is left out of the signature; a
                // repeated key keeps its last value.
                if (par[0] != null && par[1] != null & !"".equals(par[0]) && !"".equals(par[1])) {
                    paramse.put(par[0], par[1]);
                }
            }
            Set<String> set = paramse.keySet();
            List<String> list = new ArrayList<String>(set);
            // Sorting the keys makes the signed string independent of argument order:
            // {"b","2"},{"a","1"} gives a=1&b=2.
            Collections.sort(list);
            for (int i = 0; i < list.size(); i++) {
                if ("".equals(parStr)) {
                    parStr = list.get(i) + "=" + paramse.get(list.get(i));
                } else {
                    parStr += "&" + list.get(i) + "=" + paramse.get(list.get(i));
                }
            }
        }
        int random = RandomUtils.getRandom();
        String time = TimeUtils.getTimeNow();
        String sign = "";
        // With no usable pairs only time and random are signed; otherwise they follow the params,
        // as in a=1&b=2&time=...&random=....
        if ("".equals(parStr)) {
            sign = HmacUtils.getSHABase64Encode("time=" + time + "&random=" + random);
        } else {
            sign = HmacUtils.getSHABase64Encode(parStr + "&time=" + time + "&random=" + random);
        }
        // The same random and time values that went into the signature are sent, together with the
        // device marker and the app version.
        headers.put("random", "" + random);
        headers.put("time", time);
        headers.put("device", "android");
        headers.put("sign", sign);
        headers.put("version", App.getInstance().getAppVersion());
    }

    @Override
    protected void deliverResponse(ResponseVo<T> response) {
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        // Base error handling runs first, then the listener gets a synthetic error response
        // instead of an exception.
        super.deliverError(error);
        String message = "";
        // With no connection the message asks the user to check the network; any other failure
        // calls AppConfig.changeWebHttp before reporting that the network is busy.
        if (App.getInstance() != null && NetUtil.NETWORK_NONE == NetUtil.getNetWorkState(App.getInstance())) {
            message = "请检查网络连接";
        } else {//更换网络
            AppConfig.changeWebHttp();
            message = "网络繁忙，稍后重试";
        }
        if (mListener != null) {
            ResponseVo<T> errorResponseVo = new ResponseVo<T>();
            errorResponseVo.setError(ErrorStatus.NETWORK_ERROR);
            errorResponseVo.setMsg(message);
            mListener.onResponse(errorResponseVo);
        }
    }

    @Override protected Response<ResponseVo<T>> parseNetworkResponse(NetworkResponse response) {
        ResponseVo<T> result;
        try {
            result = JSON.parseObject(response.data, ResponseVo.class);
            // The parse target comes from the listener. A plain Class is used directly, and a
            // parameterized type such as List<Foo> uses its first argument Foo. If neither
            // applies, parseVo is not called.
            if (mListener != null && mListener.getType() instanceof Class) {
                result.parseVo((Class<T>) mListener.getType());
            } else if (mListener != null && mListener.getType() instanceof ParameterizedType) {
                Type[] types = ((ParameterizedType) mListener.getType()).getActualTypeArguments();
                if (null != types && 0 < types.length && types[0] instanceof Class) {
                    result.parseVo((Class) types[0]);
                }
            }
        } catch (JSONException e) {
            // Only JSONException is caught here; the reply then carries JSON_PARSE_ERROR (511) and
            // is still returned as a success below, so it reaches onResponse.
            result = new ResponseVo<T>();
            result.setError(ErrorStatus.JSON_PARSE_ERROR);
            result.setMsg("数据格式不正确");
        }
        if (AppConfig.DEBUG) {
            Log.d(TAG, "请求地址：" + getUrl());
            Log.d(TAG, "请求参数：" + mParams);
            String temp = new String(response.data);
            // 日志按每段500字符分段输出
            final int size = 500;
            if (temp.length() < size) {
                Log.d(TAG, "返回内容：" + temp);
            } else {
                // Long bodies are logged in 500-character pieces; a 1200-character body logs
                // 0-500, 500-1000 and 1000-1200.
                for (int i = 0; i < temp.length() / size + 1; i++) {
                    if ((i + 1) * size >= temp.length()) {
                        Log.d(TAG, "返回内容：" + temp.substring(i * size, temp.length()));
                    } else {
                        Log.d(TAG, "返回内容：" + temp.substring(i * size, (i + 1) * size));
                    }
                }
            }
        }
        // Cache headers parsed from the HTTP response are attached so Volley's cache can use them.
        return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override public Map<String, String> getHeaders() {
        return headers;
    }
}
