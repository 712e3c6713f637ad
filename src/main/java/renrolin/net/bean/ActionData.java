/*
 * Serializable record of one message or activity item. It holds sender and receiver ids and
 * tokens, display names and avatars, content, a type, two level fields, a creation time, an unread
 * count, two circle titles and a status. It has no logic beyond getters and setters, and every
 * field except unread_count is a string.
 */
package renrolin.net.bean;

/**
 * 聊天/动态消息
 */
public class ActionData implements java.io.Serializable {

    private String id;
    /**
     * The from_ fields name the sending user's id and token; the to_ fields below them name the
     * receiving user's.
     */
    private String from_user_id;
    private String from_user_token;
    private String to_user_id;
    private String to_user_token;
    /**
     * user_name and avatar carry no from_ or to_ prefix, unlike to_user_name and to_avatar.
     */
    private String user_name;
    private String avatar;
    private String to_user_name;
    private String to_avatar;
    private String content;
    /**
     * type, first_level and second_level are plain strings; nothing here checks their values.
     */
    private String type;
    private String first_level;
    private String second_level;
    /**
     * create_time is kept as a string; nothing in this class parses it.
     */
    private String create_time;
    /**
     * This is the only primitive field, so a missing count reads 0, never null.
     */
    private int unread_count;
    private String circleTitle;
    private String togetherCircleTitle;
    /**
     * status is a string, not a number or a flag.
     */
    private String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The accessor names keep the underscore spelling of the fields, e.g. getFrom_user_id.
     */
    public String getFrom_user_id() {
        return from_user_id;
    }

    public void setFrom_user_id(String from_user_id) {
        this.from_user_id = from_user_id;
    }

    public String getFrom_user_token() {
        return from_user_token;
    }

    public void setFrom_user_token(String from_user_token) {
        this.from_user_token = from_user_token;
    }

    public String getTo_user_id() {
        return to_user_id;
    }

    public void setTo_user_id(String to_user_id) {
        this.to_user_id = to_user_id;
    }

    public String getTo_user_token() {
        return to_user_token;
    }

    public void setTo_user_token(String to_user_token) {
        this.to_user_token = to_user_token;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getTo_user_name() {
        return to_user_name;
    }

    public void setTo_user_name(String to_user_name) {
        this.to_user_name = to_user_name;
    }

    public String getTo_avatar() {
        return to_avatar;
    }

    public void setTo_avatar(String to_avatar) {
        this.to_avatar = to_avatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFirst_level() {
        return first_level;
    }

    public void setFirst_level(String first_level) {
        this.first_level = first_level;
    }

    public String getSecond_level() {
        return second_level;
    }

    public void setSecond_level(String second_level) {
        this.second_level = second_level;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public int getUnread_count() {
        return unread_count;
    }

    public void setUnread_count(int unread_count) {
        this.unread_count = unread_count;
    }

    public String getCircleTitle() {
        return circleTitle;
    }

    public void setCircleTitle(String circleTitle) {
        this.circleTitle = circleTitle;
    }

    public String getTogetherCircleTitle() {
        return togetherCircleTitle;
    }

    public void setTogetherCircleTitle(String togetherCircleTitle) {
        this.togetherCircleTitle = togetherCircleTitle;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
