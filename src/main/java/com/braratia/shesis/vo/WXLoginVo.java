package com.braratia.shesis.vo;

import java.util.List;

/**
 * The WeChat user record (sns/userinfo) that WXEntryActivity broadcasts after a WeChat log-in.
 */
public class WXLoginVo {
    public String openid;
    public String nickname;
    public int sex;
    public String province;
    public String city;
    public String country;
    public String headimgurl;
    public List<String> privilege;
    public String unionid;
}
