/*
 * Converts chat message records between ChatMessage, ActionData, NowMessageList and
 * AllMessageList, and also turns a PushSystem into an AllMessageList and a ChatMessage into a
 * SystemMesVo. The methods are static and keep no state. Most build a new target and copy fields
 * one by one. The forms that take a target first (up or allMessageList) overwrite that object in
 * place and return the same reference. Forms with a currentUserId or userId argument first work
 * out isSelf, user_id and belong_user_id from first_level and the sender, then copy the rest.
 * Forms reading an ActionData write fixed values for sendStatus and, except the unDisturb ones,
 * message_is_visiable.
 */
package com.braratia.shesis.utils;

import com.braratia.shesis.ui.ActionData;
import com.braratia.shesis.vo.PushSystem;
import com.braratia.shesis.vo.SystemMesVo;

import dbutils.modle.AllMessageList;
import renrolin.utils.dbutils.modle.ChatMessage;
import dbutils.modle.NowMessageList;

/**
 * Holds only static converters and no fields, so no call depends on an earlier one and they can be
 * used in any order.
 */
public class ObjectChangeUtils {

    /**
     * Builds a new ActionData by plain copy. isSelf, signStr, sendStatus, num, user_id,
     * belong_user_id, message_is_visiable, request_status and config are not copied, while
     * to_user_token is copied here and in no other method of this class. A null data throws
     * NullPointerException at the first getter.
     */
    public static ActionData getActionData(ChatMessage data){
        ActionData actionData=new ActionData();
        actionData.setContent(data.getContent());
        actionData.setFrom_user_token(data.getFrom_user_token());
        actionData.setId(data.getId());
        actionData.setType(data.getType());
        actionData.setUser_name(data.getUser_name());
        actionData.setAvatar(data.getAvatar());
        actionData.setCreate_time(data.getCreate_time());
        actionData.setFirst_level(data.getFirst_level());
        actionData.setFrom_user_id(data.getFrom_user_id());
        actionData.setSecond_level(data.getSecond_level());
        actionData.setTo_user_id(data.getTo_user_id());
        actionData.setTo_user_token(data.getTo_user_token());
        actionData.setSecond_level(data.getSecond_level());
        actionData.setTo_user_name(data.getTo_user_name());
        actionData.setTo_avatar(data.getTo_avatar());
        actionData.setCircleTitle(data.getCircleTitle());
        return actionData;
    }

    /**
     * Copies a ChatMessage into a new NowMessageList as stored, including isSelf, user_id,
     * belong_user_id, signStr and num. Nothing is recomputed for the current user; the overload
     * taking currentUserId does that.
     */
    public static NowMessageList getNowMessageList(ChatMessage data){
        NowMessageList nowMessageList=new NowMessageList();
        nowMessageList.setUser_name(data.getUser_name());
        nowMessageList.setTo_user_name(data.getTo_user_name());
        nowMessageList.setTo_avatar(data.getTo_avatar());
        nowMessageList.setAvatar(data.getAvatar());
        nowMessageList.isSelf=data.isSelf;
        nowMessageList.signStr=data.getSignStr();

        nowMessageList.setCreate_time(data.getCreate_time());
        nowMessageList.setContent(data.getContent());
        nowMessageList.setSendStatus(data.getSendStatus());
        nowMessageList.setTo_user_id(data.getTo_user_id());
        nowMessageList.setType(data.getType());
        nowMessageList.setFrom_user_token(data.getFrom_user_token());
        nowMessageList.setFirst_level(data.getFirst_level());
        nowMessageList.setId(data.getId());
        nowMessageList.setUser_id(data.getUser_id());
        nowMessageList.setBelong_user_id(data.getBelong_user_id());
        nowMessageList.setFrom_user_id(data.getFrom_user_id());
        nowMessageList.setNum(data.getNum());
        nowMessageList.setMessage_is_visiable(data.getMessage_is_visiable());
        nowMessageList.setSecond_level(data.getSecond_level());
        nowMessageList.setRequest_status(data.getRequest_status());
        nowMessageList.setCircleTitle(data.getCircleTitle());
        return nowMessageList;
    }

