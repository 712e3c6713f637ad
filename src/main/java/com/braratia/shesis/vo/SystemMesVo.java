/*
 * Serializable message record made only of String fields, so flags like is_new are text, not
 * booleans.
 */
package com.braratia.shesis.vo;

import java.io.Serializable;

public class SystemMesVo implements Serializable {
    public String id;
    public String title;
    public String content;
    public String create_time;
    public String is_new;
    public String config;
}
