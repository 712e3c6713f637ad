/*
 * Converts between four message shapes: ChatMessage, AllMessageList, NowMessageList and
 * ActionData, with each copy done by a plain run of getter and setter calls and no shared state.
 * Overloads that take a target object as their first argument write into that object and return
 * the same reference; the rest allocate a new object. Overloads that take currentId work out
 * isSelf, user_id and belong_user_id themselves. When first_level is "2", user_id becomes
 * to_user_id if currentId sent the message and from_user_id otherwise, and belong_user_id takes
 * the remaining id; for any other first_level, user_id takes the first_level value. All currentId
 * overloads except getChatMessage(AllMessageList, String) also reset sendStatus to 0.
 */
package renrolin.utils;

import renrolin.net.bean.ActionData;
import renrolin.net.dao.MessageNetVo;
import renrolin.utils.dbutils.modle.AllMessageList;
import renrolin.utils.dbutils.modle.ChatMessage;
import renrolin.utils.dbutils.modle.NowMessageList;

/**
 * Holds only static converters, and nothing is cached between calls, so each result depends only
 * on the arguments passed.
 */
public class ObjectChangeUtils {
    /**
     * Creates a fresh NowMessageList that takes isSelf, user_id and belong_user_id from the
     * ChatMessage as they are stored rather than working them out again, so the result is only as
     * correct as those stored values. It also copies num, request_status, togetherCircleTitle and
     * isReceive.
     */
    public static  NowMessageList getNowMessageList(ChatMessage chatMessage){
        NowMessageList nowMessageList=new NowMessageList();
        nowMessageList.setUser_name(chatMessage.getUser_name());
        nowMessageList.setTo_user_name(chatMessage.getTo_user_name());
        nowMessageList.setTo_avatar(chatMessage.getTo_avatar());
        nowMessageList.setAvatar(chatMessage.getAvatar());
        // isSelf is copied as a field here, whereas the currentId overloads compute it.
        nowMessageList.isSelf = chatMessage.isSelf;
        // signStr comes from the source's own signStr, whereas the currentId overloads set it to
        // the source id.
        nowMessageList.signStr = chatMessage.getSignStr();
        nowMessageList.setCreate_time(chatMessage.getCreate_time());
        nowMessageList.setContent(chatMessage.getContent());
        nowMessageList.setSendStatus(chatMessage.getSendStatus());
        nowMessageList.setTo_user_id(chatMessage.getTo_user_id());
        nowMessageList.setType(chatMessage.getType());
        nowMessageList.setFrom_user_token(chatMessage.getFrom_user_token());
        nowMessageList.setFirst_level(chatMessage.getFirst_level());
        nowMessageList.setId(chatMessage.getId());
        nowMessageList.setUser_id(chatMessage.getUser_id());
        nowMessageList.setBelong_user_id(chatMessage.getBelong_user_id());
        nowMessageList.setFrom_user_id(chatMessage.getFrom_user_id());
        nowMessageList.setNum(chatMessage.getNum());
        nowMessageList.setMessage_is_visiable(chatMessage.getMessage_is_visiable());
        nowMessageList.setSecond_level(chatMessage.getSecond_level());
        nowMessageList.setRequest_status(chatMessage.getRequest_status());
        nowMessageList.setCircleTitle(chatMessage.getCircleTitle());
        nowMessageList.setTogetherCircleTitle(chatMessage.getTogetherCircleTitle());
        nowMessageList.setIsReceive(chatMessage.getIsReceive());

        return nowMessageList;
    }

