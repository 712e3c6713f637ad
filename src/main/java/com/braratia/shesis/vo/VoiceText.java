/*
 * Holds one voice note as file name, uploaded address, length and size, Serializable so it can go
 * through Java serialization.
 */
package com.braratia.shesis.vo;

import java.io.Serializable;

/**
 * A voice note: file name, uploaded address and length in seconds.
 */
public class VoiceText implements Serializable {
    private String name;
    private String url;
    /**
     * An int, so it defaults to 0 when never set.
     */
    private int duration;
    /**
     * Kept as text, unlike duration, so it needs parsing before any comparison or arithmetic.
     */
    private String size;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
