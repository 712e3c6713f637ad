/*
 * Holds a title and a URL as Strings; there is no constructor beyond the default, so both start
 * null.
 */
package renrolin.net.bean;

import java.io.Serializable;

public class LinkBean implements Serializable {

    private String Title;
    private String Url;

    public void setTitle(String title) {
        Title = title;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getTitle() {
        return Title;
    }

    public String getUrl() {
        return Url;
    }


}
