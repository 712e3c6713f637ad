/*
 * Declares the Retrofit endpoints for chat and messaging: token checks, conversation and message
 * lists, deletions, read marks, push-token exchange and app message polling. Retrofit builds the
 * implementation. Each method returns a Flowable that sends one POST when subscribed, with its
 * arguments as form fields. The reply is parsed into BaseData for single results or ListBaseData
 * for lists. Most calls identify the user only by a token field. The two community join replies
 * also carry random, timestamp and sign headers, which callers must compute beforehand.
 */
package renrolin.net.service;

import io.reactivex.rxjava3.core.Flowable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

import renrolin.net.base.BaseData;
import renrolin.net.base.ListBaseData;
import renrolin.net.bean.ActionData;
import renrolin.net.bean.NewsMessage;
import renrolin.net.dao.MessageNetVo;

public interface ChatService {


    //连接Token，校验Token
    @FormUrlEncoded
    @POST("messager/CheckToken")
    Flowable<BaseData<String>> CheckToken(
            @Field("token") String token,
            @Field("UserId") String UserId

    );

    //拒绝加入社圈
    @FormUrlEncoded
    @POST("Community/RejectUserJoinCommunity")
    Flowable<BaseData<String>> refusedRequest(
            @Header("random") String random,
            @Header("timestamp") String timestamp,
            @Header("sign") String sign,
            @Field("token") String token,
            @Field("data") String data
    );

    //同意加入社圈
    @FormUrlEncoded
    @POST("Community/AgreeUserJoinCommunity")
    Flowable<BaseData<String>> aggreRequest(
            @Header("random") String random,
            @Header("timestamp") String timestamp,
            @Header("sign") String sign,
            @Field("token") String token,
            @Field("data") String data);

    /**
     * Deletes the message list between the user behind fromUserToken and toUserId. The sender is
     * given as a token, not an id.
     */
    @FormUrlEncoded
    @POST("messager/DeleteListMessages")
    Flowable<BaseData<String>> deleteListMessages(
            @Field("fromUserToken") String fromUserToken,
            @Field("toUserId") String toUserId
    );


    /**
     * Fetches one page of the chat with toUserId. pageIndex is sent as a string, so the caller
     * formats the number, and each entry is parsed as ActionData.
     */
    @FormUrlEncoded
    @POST("messager/GetChatMessageList")
    Flowable<ListBaseData<ActionData>> getChatMessageList(
            @Field("fromUserToken") String fromUserToken,
            @Field("toUserId") String toUserId,
            @Field("pageIndex") String pageIndex);


    /**
     * Registers clientId for the user behind userToken. The reply is parsed as a single
     * NewsMessage, not a string.
     */
    @FormUrlEncoded
    @POST("messager/ExchangeClientId")
    Flowable<BaseData<NewsMessage>> sendClient(
            @Field("userToken") String userToken,
            @Field("clientId") String clientId);

    /**
     * Pages through the user's conversation list, one MessageNetVo per row, with pageIndex passed
     * as a string.
     */
    @FormUrlEncoded
    @POST("messager/GetListMessages")
    Flowable<ListBaseData<MessageNetVo>> getListMessages(
            @Field("userToken") String userToken,
            @Field("pageIndex") String pageIndex
    );

    /**
     * Sends only userToken, and no signing headers are attached to this call.
     */
    @FormUrlEncoded
    @POST("messager/Logout")
    Flowable<BaseData<String>> logout(
            @Field("userToken") String userToken
    );

    //设置Id已读
    @FormUrlEncoded
    @POST("messager/SetReadById")
    Flowable<BaseData<NewsMessage>> setReadById(
            @Field("Id") String Id//记录Id
    );

    //按Id移除与我相关的消息
    @FormUrlEncoded
    @POST("messager/RemoveAboutMeById")
    Flowable<BaseData<NewsMessage>> removeAboutMe(
            @Field("userToken") String userToken,
            @Field("id") String id
    );

    //移除指定的系统消息
    @FormUrlEncoded
    @POST("messager/RemoveSystemMessageById")
    Flowable<BaseData<NewsMessage>> removeSyetem(
            @Field("userToken") String userToken,
            @Field("id") String id
    );

    //移除与指定用户的会话
    @FormUrlEncoded
    @POST("Messager/Remove")
    Flowable<BaseData<NewsMessage>> removeChat(
            @Field("userToken") String userToken,
            @Field("fromUserId") String fromUserId
    );

    //交换信鸽Token,或者说推送Token
    @FormUrlEncoded
    @POST("messager/ExchangeXingeToken")
    Flowable<BaseData<NewsMessage>> exchangeXingeToken(
            @Field("userToken") String userToken,
            @Field("deviceToken") String deviceToken
    );

    // fromUserId 我
    //toUserId 你
    //移除所有聊天消息
    @FormUrlEncoded
    @POST("messager/RemoveChat")
    Flowable<BaseData<String>> removeChatInAll(
            @Field("currentToken") String currentToken,
            @Field("fromUserId") String fromUserId,
            @Field("toUserId") String toUserId
    );

    //移除这条聊天消息
    @FormUrlEncoded
    @POST("messager/RemoveChatById")
    Flowable<BaseData<String>> removeChatByIdInAll(
            @Field("currentToken") String currentToken,
            @Field("fromUserId") String fromUserId,
            @Field("toUserId") String toUserId,
            @Field("id") String id
    );

    /**
     * Polls app messages using lastMsgTime. The Java names time and millisecond are sent as
     * lastMsgTime and milliseconds, and the reply is a single NewsMessage.
     */
    @FormUrlEncoded
    @POST("messager/GetAppMessages")
    Flowable<BaseData<NewsMessage>> getAppMsg(
            @Field("userToken") String userToken,
            @Field("lastMsgTime") String time,
            @Field("milliseconds") String millisecond
    );

    /**
     * Takes the same three fields as getAppMsg but posts to the V2 path and parses a list of
     * ActionData instead of one NewsMessage.
     */
    @FormUrlEncoded
    @POST("messager/GetAppMessagesV2")
    Flowable<ListBaseData<ActionData>> getAppMessagesV2(
            @Field("userToken") String userToken,
            @Field("lastMsgTime") String time,
            @Field("milliseconds") String millisecond
    );
}
