/*
 * Holds a circle's settings as one Serializable object: publish, ask and chat permissions, audit
 * and visibility switches, and share reward and one-yuan view options. Values come in three forms
 * that callers read differently: int flags and rates, String switches compared as text, and
 * boolean Can* values. Every field has a plain getter and setter with no checks, so unset strings
 * are null, ints 0 and booleans false.
 */
package renrolin.net.bean;

import java.io.Serializable;

/**
 * 圈子配置信息
 */
public class CircleConfigBean implements Serializable {

    /**
     * Remark texts stored alongside the IsOneYuanView and IsShareReward int flags. Setting a flag
     * does not touch its remark.
     */
    private String OneYuanViewRemark;
    private String ShareRewardRemark;
    private String CommunityId;
    private String IsNeedAudit;
    /**
     * Flags held as int, so their getIs getters return numbers rather than booleans, and callers
     * decide which numbers mean on.
     */
    private int IsOneYuanView;
    private int IsShareReward;
    /**
     * Two share rates as whole numbers. No range or total is enforced, so values such as 0 or
     * above 100 are stored as given.
     */
    private int ShareUserRate;
    private int ShareMemberRate;
    /**
     * Switches kept as strings that callers compare as text. A switch that was never set is null,
     * not false.
     */
    private String IsOpen;
    private String PublishType;
    private String NewUserIsPublish;
    private String AskType;
    private String NewUserIsAsk;
    private String IsAllowChat;
    private String IsAllowShare;
    private String IsShowUserlist;
    /**
     * Each publishable kind has three fields: a Can boolean, a type string and a new-user string.
     * Posts use CanPublish, PublishType and NewUserIsPublish, and goods, services and red packets
     * follow the same shape.
     */
    private boolean CanPublish;
    private boolean CanPublishGood;
    private String PublishGoodType;
    private String NewuserIsPublishGood;
    private boolean CanPublishService;
    private String PublishServiceType;
    private String NewuserIsPublishService;
    private boolean CanPublishRedPacket;
    private String PublishRedPacketType;
    private String NewuserIsPublishRedPacket;
    /**
     * Asking follows the same pattern with AskType and NewUserIsAsk. CanApplyFund stands alone,
     * with no type or new-user companion.
     */
    private boolean CanAsk;
    private boolean CanApplyFund;
    /**
     * Another int flag of the same kind as IsOneYuanView, read through getIsOnlineViewPdf.
     */
    private int IsOnlineViewPdf;

    public int getIsOnlineViewPdf() {
        return IsOnlineViewPdf;
    }

    public void setIsOnlineViewPdf(int isOnlineViewPdf) {
        IsOnlineViewPdf = isOnlineViewPdf;
    }

    /**
     * Boolean fields use is and set accessors without the Is prefix, for example isCanApplyFund
     * and setCanApplyFund.
     */
    public boolean isCanApplyFund() {
        return CanApplyFund;
    }

    public void setCanApplyFund(boolean canApplyFund) {
        CanApplyFund = canApplyFund;
    }

    public boolean isCanPublishGood() {
        return CanPublishGood;
    }

    public void setCanPublishGood(boolean canPublishGood) {
        CanPublishGood = canPublishGood;
    }

    public boolean isCanPublishService() {
        return CanPublishService;
    }

    public void setCanPublishService(boolean canPublishService) {
        CanPublishService = canPublishService;
    }

    public boolean isCanPublishRedPacket() {
        return CanPublishRedPacket;
    }

    public void setCanPublishRedPacket(boolean canPublishRedPacket) {
        CanPublishRedPacket = canPublishRedPacket;
    }

    public void setOneYuanViewRemark(String oneYuanViewRemark) {
        OneYuanViewRemark = oneYuanViewRemark;
    }

    public void setShareRewardRemark(String shareRewardRemark) {
        ShareRewardRemark = shareRewardRemark;
    }

    public String getOneYuanViewRemark() {
        return OneYuanViewRemark;
    }

    public String getShareRewardRemark() {
        return ShareRewardRemark;
    }

    public int getIsShareReward() {
        return IsShareReward;
    }

    public void setIsShareReward(int isShareReward) {
        IsShareReward = isShareReward;
    }

