package com.braratia.shesis.vo;

/**
 * Exchange/GetTargetInfo: who a chat partner is in the thesis app. type is "student" or
 * "teacher", and id is the student or teacher id the detail screens take.
 */
public class TargetInfo {
    private String id;
    private String type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
