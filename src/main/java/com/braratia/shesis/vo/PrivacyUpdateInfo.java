/*
 * Popup content for a privacy or update notice: id, title, body, URL, button name and a Flag that
 * picks the layout. The class is Serializable, with capitalized private fields behind getters and
 * setters.
 */
package com.braratia.shesis.vo;

import java.io.Serializable;

public class PrivacyUpdateInfo implements Serializable {
    private String Id;
    private String Title;
    private String Content;
    private String Url;
    private String Button_Name;
    // 弹窗类型  0 ： 左右按钮，1：单按钮 2：更新类型
    private int Flag;


    public String getId() {
        return Id;
    }

    public String getTitle() {
        return Title;
    }

    public String getContent() {
        return Content;
    }

    public String getUrl() {
        return Url;
    }

    public String getButton_Name() {
        return Button_Name;
    }

    /**
     * Returns the layout code unchecked, so values outside 0 to 2 reach callers as they are.
     */
    public int getFlag() { return Flag; }

    public void setId(String id) {
        Id = id;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public void setContent(String content) {
        Content = content;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public void setButton_Name(String button_Name) {
        Button_Name = button_Name;
    }

    public void setFlag(int flag) {
        Flag = flag;
    }

}
