/*
 * Holds a like action: the community, the acting user, the kind of liked target and the target's
 * id, all strings. They can be set in one call through the four-argument constructor or one by
 * one.
 */
package renrolin.net.dao;

import java.io.Serializable;

public class SetLikesDao implements Serializable {
    //圈子的主体ID
    private String CommunityId;
    //用户的ID
    private String UserId;
    //点赞类型
    private String RefType;
    //点赞对象的ID
    private String RefId;

    /**
     * Leaves every field null.
     */
    public SetLikesDao() {


    }

    /**
     * Parameters run CommunityId, UserId, RefType, RefId; all are strings, so the compiler won't
     * catch swapped arguments.
     */
    public SetLikesDao(String CommunityId, String UserId, String RefType, String RefId) {
        this.CommunityId = CommunityId;
        this.RefType = RefType;
        this.UserId = UserId;
        this.RefId = RefId;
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

    public String getRefType() {
        return RefType;
    }

    public void setRefType(String refType) {
        RefType = refType;
    }

    public String getRefId() {
        return RefId;
    }

    public void setRefId(String refId) {
        RefId = refId;
    }
}
