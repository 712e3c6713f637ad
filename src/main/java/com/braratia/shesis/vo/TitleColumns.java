package com.braratia.shesis.vo;

import java.util.List;

/**
 * The getter adds count, so setting n then getting returns n plus count.
 */
public class TitleColumns {
    public String name;
    public int count;
    public String code;
    public String icon_url;
    public int messageNum=0;


    public List<Group> group;

    public int getMessageNum() {
        return messageNum+count;
    }

    public void setMessageNum(int messageNum) {
        this.messageNum =messageNum;
    }
}
