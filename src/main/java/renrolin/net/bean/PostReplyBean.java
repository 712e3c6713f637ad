/*
 * Models one reply to a post: the ids of the reply and its parent, a title, an int reply type, a
 * show status with its text, a pay flag, the replying user, a video file and several time strings.
 * The class only stores values; every field has a getter and setter, and no method checks or links
 * one field to another.
 */
package renrolin.net.bean;

import java.io.Serializable;

public class PostReplyBean implements Serializable {

    private String Id;
    private String FatherId;
    private String Title;
    private int ReplyType;
    private int ShowStatus;
    private String ShowStatusText;

    /**
     * The accessors for this flag are isPay and setPay, without the Is prefix; it defaults to
     * false.
     */
    private boolean IsPay;
    /**
     * Serializing an instance with a non-null User or VideoFile needs UserBean or FileBean to be
     * serializable too; otherwise a NotSerializableException is raised.
     */
    private UserBean User;
    private String AskListentype;
    private boolean ShowVideo;
    /**
     * The two stage end times are plain Strings; nothing here parses them or checks that stage 1
     * ends before stage 2.
     */
    private String ListenAskStage1EndTime;
    private String ListenAskStage2EndTime;
    private String CreateTime;
    private FileBean VideoFile;
    /**
     * This is the only field with an initializer; the 0 matches the int default, so a reply that
     * was never set reads as 0.
     */
    private int collapsedStatus = 0;

    public void setReplyType(int replyType) {
        ReplyType = replyType;
    }

    public void setShowStatus(int showStatus) {
        ShowStatus = showStatus;
    }

    public void setShowStatusText(String showStatusText) {
        ShowStatusText = showStatusText;
    }

    public String getShowStatusText() {
        return ShowStatusText;
    }

    public int getReplyType() {
        return ReplyType;
    }

    public int getShowStatus() {
        return ShowStatus;
    }

    public void setPay(boolean pay) {
        IsPay = pay;
    }

    public boolean isPay() {
        return IsPay;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getFatherId() {
        return FatherId;
    }

    public void setFatherId(String fatherId) {
        FatherId = fatherId;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public UserBean getUser() {
        return User;
    }

    public void setUser(UserBean user) {
        User = user;
    }

    public String getAskListentype() {
        return AskListentype;
    }

    public void setAskListentype(String askListentype) {
        AskListentype = askListentype;
    }

    public boolean isShowVideo() {
        return ShowVideo;
    }

    public void setShowVideo(boolean showVideo) {
        ShowVideo = showVideo;
    }

    public String getListenAskStage1EndTime() {
        return ListenAskStage1EndTime;
    }

    public void setListenAskStage1EndTime(String listenAskStage1EndTime) {
        ListenAskStage1EndTime = listenAskStage1EndTime;
    }

    public String getListenAskStage2EndTime() {
        return ListenAskStage2EndTime;
    }

    public void setListenAskStage2EndTime(String listenAskStage2EndTime) {
        ListenAskStage2EndTime = listenAskStage2EndTime;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public FileBean getVideoFile() {
        return VideoFile;
    }

    public void setVideoFile(FileBean videoFile) {
        VideoFile = videoFile;
    }

    public int getCollapsedStatus() {
        return collapsedStatus;
    }

    public void setCollapsedStatus(int collapsedStatus) {
        this.collapsedStatus = collapsedStatus;
    }
}
