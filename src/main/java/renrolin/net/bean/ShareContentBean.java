/*
 * Carries what a share needs: a message text, a title and body, a link URL, and a community title
 * and logo URL, each a String with a get/set pair. MsgContent and Content are separate fields, so
 * setting one leaves the other untouched. No field is validated or defaulted, and anything not set
 * stays null.
 */
package renrolin.net.bean;

import java.io.Serializable;

public class ShareContentBean implements Serializable{
  private String MsgContent;

    public String getMsgContent() {
        return MsgContent;
    }

    public void setMsgContent(String msgContent) {
        MsgContent = msgContent;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getCommunityTitle() {
        return CommunityTitle;
    }

    public void setCommunityTitle(String communityTitle) {
        CommunityTitle = communityTitle;
    }

    public String getCommunityLogoUrl() {
        return CommunityLogoUrl;
    }

    public void setCommunityLogoUrl(String communityLogoUrl) {
        CommunityLogoUrl = communityLogoUrl;
    }

    private String Title;
    private String Content;
    private String Url;
    private String CommunityTitle;
    private String CommunityLogoUrl;

}
