package com.braratia.shesis.vo;

/**
 * Answer of the upload controller: the address to post a file to (url) and the signed form value
 * sent with it as "data".
 */
public class UpFileData {
    private String url;
    private String data;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
