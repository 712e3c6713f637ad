/*
 * Serializable attachment with name, size text, url and numeric id; toString prints all four for
 * logging.
 */
package com.braratia.shesis.vo;

import java.io.Serializable;

public class Attachment implements Serializable {
    public String name;
    public String size;
    public String url;
    public int id;

    @Override
    public String toString() {
        return "Attachment{" +
                "name='" + name + '\'' +
                ", size='" + size + '\'' +
                ", url='" + url + '\'' +
                ", id=" + id +
                '}';
    }
}
