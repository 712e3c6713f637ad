/*
 * Base listener for upload responses. Subclasses override getFiles to supply the files to send,
 * and onProgress reports upload progress, which by default is only logged.
 */
package com.braratia.shesis.net;

import com.android.pc.ioc.app.Ioc;
import com.android.volley.Response;
import com.braratia.shesis.net.entity.ProgressFileBody;

import java.util.List;

/**
 * 上传文件，包括上传大文件的监听器，
 * 这里响应的监听器可以获得上传的进度。
 *
 */
public abstract class FileListener implements Response.Listener<com.braratia.shesis.net.entity.Response> {


    /**
     * 不需要手动对此接口进行赋值。
     *
     * @param current 当前上传的进度
     * @param total   总进度
     */
    public void onProgress(long current, long total) {
        // The percentage uses long integer division: 50 of 200 logs 25%. A total of zero throws
        // ArithmeticException.
        Ioc.getIoc().getLogger().d("正在上传：" + current * 100L / total + "%");
    }

    /**
     * 获取需要上传的文件属性列表
     *
     * @return 返回文件属性列表，如果不需要（没有文件上传），返回null或者size为0的list
     */
    public List<ProgressFileBody> getFiles() {
        return null;
    }
}
