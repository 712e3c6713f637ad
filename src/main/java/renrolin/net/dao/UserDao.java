/*
 * Holds one user's profile within a community: user and community ids, nickname, user type and
 * type name, two logo URLs and a set-type code. Every field is a string filled through its setter,
 * starting from the implicit constructor. Each setter writes one field, and none of them updates
 * any other field.
 */
package renrolin.net.dao;

import java.io.Serializable;

public class UserDao implements Serializable {
    /**
     * 子用户Logo
     */
    private String LargeLogoUrl;
    /**
     * 社区Id
     */
    private String CommunityId;
    /**
     * A type code kept as text; UserTypeName is a separate field, and nothing here keeps the two
     * in step.
     */
    private String UserType;
    /**
     * 用户uid
     */
    private String UserId;
    /**
     * 子用户昵称
     */
    private String UserNickname;
    /**
     * Separate from LargeLogoUrl; each has its own getter and setter, and neither falls back to
     * the other when null.
     */
    private String LogoUrl;
    private String UserTypeName;
    /**
     * A type code kept as text, null until setSetType runs.
     */
    private String SetType;

    public String getSetType() {
        return SetType;
    }

    public void setSetType(String setType) {
        SetType = setType;
    }

    public String getCommunityId() {
        return CommunityId;
    }

    public void setCommunityId(String communityId) {
        CommunityId = communityId;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getUserNickname() {
        return UserNickname;
    }

    public void setUserNickname(String userNickname) {
        UserNickname = userNickname;
    }

    public String getUserType() {
        return UserType;
    }

    public void setUserType(String userType) {
        UserType = userType;
    }

    public String getUserTypeName() {
        return UserTypeName;
    }

    public void setUserTypeName(String userTypeName) {
        UserTypeName = userTypeName;
    }

    public String getLogoUrl() {
        return LogoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        LogoUrl = logoUrl;
    }

    public String getLargeLogoUrl() {
        return LargeLogoUrl;
    }

    public void setLargeLogoUrl(String largeLogoUrl) {
        LargeLogoUrl = largeLogoUrl;
    }
}
