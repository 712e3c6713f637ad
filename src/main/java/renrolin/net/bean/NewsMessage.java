/*
 * Splits ActionData items into a read list and an unread list; both stay null until set, and the
 * snake_case accessor names follow the field names.
 */
package renrolin.net.bean;

import java.util.List;

public class NewsMessage {

    private List<ActionData> read_list;
    private List<ActionData> unread_list;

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
