/*
 * Holds a Dict_Name and Dict_Value string pair; both fields are private and stay null until their
 * setters run.
 */
package com.braratia.shesis.vo;


public class FiltrateBean {
   private String Dict_Name;
   private String Dict_Value;

    public void setDict_Name(String dict_Name) {
        Dict_Name = dict_Name;
    }

    public void setDict_Value(String dict_Value) {
        Dict_Value = dict_Value;
    }

    public String getDict_Name() {
        return Dict_Name;
    }

    public String getDict_Value() {
        return Dict_Value;
    }
}
