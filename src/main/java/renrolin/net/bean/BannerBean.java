/*
 * Describes one banner: a title, an image URL, a link URL, a refer type and id, a community id and
 * a user type. It fills in BaseBean's identity and content hooks.
 */
package renrolin.net.bean;

import java.io.Serializable;

import renrolin.net.base.BaseBean;

public class BannerBean extends BaseBean implements Serializable {

    private String CommunityId;
    private String Title;
    private String ImgUrl;
    private String HttpUrl;
    private String ReferType;
    private String ReferId;
    private String UserType;

    public void setCommunityId(String communityId) {
        CommunityId = communityId;
    }

    public void setUserType(String userType) {
        UserType = userType;
    }

    public String getCommunityId() {
        return CommunityId;
    }

    public String getUserType() {
        return UserType;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }

    public String getHttpUrl() {
        return HttpUrl;
    }

    public void setHttpUrl(String httpUrl) {
        HttpUrl = httpUrl;
    }

    public String getReferType() {
        return ReferType;
    }

    public void setReferType(String referType) {
        ReferType = referType;
    }

    public String getReferId() {
        return ReferId;
    }

    public void setReferId(String referId) {
        ReferId = referId;
    }

    /**
     * The title serves as the unique id, so two banners with the same title count as the same
     * entity.
     */
    @Override
    public String getUuid() {
        return Title;
    }

    /**
     * Joins five fields with no separator and leaves out CommunityId and UserType. A null field
     * appears as the text null, so Title A, ImgUrl u, HttpUrl null, ReferType 1 and ReferId 9 give
     * Aunull19.
     */
    @Override
    public String getContentString() {
        return Title + ImgUrl + HttpUrl + ReferType + ReferId;
    }
}