    /**
     * Builds a NowMessageList from an ActionData for the given current user. Example: first_level
     * "2", from_user_id "7", to_user_id "9". With currentId "7" this gives isSelf 1, user_id "9"
     * and belong_user_id "7"; with currentId "9" it gives isSelf 0, user_id "7" and belong_user_id
     * "9".
     */
    public static  NowMessageList getNowMessageList(ActionData actionData,String currentId){
        NowMessageList nowMessageList=new NowMessageList();
        // Putting the literal first lets a null first_level fall through to the else branch
        // instead of throwing.
        if ("2".equals(actionData.getFirst_level())){
            // currentId.equals throws NullPointerException if currentId is null, so callers must
            // pass a non-null id whenever first_level is "2".
            if (currentId.equals(actionData.getFrom_user_id())) {
                nowMessageList.isSelf = 1;
                nowMessageList.setUser_id(actionData.getTo_user_id());
                nowMessageList.setBelong_user_id(actionData.getFrom_user_id());
            } else {
                nowMessageList.isSelf = 0;
                nowMessageList.setUser_id(actionData.getFrom_user_id());
                nowMessageList.setBelong_user_id(actionData.getTo_user_id());
            }
        }else {
            nowMessageList.isSelf = 0;
            // In this branch user_id holds the first_level string itself rather than a user id.
            nowMessageList.setUser_id(actionData.getFirst_level());
            nowMessageList.setBelong_user_id(actionData.getTo_user_id());
        }
        // signStr gets the ActionData id, the same value that setId receives below.
        nowMessageList.signStr = actionData.getId();
        nowMessageList.setCreate_time(actionData.getCreate_time());
        nowMessageList.setContent(actionData.getContent());
        // sendStatus is fixed at 0; the ActionData is not read for it.
        nowMessageList.setSendStatus(0);
        nowMessageList.setTo_user_id(actionData.getTo_user_id());//Topic 设置成话题id
        nowMessageList.setType(actionData.getType());
        nowMessageList.setFrom_user_token(actionData.getFrom_user_token());
        nowMessageList.setFirst_level(actionData.getFirst_level());
        nowMessageList.setAvatar(actionData.getAvatar());
        nowMessageList.setUser_name(actionData.getUser_name());
        nowMessageList.setId(actionData.getId());
        // Visibility is always "1" here; the overload that takes hasId chooses between "1" and "0"
        // instead.
        nowMessageList.setMessage_is_visiable("1");
        nowMessageList.setFrom_user_id(actionData.getFrom_user_id());
        nowMessageList.setSecond_level(actionData.getSecond_level());
        nowMessageList.setTo_user_name(actionData.getTo_user_name());
        nowMessageList.setTo_avatar(actionData.getTo_avatar());
        nowMessageList.setCircleTitle(actionData.getCircleTitle());
        nowMessageList.setTogetherCircleTitle(actionData.getTogetherCircleTitle());
        // isReceive becomes "1" only when getStatus() equals "read" exactly. A null value, any
        // other string, or a different letter case gives "0".
        nowMessageList.setIsReceive( (("read".equals(actionData.getStatus()))?"1":"0"));

        return  nowMessageList;
    }




    /**
     * Builds a ChatMessage from a stored AllMessageList, working out ownership from first_level,
     * from_user_id and currentId as the ActionData overloads do. Unlike those overloads, it keeps
     * the source's sendStatus, num, message_is_visiable, request_status and isReceive.
     */
    public static  ChatMessage getChatMessage(AllMessageList chatMessage,String currentId){
        ChatMessage nowMessageList=new ChatMessage();
        if ("2".equals(chatMessage.getFirst_level())){
            if (currentId.equals(chatMessage.getFrom_user_id())) {
                nowMessageList.isSelf = 1;
                nowMessageList.setUser_id(chatMessage.getTo_user_id());
                nowMessageList.setBelong_user_id(chatMessage.getFrom_user_id());
            } else {
                nowMessageList.isSelf = 0;
                nowMessageList.setUser_id(chatMessage.getFrom_user_id());
                nowMessageList.setBelong_user_id(chatMessage.getTo_user_id());
            }
        }else {
            nowMessageList.isSelf = 0;
            nowMessageList.setUser_id(chatMessage.getFirst_level());
            nowMessageList.setBelong_user_id(chatMessage.getTo_user_id());
        }

        nowMessageList.setUser_name(chatMessage.getUser_name());
        nowMessageList.setTo_user_name(chatMessage.getTo_user_name());
        nowMessageList.setTo_avatar(chatMessage.getTo_avatar());
        nowMessageList.setAvatar(chatMessage.getAvatar());
        nowMessageList.setNum(chatMessage.getNum());
        // signStr is taken from the source id, not from the source's own signStr.
        nowMessageList.signStr = chatMessage.getId();
        nowMessageList.setCreate_time(chatMessage.getCreate_time());
        nowMessageList.setContent(chatMessage.getContent());
        nowMessageList.setSendStatus(chatMessage.getSendStatus());
        nowMessageList.setTo_user_id(chatMessage.getTo_user_id());
        nowMessageList.setType(chatMessage.getType());
        nowMessageList.setFrom_user_token(chatMessage.getFrom_user_token());
        nowMessageList.setFirst_level(chatMessage.getFirst_level());
        nowMessageList.setId(chatMessage.getId());
        nowMessageList.setMessage_is_visiable(chatMessage.getMessage_is_visiable());
        nowMessageList.setFrom_user_id(chatMessage.getFrom_user_id());
        nowMessageList.setSecond_level(chatMessage.getSecond_level());
        nowMessageList.setRequest_status(chatMessage.getRequest_status());
        nowMessageList.setCircleTitle(chatMessage.getCircleTitle());
        nowMessageList.setTogetherCircleTitle(chatMessage.getTogetherCircleTitle());
        nowMessageList.setIsReceive(chatMessage.getIsReceive());

        return nowMessageList;
    }



