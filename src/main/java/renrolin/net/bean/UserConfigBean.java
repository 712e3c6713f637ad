/*
 * Holds one user's settings within a community: acceptance switches for messages, dynamics and
 * asks, top placement, ask pricing and listening options, and expiry details. The flags use mixed
 * types: IsAcceptMessage is an int, IsExpire a boolean, and the rest are Strings. Each must
 * therefore be read with its own accessor and type. UserDetailsInfoBean pairs this bean with a
 * UserBean and a CircleConfigBean.
 */
package renrolin.net.bean;

import java.io.Serializable;

public class UserConfigBean implements Serializable {
    /**
     * As an int, this reads 0 when unset, unlike the String flags below, which read null. No
     * meaning for 0 or 1 is fixed here.
     */
    private int IsAcceptMessage;

    public int getIsAcceptMessage() {
        return IsAcceptMessage;
    }

    public void setIsAcceptMessage(int isAcceptMessage) {
        IsAcceptMessage = isAcceptMessage;
    }

    /**
     * The boolean accessors use the isX/setX form. The flag starts false, so a config with nothing
     * set reads as not expired.
     */
    public boolean isExpire() {
        return IsExpire;
    }

    public void setExpire(boolean expire) {
        IsExpire = expire;
    }

    private boolean IsExpire;

    /**
     * SurplusDay, ExpireDate and ExpireDateName are stored independently as text. Nothing here
     * derives one from another or checks that they agree.
     */
    public void setSurplusDay(String SurplusDay){
        this.SurplusDay=SurplusDay;
    }
    public String getSurplusDay(){
        return this.SurplusDay;
    }
    private String SurplusDay;
    private String ExpireDateName;

    public String getExpireDateName() {
        return ExpireDateName;
    }

    public void setExpireDateName(String expireDateName) {
        ExpireDateName = expireDateName;
    }

    private String ExpireDate;

    public String getExpireDate() {
        return ExpireDate;
    }

    public void setExpireDate(String expireDate) {
        ExpireDate = expireDate;
    }

    private String UserId;
    private String CommunityId;
    private String IsTop;
    private String IsAcceptDynamic;
    private String IsAcceptAsk;
    private String AskPaytype;
    private String AskPayfee;
    private String AskListentype;
    /**
     * Two separate listen-stage flags, each a String with its own accessors; setting one leaves
     * the other as it was.
     */
    private String IsListenAskStage1;
    private String IsListenAskStage2;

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

    public String getIsTop() {
        return IsTop;
    }

    public void setIsTop(String isTop) {
        IsTop = isTop;
    }

    public String getIsAcceptDynamic() {
        return IsAcceptDynamic;
    }

    public void setIsAcceptDynamic(String isAcceptDynamic) {
        IsAcceptDynamic = isAcceptDynamic;
    }

    public String getIsAcceptAsk() {
        return IsAcceptAsk;
    }

    public void setIsAcceptAsk(String isAcceptAsk) {
        IsAcceptAsk = isAcceptAsk;
    }

    public String getAskPaytype() {
        return AskPaytype;
    }

    public void setAskPaytype(String askPaytype) {
        AskPaytype = askPaytype;
    }

    public String getAskPayfee() {
        return AskPayfee;
    }

    public void setAskPayfee(String askPayfee) {
        AskPayfee = askPayfee;
    }

    public String getAskListentype() {
        return AskListentype;
    }

    public void setAskListentype(String askListentype) {
        AskListentype = askListentype;
    }

    public String getIsListenAskStage1() {
        return IsListenAskStage1;
    }

    public void setIsListenAskStage1(String isListenAskStage1) {
        IsListenAskStage1 = isListenAskStage1;
    }

    public String getIsListenAskStage2() {
        return IsListenAskStage2;
    }

    public void setIsListenAskStage2(String isListenAskStage2) {
        IsListenAskStage2 = isListenAskStage2;
    }
}
