/*
 * Attached file entry; size is text, so parse it before any arithmetic.
 */
package com.braratia.shesis.vo;

public class NewsFile {

    /**
     * name :
     * size : 5487
     */

    public String url;
    public String name;
    public String size;
}
