/*
 * Serializable message entry; is_new is stored as text, not as a boolean.
 */
package com.braratia.shesis.vo;

import java.io.Serializable;

public class ShesisMessageVo implements Serializable {

    public long id;
    public String content;
    public String create_time;
    public String title;
    public String is_new;

}
