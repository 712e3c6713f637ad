/*
 * Groups message-centre data into five slots, AnserMe, QuestionMe, CircleMe, ZanMe and RewardMe,
 * each with one ChatMessage and one list of them. The single messages start null, while the five
 * lists start as empty ArrayLists. List getters therefore never return null unless a setter was
 * given null. Setters replace a list outright rather than adding to it.
 */
package renrolin.net.bean;

import renrolin.utils.dbutils.modle.ChatMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的消息中心Bean
 */
public class ContantWithMe {

    /**
     * ---小贴士、系统动态
     */
    private ChatMessage AnserMe;

    /**
     * ---小贴士、系统动态
     */
    private ChatMessage QuestionMe;

    /**
     * ---社群公告
     */
    private ChatMessage CircleMe;


    /**
     * ---点赞通知
     */
    private ChatMessage ZanMe;


    /**
     * ---打赏通知
     */
    private ChatMessage RewardMe;


    /**
     * Unlike the list fields, the single-message fields have no initialiser and read null until
     * set.
     */
    public ChatMessage getAnserMe() {
        return AnserMe;
    }

    public void setAnserMe(ChatMessage anserMe) {
        AnserMe = anserMe;
    }

    public ChatMessage getQuestionMe() {
        return QuestionMe;
    }

    public void setQuestionMe(ChatMessage questionMe) {
        QuestionMe = questionMe;
    }

    public ChatMessage getCircleMe() {
        return CircleMe;
    }

    public void setCircleMe(ChatMessage circleMe) {
        CircleMe = circleMe;
    }

    public ChatMessage getZanMe() {
        return ZanMe;
    }

    public void setZanMe(ChatMessage zanMe) {
        ZanMe = zanMe;
    }

    public ChatMessage getRewardMe() {
        return RewardMe;
    }

    public void setRewardMe(ChatMessage rewardMe) {
        RewardMe = rewardMe;
    }


    /**---小贴士、系统动态---**/
    private List<ChatMessage>listAnserMe=new ArrayList<>();


    /**---小贴士、系统动态---**/
    private List<ChatMessage>listQuestionMe=new ArrayList<>();

    /**---社群公告---**/
    private List<ChatMessage>listCircleMe=new ArrayList<>();


    /**---点赞通知---**/
    private List<ChatMessage>listZanMe=new ArrayList<>();

    /**---打赏通知---**/
    private List<ChatMessage>listRewardMe=new ArrayList<>();

    /**
     * Returns the live list, so adding to it changes this bean; each instance creates its own
     * empty ArrayList, so two beans share a list only if a setter passes the same one to both.
     */
    public List<ChatMessage> getListAnserMe() {
        return listAnserMe;
    }

    /**
     * Replaces the list reference; passing null undoes the empty-list default, and later getters
     * then return null.
     */
    public void setListAnserMe(List<ChatMessage> listAnserMe) {
        this.listAnserMe = listAnserMe;
    }

    public List<ChatMessage> getListQuestionMe() {
        return listQuestionMe;
    }

    public void setListQuestionMe(List<ChatMessage> listQuestionMe) {
        this.listQuestionMe = listQuestionMe;
    }

    public List<ChatMessage> getListCircleMe() {
        return listCircleMe;
    }

    public void setListCircleMe(List<ChatMessage> listCircleMe) {
        this.listCircleMe = listCircleMe;
    }

    public List<ChatMessage> getListZanMe() {
        return listZanMe;
    }

    public void setListZanMe(List<ChatMessage> listZanMe) {
        this.listZanMe = listZanMe;
    }

    public List<ChatMessage> getListRewardMe() {
        return listRewardMe;
    }

    public void setListRewardMe(List<ChatMessage> listRewardMe) {
        this.listRewardMe = listRewardMe;
    }
}
