package dbutils.modle;

/**
 * Unread count of one conversation: user_id, first_level and count(*) of a grouped query.
 */
public class FilterTable implements java.io.Serializable {

    private String user_id;
    private String first_level;
    private String count;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getFirst_level() {
        return first_level;
    }

    public void setFirst_level(String first_level) {
        this.first_level = first_level;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
