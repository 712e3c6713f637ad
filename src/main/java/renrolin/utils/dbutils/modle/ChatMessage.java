/*
 * Holds one message both as a table row for the generic DAO and as screen state for the chat list.
 * Only fields marked @Column are mapped, keyed by num; the plain public fields and the timer parts
 * live only in memory. A subclass gets these columns too, because BaseDaoImpl also reads the
 * fields of the direct superclass. setOnTimeFinishListener runs a ten-second countdown whose end
 * calls the listener set most recently.
 */
package renrolin.utils.dbutils.modle;

import android.graphics.drawable.AnimationDrawable;
import android.os.CountDownTimer;

import java.util.ArrayList;
import java.util.List;

import renrolin.utils.dbutils.annotation.Column;
import renrolin.utils.dbutils.annotation.Id;

/**
 * A chat or system message as stored in all_message_table / now_message_table (see the subclasses).
 */
public class ChatMessage implements java.io.Serializable {

    // Screen state of a message in the chat list; not stored.
    public int isSelf;//1自己
    public String signStr;// 签名
    public String action;
    public int media_duration;// 时长
    public String url;
    /**
     * Java serialization drops the transient fields here and below, but popupMenuItemList and
     * isClickMe are not transient and travel with the message.
     */
    public transient AnimationDrawable mImageAnim;
    public List<String> popupMenuItemList = new ArrayList<>();
    public boolean isClickMe = false;
    private transient TimeCount timeCount;
    private transient TimeFinisherBack<Boolean> timeListener;

    /**
     * The int key is left out by insert(entity), so the database numbers the row; insert returns
     * that number but does not write it into this field.
     */
    @Id
    @Column(name = "num")
    private int num;
    /**
     * A separate text id stored as an ordinary column; the DAO's get, update and delete match num,
     * not this field.
     */
    @Column(name = "id")
    private String id;
    @Column(name = "user_id")
    private String user_id;
    @Column(name = "belong_user_id")
    private String belong_user_id;
    @Column(name = "first_level")
    private String first_level;
    @Column(name = "second_level")
    private String second_level;
    @Column(name = "type")
    private String type;
    @Column(name = "content")
    private String content;
    @Column(name = "create_time")
    private String create_time;
    @Column(name = "from_user_id")
    private String from_user_id;
    @Column(name = "from_user_token")
    private String from_user_token;
    @Column(name = "to_user_id")
    private String to_user_id;
    @Column(name = "to_user_token")
    private String to_user_token;
    @Column(name = "to_user_name")
    private String to_user_name;
    @Column(name = "to_avatar")
    private String to_avatar;
    @Column(name = "avatar")
    private String avatar;
    @Column(name = "user_name")
    private String user_name;
    /**
     * The only stored int besides num, written as an integer column, while every other stored
     * field is text.
     */
    @Column(name = "send_status")
    private int sendStatus;
    @Column(name = "message_is_visiable")
    private String message_is_visiable;
    @Column(name = "request_status")
    private String request_status;
    /**
     * The DAO goes by the annotation name, so renaming the field leaves the column as
     * circle_title.
     */
    @Column(name = "circle_title")
    private String circleTitle;
    @Column(name = "together_circle_title")
    private String togetherCircleTitle;
    @Column(name = "is_receive")
    private String isReceive;
    /**
     * The column name is camel case, so query2MapList returns it under the key messagefrom.
     */
    @Column(name = "messageFrom")
    private String messageFrom;
    // The actions of a system message (SystemMesVo.config), kept with the row.
    @Column(name = "config")
    public String config;

    public String getSignStr() {
        return signStr;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getBelong_user_id() {
        return belong_user_id;
    }

    public void setBelong_user_id(String belong_user_id) {
        this.belong_user_id = belong_user_id;
    }

    public String getFirst_level() {
        return first_level;
    }

    public void setFirst_level(String first_level) {
        this.first_level = first_level;
    }

    public String getSecond_level() {
        return second_level;
    }

    public void setSecond_level(String second_level) {
        this.second_level = second_level;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getFrom_user_id() {
        return from_user_id;
    }

    public void setFrom_user_id(String from_user_id) {
        this.from_user_id = from_user_id;
    }

    public String getFrom_user_token() {
        return from_user_token;
    }

    public void setFrom_user_token(String from_user_token) {
        this.from_user_token = from_user_token;
    }

    public String getTo_user_id() {
        return to_user_id;
    }

    public void setTo_user_id(String to_user_id) {
        this.to_user_id = to_user_id;
    }

    public String getTo_user_token() {
        return to_user_token;
    }

    public void setTo_user_token(String to_user_token) {
        this.to_user_token = to_user_token;
    }

    public String getTo_user_name() {
        return to_user_name;
    }

    public void setTo_user_name(String to_user_name) {
        this.to_user_name = to_user_name;
    }

    public String getTo_avatar() {
        return to_avatar;
    }

    public void setTo_avatar(String to_avatar) {
        this.to_avatar = to_avatar;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public int getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(int sendStatus) {
        this.sendStatus = sendStatus;
    }

    public String getMessage_is_visiable() {
        return message_is_visiable;
    }

    public void setMessage_is_visiable(String message_is_visiable) {
        this.message_is_visiable = message_is_visiable;
    }

    public String getRequest_status() {
        return request_status;
    }

    public void setRequest_status(String request_status) {
        this.request_status = request_status;
    }

    public String getCircleTitle() {
        return circleTitle;
    }

    public void setCircleTitle(String circleTitle) {
        this.circleTitle = circleTitle;
    }

    public String getTogetherCircleTitle() {
        return togetherCircleTitle;
    }

    public void setTogetherCircleTitle(String togetherCircleTitle) {
        this.togetherCircleTitle = togetherCircleTitle;
    }

    public String getIsReceive() {
        return isReceive;
    }

    public void setIsReceive(String isReceive) {
        this.isReceive = isReceive;
    }

    public String getMessageFrom() {
        return messageFrom;
    }

    public void setMessageFrom(String messageFrom) {
        this.messageFrom = messageFrom;
    }

    public boolean isClickMe() {
        return isClickMe;
    }

    /**
     * (Re)starts the message's one 10 s timer (a resend sets it again); when it ends the latest
     * listener is called with true.
     */
    public void setOnTimeFinishListener(TimeFinisherBack<Boolean> timeFinisherBack) {
        // The timer is made on first use and reused after that.
        if (timeCount == null)
            timeCount = new TimeCount(10000, 1000);
        // Cancelling before start makes a repeat call restart the full 10 s from now instead of
        // running two countdowns.
        timeCount.cancel();
        timeCount.start();
        // Setting the listener after start is fine, because the countdown ends on a later message
        // and never inside this call.
        this.timeListener = timeFinisherBack;
    }

    /**
     * An inner class, not a static one, so onFinish reads the message's timeListener as it stands
     * at the moment of finishing.
     */
    private class TimeCount extends CountDownTimer {
        TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * The one-second ticks are ignored; only the end of the countdown matters.
         */
        @Override
        public void onTick(long millisUntilFinished) {
        }

        /**
         * Passes true to the listener that setOnTimeFinishListener stored before starting the
         * timer.
         */
        @Override
        public void onFinish() {
            timeListener.callBack(true);
        }
    }

    /**
     * The callback that a finished countdown reports to; the timer always passes true.
     */
    public interface TimeFinisherBack<T> {
        void callBack(T isFinishing);
    }
}
