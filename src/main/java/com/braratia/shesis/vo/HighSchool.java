package com.braratia.shesis.vo;

/**
 * A school of the bind-account picker (bind/GetSchools); sorted by its pinyin letters like the provinces.
 */
public class HighSchool extends SortMode {
    public long id;
    public String name;

    public String getName() {
        return name;
    }
}