    /**
     * Turns a ChatMessage back into an ActionData. isSelf, user_id, belong_user_id, sendStatus,
     * num, visibility, request_status and status are not carried over. When the result is passed
     * to a currentId overload, ownership is worked out again and isReceive depends on a status
     * this method never sets. to_user_token is copied here, although none of the reverse
     * converters here read it.
     */
    public static ActionData getActionData(ChatMessage chatMessage){
      ActionData  actionData=new ActionData();
        actionData.setContent(chatMessage.getContent());
        actionData.setFrom_user_token(chatMessage.getFrom_user_token());
        actionData.setId(chatMessage.getId());
        actionData.setType(chatMessage.getType());
        actionData.setUser_name(chatMessage.getUser_name());
        actionData.setAvatar(chatMessage.getAvatar());
        actionData.setCreate_time(chatMessage.getCreate_time());
        actionData.setFirst_level(chatMessage.getFirst_level());
        actionData.setFrom_user_id(chatMessage.getFrom_user_id());
        actionData.setSecond_level(chatMessage.getSecond_level());
        actionData.setTo_user_id(chatMessage.getTo_user_id());
        actionData.setTo_user_token(chatMessage.getTo_user_token());
        actionData.setSecond_level(chatMessage.getSecond_level());
        actionData.setTo_user_name(chatMessage.getTo_user_name());
        actionData.setTo_avatar(chatMessage.getTo_avatar());
        actionData.setCircleTitle(chatMessage.getCircleTitle());
        actionData.setTogetherCircleTitle(chatMessage.getTogetherCircleTitle());
        return actionData;
    }//通过聊天的message对象重新生成actionData


    /**
     * Maps a MessageNetVo conversation summary onto an ActionData. last_message_content becomes
     * content, last_update_time becomes create_time, and from_user_name and from_user_avatar
     * become user_name and avatar. circleTitle and second_level are not set.
     */
    public static ActionData getActionData(MessageNetVo messageNetVo){
       ActionData  actionData=new ActionData();
        actionData.setContent(messageNetVo.getLast_message_content());
        actionData.setId(messageNetVo.getId());
        actionData.setType(messageNetVo.getType());
        actionData.setUser_name(messageNetVo.getFrom_user_name());
        actionData.setAvatar(messageNetVo.getFrom_user_avatar());
        actionData.setCreate_time(messageNetVo.getLast_update_time());
        // Setting first_level to "2" sends every converted summary into the sender-comparison
        // branch of the currentId overloads. For example, getAllMessageList(actionData, currentId)
        // then sets isSelf 1 when from_user_id equals currentId.
        actionData.setFirst_level("2");
        actionData.setFrom_user_id(messageNetVo.getFrom_user_id());
        actionData.setTo_user_id(messageNetVo.getTo_user_id());
        actionData.setTo_user_name(messageNetVo.getTo_user_name());
        actionData.setTo_avatar(messageNetVo.getTo_user_avatar());
        // unread_count is set only by this converter; no other method here reads it back.
        actionData.setUnread_count(messageNetVo.getUnread_count());
        actionData.setTogetherCircleTitle(messageNetVo.getTogetherCircleTitle());
        return actionData;

    }//通过网络请求的vo对象重新生成actionData

    /**
     * Overwrites an existing AllMessageList with the ChatMessage's fields and returns the same
     * instance. num, togetherCircleTitle and isReceive are not written, so the target keeps
     * whatever values it already held for them.
     */
    public static  AllMessageList getAllMessageList(AllMessageList allMessageList,ChatMessage chatMessage){
        allMessageList.setUser_name(chatMessage.getUser_name());
        allMessageList.setTo_user_name(chatMessage.getTo_user_name());
        allMessageList.setTo_avatar(chatMessage.getTo_avatar());
        allMessageList.setAvatar(chatMessage.getAvatar());
        // Ownership fields are copied as stored, with nothing worked out again, so the ChatMessage
        // must already hold isSelf, user_id and belong_user_id for the right user.
        allMessageList.isSelf = chatMessage.isSelf;
        allMessageList.signStr = chatMessage.getSignStr();
        allMessageList.setCreate_time(chatMessage.getCreate_time());
        allMessageList.setContent(chatMessage.getContent());
        allMessageList.setSendStatus(chatMessage.getSendStatus());
        allMessageList.setTo_user_id(chatMessage.getTo_user_id());
        allMessageList.setType(chatMessage.getType());
        allMessageList.setFrom_user_token(chatMessage.getFrom_user_token());
        allMessageList.setFirst_level(chatMessage.getFirst_level());
        allMessageList.setId(chatMessage.getId());
        allMessageList.setUser_id(chatMessage.getUser_id());
        allMessageList.setFrom_user_id(chatMessage.getFrom_user_id());
        allMessageList.setBelong_user_id(chatMessage.getBelong_user_id());
        allMessageList.setSecond_level(chatMessage.getSecond_level());
        allMessageList.setMessage_is_visiable(chatMessage.getMessage_is_visiable());
        allMessageList.setRequest_status(chatMessage.getRequest_status());
        allMessageList.setMessage_is_visiable(chatMessage.getMessage_is_visiable());
        allMessageList.setCircleTitle(chatMessage.getCircleTitle());


        return allMessageList;
    }

