/*
 * Holds two privacy values as Strings, both null at the start; each setter needs this. because its
 * parameter shares the field's name.
 */
package renrolin.net.bean;

import java.io.Serializable;

public class PrivacyBean implements Serializable {

    private String IsShowPost;
    private String IsShowPostName;

    public void setIsShowPost(String IsShowPost) {
        this.IsShowPost = IsShowPost;
    }

    public void setIsShowPostName(String IsShowPostName) {
        this.IsShowPostName = IsShowPostName;
    }

    public String getIsShowPost() {
        return IsShowPost;
    }

    public String getIsShowPostName() {
        return IsShowPostName;
    }
}
