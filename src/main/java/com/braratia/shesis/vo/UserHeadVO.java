/*
 * Holds a head image's url and file path, both set by the only constructor.
 */
package com.braratia.shesis.vo;

import java.io.Serializable;

public class UserHeadVO implements Serializable {

    // 头像地址(带token)
    public String url;

    // 图片path
    public String file;

    public UserHeadVO(String url, String file) {
        this.url = url;
        this.file = file;
    }
}