    /**
     * Builds a NowMessageList from a ChatMessage, but derives isSelf, user_id and belong_user_id
     * from currentUserId instead of copying them. currentUserId must be non-null, because equals
     * is called on it.
     */
    public static NowMessageList getNowMessageList(ChatMessage data,String currentUserId){
        NowMessageList nowMessageList=new NowMessageList();


        // With first_level "2", the sender is compared with currentUserId. For current "u1", from
        // "u1", to "u9" the result is isSelf 1, user_id "u9", belong_user_id "u1". For from "u9",
        // to "u1" it is isSelf 0, user_id "u9", belong_user_id "u1". So when the current user is
        // one of the two ids, user_id is the other id and belong_user_id is the current one. A
        // null first_level fails equals and goes to the else branch.
        if("2".equals(data.getFirst_level())){
            if(currentUserId.equals(data.getFrom_user_id())){
                nowMessageList.isSelf=1;
                nowMessageList.setUser_id(data.getTo_user_id());
                nowMessageList.setBelong_user_id(data.getFrom_user_id());
            }else {
                nowMessageList.isSelf=0;
                nowMessageList.setUser_id(data.getFrom_user_id());
                nowMessageList.setBelong_user_id(data.getTo_user_id());
            }
        }else {
            // For any other first_level, isSelf is 0, user_id takes the first_level value itself
            // and belong_user_id is to_user_id, whoever the current user is.
            nowMessageList.isSelf=0;
            nowMessageList.setUser_id(data.getFirst_level());
            nowMessageList.setBelong_user_id(data.getTo_user_id());
        }

        nowMessageList.setUser_name(data.getUser_name());
        nowMessageList.setTo_user_name(data.getTo_user_name());
        nowMessageList.setTo_avatar(data.getTo_avatar());
        nowMessageList.setAvatar(data.getAvatar());
        // signStr is copied from the ChatMessage here, while the builders reading ActionData or
        // AllMessageList store their id as signStr.
        nowMessageList.signStr=data.getSignStr();

        nowMessageList.setCreate_time(data.getCreate_time());
        nowMessageList.setContent(data.getContent());
        nowMessageList.setSendStatus(data.getSendStatus());
        nowMessageList.setTo_user_id(data.getTo_user_id());
        nowMessageList.setType(data.getType());
        nowMessageList.setFrom_user_token(data.getFrom_user_token());
        nowMessageList.setFirst_level(data.getFirst_level());
        nowMessageList.setId(data.getId());
        nowMessageList.setFrom_user_id(data.getFrom_user_id());
        // num and request_status are carried over from the ChatMessage, unlike the
        // ActionData-based builders, which never set them.
        nowMessageList.setNum(data.getNum());
        nowMessageList.setMessage_is_visiable(data.getMessage_is_visiable());
        nowMessageList.setSecond_level(data.getSecond_level());
        nowMessageList.setRequest_status(data.getRequest_status());
        nowMessageList.setCircleTitle(data.getCircleTitle());
        return nowMessageList;
    }

