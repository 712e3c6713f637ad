/*
 * Carries an Android Context together with a ChatMessage; the no-argument constructor leaves both
 * null, to be assigned later.
 */
package com.braratia.shesis.vo;

import android.content.Context;

import renrolin.utils.dbutils.modle.ChatMessage;

public class MessageEvent {
    public Context context;
    public ChatMessage chatMessage;


    public MessageEvent(Context context, ChatMessage chatMessage) {
        this.context = context;
        this.chatMessage = chatMessage;
    }

    public MessageEvent() {
    }
}