    /**
     * In-place counterpart for NowMessageList: the passed object is changed and returned. num,
     * togetherCircleTitle and isReceive are not written and keep the target's earlier values.
     */
    public static NowMessageList getNowMessageList(NowMessageList nowMessageList,ChatMessage chatMessage){
        nowMessageList.setUser_name(chatMessage.getUser_name());
        nowMessageList.setTo_user_name(chatMessage.getTo_user_name());
        nowMessageList.setTo_avatar(chatMessage.getTo_avatar());
        nowMessageList.setAvatar(chatMessage.getAvatar());
        nowMessageList.isSelf = chatMessage.isSelf;
        nowMessageList.signStr = chatMessage.getSignStr();
        nowMessageList.setCreate_time(chatMessage.getCreate_time());
        nowMessageList.setContent(chatMessage.getContent());
        nowMessageList.setSendStatus(chatMessage.getSendStatus());
        nowMessageList.setTo_user_id(chatMessage.getTo_user_id());
        nowMessageList.setType(chatMessage.getType());
        nowMessageList.setFrom_user_token(chatMessage.getFrom_user_token());
        nowMessageList.setFirst_level(chatMessage.getFirst_level());
        nowMessageList.setId(chatMessage.getId());
        nowMessageList.setUser_id(chatMessage.getUser_id());
        nowMessageList.setBelong_user_id(chatMessage.getBelong_user_id());
        nowMessageList.setFrom_user_id(chatMessage.getFrom_user_id());
        nowMessageList.setMessage_is_visiable(chatMessage.getMessage_is_visiable());
        nowMessageList.setSecond_level(chatMessage.getSecond_level());
        nowMessageList.setRequest_status(chatMessage.getRequest_status());
        nowMessageList.setCircleTitle(chatMessage.getCircleTitle());

        return nowMessageList;
    }

    /**
     * Creates a fresh AllMessageList from a ChatMessage with ownership copied as stored. Unlike
     * the in-place overload, it also carries num, togetherCircleTitle and isReceive.
     */
    public static AllMessageList getAllMessageList(ChatMessage chatMessage){
        AllMessageList  allMessageList=new AllMessageList();
        allMessageList.setUser_name(chatMessage.getUser_name());
        allMessageList.setTo_user_name(chatMessage.getTo_user_name());
        allMessageList.setTo_avatar(chatMessage.getTo_avatar());
        allMessageList.setAvatar(chatMessage.getAvatar());
        allMessageList.isSelf = chatMessage.isSelf;
        allMessageList.signStr = chatMessage.getSignStr();
        allMessageList.setCreate_time(chatMessage.getCreate_time());
        allMessageList.setContent(chatMessage.getContent());
        allMessageList.setSendStatus(chatMessage.getSendStatus());
        allMessageList.setTo_user_id(chatMessage.getTo_user_id());
        allMessageList.setType(chatMessage.getType());
        allMessageList.setFrom_user_token(chatMessage.getFrom_user_token());
        allMessageList.setFirst_level(chatMessage.getFirst_level());
        allMessageList.setId(chatMessage.getId());
        allMessageList.setUser_id(chatMessage.getUser_id());
        allMessageList.setFrom_user_id(chatMessage.getFrom_user_id());
        allMessageList.setBelong_user_id(chatMessage.getBelong_user_id());
        allMessageList.setNum(chatMessage.getNum());
        allMessageList.setSecond_level(chatMessage.getSecond_level());
        allMessageList.setMessage_is_visiable(chatMessage.getMessage_is_visiable());
        allMessageList.setRequest_status(chatMessage.getRequest_status());
        allMessageList.setMessage_is_visiable(chatMessage.getMessage_is_visiable());
        allMessageList.setCircleTitle(chatMessage.getCircleTitle());
        allMessageList.setTogetherCircleTitle(chatMessage.getTogetherCircleTitle());
        allMessageList.setIsReceive(chatMessage.getIsReceive());

        return allMessageList;
    }

    /**
     * In-place copy in which addStatus decides whether message_is_visiable, isReceive and
     * request_status are overwritten. With false, the target keeps its own values for these three.
     * For example, a row whose visibility is "1" stays "1" even if the ChatMessage holds "0". num
     * is not written in either case.
     */
    public static  AllMessageList getAllMessageList(AllMessageList allMessageList,ChatMessage chatMessage,boolean addStatus){
        allMessageList.setUser_name(chatMessage.getUser_name());
        allMessageList.setTo_user_name(chatMessage.getTo_user_name());
        allMessageList.setTo_avatar(chatMessage.getTo_avatar());
        allMessageList.setAvatar(chatMessage.getAvatar());
        allMessageList.isSelf = chatMessage.isSelf;
        allMessageList.signStr = chatMessage.getSignStr();
        allMessageList.setCreate_time(chatMessage.getCreate_time());
        allMessageList.setContent(chatMessage.getContent());
        allMessageList.setSendStatus(chatMessage.getSendStatus());
        allMessageList.setTo_user_id(chatMessage.getTo_user_id());
        allMessageList.setType(chatMessage.getType());
        allMessageList.setFrom_user_token(chatMessage.getFrom_user_token());
        allMessageList.setFirst_level(chatMessage.getFirst_level());
        allMessageList.setId(chatMessage.getId());
        allMessageList.setUser_id(chatMessage.getUser_id());
        allMessageList.setFrom_user_id(chatMessage.getFrom_user_id());
        allMessageList.setBelong_user_id(chatMessage.getBelong_user_id());
        allMessageList.setSecond_level(chatMessage.getSecond_level());
        // Only when addStatus is true do the three status fields follow the ChatMessage; every
        // other field is overwritten either way.
        if (addStatus){
            allMessageList.setMessage_is_visiable(chatMessage.getMessage_is_visiable());
            allMessageList.setIsReceive(chatMessage.getIsReceive());
            allMessageList.setRequest_status(chatMessage.getRequest_status());
        }
        allMessageList.setCircleTitle(chatMessage.getCircleTitle());
        allMessageList.setTogetherCircleTitle(chatMessage.getTogetherCircleTitle());

        return allMessageList;
    }