    /**
     * Builds a NowMessageList from an ActionData with the same side rule as the ChatMessage
     * overload. Fields not read from ActionData get fixed values, and num and request_status are
     * left unset.
     */
    public static NowMessageList getNowMessageList(ActionData data,String currentUserId){
        NowMessageList nowMessageList=new NowMessageList();
        if("2".equals(data.getFirst_level())){
            if(currentUserId.equals(data.getFrom_user_id())){
                nowMessageList.isSelf=1;
                nowMessageList.setUser_id(data.getTo_user_id());
                nowMessageList.setBelong_user_id(data.getFrom_user_id());
            }else {
                nowMessageList.isSelf=0;
                nowMessageList.setUser_id(data.getFrom_user_id());
                nowMessageList.setBelong_user_id(data.getTo_user_id());
            }
        }else {
            nowMessageList.isSelf=0;
            nowMessageList.setUser_id(data.getFirst_level());
            nowMessageList.setBelong_user_id(data.getTo_user_id());
        }

        // signStr takes the message id, so signStr and id hold the same value in records built
        // from ActionData.
        nowMessageList.signStr=data.getId();
        nowMessageList.setCreate_time(data.getCreate_time());
        nowMessageList.setContent(data.getContent());
        // sendStatus is always 0 and message_is_visiable always "1" here; the unDisturb overload
        // is the one that picks between "1" and "0".
        nowMessageList.setSendStatus(0);
        nowMessageList.setTo_user_id(data.getTo_user_id());
        nowMessageList.setType(data.getType());
        nowMessageList.setFrom_user_token(data.getFrom_user_token());
        nowMessageList.setFirst_level(data.getFirst_level());
        nowMessageList.setAvatar(data.getAvatar());
        nowMessageList.setUser_name(data.getUser_name());
        nowMessageList.setId(data.getId());
        nowMessageList.setMessage_is_visiable("1");
        nowMessageList.setFrom_user_id(data.getFrom_user_id());
        nowMessageList.setSecond_level(data.getSecond_level());
        nowMessageList.setTo_user_name(data.getTo_user_name());
        nowMessageList.setTo_avatar(data.getTo_avatar());
        nowMessageList.setCircleTitle(data.getCircleTitle());
        return nowMessageList;
    }

    /**
     * Builds a new ChatMessage from a stored AllMessageList. isSelf, user_id and belong_user_id
     * are resolved again against currentUserId rather than copied, so one stored row gives a side
     * for whichever user is passed in.
     */
    public static ChatMessage getChatMessage(AllMessageList data,String currentUserId){
        // Although named allMessageList, this local is the new ChatMessage that is returned.
        ChatMessage allMessageList=new ChatMessage();

        if("2".equals(data.getFirst_level())){
            if(currentUserId.equals(data.getFrom_user_id())){
                allMessageList.isSelf=1;
                allMessageList.setUser_id(data.getTo_user_id());
                allMessageList.setBelong_user_id(data.getFrom_user_id());
            }else {
                allMessageList.isSelf=0;
                allMessageList.setUser_id(data.getFrom_user_id());
                allMessageList.setBelong_user_id(data.getTo_user_id());
            }
        }else {
            allMessageList.isSelf=0;
            allMessageList.setUser_id(data.getFirst_level());
            allMessageList.setBelong_user_id(data.getTo_user_id());
        }

        allMessageList.setUser_name(data.getUser_name());
        allMessageList.setTo_user_name(data.getTo_user_name());
        allMessageList.setTo_avatar(data.getTo_avatar());
        allMessageList.setAvatar(data.getAvatar());
        allMessageList.setNum(data.getNum());
        // signStr comes from the AllMessageList id, not from a stored signStr.
        allMessageList.signStr=data.getId();
        allMessageList.setCreate_time(data.getCreate_time());
        allMessageList.setContent(data.getContent());
        allMessageList.setSendStatus(data.getSendStatus());
        allMessageList.setTo_user_id(data.getTo_user_id());
        allMessageList.setType(data.getType());
        allMessageList.setFrom_user_token(data.getFrom_user_token());
        allMessageList.setFirst_level(data.getFirst_level());
        allMessageList.setId(data.getId());
        allMessageList.setMessage_is_visiable(data.getMessage_is_visiable());
        allMessageList.setFrom_user_id(data.getFrom_user_id());
        allMessageList.setSecond_level(data.getSecond_level());
        allMessageList.setRequest_status(data.getRequest_status());
        allMessageList.setCircleTitle(data.getCircleTitle());

        return allMessageList;
    }

