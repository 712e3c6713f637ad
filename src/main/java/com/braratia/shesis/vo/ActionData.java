/*
 * Carries a user id, a reference id and type, content and a signature string, all assigned once by
 * the constructor and left public.
 */
package com.braratia.shesis.vo;

public class ActionData {
    public long userId;
    public long refId;
    public String refType;
    public String content;
    public String signStr;

    public ActionData(long userId, long refId, String refType, String content, String signStr) {
        this.userId = userId;
        this.refId = refId;
        this.refType = refType;
        this.content = content;
        this.signStr = signStr;
    }
}