    /**
     * Builds an AllMessageList from a ChatMessage for currentId and works out ownership as the
     * ActionData overloads do. isReceive is copied from the ChatMessage rather than worked out
     * from a status string, and visibility is always set to "1".
     */
    public static AllMessageList getAllMessageList(ChatMessage chatMessage,String currentId){
        AllMessageList  allMessageList=new AllMessageList();
        if ("2".equals(chatMessage.getFirst_level())){
            if (currentId.equals(chatMessage.getFrom_user_id())) {
                allMessageList.isSelf = 1;
                allMessageList.setUser_id(chatMessage.getTo_user_id());
                allMessageList.setBelong_user_id(chatMessage.getFrom_user_id());//应该是自己

            } else {
                allMessageList.isSelf = 0;
                allMessageList.setUser_id(chatMessage.getFrom_user_id());
                allMessageList.setBelong_user_id(chatMessage.getTo_user_id());
            }
        }else {
            allMessageList.isSelf = 0;//如果first_level不是2 一定不是自己的消息
            // user_id holds the first_level string itself here, not a user id.
            allMessageList.setUser_id(chatMessage.getFirst_level());
            allMessageList.setBelong_user_id(chatMessage.getTo_user_id());//话题的id
        }
        // signStr becomes the ChatMessage id, replacing any signStr the message carried.
        allMessageList.signStr = chatMessage.getId();
        allMessageList.setCreate_time(chatMessage.getCreate_time());
        allMessageList.setContent(chatMessage.getContent());
        // sendStatus is reset to 0, and the ChatMessage's own sendStatus is dropped.
        allMessageList.setSendStatus(0);
        allMessageList.setTo_user_id(chatMessage.getTo_user_id());//Topic 设置成话题id
        allMessageList.setType(chatMessage.getType());
        allMessageList.setFrom_user_token(chatMessage.getFrom_user_token());
        allMessageList.setFirst_level(chatMessage.getFirst_level());
        allMessageList.setAvatar(chatMessage.getAvatar());
        allMessageList.setUser_name(chatMessage.getUser_name());
        allMessageList.setId(chatMessage.getId());
        allMessageList.setMessage_is_visiable("1");
        allMessageList.setFrom_user_id(chatMessage.getFrom_user_id());
        allMessageList.setSecond_level(chatMessage.getSecond_level());
        allMessageList.setTo_user_name(chatMessage.getTo_user_name());
        allMessageList.setTo_avatar(chatMessage.getTo_avatar());
        allMessageList.setCircleTitle(chatMessage.getCircleTitle());
        allMessageList.setTogetherCircleTitle(chatMessage.getTogetherCircleTitle());
        allMessageList.setIsReceive(chatMessage.getIsReceive());

        return  allMessageList;
    }//AllMessageList 数据