    /**
     * Same as the ActionData overload above, except that message_is_visiable follows unDisturb.
     * userId plays the role of currentUserId and must be non-null.
     */
    public static NowMessageList getNowMessageList(ActionData actionData,boolean unDisturb,String userId){
        NowMessageList nowMessageList=new NowMessageList();
        if("2".equals(actionData.getFirst_level())){
            if(userId.equals(actionData.getFrom_user_id())){
                nowMessageList.isSelf=1;
                nowMessageList.setUser_id(actionData.getTo_user_id());
                nowMessageList.setBelong_user_id(actionData.getFrom_user_id());
            }else {
                nowMessageList.isSelf=0;
                nowMessageList.setUser_id(actionData.getFrom_user_id());
                nowMessageList.setBelong_user_id(actionData.getTo_user_id());
            }
        }else {
            nowMessageList.isSelf=0;
            nowMessageList.setUser_id(actionData.getFirst_level());
            nowMessageList.setBelong_user_id(actionData.getTo_user_id());
        }
        nowMessageList.signStr=actionData.getId();
        nowMessageList.setCreate_time(actionData.getCreate_time());
        nowMessageList.setContent(actionData.getContent());
        nowMessageList.setSendStatus(0);
        nowMessageList.setTo_user_id(actionData.getTo_user_id());
        nowMessageList.setType(actionData.getType());
        nowMessageList.setFrom_user_token(actionData.getFrom_user_token());
        nowMessageList.setFirst_level(actionData.getFirst_level());
        nowMessageList.setAvatar(actionData.getAvatar());
        nowMessageList.setUser_name(actionData.getUser_name());
        nowMessageList.setId(actionData.getId());
        nowMessageList.setFrom_user_id(actionData.getFrom_user_id());
        nowMessageList.setSecond_level(actionData.getSecond_level());
        nowMessageList.setTo_user_name(actionData.getTo_user_name());
        nowMessageList.setTo_avatar(actionData.getTo_avatar());
        nowMessageList.setCircleTitle(actionData.getCircleTitle());
        // Example: unDisturb true stores "1" and false stores "0". Nothing earlier in the method
        // writes this field.
        if(unDisturb){
            nowMessageList.setMessage_is_visiable("1");
        }else {
            nowMessageList.setMessage_is_visiable("0");
        }

        return nowMessageList;
    }

    /**
     * Copies a ChatMessage into a new AllMessageList field for field, keeping its stored isSelf,
     * user_id, belong_user_id, signStr and num. No side is recomputed.
     */
    public static AllMessageList getAllMessageList(ChatMessage data){
        AllMessageList allMessageList=new AllMessageList();
        allMessageList.setUser_name(data.getUser_name());
        allMessageList.setTo_user_name(data.getTo_user_name());
        allMessageList.setTo_avatar(data.getTo_avatar());
        allMessageList.setAvatar(data.getAvatar());
        allMessageList.isSelf=data.isSelf;
        allMessageList.signStr=data.getSignStr();
        allMessageList.setCreate_time(data.getCreate_time());
        allMessageList.setContent(data.getContent());
        allMessageList.setSendStatus(data.getSendStatus());
        allMessageList.setTo_user_id(data.getTo_user_id());
        allMessageList.setType(data.getType());
        allMessageList.setFrom_user_token(data.getFrom_user_token());
        allMessageList.setFirst_level(data.getFirst_level());
        allMessageList.setId(data.getId());
        allMessageList.setUser_id(data.getUser_id());
        allMessageList.setFrom_user_id(data.getFrom_user_id());
        allMessageList.setBelong_user_id(data.getBelong_user_id());
        allMessageList.setNum(data.getNum());
        allMessageList.setSecond_level(data.getSecond_level());
        allMessageList.setMessage_is_visiable(data.getMessage_is_visiable());
        allMessageList.setRequest_status(data.getRequest_status());
        allMessageList.setMessage_is_visiable(data.getMessage_is_visiable());
        allMessageList.setCircleTitle(data.getCircleTitle());
        return allMessageList;
    }

