/*
 * Built through its only constructor from a community id and a reason, so it has no no-argument
 * constructor; ContactWay stays null until setContactWay is called. Neither constructor argument
 * is checked, and setters can replace both later.
 */
package renrolin.net.bean;

public class CommunityRefuseBeen {
    private  String ContactWay;

    public CommunityRefuseBeen(String CommunityId, String Reason) {
        this.CommunityId = CommunityId;
        this.Reason = Reason;
    }

    private  String CommunityId;
    private  String Reason;

    public String getContactWay() {
        return ContactWay;
    }

    public void setContactWay(String contactWay) {
        ContactWay = contactWay;
    }

    public String getCommunityId() {
        return CommunityId;
    }

    public void setCommunityId(String communityId) {
        CommunityId = communityId;
    }

    public String getReason() {
        return Reason;
    }

    public void setReason(String reason) {
        Reason = reason;
    }
}
