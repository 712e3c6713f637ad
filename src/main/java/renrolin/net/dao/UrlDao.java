/*
 * A serializable name-and-address pair with a boolean flag. The two-argument constructor leaves
 * the flag false. The setters' parameters carry the same capitalized names as the fields, so they
 * assign through this.
 */
package renrolin.net.dao;

/**
 * 链接：名称和地址
 */
public class UrlDao implements java.io.Serializable {

    private String Name;
    private String Url;
    /**
     * False unless set by the three-argument constructor or by setCheck.
     */
    private boolean Check;

    public UrlDao() {
    }

    public UrlDao(String name, String url) {
        Name = name;
        Url = url;
    }

    public UrlDao(String name, String url, boolean check) {
        Name = name;
        Url = url;
        Check = check;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }

    public boolean isCheck() {
        return Check;
    }

    public void setCheck(boolean Check) {
        this.Check = Check;
    }
}
