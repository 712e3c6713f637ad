/*
 * Splits news entries into a read list and an unread list of ActionData, exposed through plain
 * getters and setters.
 */
package com.braratia.shesis.vo;

import com.braratia.shesis.ui.ActionData;

import java.util.List;

public class NewsMessage {


    /**
     * read_list : [{"id":111,"name":"标题1","publish_time":"1234","news_content_url":"https://www.baidu.com","is_read":false}]
     * unread_list : [{"id":111,"name":"标题1","publish_time":"1234","news_content_url":"https://www.baidu.com","is_read":false}]
     */

    private List<ActionData> read_list;
    private List<ActionData> unread_list;

    /**
     * Returns the stored list itself rather than a copy, so callers that modify it change this
     * object; it stays null until set.
     */
    public List<ActionData> getRead_list() {
        return read_list;
    }

    public void setRead_list(List<ActionData> read_list) {
        this.read_list = read_list;
    }

    public List<ActionData> getUnread_list() {
        return unread_list;
    }

    public void setUnread_list(List<ActionData> unread_list) {
        this.unread_list = unread_list;
    }


}
