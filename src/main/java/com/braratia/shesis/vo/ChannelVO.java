/*
 * Public fields for one channel: id, name, key, group, two URLs and an int status.
 */
package com.braratia.shesis.vo;

public class ChannelVO {
    public long channelId;
    public String channelName;
    public String channelKey;
    public String channel_group;
    public String channelUrl;
    public String channelMessageUrl;
    public int channelStatus;
}