    /**
     * ActionData version for AllMessageList: ownership is worked out for currentId, sendStatus is
     * 0, visibility is "1", and isReceive is "1" only for status "read". num and request_status
     * are left as the new object's defaults.
     */
    public static AllMessageList getAllMessageList(ActionData actionData,String currentId){
        AllMessageList  allMessageList=new AllMessageList();
        if ("2".equals(actionData.getFirst_level())){
            if (currentId.equals(actionData.getFrom_user_id())) {
                allMessageList.isSelf = 1;
                allMessageList.setUser_id(actionData.getTo_user_id());
                allMessageList.setBelong_user_id(actionData.getFrom_user_id());//应该是自己

            } else {
                allMessageList.isSelf = 0;
                allMessageList.setUser_id(actionData.getFrom_user_id());
                allMessageList.setBelong_user_id(actionData.getTo_user_id());//接受的人。话题的id 或者自己的id
            }
        }else {
            allMessageList.isSelf = 0;//如果first_level不是2 一定不是自己的消息
            allMessageList.setUser_id(actionData.getFirst_level());//话题的first_leevl
            allMessageList.setBelong_user_id(actionData.getTo_user_id());//话题的id
        }
        allMessageList.signStr = actionData.getId();
        allMessageList.setCreate_time(actionData.getCreate_time());
        allMessageList.setContent(actionData.getContent());
        allMessageList.setSendStatus(0);
        allMessageList.setTo_user_id(actionData.getTo_user_id());//Topic 设置成话题id
        allMessageList.setType(actionData.getType());
        allMessageList.setFrom_user_token(actionData.getFrom_user_token());
        allMessageList.setFirst_level(actionData.getFirst_level());
        allMessageList.setAvatar(actionData.getAvatar());

        allMessageList.setUser_name(actionData.getUser_name());
        allMessageList.setId(actionData.getId());
        allMessageList.setMessage_is_visiable("1");
        allMessageList.setFrom_user_id(actionData.getFrom_user_id());
        allMessageList.setSecond_level(actionData.getSecond_level());
        allMessageList.setTo_user_name(actionData.getTo_user_name());
        allMessageList.setTo_avatar(actionData.getTo_avatar());
        allMessageList.setCircleTitle(actionData.getCircleTitle());
        allMessageList.setTogetherCircleTitle(actionData.getTogetherCircleTitle());
        // The status string is reduced to "1" or "0"; any value other than "read" reads as not
        // received.
        allMessageList.setIsReceive( (("read".equals(actionData.getStatus()))?"1":"0"));

        return  allMessageList;
    }//AllMessageList 数据

    /**
     * Matches the previous overload except that hasId chooses message_is_visiable. The sender
     * check is written as getFrom_user_id().equals(currentId), so here a null from_user_id throws
     * for first_level "2". A null currentId does not throw; it simply counts as not the sender.
     */
    public static AllMessageList getAllMessageList(ActionData actionData,boolean hasId,String currentId){
        AllMessageList  allMessageList=new AllMessageList();
        if ("2".equals(actionData.getFirst_level())){
            if (actionData.getFrom_user_id().equals(currentId)) {
                allMessageList.isSelf = 1;
                allMessageList.setUser_id(actionData.getTo_user_id());
                allMessageList.setBelong_user_id(actionData.getFrom_user_id());//应该是自己

            } else {
                allMessageList.isSelf = 0;
                allMessageList.setUser_id(actionData.getFrom_user_id());
                allMessageList.setBelong_user_id(actionData.getTo_user_id());
            }
        }else {
            allMessageList.isSelf = 0;//如果first_level不是2 一定不是自己的消息
            allMessageList.setUser_id(actionData.getFirst_level());
            allMessageList.setBelong_user_id(actionData.getTo_user_id());//话题的id
        }
        allMessageList.signStr = actionData.getId();
        allMessageList.setCreate_time(actionData.getCreate_time());
        allMessageList.setContent(actionData.getContent());
        allMessageList.setSendStatus(0);
        allMessageList.setTo_user_id(actionData.getTo_user_id());//Topic 设置成话题id
        allMessageList.setType(actionData.getType());
        allMessageList.setFrom_user_token(actionData.getFrom_user_token());
        allMessageList.setFirst_level(actionData.getFirst_level());
        allMessageList.setAvatar(actionData.getAvatar());
        allMessageList.setUser_name(actionData.getUser_name());
        allMessageList.setId(actionData.getId());;
        allMessageList.setFrom_user_id(actionData.getFrom_user_id());
        allMessageList.setSecond_level(actionData.getSecond_level());
        allMessageList.setTo_user_name(actionData.getTo_user_name());
        allMessageList.setTo_avatar(actionData.getTo_avatar());
        allMessageList.setCircleTitle(actionData.getCircleTitle());
        allMessageList.setTogetherCircleTitle(actionData.getTogetherCircleTitle());
        allMessageList.setIsReceive( (("read".equals(actionData.getStatus()))?"1":"0"));

        // Visibility is the only field that depends on hasId. Example: hasId false gives
        // message_is_visiable "0" while every other field matches the non-hasId overload.
        if (hasId){
            allMessageList.setMessage_is_visiable("1");
        }else {
            allMessageList.setMessage_is_visiable("0");
        }

        return  allMessageList;
    }

