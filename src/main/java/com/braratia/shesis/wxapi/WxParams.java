/*
 * Holds the WeChat app id and secret used to build request URLs, plus the preference file name and
 * keys under which WXEntryActivity stores the code, tokens and openid.
 */
package com.braratia.shesis.wxapi;

public class WxParams {

    public static final String WX_APPSecret = "YOUR_WX_APP_SECRET";
    public static final String WX_APPID = "YOUR_WX_APP_ID";

    public static final String WXOPENID = "wxopenid";
    public static final String IS_AUTH_LOGIN = "is_auth_login";

    public static final String ACCESS_TOKEN = "access_token";
    public static final String EXPIRES_IN = "expires_in";
    public static final String REFRESH_TOKEN = "refresh_token";

    public static final String CODE = "code";
    public static final String spName = "WX_SP";

}
