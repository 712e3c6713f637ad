/*
 * Builds a signed multipart upload that streams each ProgressFileBody supplied by the listener and
 * reports combined progress back to that listener. At construction, initFileBody collects the
 * listener's file bodies, points each one at this request's update(), and sums their content
 * lengths. writeBody then writes form fields and file parts between BOUNDARY markers, and
 * getBodyContentType advertises that same boundary. Replies are parsed from JSON into Response,
 * and network failures become a NETWORK_ERROR Response, so the FileListener receives both outcomes
 * through onResponse.
 */
package com.braratia.shesis.net;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.android.volley.listener.Listener;
import com.android.volley.toolbox.HttpHeaderParser;
import com.braratia.shesis.App;
import com.braratia.shesis.config.AppConfig;
import com.braratia.shesis.net.entity.ProgressFileBody;
import com.braratia.shesis.net.entity.Response;
import com.braratia.shesis.utils.HmacUtils;
import com.braratia.shesis.utils.NetUtil;
import com.braratia.shesis.utils.RandomUtils;
import com.braratia.shesis.utils.TimeUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Multipart file upload request that reports transfer progress to its FileListener.
 */
public class FileRequest extends BaseRequest<Response> implements ProgressFileBody.ProgressListener {

    public static final String TAG = "FileRequest";
    /**
     * May be null, and every use checks it first; when it is null no files are collected, so the
     * request carries no file parts.
     */
    private final FileListener mListener;
    /**
     * Filled once by initFileBody in the listener's order, so a body's position here matches the
     * index set on it.
     */
    private List<ProgressFileBody> mFiles = new ArrayList<>();
    private static final String PREFIX = "--";
    private static final String LINE_END = "\r\n";
    /**
     * Generated once per instance, so writeBody and getBodyContentType always use the same
     * boundary for this request.
     */
    private String BOUNDARY =  UUID.randomUUID().toString(); // 边界标识 随机生成
    /**
     * Sum of getContentLength() over the files at construction time; it is the fixed total passed
     * to every onProgress call.
     */
    private long mTotalAmount = 0;
    /**
     * Only the params constructor fills this map; requests built with the other constructors send
     * no headers from it.
     */
    private HashMap<String, String> headers = new HashMap<String, String>();

    public FileRequest(int method, String url, FileListener listener, Listener errorListener) {
        super(method, url, errorListener);
        this.mListener = listener;
        // Runs after the field initialisers, so mFiles and mTotalAmount already hold their
        // starting values when files are added.
        initFileBody();
    }

    public FileRequest(String url, FileListener listener, Listener errorListener) {
        this(Method.POST, url, listener, errorListener);
    }