    /**
     * In-place NowMessageList copy in which addStatus controls message_is_visiable, request_status
     * and isReceive. With false, those three keep the target's values, and num is never written.
     */
    public static NowMessageList getNowMessageList(NowMessageList nowMessageList,ChatMessage chatMessage,boolean addStatus){
        nowMessageList.setUser_name(chatMessage.getUser_name());
        nowMessageList.setTo_user_name(chatMessage.getTo_user_name());
        nowMessageList.setTo_avatar(chatMessage.getTo_avatar());
        nowMessageList.setAvatar(chatMessage.getAvatar());
        nowMessageList.isSelf = chatMessage.isSelf;
        nowMessageList.signStr = chatMessage.getSignStr();
        nowMessageList.setCreate_time(chatMessage.getCreate_time());
        nowMessageList.setContent(chatMessage.getContent());
        nowMessageList.setSendStatus(chatMessage.getSendStatus());
        nowMessageList.setTo_user_id(chatMessage.getTo_user_id());
        nowMessageList.setType(chatMessage.getType());
        nowMessageList.setFrom_user_token(chatMessage.getFrom_user_token());
        nowMessageList.setFirst_level(chatMessage.getFirst_level());
        nowMessageList.setId(chatMessage.getId());
        nowMessageList.setUser_id(chatMessage.getUser_id());
        nowMessageList.setBelong_user_id(chatMessage.getBelong_user_id());
        nowMessageList.setFrom_user_id(chatMessage.getFrom_user_id());
        // second_level and the titles come after this block and are overwritten whatever addStatus
        // is.
        if (addStatus){
            nowMessageList.setMessage_is_visiable(chatMessage.getMessage_is_visiable());
            nowMessageList.setRequest_status(chatMessage.getRequest_status());
            nowMessageList.setIsReceive(chatMessage.getIsReceive());
        }
        nowMessageList.setSecond_level(chatMessage.getSecond_level());
        nowMessageList.setCircleTitle(chatMessage.getCircleTitle());
        nowMessageList.setTogetherCircleTitle(chatMessage.getTogetherCircleTitle());

        return nowMessageList;
    }//NowMessageList 这个地方不监测数字是否正确？？？？？

    /**
     * Creates a NowMessageList from an ActionData for currentId. hasId chooses visibility "1" or
     * "0", sendStatus is 0, and ownership is worked out from first_level and the sender.
     */
    public static NowMessageList getNowMessageList(ActionData actionData,boolean hasId,String currentId){
        NowMessageList  nowMessageList=new NowMessageList();
        if ("2".equals(actionData.getFirst_level())){
            if (currentId.equals(actionData.getFrom_user_id())) {
                nowMessageList.isSelf = 1;
                nowMessageList.setUser_id(actionData.getTo_user_id());
                nowMessageList.setBelong_user_id(actionData.getFrom_user_id());//应该是自己

            } else {
                nowMessageList.isSelf = 0;
                nowMessageList.setUser_id(actionData.getFrom_user_id());
                nowMessageList.setBelong_user_id(actionData.getTo_user_id());
            }
        }else {
            nowMessageList.isSelf = 0;//如果first_level不是2 一定不是自己的消息
            nowMessageList.setUser_id(actionData.getFirst_level());
            nowMessageList.setBelong_user_id(actionData.getTo_user_id());//话题的id
        }
        nowMessageList.signStr = actionData.getId();
        nowMessageList.setCreate_time(actionData.getCreate_time());
        nowMessageList.setContent(actionData.getContent());
        nowMessageList.setSendStatus(0);
        nowMessageList.setTo_user_id(actionData.getTo_user_id());//Topic 设置成话题id
        nowMessageList.setType(actionData.getType());
        nowMessageList.setFrom_user_token(actionData.getFrom_user_token());
        nowMessageList.setFirst_level(actionData.getFirst_level());
        nowMessageList.setAvatar(actionData.getAvatar());
        nowMessageList.setUser_name(actionData.getUser_name());
        nowMessageList.setId(actionData.getId());;
        nowMessageList.setFrom_user_id(actionData.getFrom_user_id());
        nowMessageList.setSecond_level(actionData.getSecond_level());
        nowMessageList.setTo_user_name(actionData.getTo_user_name());
        nowMessageList.setTo_avatar(actionData.getTo_avatar());
        nowMessageList.setCircleTitle(actionData.getCircleTitle());
        nowMessageList.setTogetherCircleTitle(actionData.getTogetherCircleTitle());
        nowMessageList.setIsReceive("1");
        // The final isReceive depends only on getStatus(): "read" gives "1" and anything else
        // gives "0".
        nowMessageList.setIsReceive( (("read".equals(actionData.getStatus()))?"1":"0"));

        // hasId true shows the row with visibility "1"; false stores it with "0".
        if (hasId){
            nowMessageList.setMessage_is_visiable("1");
        }else {
            nowMessageList.setMessage_is_visiable("0");
        }

        return  nowMessageList;
    }//NowMessageList 最新的数据