    public int getShareUserRate() {
        return ShareUserRate;
    }

    public void setShareUserRate(int shareUserRate) {
        ShareUserRate = shareUserRate;
    }

    public int getShareMemberRate() {
        return ShareMemberRate;
    }

    public void setShareMemberRate(int shareMemberRate) {
        ShareMemberRate = shareMemberRate;
    }

    public int getIsOneYuanView() {
        return IsOneYuanView;
    }

    public void setIsOneYuanView(int isOneYuanView) {
        IsOneYuanView = isOneYuanView;
    }

    public String getPublishGoodType() {
        return PublishGoodType;
    }

    public void setPublishGoodType(String publishGoodType) {
        PublishGoodType = publishGoodType;
    }

    /**
     * Spelled Newuser for goods, services and red packets but NewUser for posts and asks. Accessor
     * names follow each field's spelling, so code using the other casing won't compile.
     */
    public String getNewuserIsPublishGood() {
        return NewuserIsPublishGood;
    }

    public void setNewuserIsPublishGood(String newuserIsPublishGood) {
        NewuserIsPublishGood = newuserIsPublishGood;
    }

    public String getPublishServiceType() {
        return PublishServiceType;
    }

    public void setPublishServiceType(String publishServiceType) {
        PublishServiceType = publishServiceType;
    }

    public String getNewuserIsPublishService() {
        return NewuserIsPublishService;
    }

    public void setNewuserIsPublishService(String newuserIsPublishService) {
        NewuserIsPublishService = newuserIsPublishService;
    }

    public String getPublishRedPacketType() {
        return PublishRedPacketType;
    }

    public void setPublishRedPacketType(String publishRedPacketType) {
        PublishRedPacketType = publishRedPacketType;
    }

    public String getNewuserIsPublishRedPacket() {
        return NewuserIsPublishRedPacket;
    }

    public void setNewuserIsPublishRedPacket(String newuserIsPublishRedPacket) {
        NewuserIsPublishRedPacket = newuserIsPublishRedPacket;
    }

    public boolean isCanAsk() {
        return CanAsk;
    }

    public void setCanAsk(boolean canAsk) {
        CanAsk = canAsk;
    }

    public boolean isCanPublish() {
        return CanPublish;
    }

    public void setCanPublish(boolean canPublish) {
        CanPublish = canPublish;
    }

    public String getCommunityId() {
        return CommunityId;
    }

    public void setCommunityId(String communityId) {
        CommunityId = communityId;
    }

    public String getIsNeedAudit() {
        return IsNeedAudit;
    }

    public void setIsNeedAudit(String isNeedAudit) {
        IsNeedAudit = isNeedAudit;
    }

    public String getIsOpen() {
        return IsOpen;
    }

    public void setIsOpen(String isOpen) {
        IsOpen = isOpen;
    }

    public String getPublishType() {
        return PublishType;
    }

    /**
     * Setting PublishType does not change CanPublish; the two are stored independently and may
     * disagree.
     */
    public void setPublishType(String publishType) {
        PublishType = publishType;
    }

    public String getNewUserIsPublish() {
        return NewUserIsPublish;
    }

    public void setNewUserIsPublish(String newUserIsPublish) {
        NewUserIsPublish = newUserIsPublish;
    }

    public String getAskType() {
        return AskType;
    }

    public void setAskType(String askType) {
        AskType = askType;
    }

    public String getNewUserIsAsk() {
        return NewUserIsAsk;
    }

    public void setNewUserIsAsk(String newUserIsAsk) {
        NewUserIsAsk = newUserIsAsk;
    }

    public String getIsAllowChat() {
        return IsAllowChat;
    }

    public void setIsAllowChat(String isAllowChat) {
        IsAllowChat = isAllowChat;
    }

    public String getIsAllowShare() {
        return IsAllowShare;
    }

    public void setIsAllowShare(String isAllowShare) {
        IsAllowShare = isAllowShare;
    }

    public String getIsShowUserlist() {
        return IsShowUserlist;
    }

    public void setIsShowUserlist(String isShowUserlist) {
        IsShowUserlist = isShowUserlist;
    }
}
