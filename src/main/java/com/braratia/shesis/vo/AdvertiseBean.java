/*
 * Three public strings, banner, http_url and title, with no behavior.
 */
package com.braratia.shesis.vo;


public class AdvertiseBean {
    public String banner ;
    public String http_url ;
    public String title ;
}
