package com.braratia.shesis.vo;

/**
 * A system message as it arrives in a push: the "data" of a PushData whose type is
 * "systemMessage" (PushReceiver parses it, ObjectChangeUtils turns it into a message-list row).
 */
public class PushSystem {
    public String id;
    public String title;
    public String content;
    public String send_time;
    public String create_time;
    public String is_new;
    public String config;
    public String from_user_id;
    public String to_user_id;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getSend_time() {
        return send_time;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getFrom_user_id() {
        return from_user_id;
    }

    public String getTo_user_id() {
        return to_user_id;
    }
}