    /**
     * Overwrites the given AllMessageList with data's fields and returns that same object. num is
     * not written, so the target keeps the num it already had while every other copied field
     * follows data. The target must be non-null.
     */
    public static AllMessageList getAllMessageList(AllMessageList allMessageList,ChatMessage data){

        allMessageList.setUser_name(data.getUser_name());
        allMessageList.setTo_user_name(data.getTo_user_name());
        allMessageList.setTo_avatar(data.getTo_avatar());
        allMessageList.setAvatar(data.getAvatar());
        allMessageList.isSelf=data.isSelf;
        allMessageList.signStr=data.getSignStr();
        allMessageList.setCreate_time(data.getCreate_time());
        allMessageList.setContent(data.getContent());
        allMessageList.setSendStatus(data.getSendStatus());
        allMessageList.setTo_user_id(data.getTo_user_id());
        allMessageList.setType(data.getType());
        allMessageList.setFrom_user_token(data.getFrom_user_token());
        allMessageList.setFirst_level(data.getFirst_level());
        allMessageList.setId(data.getId());
        allMessageList.setUser_id(data.getUser_id());
        allMessageList.setFrom_user_id(data.getFrom_user_id());
        allMessageList.setBelong_user_id(data.getBelong_user_id());
        allMessageList.setSecond_level(data.getSecond_level());
        allMessageList.setMessage_is_visiable(data.getMessage_is_visiable());
        allMessageList.setRequest_status(data.getRequest_status());
        allMessageList.setMessage_is_visiable(data.getMessage_is_visiable());
        allMessageList.setCircleTitle(data.getCircleTitle());

        return allMessageList;
    }

    /**
     * AllMessageList counterpart of the ChatMessage builder that takes currentUserId: the side
     * fields are resolved from currentUserId, and the rest, signStr and num included, are copied.
     */
    public static AllMessageList getAllMessageList(ChatMessage data,String currentUserId){
        AllMessageList allMessageList=new AllMessageList();


        if("2".equals(data.getFirst_level())){
            if(currentUserId.equals(data.getFrom_user_id())){
                allMessageList.isSelf=1;
                allMessageList.setUser_id(data.getTo_user_id());
                allMessageList.setBelong_user_id(data.getFrom_user_id());
            }else {
                allMessageList.isSelf=0;
                allMessageList.setUser_id(data.getFrom_user_id());
                allMessageList.setBelong_user_id(data.getTo_user_id());
            }
        }else {
            allMessageList.isSelf=0;
            allMessageList.setUser_id(data.getFirst_level());
            allMessageList.setBelong_user_id(data.getTo_user_id());
        }

        allMessageList.setUser_name(data.getUser_name());
        allMessageList.setTo_user_name(data.getTo_user_name());
        allMessageList.setTo_avatar(data.getTo_avatar());
        allMessageList.setAvatar(data.getAvatar());
        allMessageList.signStr=data.getSignStr();

        allMessageList.setCreate_time(data.getCreate_time());
        allMessageList.setContent(data.getContent());
        allMessageList.setSendStatus(data.getSendStatus());
        allMessageList.setTo_user_id(data.getTo_user_id());
        allMessageList.setType(data.getType());
        allMessageList.setFrom_user_token(data.getFrom_user_token());
        allMessageList.setFirst_level(data.getFirst_level());
        allMessageList.setId(data.getId());
        allMessageList.setFrom_user_id(data.getFrom_user_id());
        allMessageList.setNum(data.getNum());
        allMessageList.setSecond_level(data.getSecond_level());
        allMessageList.setMessage_is_visiable(data.getMessage_is_visiable());
        allMessageList.setRequest_status(data.getRequest_status());
        allMessageList.setCircleTitle(data.getCircleTitle());
        return allMessageList;
    }

