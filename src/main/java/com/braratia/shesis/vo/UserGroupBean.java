/*
 * Holds a database id string together with a list of Long user ids.
 */
package com.braratia.shesis.vo;

import java.util.ArrayList;
import java.util.List;

public class UserGroupBean {

    private String databaseId;

    /**
     * Starts as an empty ArrayList and has no setter, so callers fill it through the list returned
     * by getUserList.
     */
    private List<Long> userList = new ArrayList<>();

    public String getDatabaseId() {
        return databaseId;
    }

    public List<Long> getUserList() {
        return userList;
    }

    public void setDatabaseId(String databaseId) {
        this.databaseId = databaseId;
    }

    @Override
    public String toString() {
        return "UserGroupBean{" +
                "databaseId='" + databaseId + '\'' +
                ", userList=" + userList +
                '}';
    }
}
