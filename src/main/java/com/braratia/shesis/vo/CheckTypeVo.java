/*
 * Describes one plagiarism check platform with a getter and setter per field. It is Serializable,
 * so the whole object, including the on-screen choice, can be written out and read back.
 */
package com.braratia.shesis.vo;

import java.io.Serializable;

/**
 * A plagiarism check platform: type ("paperpass", "zhiwang" ...), provider, price and free checks left;
 * is_required and status are "true"/"false" strings; select marks the one chosen on screen.
 */
public class CheckTypeVo implements Serializable {
    private String type;
    private String name;
    private String remark;
    private String provider;
    /**
     * Kept as text, so it must be parsed before any sum or comparison.
     */
    private String price;
    /**
     * An int that defaults to 0 when never set, unlike the string fields, which stay null.
     */
    private int free_count;
    /**
     * A string, not a boolean: compare it with "true" instead of casting it.
     */
    private String is_required;
    private String status;
    /**
     * Defaults to false. It is serialized with the other fields, so a choice made on screen
     * travels with the object.
     */
    private boolean select;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getFree_count() {
        return free_count;
    }

    public void setFree_count(int free_count) {
        this.free_count = free_count;
    }

    public String getIs_required() {
        return is_required;
    }

    public void setIs_required(String is_required) {
        this.is_required = is_required;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