    /**
     * AllMessageList counterpart of the ActionData builder. sendStatus is fixed at 0,
     * message_is_visiable at "1" and signStr equals the id, while num and request_status stay
     * unset.
     */
    public static AllMessageList getAllMessageList(ActionData data,String currentUserId){
        AllMessageList allMessageList=new AllMessageList();
        if("2".equals(data.getFirst_level())){
            if(currentUserId.equals(data.getFrom_user_id())){
                allMessageList.isSelf=1;
                allMessageList.setUser_id(data.getTo_user_id());
                allMessageList.setBelong_user_id(data.getFrom_user_id());
            }else {
                allMessageList.isSelf=0;
                allMessageList.setUser_id(data.getFrom_user_id());
                allMessageList.setBelong_user_id(data.getTo_user_id());
            }
        }else {
            allMessageList.isSelf=0;
            allMessageList.setUser_id(data.getFirst_level());
            allMessageList.setBelong_user_id(data.getTo_user_id());
        }

        allMessageList.signStr=data.getId();
        allMessageList.setCreate_time(data.getCreate_time());
        allMessageList.setContent(data.getContent());
        allMessageList.setSendStatus(0);
        allMessageList.setTo_user_id(data.getTo_user_id());
        allMessageList.setType(data.getType());
        allMessageList.setFrom_user_token(data.getFrom_user_token());
        allMessageList.setFirst_level(data.getFirst_level());
        allMessageList.setAvatar(data.getAvatar());
        allMessageList.setUser_name(data.getUser_name());
        allMessageList.setId(data.getId());
        allMessageList.setMessage_is_visiable("1");
        allMessageList.setFrom_user_id(data.getFrom_user_id());
        allMessageList.setSecond_level(data.getSecond_level());
        allMessageList.setTo_user_name(data.getTo_user_name());
        allMessageList.setTo_avatar(data.getTo_avatar());
        allMessageList.setCircleTitle(data.getCircleTitle());
        return allMessageList;
    }

    /**
     * AllMessageList counterpart of the unDisturb builder. userId must be non-null, and unDisturb
     * decides message_is_visiable at the end.
     */
    public static AllMessageList getAllMessageList(ActionData data,boolean unDisturb,String userId){
        AllMessageList allMessageList=new AllMessageList();

        if("2".equals(data.getFirst_level())){
            if(userId.equals(data.getFrom_user_id())){
                allMessageList.isSelf=1;
                allMessageList.setUser_id(data.getTo_user_id());
                allMessageList.setBelong_user_id(data.getFrom_user_id());
            }else {
                allMessageList.isSelf=0;
                allMessageList.setUser_id(data.getFrom_user_id());
                allMessageList.setBelong_user_id(data.getTo_user_id());
            }
        }else {
            allMessageList.isSelf=0;
            allMessageList.setUser_id(data.getFirst_level());
            allMessageList.setBelong_user_id(data.getTo_user_id());
        }

        allMessageList.signStr=data.getId();
        allMessageList.setCreate_time(data.getCreate_time());
        allMessageList.setContent(data.getContent());
        allMessageList.setSendStatus(0);
        allMessageList.setTo_user_id(data.getTo_user_id());
        allMessageList.setType(data.getType());
        allMessageList.setFrom_user_token(data.getFrom_user_token());
        allMessageList.setFirst_level(data.getFirst_level());
        allMessageList.setAvatar(data.getAvatar());
        allMessageList.setUser_name(data.getUser_name());
        allMessageList.setId(data.getId());
        allMessageList.setFrom_user_id(data.getFrom_user_id());
        allMessageList.setSecond_level(data.getSecond_level());
        allMessageList.setTo_user_name(data.getTo_user_name());
        allMessageList.setTo_avatar(data.getTo_avatar());
        allMessageList.setCircleTitle(data.getCircleTitle());
        // unDisturb true gives "1" and false gives "0"; these are the only two values this method
        // can store.
        if(unDisturb){
            allMessageList.setMessage_is_visiable("1");
        }else {
            allMessageList.setMessage_is_visiable("0");
        }

        return allMessageList;
    }

