/*
 * Holds three strings, a union id, a type and a callback path, behind plain getters and setters.
 */
package com.braratia.shesis.vo;

public class WXRequestBack {


    /**
     * Type : Bind
     * WxCallBackUrl : /wx/bind
     */

    private String UnionId;
    private String Type;
    private String WxCallBackUrl;

    /**
     * Accessors read and write their fields directly with no checks, so each value stays null
     * until it is set.
     */
    public String getUnionId() {
        return UnionId;
    }

    public void setUnionId(String UnionId) {
        this.UnionId = UnionId;
    }

    public String getType() {
        return Type;
    }

    public void setType(String Type) {
        this.Type = Type;
    }

    public String getWxCallBackUrl() {
        return WxCallBackUrl;
    }

    public void setWxCallBackUrl(String WxCallBackUrl) {
        this.WxCallBackUrl = WxCallBackUrl;
    }
}
