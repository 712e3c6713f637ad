/*
 * Carries a community id, an inviting user id, a not-accept flag and a text content as plain
 * Strings with get/set pairs. Nothing is validated, and unset fields stay null. Because
 * IsNotAccept is text, callers compare its string rather than test a boolean.
 */
package renrolin.net.bean;

public class RefusedData {
    private String CommunityId;

    public String getCommunityId() {
        return CommunityId;
    }

    public void setCommunityId(String communityId) {
        CommunityId = communityId;
    }

    public String getInviteUserId() {
        return InviteUserId;
    }

    public void setInviteUserId(String inviteUserId) {
        InviteUserId = inviteUserId;
    }

    public String getIsNotAccept() {
        return IsNotAccept;
    }

    public void setIsNotAccept(String isNotAccept) {
        IsNotAccept = isNotAccept;
    }

    private String InviteUserId;
    private String IsNotAccept;

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    private String  Content;
}