    /**
     * 更新的方法，将data更新到up上去
     */
    public static NowMessageList getNowMessageList(NowMessageList up,ChatMessage data){
        // Every copied field comes from data, but num is skipped, so up keeps its own num. isSelf,
        // user_id and belong_user_id are copied as stored, not recomputed.
        up.setUser_name(data.getUser_name());
        up.setTo_user_name(data.getTo_user_name());
        up.setTo_avatar(data.getTo_avatar());
        up.setAvatar(data.getAvatar());
        up.isSelf=data.isSelf;
        up.signStr=data.getSignStr();
        up.setCreate_time(data.getCreate_time());
        up.setContent(data.getContent());
        up.setSendStatus(data.getSendStatus());
        up.setTo_user_id(data.getTo_user_id());
        up.setType(data.getType());
        up.setFrom_user_token(data.getFrom_user_token());
        up.setFirst_level(data.getFirst_level());
        up.setId(data.getId());
        up.setUser_id(data.getUser_id());
        up.setBelong_user_id(data.getBelong_user_id());
        up.setFrom_user_id(data.getFrom_user_id());
        up.setMessage_is_visiable(data.getMessage_is_visiable());
        up.setSecond_level(data.getSecond_level());
        up.setRequest_status(data.getRequest_status());
        up.setCircleTitle(data.getCircleTitle());
        return up;
    }

    /**
     * Updates an existing ChatMessage in place from an AllMessageList. The side fields are
     * recomputed against currentUserId in the same way as the new-object builder. num is not
     * written, so up keeps its own, and signStr becomes the AllMessageList id.
     */
    public static ChatMessage getChatMessage(ChatMessage up,AllMessageList data,String currentUserId){

        up.setUser_name(data.getUser_name());
        up.setTo_user_name(data.getTo_user_name());
        up.setTo_avatar(data.getTo_avatar());
        up.setAvatar(data.getAvatar());

        // The same side rule as the builders applies: only first_level "2" compares the sender
        // with currentUserId, and any other value puts first_level into user_id.
        if("2".equals(data.getFirst_level())){
            if(currentUserId.equals(data.getFrom_user_id())){
                up.isSelf=1;
                up.setUser_id(data.getTo_user_id());
                up.setBelong_user_id(data.getFrom_user_id());
            }else {
                up.isSelf=0;
                up.setUser_id(data.getFrom_user_id());
                up.setBelong_user_id(data.getTo_user_id());
            }
        }else {
            up.isSelf=0;
            up.setUser_id(data.getFirst_level());
            up.setBelong_user_id(data.getTo_user_id());
        }
        up.signStr=data.getId();
        up.setCreate_time(data.getCreate_time());
        up.setContent(data.getContent());
        up.setSendStatus(data.getSendStatus());
        up.setTo_user_id(data.getTo_user_id());
        up.setType(data.getType());
        up.setFrom_user_token(data.getFrom_user_token());
        up.setFirst_level(data.getFirst_level());
        up.setId(data.getId());
        up.setMessage_is_visiable(data.getMessage_is_visiable());
        up.setFrom_user_id(data.getFrom_user_id());
        up.setSecond_level(data.getSecond_level());
        up.setRequest_status(data.getRequest_status());
        up.setCircleTitle(data.getCircleTitle());
        return up;
    }

