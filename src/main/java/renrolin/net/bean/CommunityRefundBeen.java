/*
 * Five String fields: a user id, a community id, an id, a SetType code and a reason, each with a
 * plain getter and setter and each null until set. Unlike most beans nearby it does not implement
 * Serializable, so Java object serialization rejects it.
 */
package renrolin.net.bean;

public class CommunityRefundBeen {
    private  String UserId;
    private  String CommunityId;
    private  String Id;
    private  String SetType;
    private  String Reason;

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getCommunityId() {
        return CommunityId;
    }

    public void setCommunityId(String communityId) {
        CommunityId = communityId;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getSetType() {
        return SetType;
    }

    public void setSetType(String setType) {
        SetType = setType;
    }

    public String getReason() {
        return Reason;
    }

    public void setReason(String reason) {
        Reason = reason;
    }
}
