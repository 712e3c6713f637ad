/*
 * Holds a message's type, title, content, time and URL, but exposes only the first three, and only
 * for reading.
 */
package renrolin.net.bean;

import java.io.Serializable;

public class MessageBean implements Serializable {

    private int Type;
    private String Title;
    private String Content;
    private String CreateTime;
    private String Url;

    public int getType() {
        return Type;
    }

    public String getContent() {
        return Content;
    }

    public String getTitle() {
        return Title;
    }
}