    /**
     * Updates a ChatMessage in place from an ActionData. sendStatus is forced to 0,
     * message_is_visiable to "1" and signStr to the id, while num and request_status keep whatever
     * up already held.
     */
    public static ChatMessage getChatMessage(ChatMessage up,ActionData data,String currentUserId){

        if("2".equals(data.getFirst_level())){
            if(currentUserId.equals(data.getFrom_user_id())){
                up.isSelf=1;
                up.setUser_id(data.getTo_user_id());
                up.setBelong_user_id(data.getFrom_user_id());
            }else {
                up.isSelf=0;
                up.setUser_id(data.getFrom_user_id());
                up.setBelong_user_id(data.getTo_user_id());
            }
        }else {
            up.isSelf=0;
            up.setUser_id(data.getFirst_level());
            up.setBelong_user_id(data.getTo_user_id());
        }
        up.setTo_user_name(data.getTo_user_name());
        up.setTo_avatar(data.getTo_avatar());


        up.signStr=data.getId();
        up.setCreate_time(data.getCreate_time());
        up.setContent(data.getContent());
        up.setSendStatus(0);
        up.setTo_user_id(data.getTo_user_id());
        up.setType(data.getType());
        up.setFrom_user_token(data.getFrom_user_token());
        up.setFirst_level(data.getFirst_level());
        up.setAvatar(data.getAvatar());
        up.setUser_name(data.getUser_name());
        up.setId(data.getId());
        up.setMessage_is_visiable("1");
        up.setFrom_user_id(data.getFrom_user_id());
        up.setSecond_level(data.getSecond_level());
        up.setCircleTitle(data.getCircleTitle());
        return up;
    }

    /**
     * Builds an AllMessageList from a PushSystem. Sides are picked by comparing currentUserId with
     * the sender only, with no first_level check, and first_level is then set to "1".
     * currentUserId must be non-null.
     */
    public static AllMessageList getAllMessageList(PushSystem pushSystem,String currentUserId){
        AllMessageList allMessageList=new AllMessageList();
        // Example: current "u1", from "u1", to "u9" gives user_id "u9" and belong_user_id "u1";
        // from "u9", to "u1" gives user_id "u9" and belong_user_id "u1".
        if(currentUserId.equals(pushSystem.getFrom_user_id())){
            allMessageList.isSelf=1;
            allMessageList.setUser_id(pushSystem.getTo_user_id());
            allMessageList.setBelong_user_id(pushSystem.getFrom_user_id());
        }else {
            allMessageList.isSelf=0;
            allMessageList.setUser_id(pushSystem.getFrom_user_id());
            allMessageList.setBelong_user_id(pushSystem.getTo_user_id());
        }

        // The push title is stored in to_user_name. getChatMessage copies to_user_name from an
        // AllMessageList, and getSystemMesVo reads a ChatMessage's to_user_name back as the title,
        // so the title survives that path.
        allMessageList.setTo_user_name(pushSystem.getTitle());
        // isSelf is reset to 0 after the branch, so only user_id and belong_user_id end up
        // depending on currentUserId.
        allMessageList.isSelf=0;

        allMessageList.setCreate_time(pushSystem.getSend_time());
        allMessageList.setContent(pushSystem.getContent());

        allMessageList.setTo_user_id(pushSystem.getTo_user_id());

        // type is the same fixed "0" for every record built from a push.
        allMessageList.setType("0");

        //加入系统消息的标志
        allMessageList.setFirst_level("1");
        // String concatenation turns the push id into the String that setId takes.
        allMessageList.setId(""+pushSystem.getId());

        allMessageList.setFrom_user_id(pushSystem.getFrom_user_id());

        // message_is_visiable is always "0" for push records.
        allMessageList.setMessage_is_visiable("0");
        // This second create_time write replaces the send_time set above, so the stored
        // create_time is the push's own create_time.
        allMessageList.setCreate_time(pushSystem.getCreate_time());
        // config is copied here and read in getSystemMesVo; the other conversions in this class
        // leave it out.
        allMessageList.setConfig(pushSystem.config);
        return allMessageList;
    }

    /**
     * Builds a SystemMesVo from a ChatMessage. is_new is always the string "true", the title is
     * read from to_user_name and config is read as a field, and the other message fields are not
     * copied.
     */
    public static SystemMesVo getSystemMesVo(ChatMessage chatMessage){
        SystemMesVo systemMesVo=new SystemMesVo();
        systemMesVo.is_new="true";
        systemMesVo.content=chatMessage.getContent();
        systemMesVo.create_time=chatMessage.getCreate_time();
        systemMesVo.id=chatMessage.getId();
        systemMesVo.title=chatMessage.getTo_user_name();
        systemMesVo.config=chatMessage.config;
        return systemMesVo;
    }
}