    /**
     * Each array must hold at least two elements, name then value; a pair with a null or empty
     * name or value is skipped, and a repeated name keeps its last value. In this constructor the
     * pairs are used only to build the sign header.
     */
    public FileRequest(String url, FileListener listener, String[]... params) {
        this(Method.POST, url, listener, null);
        String paramKeyValue = "";
        if(params != null && params.length > 0) {
            HashMap<String, String> paramsMap = new HashMap<>();
            for(String[] param : params) {
                // Because | binds tighter than ||, this skips the pair when the name is null or
                // when any of value null, name empty or value empty is true; "".equals never
                // throws on null.
                if(param[0] == null || param[1] == null | "".equals(param[0]) | "".equals(param[1])) {
                    continue;
                }
                paramsMap.put(param[0], param[1]);
            }
            Set<String> keys = paramsMap.keySet();
            List<String> keyList = new ArrayList<>(keys);
            // Natural, case-sensitive String order, so the signed text does not depend on argument
            // order or hash order.
            Collections.sort(keyList);
            // Joins the pairs as name=value with & between them; for {"b","2"},{"a","1"} the
            // result is a=1&b=2.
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
        // With no usable pairs only time and random are signed; otherwise they follow the joined
        // pairs, as in a=1&b=2&time=T&random=R.
        if("".equals(paramKeyValue)) {
            sign = HmacUtils.getSHABase64Encode("time=" +  time + "&random=" + random);
        } else {
            sign = HmacUtils.getSHABase64Encode(paramKeyValue + "&time=" + time + "&random=" + random);
        }

        // The random and time headers carry the same values that went into sign, so they are taken
        // from these locals.
        headers.put("random", random + "");
        headers.put("time", time);
        headers.put("device", "android");
        headers.put("sign", sign);
        headers.put("version", App.getInstance().getAppVersion());
    }

    public FileRequest(String url, FileListener listener) {
        this(Method.POST, url, listener, null);
    }

    @Override
    protected void deliverResponse(Response response) {
        if(mListener != null) {
            mListener.onResponse(response);
        }
    }

    /**
     * Init init info of the FileBody
     */
    private void initFileBody() {
        if(mListener != null) {
            // A null list leaves the request without file parts, and mTotalAmount stays 0.
            List<ProgressFileBody> fileBodys = mListener.getFiles();
            if(fileBodys != null) {
                for (int i = 0; i < fileBodys.size(); i++) {
                    ProgressFileBody body = fileBodys.get(i);
                    //Set up the listener for each file body
                    body.setProgressListener(this);
                    //Set up the index for the file body
                    body.setIndex(i);
                    mFiles.add(body);
                    // Example: files of 100 and 50 bytes give mTotalAmount 150.
                    mTotalAmount += body.getContentLength();
                }
            }
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        // The base handling runs first; the listener is notified afterwards.
        super.deliverError(error);
        String errorMsg = "";
        // No network gets the connection message. Any other state gets the busy message and
        // also calls AppConfig.changeWebHttp().
        if(App.getInstance() != null && NetUtil.NETWORK_NONE == NetUtil.getNetWorkState(App.getInstance())) {
            errorMsg = "请检查网络连接";
        } else {
            errorMsg = "网络繁忙，稍后重试";

            AppConfig.changeWebHttp();
        }
        if(mListener != null) {
            // The FileListener receives failures as an ordinary response carrying NETWORK_ERROR.
            mListener.onResponse(Response.result(ErrorStatus.NETWORK_ERROR, errorMsg));
        }
    }

    @Override
    public boolean hasBody() {
        // A body exists when there are params or files; either one alone is enough.
        return (mParams != null && mParams.size() > 0) ||
                (mFiles != null && mFiles.size() > 0);
    }

    /**
     * Called when transfer progress update
     */
    @Override
    public void update(long current, long total, int index) {
        // The arguments are ignored; progress is recomputed across all files, so the listener
        // always sees a combined figure.
        if(mListener != null) {
            if(mFiles != null) {
                long currentAmount = 0;
                for (ProgressFileBody file : mFiles) {
                    // min caps each file at its own total. With a finished 100-byte file and a
                    // 50-byte file at 20, onProgress gets 120 of 150.
                    currentAmount += Math.min(file.getCurrent(), file.getTotal());
                }
                mListener.onProgress(currentAmount, mTotalAmount);
            }
        }
    }

    @Override
    public void writeBody(OutputStream outputStream) throws AuthFailureError, IOException {
        // Start Param Block
        StringBuilder paramsBlockBuilder = new StringBuilder();
        Map<String, String> params = getParams();
        if(params != null && params.size() > 0) {
            // Fields are written as multipart parts only when files follow; with no files the body
            // is whatever the base class getBody() returns.
            if(mFiles != null && mFiles.size() > 0) {
                for(String key : params.keySet()) {
                    String value = params.get(key);
                    paramsBlockBuilder.append(PREFIX).append(BOUNDARY).append(LINE_END);
                    paramsBlockBuilder.append("Content-Disposition: form-data;name=\"")
                            .append(key).append("\"").append(LINE_END);
                    // The blank line separates the part header from the value, and the trailing
                    // CRLF ends the part before the next boundary.
                    paramsBlockBuilder.append(LINE_END).append(value).append(LINE_END);
                }
                if(paramsBlockBuilder.length() > 0) {
                    // getBytes() encodes field names and values with the platform default charset.
                    outputStream.write(paramsBlockBuilder.toString().getBytes());
                    outputStream.flush();
                }
            } else {
                outputStream.write(super.getBody());
            }
        }
        // End Param Block

        // Start Files Block
        if(mFiles != null && mFiles.size() > 0) {
            for(ProgressFileBody body : mFiles) {
                StringBuilder fileBlockBuilder = new StringBuilder();
                fileBlockBuilder.append(PREFIX).append(BOUNDARY).append(LINE_END);
                // The key name, file name and MIME type are inserted into the part header exactly
                // as the body returns them.
                String conDisMulPart = "Content-Disposition:form-data; name=\"" + body.getKeyName()
                        + "\"; filename=\"" + body.getFilename() + "\"" + LINE_END;
                String conType = "Content-Type: " + body.getMimeType() + LINE_END;
                fileBlockBuilder.append(conDisMulPart).append(conType);
                fileBlockBuilder.append(LINE_END);
                outputStream.write(fileBlockBuilder.toString().getBytes());

                //File byte
                body.writeTo(outputStream);
                outputStream.write(LINE_END.getBytes());
            }
            // The closing boundary has an extra trailing -- and is written only when at least one
            // file part was written.
            String endLine = PREFIX + BOUNDARY + PREFIX + LINE_END;
            outputStream.write(endLine.getBytes());
        }
        // End Files Block
        outputStream.flush();
    }

    @Override
    public String getBodyContentType() {
        if(mFiles != null && mFiles.size() > 0) {
            // Matches the BOUNDARY used by writeBody, so the server can split the parts.
            return "multipart/form-data; boundary=" + BOUNDARY;
        } else {
            return super.getBodyContentType();
        }
    }

    @Override
    protected com.android.volley.Response<Response> parseNetworkResponse(NetworkResponse response) {
        Response resultResponse = null;
        try {
            resultResponse = JSON.parseObject(response.data, Response.class);
        } catch (JSONException ex) {
            // Malformed JSON becomes a JSON_PARSE_ERROR result that is still delivered as a success,
            // not as a Volley error.
            resultResponse = Response.result(ErrorStatus.JSON_PARSE_ERROR, "数据格式不正确");
        }

        // Log the request info
        if(AppConfig.DEBUG) {
            // In debug builds the URL, mParams and the raw reply are logged; the reply is decoded
            // with the default charset.
            Log.d(TAG, "请求地址：" + getUrl());
            Log.d(TAG, "请求参数：" + mParams);
            Log.d(TAG, "返回内容：" + new String(response.data));
        }
        // Parse failures are still returned as a success, so they arrive through deliverResponse
        // and not deliverError.
        return com.android.volley.Response.success(resultResponse, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    public Map<String, String> getHeaders() {
        // Returns the live map rather than a copy, so any change a caller makes alters this
        // request's headers.
        return this.headers;
    }
}
