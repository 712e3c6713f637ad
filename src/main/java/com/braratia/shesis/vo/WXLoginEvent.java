/*
 * Pairs an Android Context with a WXLoginVo; the no-arg constructor leaves both null.
 */
package com.braratia.shesis.vo;

import android.content.Context;

public class WXLoginEvent {

    public Context context;
    public WXLoginVo wxLoginVo;

    public WXLoginEvent(Context context, WXLoginVo wxLoginVo) {
        this.context = context;
        this.wxLoginVo = wxLoginVo;
    }

    public WXLoginEvent() {
    }
}