    /**
     * Refills chatMessage using values read only from chatMessageOld, and returns chatMessage.
     * Ownership is worked out again for currentId rather than copied. Example: an old message with
     * first_level "2", from "7" and to "9" gives isSelf 0, user_id "7" and belong_user_id "9" when
     * currentId is "9". num and to_user_token are not written and keep the target's values.
     */
    public static ChatMessage getChatMessage(ChatMessage chatMessage,ChatMessage chatMessageOld,String currentId){
        chatMessage.setUser_name(chatMessageOld.getUser_name());
        chatMessage.setTo_user_name(chatMessageOld.getTo_user_name());
        chatMessage.setTo_avatar(chatMessageOld.getTo_avatar());
        chatMessage.setAvatar(chatMessageOld.getAvatar());

        // The check reads the old message's first_level and sender, not those already on
        // chatMessage.
        if ("2".equals(chatMessageOld.getFirst_level())){
            if (currentId.equals(chatMessageOld.getFrom_user_id())) {
                chatMessage.isSelf = 1;
                chatMessage.setUser_id(chatMessageOld.getTo_user_id());
                chatMessage.setBelong_user_id(chatMessageOld.getFrom_user_id());
            } else {
                chatMessage.isSelf = 0;
                chatMessage.setUser_id(chatMessageOld.getFrom_user_id());
                chatMessage.setBelong_user_id(chatMessageOld.getTo_user_id());
            }
        }else {
            chatMessage.isSelf = 0;//如果first_level不是2 一定不是自己的消息
            chatMessage.setUser_id(chatMessageOld.getFirst_level());
            chatMessage.setBelong_user_id(chatMessageOld.getTo_user_id());//话题的id
        }
        // signStr becomes the old message's id, matching the id set below.
        chatMessage.signStr = chatMessageOld.getId();
        chatMessage.setCreate_time(chatMessageOld.getCreate_time());
        chatMessage.setContent(chatMessageOld.getContent());
        // sendStatus is reset to 0 even though visibility, request_status and isReceive are kept
        // from the old message.
        chatMessage.setSendStatus(0);
        chatMessage.setTo_user_id(chatMessageOld.getTo_user_id());//Topic 设置成话题id
        chatMessage.setType(chatMessageOld.getType());
        chatMessage.setFrom_user_token(chatMessageOld.getFrom_user_token());
        chatMessage.setFirst_level(chatMessageOld.getFirst_level());
        chatMessage.setId(chatMessageOld.getId());;
        chatMessage.setMessage_is_visiable(chatMessageOld.getMessage_is_visiable());
        chatMessage.setFrom_user_id(chatMessageOld.getFrom_user_id());

        chatMessage.setSecond_level(chatMessageOld.getSecond_level());
        chatMessage.setRequest_status(chatMessageOld.getRequest_status()); //审核状态是需要保存的
        chatMessage.setCircleTitle(chatMessageOld.getCircleTitle());
        chatMessage.setTogetherCircleTitle(chatMessageOld.getTogetherCircleTitle());
        // isReceive is copied as stored, unlike the ActionData overload below, which works it out
        // from a status string.
        chatMessage.setIsReceive(chatMessageOld.getIsReceive());


        return chatMessage;
    }//ChatMessage

    /**
     * Overwrites chatMessage with ActionData content for currentId. Ownership is worked out again,
     * sendStatus is 0, visibility is "1", and isReceive follows status "read". num and
     * request_status are not written, so the target keeps its own values for them.
     */
    public static ChatMessage getChatMessage(ChatMessage chatMessage,ActionData actionData,String currentId){
        if ("2".equals(actionData.getFirst_level())){
            if (currentId.equals(actionData.getFrom_user_id())) {
                chatMessage.isSelf = 1;
                chatMessage.setUser_id(actionData.getTo_user_id());
                chatMessage.setBelong_user_id(actionData.getFrom_user_id());
            } else {
                chatMessage.isSelf = 0;
                chatMessage.setUser_id(actionData.getFrom_user_id());
                chatMessage.setBelong_user_id(actionData.getTo_user_id());
            }
        }else {
            chatMessage.isSelf = 0;
            chatMessage.setUser_id(actionData.getFirst_level());
            chatMessage.setBelong_user_id(actionData.getTo_user_id());
        }
        // to_user_name and to_avatar come from the ActionData, replacing whatever names the target
        // held.
        chatMessage.setTo_user_name(actionData.getTo_user_name());
        chatMessage.setTo_avatar(actionData.getTo_avatar());
        // signStr and id both take the ActionData id, so the two stay equal after this call.
        chatMessage.signStr = actionData.getId();
        chatMessage.setCreate_time(actionData.getCreate_time());
        chatMessage.setContent(actionData.getContent());
        // sendStatus 0 replaces any value the target held.
        chatMessage.setSendStatus(0);
        chatMessage.setTo_user_id(actionData.getTo_user_id());//Topic 设置成话题id
        chatMessage.setType(actionData.getType());
        chatMessage.setFrom_user_token(actionData.getFrom_user_token());
        chatMessage.setFirst_level(actionData.getFirst_level());
        chatMessage.setAvatar(actionData.getAvatar());
        chatMessage.setUser_name(actionData.getUser_name());
        chatMessage.setId(actionData.getId());;
        chatMessage.setMessage_is_visiable("1");
        chatMessage.setFrom_user_id(actionData.getFrom_user_id());
        chatMessage.setSecond_level(actionData.getSecond_level());
        chatMessage.setCircleTitle(actionData.getCircleTitle());
        chatMessage.setTogetherCircleTitle(actionData.getTogetherCircleTitle());
        // A null or non-"read" status gives isReceive "0", even if the target was previously
        // marked "1".
        chatMessage.setIsReceive( (("read".equals(actionData.getStatus()))?"1":"0"));

        return chatMessage;
    }//ChatMessage


}
