/*
 * A SortMode subtype that adds a province id and name.
 */
package com.braratia.shesis.vo;

public class Province extends SortMode {
    public long Province_Id;
    public String Province_Name;


}
