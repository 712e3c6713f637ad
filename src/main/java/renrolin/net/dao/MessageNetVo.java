/*
 * A serializable record for one conversation row: the sender's and receiver's id, name and avatar,
 * the last message's text and time, an unread count and a title string. Each field has a plain
 * getter and setter that store or return it unchanged, with no checks or conversion. Being
 * Serializable, a whole instance can be put into an Intent or Bundle as a Serializable extra.
 */
package renrolin.net.dao;

/**
 * 会话列表中的一项
 */
public class MessageNetVo implements java.io.Serializable {

    private String id;
    /**
     * The type is kept as a free String; this class defines no fixed set of values for it.
     */
    private String type;
    private String from_user_id;
    private String from_user_name;
    private String from_user_avatar;
    private String to_user_id;
    private String to_user_name;
    private String to_user_avatar;
    private String last_message_content;
    /**
     * The time stays as the String it was set to; nothing here parses or orders it.
     */
    private String last_update_time;
    /**
     * A primitive int, so an instance that never had a count set reports 0, not null.
     */
    private int unread_count;
    /**
     * Unlike the other fields, this one is camelCase, so its getter and setter are named
     * getTogetherCircleTitle and setTogetherCircleTitle.
     */
    private String togetherCircleTitle;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFrom_user_id() {
        return from_user_id;
    }

    public void setFrom_user_id(String from_user_id) {
        this.from_user_id = from_user_id;
    }

    public String getFrom_user_name() {
        return from_user_name;
    }

    public void setFrom_user_name(String from_user_name) {
        this.from_user_name = from_user_name;
    }

    public String getFrom_user_avatar() {
        return from_user_avatar;
    }

    public void setFrom_user_avatar(String from_user_avatar) {
        this.from_user_avatar = from_user_avatar;
    }

    public String getTo_user_id() {
        return to_user_id;
    }

    public void setTo_user_id(String to_user_id) {
        this.to_user_id = to_user_id;
    }

    public String getTo_user_name() {
        return to_user_name;
    }

    public void setTo_user_name(String to_user_name) {
        this.to_user_name = to_user_name;
    }

    public String getTo_user_avatar() {
        return to_user_avatar;
    }

    public void setTo_user_avatar(String to_user_avatar) {
        this.to_user_avatar = to_user_avatar;
    }

    public String getLast_message_content() {
        return last_message_content;
    }

    public void setLast_message_content(String last_message_content) {
        this.last_message_content = last_message_content;
    }

    public String getLast_update_time() {
        return last_update_time;
    }

    public void setLast_update_time(String last_update_time) {
        this.last_update_time = last_update_time;
    }

    public int getUnread_count() {
        return unread_count;
    }

    public void setUnread_count(int unread_count) {
        this.unread_count = unread_count;
    }

    public String getTogetherCircleTitle() {
        return togetherCircleTitle;
    }

    public void setTogetherCircleTitle(String togetherCircleTitle) {
        this.togetherCircleTitle = togetherCircleTitle;
    }
}
