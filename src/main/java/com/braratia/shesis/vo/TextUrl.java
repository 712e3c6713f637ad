/*
 * Pairs a text string with a url string, both set by the constructor but left public.
 */
package com.braratia.shesis.vo;

public class TextUrl {

   public TextUrl(String text, String url) {
       this.text = text;
       this.url = url;
   }
   public String text;
   public String url;
}
