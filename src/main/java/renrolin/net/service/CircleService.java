/*
 * Declares the app's HTTP endpoints for communities, posts, comments, orders, addresses, payments,
 * refunds, red packets, search and app updates as a Retrofit interface, whose implementation
 * Retrofit generates at runtime. Every method is a POST to a path relative to the Retrofit base
 * URL, and each takes the same three caller-supplied headers: random, timestamp and sign. Request
 * data travels in one of three ways: url-encoded form fields (usually token plus one data string),
 * a prebuilt RequestBody, or multipart parts that include a file. Each call returns an RxJava 3
 * Flowable, so an RxJava 3 call adapter must be registered on the Retrofit instance.
 */
package renrolin.net.service;

import io.reactivex.rxjava3.core.Flowable;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import renrolin.net.base.BaseData;
import renrolin.net.base.BaseTotalData;
import renrolin.net.base.ListBaseData;
import renrolin.net.bean.AddressBean;
import renrolin.net.bean.AskMeConfigBean;
import renrolin.net.bean.CircleBean;
import renrolin.net.bean.CircleConfigBean;
import renrolin.net.bean.CircleIndexBean;
import renrolin.net.bean.CircleJoinInfoBean;
import renrolin.net.bean.CircleJoinInfoBean2;
import renrolin.net.bean.CircleMemberBean;
import renrolin.net.bean.CirclePostDetailsBean;
import renrolin.net.bean.CircleSearchResultBean;
import renrolin.net.bean.CircleSettingBean;
import renrolin.net.bean.CircleTypeBean;
import renrolin.net.bean.CodeBean;
import renrolin.net.bean.CommentBean;
import renrolin.net.bean.FileBean;
import renrolin.net.bean.FileSearchResultBean;
import renrolin.net.bean.GroupBean;
import renrolin.net.bean.JoinResultBean;
import renrolin.net.bean.LabelBean;
import renrolin.net.bean.LabelMapBean;
import renrolin.net.bean.LinkBean;
import renrolin.net.bean.MultipleSearchResultBean;
import renrolin.net.bean.PayTypeBean;
import renrolin.net.bean.PostCommentBean;
import renrolin.net.bean.PostReplyBean;
import renrolin.net.bean.PrepayOrderBean;
import renrolin.net.bean.ProductBean;
import renrolin.net.bean.ProductOrderBean;
import renrolin.net.bean.RedPacketsReceiveDetailsBean;
import renrolin.net.bean.RedPacketsStatusBean;
import renrolin.net.bean.RenewPayBean;
import renrolin.net.bean.RewardBean;
import renrolin.net.bean.RewardDetailBean;
import renrolin.net.bean.ShareContentBean;
import renrolin.net.bean.SubjectSearchResultBean;
import renrolin.net.bean.UserBean;
import renrolin.net.bean.UserDetailsInfoBean;
import renrolin.net.bean.VersionBean;
import renrolin.net.dao.IdDao;

public interface CircleService {
    //微米圈首页
    @FormUrlEncoded
    @POST("Community/GetNewCommunityType")
    Flowable<ListBaseData<CircleTypeBean>> getCircleType(@Header("random") String random,
                                                         @Header("timestamp") String timestamp,
                                                         @Header("sign") String sign,
                                                         @Field("token") String token);

    /**
     * Unlike getCircleType above, this call sends a data field alongside token, and both go as
     * url-encoded form fields. The response is converted into a BaseData holding one
     * CircleIndexBean, not a ListBaseData list. Because version is not among its headers, the
     * server receives only random, timestamp and sign here, while the post-list call below also
     * sends version.
     */
    @FormUrlEncoded
    @POST("CommunityIndex/GetBraraTiaGuideCommunityIndex")
    Flowable<BaseData<CircleIndexBean>> getCommunityIndex(@Header("random") String random,
                                                          @Header("timestamp") String timestamp,
                                                          @Header("sign") String sign,
                                                          @Field("token") String token,
                                                          @Field("data") String data);

    //圈子中的课题和帖子
    @FormUrlEncoded
    @POST("CommunityIndex/GetBraraTiaGuideCommunityPostList")
    Flowable<BaseData<BaseTotalData<CirclePostDetailsBean>>> getCommunityPostList(@Header("version") String version,
                                                                                  @Header("random") String random,
                                                                                  @Header("timestamp") String timestamp,
                                                                                  @Header("sign") String sign,
                                                                                  @Field("token") String token,
                                                                                  @Field("data") String data);

    //悬赏排行榜
    @FormUrlEncoded
    @POST("CommunityIndex/GetBraraTiaGuideCommunityUserList")
    Flowable<ListBaseData<CircleMemberBean>> getCircleMember(@Header("random") String random,
                                                             @Header("timestamp") String timestamp,
                                                             @Header("sign") String sign,
                                                             @Field("token") String token,
                                                             @Field("data") String data);

    //获取分享内容
    @FormUrlEncoded
    @POST("Community/GetCommunityShare")
    Flowable<BaseData<ShareContentBean>> getShareContent(@Header("random") String random,
                                                         @Header("timestamp") String timestamp,
                                                         @Header("sign") String sign,
                                                         @Field("token") String token,
                                                         @Field("data") String data);

    //获取帖子分享内容
    @FormUrlEncoded
    @POST("CommunityIndex/GetCommunityUserShare")
    Flowable<BaseData<ShareContentBean>> getPostShareContent(@Header("random") String random,
                                                             @Header("timestamp") String timestamp,
                                                             @Header("sign") String sign,
                                                             @Field("token") String token,
                                                             @Field("data") String data);

    //@目录
    @FormUrlEncoded
    @POST("Community/GetCommunityUsers")
    Flowable<ListBaseData<CircleMemberBean>> getAtMember(@Header("random") String random,
                                                         @Header("timestamp") String timestamp,
                                                         @Header("sign") String sign,
                                                         @Field("token") String token,
                                                         @Field("communityId") String communityId);

    //发表微提问
    @POST("CommunityPost/Add")
    Flowable<BaseData<CirclePostDetailsBean>> postCommunity(@Header("random") String random,
                                                            @Header("timestamp") String timestamp,
                                                            @Header("sign") String sign,
                                                            @Body RequestBody body);

    //潜在回答实体
    @FormUrlEncoded
    @POST("CommunityPost/GetCommunityToAskUsers")
    Flowable<ListBaseData<CircleMemberBean>> getSelectMember(@Header("random") String random,
                                                         @Header("timestamp") String timestamp,
                                                         @Header("sign") String sign,
                                                         @Field("token") String token,
                                                         @Field("communityId") String communityId);

    //更新支付状态
    @FormUrlEncoded
    @POST("CommunityPost/UpdateAskPost")
    Flowable<BaseData<String>> notifyPayStatusChanged(@Header("random") String random,
                                                     @Header("timestamp") String timestamp,
                                                     @Header("sign") String sign,
                                                     @Field("token") String token,
                                                     @Field("data") String data);

    //获取加入信息
    @FormUrlEncoded
    @POST("Community/GetCommunityUserShare")
    Flowable<BaseData<CircleJoinInfoBean>> getJoinInfo(@Header("random") String random,
                                                    @Header("timestamp") String timestamp,
                                                    @Header("sign") String sign,
                                                    @Field("token") String token,
                                                    @Field("data") String data);

    //获取圈子信息
    @FormUrlEncoded
    @POST("Community/GetCommunityDetail")
    Flowable<BaseData<CircleBean>> getCircleInfo(@Header("random") String random,
                                                 @Header("timestamp") String timestamp,
                                                 @Header("sign") String sign,
                                                 @Field("token") String token,
                                                 @Field("communityId") String communityId);

    //获取其他用户信息
    @FormUrlEncoded
    @POST("CommunityIndex/GetCommunityUserIndex")
    Flowable<BaseData<UserDetailsInfoBean>> getUserDetailsInfo(@Header("random") String random,
                                                               @Header("timestamp") String timestamp,
                                                               @Header("sign") String sign,
                                                               @Field("token") String token,
                                                               @Field("communityId") String communityId,
                                                               @Field("userId") String userId);

    //获取推介信息
    @FormUrlEncoded
    @POST("Community/GetCommunityUserShareIsJoin")
    Flowable<BaseData<CircleJoinInfoBean2>> getJoinInfo2(@Header("random") String random,
                                                       @Header("timestamp") String timestamp,
                                                       @Header("sign") String sign,
                                                       @Field("token") String token,
                                                       @Field("data") String data);
    //获取动态信息
    @FormUrlEncoded
    @POST("CommunityIndex/GetCommunityUserPostList")
    Flowable<BaseData<BaseTotalData<CirclePostDetailsBean>>> getUserPost(@Header("version") String version,
                                                                         @Header("random") String random,
                                                                         @Header("timestamp") String timestamp,
                                                                         @Header("sign") String sign,
                                                                         @Field("token") String token,
                                                                         @Field("data") String data);

    //获取个人中心默认收货地址
    @FormUrlEncoded
    @POST("UserDeliveryAddress/GetUserDefaultAddress")
    Flowable<BaseData<AddressBean>> getDefaultAddress(@Header("random") String random,
                                                      @Header("timestamp") String timestamp,
                                                      @Header("sign") String sign,
                                                      @Field("token") String token);

    //类目下的所有课题id
    @FormUrlEncoded
    @POST("CommunityTag/GetTagList")
    Flowable<BaseData<LabelMapBean>> getLabel(@Header("random") String random,
                                              @Header("timestamp") String timestamp,
                                              @Header("sign") String sign,
                                              @Field("token") String token,
                                              @Field("communityId") String communityId);

    //根据标签获取课题列表
    @FormUrlEncoded
    @POST("CommunityPost/GetCommunityPostListByTag")
    Flowable<BaseData<BaseTotalData<CirclePostDetailsBean>>> getPostListWithLabel(@Header("random") String random,
                                                                                   @Header("timestamp") String timestamp,
                                                                                   @Header("sign") String sign,
                                                                                   @Field("token") String token,
                                                                                   @Field("data") String data);

    //搜索标签
    @FormUrlEncoded
    @POST("CommunityTag/SearchTagList")
    Flowable<ListBaseData<LabelBean>> searchLabel(@Header("random") String random,
                                                  @Header("timestamp") String timestamp,
                                                  @Header("sign") String sign,
                                                  @Field("token") String token,
                                                  @Field("data") String data);

    //获取帖子文件列表
    @FormUrlEncoded
    @POST("CommunityPost/GetCommunityPostFileList")
    Flowable<ListBaseData<FileBean>> getCommunityPostFileList(@Header("random") String random,
                                                              @Header("timestamp") String timestamp,
                                                              @Header("sign") String sign,
                                                              @Field("token") String token,
                                                              @Field("data") String data);

    //最新帖子列表
    @FormUrlEncoded
    @POST("CommunityPost/GetNewCommunityPostList")
    Flowable<BaseData<BaseTotalData<CirclePostDetailsBean>>> getNewestPost(@Header("version") String version,
                                                                           @Header("random") String random,
                                                                           @Header("timestamp") String timestamp,
                                                                           @Header("sign") String sign,
                                                                           @Field("token") String token,
                                                                           @Field("data") String data);

    //获取帖子详情
    @FormUrlEncoded
    @POST("CommunityPost/GetCommunityPostIndex")
    Flowable<BaseData<CirclePostDetailsBean>> getPostIndex(@Header("version") String version,
                                                           @Header("random") String random,
                                                           @Header("timestamp") String timestamp,
                                                           @Header("sign") String sign,
                                                           @Field("token") String token,
                                                           @Field("communityPostId") String communityPostId);

    //获取回答帖子
    @FormUrlEncoded
    @POST("CommunityPost/GetCommunityAskPost")
    Flowable<BaseData<CirclePostDetailsBean>> getAskPost(@Header("random") String random,
                                                         @Header("timestamp") String timestamp,
                                                         @Header("sign") String sign,
                                                         @Field("token") String token,
                                                         @Field("communityPostId") String communityPostId);

    //获取商品信息
    @FormUrlEncoded
    @POST("CommunityPost/LoadDetail")
    Flowable<BaseData<ProductBean>> getProductInfo(@Header("random") String random,
                                                   @Header("timestamp") String timestamp,
                                                   @Header("sign") String sign,
                                                   @Field("token") String token,
                                                   @Field("communityPostId") String communityPostId);

    //主页我的列表
    @FormUrlEncoded
    @POST("CommunityPost/GetMineProductList")
    Flowable<BaseData<BaseTotalData<ProductBean>>> getMyProductList(@Header("random") String random,
                                                                    @Header("timestamp") String timestamp,
                                                                    @Header("sign") String sign,
                                                                    @Field("token") String token,
                                                                    @Field("data") String data);

    //主页我的列表
    @FormUrlEncoded
    @POST("CommunityPost/GetMineServiceList")
    Flowable<BaseData<BaseTotalData<ProductBean>>> getMyServiceList(@Header("random") String random,
                                                                    @Header("timestamp") String timestamp,
                                                                    @Header("sign") String sign,
                                                                    @Field("token") String token,
                                                                    @Field("data") String data);

    //我的收藏
    @FormUrlEncoded
    @POST("CommunityPost/GetMineCollectionPostList")
    Flowable<BaseData<BaseTotalData<CirclePostDetailsBean>>> getMyCollection(@Header("random") String random,
                                                                             @Header("timestamp") String timestamp,
                                                                             @Header("sign") String sign,
                                                                             @Field("token") String token,
                                                                             @Field("data") String data);

    //我的发布
    @FormUrlEncoded
    @POST("CommunityPost/GetMinePublishPostList")
    Flowable<BaseData<BaseTotalData<CirclePostDetailsBean>>> getMyPublish(@Header("random") String random,
                                                                          @Header("timestamp") String timestamp,
                                                                          @Header("sign") String sign,
                                                                          @Field("token") String token,
                                                                          @Field("data") String data);

    //搜索列表
    @FormUrlEncoded
    @POST("ColligateSearch/GetSearch")
    Flowable<BaseData<MultipleSearchResultBean>> multipleSearch(@Header("random") String random,
                                                                @Header("timestamp") String timestamp,
                                                                @Header("sign") String sign,
                                                                @Field("token") String token,
                                                                @Field("data") String data);

    //添加地址
    @FormUrlEncoded
    @POST("UserDeliveryAddress/Add")
    Flowable<BaseData<AddressBean>> addAddress(@Header("random") String random,
                                               @Header("timestamp") String timestamp,
                                               @Header("sign") String sign,
                                               @Field("token") String token,
                                               @Field("data") String data);

    //删除地址
    @FormUrlEncoded
    @POST("UserDeliveryAddress/Delete")
    Flowable<BaseData<String>> deleteAddress(@Header("random") String random,
                                             @Header("timestamp") String timestamp,
                                             @Header("sign") String sign,
                                             @Field("token") String token,
                                             @Field("data") String data);

    //设为默认地址
    @FormUrlEncoded
    @POST("UserDeliveryAddress/SetDefault")
    Flowable<BaseData<String>> setDefaultAddress(@Header("random") String random,
                                                 @Header("timestamp") String timestamp,
                                                 @Header("sign") String sign,
                                                 @Field("token") String token,
                                                 @Field("data") String data);

    //编辑地址
    @FormUrlEncoded
    @POST("UserDeliveryAddress/Update")
    Flowable<BaseData<AddressBean>> editAddress(@Header("random") String random,
                                                @Header("timestamp") String timestamp,
                                                @Header("sign") String sign,
                                                @Field("token") String token,
                                                @Field("data") String data);

    //地址列表
    @FormUrlEncoded
    @POST("UserDeliveryAddress/GetUserAddressList")
    Flowable<ListBaseData<AddressBean>> getAddressList(@Header("random") String random,
                                                       @Header("timestamp") String timestamp,
                                                       @Header("sign") String sign,
                                                       @Field("token") String token);

    //获取商品订单
    @FormUrlEncoded
    @POST("UserOrder/BuyProduct")
    Flowable<BaseData<PrepayOrderBean>> getCommodityOrder(@Header("random") String random,
                                                          @Header("timestamp") String timestamp,
                                                          @Header("sign") String sign,
                                                          @Field("token") String token,
                                                          @Field("data") String data);

    //获取微服务订单
    @FormUrlEncoded
    @POST("UserOrder/BuyService")
    Flowable<BaseData<PrepayOrderBean>> getServiceOrder(@Header("random") String random,
                                                        @Header("timestamp") String timestamp,
                                                        @Header("sign") String sign,
                                                        @Field("token") String token,
                                                        @Field("data") String data);

    //获取物流信息
    @FormUrlEncoded
    @POST("Express/GetOrderTracesByCode")
    Flowable<BaseData<String>> getLogisticsInfo(@Header("random") String random,
                                                @Header("timestamp") String timestamp,
                                                @Header("sign") String sign,
                                                @Field("token") String token,
                                                @Field("data") String data);

    //取消微服务订单
    @FormUrlEncoded
    @POST("UserOrder/Cancle")
    Flowable<BaseData<String>> cancelOrder(@Header("random") String random,
                                           @Header("timestamp") String timestamp,
                                           @Header("sign") String sign,
                                           @Field("token") String token,
                                           @Field("id") String id);

    //删除微服务订单
    @FormUrlEncoded
    @POST("UserOrder/Delete")
    Flowable<BaseData<String>> deleteOrder(@Header("random") String random,
                                           @Header("timestamp") String timestamp,
                                           @Header("sign") String sign,
                                           @Field("token") String token,
                                           @Field("id") String id);

    //订单确认服务完成
    @FormUrlEncoded
    @POST("UserOrder/Accept")
    Flowable<BaseData<String>> confirmOrderComplete(@Header("random") String random,
                                                    @Header("timestamp") String timestamp,
                                                    @Header("sign") String sign,
                                                    @Field("token") String token,
                                                    @Field("id") String id);

    //订单用户确认收货
    @FormUrlEncoded
    @POST("UserOrder/Transfer")
    Flowable<BaseData<String>> confirmDeliverProduct(@Header("random") String random,
                                                     @Header("timestamp") String timestamp,
                                                     @Header("sign") String sign,
                                                     @Field("token") String token,
                                                     @Field("data") String data);

    //提醒支付
    @FormUrlEncoded
    @POST("UserOrder/ReminPay")
    Flowable<BaseData<String>> remindPay(@Header("random") String random,
                                         @Header("timestamp") String timestamp,
                                         @Header("sign") String sign,
                                         @Field("token") String token,
                                         @Field("data") String data);

    //提醒卖家发货
    @FormUrlEncoded
    @POST("UserOrder/ReminSend")
    Flowable<BaseData<String>> remindSeller(@Header("random") String random,
                                            @Header("timestamp") String timestamp,
                                            @Header("sign") String sign,
                                            @Field("token") String token,
                                            @Field("data") String data);

    //获取订单信息
    @FormUrlEncoded
    @POST("UserOrder/GetUserOrderDetail")
    Flowable<BaseData<ProductOrderBean>> getOrderDetails(@Header("random") String random,
                                                         @Header("timestamp") String timestamp,
                                                         @Header("sign") String sign,
                                                         @Field("token") String token,
                                                         @Field("data") String data);

    //获取订单列表
    @FormUrlEncoded
    @POST("UserOrder/GetUserOrderList")
    Flowable<BaseData<BaseTotalData<ProductOrderBean>>> getMyOrderList(@Header("random") String random,
                                                                       @Header("timestamp") String timestamp,
                                                                       @Header("sign") String sign,
                                                                       @Field("token") String token,
                                                                       @Field("data") String data);

    //获取免责声明地址
    @FormUrlEncoded
    @POST("Community/GetServiceUrl")
    Flowable<BaseData<String>> getStatement(@Header("random") String random,
                                            @Header("timestamp") String timestamp,
                                            @Header("sign") String sign,
                                            @Field("token") String token);

    //支付方式
    @FormUrlEncoded
    @POST("Community/GetNewPaymentType")
    Flowable<ListBaseData<PayTypeBean>> getPayType(@Header("random") String random,
                                                   @Header("timestamp") String timestamp,
                                                   @Header("sign") String sign,
                                                   @Field("token") String token);

    //支付订单
    @FormUrlEncoded
    @POST("UserOrder/RePay")
    Flowable<BaseData<PrepayOrderBean>> payOrderByOrderId(@Header("random") String random,
                                                          @Header("timestamp") String timestamp,
                                                          @Header("sign") String sign,
                                                          @Field("token") String token,
                                                          @Field("data") String data);

    //更新分享计数
    @FormUrlEncoded
    @POST("CommunityIndex/SetCommunityPostShareCount")
    Flowable<BaseData<String>> updateShareNumber(@Header("random") String random,
                                                 @Header("timestamp") String timestamp,
                                                 @Header("sign") String sign,
                                                 @Field("token") String token,
                                                 @Field("postId") String postId);

    //检测发布帖子权限
    @FormUrlEncoded
    @POST("CommunityPost/CheckUserPublishAuthority")
    Flowable<BaseData<String>> checkPostAuthority(@Header("random") String random,
                                                  @Header("timestamp") String timestamp,
                                                  @Header("sign") String sign,
                                                  @Field("token") String token,
                                                  @Field("data") String data);

    //查看评论
    @FormUrlEncoded
    @POST("CommunityPost/GetCommunityPostCommentList")
    Flowable<BaseData<BaseTotalData<PostCommentBean>>> getPostCommentList(@Header("random") String random,
                                                                          @Header("timestamp") String timestamp,
                                                                          @Header("sign") String sign,
                                                                          @Field("token") String token,
                                                                          @Field("data") String data);

    //回答发布
    @POST("CommunityIndex/ReplayAskCommunity")
    Flowable<BaseData<PostReplyBean>> replayAsk(@Header("random") String random,
                                                @Header("timestamp") String timestamp,
                                                @Header("sign") String sign,
                                                @Body RequestBody body);

    //删除评论
    @FormUrlEncoded
    @POST("CommunityPost/DeleteComment")
    Flowable<BaseData<String>> deleteComment(@Header("random") String random,
                                             @Header("timestamp") String timestamp,
                                             @Header("sign") String sign,
                                             @Field("token") String token,
                                             @Field("communityCommentId") String communityCommentId);

    //圈子中删除回答
    @FormUrlEncoded
    @POST("CommunityPost/DeleteCommunityIndexComment")
    Flowable<BaseData<CirclePostDetailsBean>> deleteCommentInCircle(@Header("random") String random,
                                                                    @Header("timestamp") String timestamp,
                                                                    @Header("sign") String sign,
                                                                    @Field("token") String token,
                                                                    @Field("communityCommentId") String communityCommentId);

    //删除帖子
    @FormUrlEncoded
    @POST("CommunityPost/Delete")
    Flowable<BaseData<String>> deletePost(@Header("random") String random,
                                          @Header("timestamp") String timestamp,
                                          @Header("sign") String sign,
                                          @Field("token") String token,
                                          @Field("communityPostId") String communityPostId);

    //评论
    @POST("CommunityIndex/SetCommunityComment")
    Flowable<BaseData<CommentBean>> setComment(@Header("random") String random,
                                               @Header("timestamp") String timestamp,
                                               @Header("sign") String sign,
                                               @Body RequestBody body);

    //举报
    @FormUrlEncoded
    @POST("CommunityIndex/SetCommunityReport")
    Flowable<BaseData<String>> reportPost(@Header("random") String random,
                                          @Header("timestamp") String timestamp,
                                          @Header("sign") String sign,
                                          @Field("token") String token,
                                          @Field("data") String data);

    //更新帖子状态
    @FormUrlEncoded
    @POST("CommunityIndex/SetCommunityPostStatus")
    Flowable<BaseData<String>> setCommunityPostStatus(@Header("random") String random,
                                                      @Header("timestamp") String timestamp,
                                                      @Header("sign") String sign,
                                                      @Field("token") String token,
                                                      @Field("data") String data);

    //编辑帖子标签
    @POST("CommunityPost/Edit")
    Flowable<BaseData<CirclePostDetailsBean>> editCirclePost(@Header("random") String random,
                                                             @Header("timestamp") String timestamp,
                                                             @Header("sign") String sign,
                                                             @Body RequestBody file);

    //编辑商品状态
    @FormUrlEncoded
    @POST("CommunityIndex/SetCommunityProductState")
    Flowable<BaseData<Integer>> changeProductStatus(@Header("random") String random,
                                                    @Header("timestamp") String timestamp,
                                                    @Header("sign") String sign,
                                                    @Field("token") String token,
                                                    @Field("data") String data);

    //版本更新检测
    @POST("AppUpdate/LastUpdate")
    Flowable<BaseData<VersionBean>> checkVersion(@Header("random") String random,
                                                 @Header("timestamp") String timestamp,
                                                 @Header("sign") String sign);

    //获取我的圈子
    @FormUrlEncoded
    @POST("CommunityUserGroup/List")
    Flowable<ListBaseData<GroupBean>> getMyCircleGroup(@Header("random") String random,
                                                       @Header("timestamp") String timestamp,
                                                       @Header("sign") String sign,
                                                       @Field("token") String token);

    //获取我的圈子
    @FormUrlEncoded
    @POST("CommunityUserGroup/ListByType")
    Flowable<ListBaseData<CircleBean>> getCircleListByGroup(@Header("random") String random,
                                                            @Header("timestamp") String timestamp,
                                                            @Header("sign") String sign,
                                                            @Field("token") String token,
                                                            @Field("data") String data);

    //编辑我的圈子
    @FormUrlEncoded
    @POST("CommunityUserGroup/Edit")
    Flowable<BaseData<GroupBean>> editMyGroup(@Header("random") String random,
                                              @Header("timestamp") String timestamp,
                                              @Header("sign") String sign,
                                              @Field("token") String token,
                                              @Field("data") String data);

    //添加我的圈子
    @FormUrlEncoded
    @POST("CommunityUserGroup/Add")
    Flowable<BaseData<GroupBean>> buildMyGroup(@Header("random") String random,
                                               @Header("timestamp") String timestamp,
                                               @Header("sign") String sign,
                                               @Field("token") String token,
                                               @Field("data") String data);

    //编辑圈子圈子信息
    @FormUrlEncoded
    @POST("CommunityUserGroup/SetGroupItemByType")
    Flowable<BaseData<GroupBean>> editGroupMember(@Header("random") String random,
                                                  @Header("timestamp") String timestamp,
                                                  @Header("sign") String sign,
                                                  @Field("token") String token,
                                                  @Field("data") String data);

    //删除我的圈子
    @FormUrlEncoded
    @POST("CommunityUserGroup/Delete")
    Flowable<BaseData<String>> deleteMyGroup(@Header("random") String random,
                                             @Header("timestamp") String timestamp,
                                             @Header("sign") String sign,
                                             @Field("token") String token,
                                             @Field("data") String data);

    //管理员设置成员角色
    @FormUrlEncoded
    @POST("Community/SetCommunityUserStatus")
    Flowable<BaseData<String>> setMemberStatus(@Header("random") String random,
                                               @Header("timestamp") String timestamp,
                                               @Header("sign") String sign,
                                               @Field("token") String token,
                                               @Field("data") String data);

    //获取问我配置信息
    @FormUrlEncoded
    @POST("Community/GetAskMineConfig")
    Flowable<BaseData<AskMeConfigBean>> getAskMeConfig(@Header("random") String random,
                                                       @Header("timestamp") String timestamp,
                                                       @Header("sign") String sign,
                                                       @Field("token") String token,
                                                       @Field("communityId") String communityId);

    //设置问我配置信息
    @FormUrlEncoded
    @POST("Community/SetUserAskMineConfig")
    Flowable<BaseData<String>> setAskMeConfig(@Header("random") String random,
                                              @Header("timestamp") String timestamp,
                                              @Header("sign") String sign,
                                              @Field("token") String token,
                                              @Field("data") String data);

    //课题搜索
    @FormUrlEncoded
    @POST("ColligateSearch/GetSearch")
    Flowable<BaseData<BaseTotalData<SubjectSearchResultBean>>> subjectSearch(@Header("random") String random,
                                                                             @Header("timestamp") String timestamp,
                                                                             @Header("sign") String sign,
                                                                             @Field("token") String token,
                                                                             @Field("data") String data);

    //文件搜索
    @FormUrlEncoded
    @POST("ColligateSearch/GetSearch")
    Flowable<BaseData<BaseTotalData<FileSearchResultBean>>> fileSearch(@Header("random") String random,
                                                                       @Header("timestamp") String timestamp,
                                                                       @Header("sign") String sign,
                                                                       @Field("token") String token,
                                                                       @Field("data") String data);

    //圈子内综合搜索
    @FormUrlEncoded
    @POST("ColligateSearch/GetSearch")
    Flowable<BaseData<MultipleSearchResultBean>> circleMultipleSearch(@Header("random") String random,
                                                                      @Header("timestamp") String timestamp,
                                                                      @Header("sign") String sign,
                                                                      @Field("token") String token,
                                                                      @Field("data") String data);

    //圈子内课题搜索
    @FormUrlEncoded
    @POST("ColligateSearch/GetSearch")
    Flowable<BaseData<BaseTotalData<SubjectSearchResultBean>>> circleSubjectSearch(@Header("random") String random,
                                                                                   @Header("timestamp") String timestamp,
                                                                                   @Header("sign") String sign,
                                                                                   @Field("token") String token,
                                                                                   @Field("data") String data);

    //圈子搜索
    @FormUrlEncoded
    @POST("ColligateSearch/GetSearch")
    Flowable<BaseData<BaseTotalData<CircleSearchResultBean>>> circleSearch(@Header("random") String random,
                                                                           @Header("timestamp") String timestamp,
                                                                           @Header("sign") String sign,
                                                                           @Field("token") String token,
                                                                           @Field("data") String data);

    //标签搜索
    @FormUrlEncoded
    @POST("ColligateSearch/GetSearch")
    Flowable<BaseData<BaseTotalData<IdDao>>> circleLabelSearch(@Header("random") String random,
                                                             @Header("timestamp") String timestamp,
                                                             @Header("sign") String sign,
                                                             @Field("token") String token,
                                                             @Field("data") String data);

    //用户搜索
    @FormUrlEncoded
    @POST("ColligateSearch/GetSearch")
    Flowable<BaseData<BaseTotalData<UserBean>>> circleUserSearch(@Header("random") String random,
                                                                 @Header("timestamp") String timestamp,
                                                                 @Header("sign") String sign,
                                                                 @Field("token") String token,
                                                                 @Field("data") String data);

    //微文件搜索
    @FormUrlEncoded
    @POST("ColligateSearch/GetSearch")
    Flowable<BaseData<BaseTotalData<FileSearchResultBean>>> circleFileSearch(@Header("random") String random,
                                                                             @Header("timestamp") String timestamp,
                                                                             @Header("sign") String sign,
                                                                             @Field("token") String token,
                                                                             @Field("data") String data);

    //接收或拒绝被@
    @FormUrlEncoded
    @POST("Community/SetCommunityUserAcceptMessage")
    Flowable<BaseData<String>> setIsAcceptMessageSubject(@Header("random") String random,
                                                         @Header("timestamp") String timestamp,
                                                         @Header("sign") String sign,
                                                         @Field("token") String token,
                                                         @Field("data") String data);

    //接收或拒绝推送课题消息
    @FormUrlEncoded
    @POST("Community/SetCommunityUserSetting")
    Flowable<BaseData<String>> setIsAcceptSubject(@Header("random") String random,
                                                  @Header("timestamp") String timestamp,
                                                  @Header("sign") String sign,
                                                  @Field("token") String token,
                                                  @Field("data") String data);

    //点赞取消
    @FormUrlEncoded
    @POST("CommunityIndex/SetCommunityPraise")
    Flowable<BaseData<String>> setLikes(@Header("random") String random,
                                        @Header("timestamp") String timestamp,
                                        @Header("sign") String sign,
                                        @Field("token") String token,
                                        @Field("data") String data);

    //获取点赞列表
    @FormUrlEncoded
    @POST("CommunityPost/GetCommunityPostPraiseList")
    Flowable<BaseData<BaseTotalData<RewardBean>>> getPraiseList(@Header("random") String random,
                                                                @Header("timestamp") String timestamp,
                                                                @Header("sign") String sign,
                                                                @Field("token") String token,
                                                                @Field("data") String data);

    //获取打赏列表
    @FormUrlEncoded
    @POST("CommunityPost/GetCommunityPostRewardList")
    Flowable<BaseData<BaseTotalData<RewardBean>>> getRewardList(@Header("random") String random,
                                                                @Header("timestamp") String timestamp,
                                                                @Header("sign") String sign,
                                                                @Field("token") String token,
                                                                @Field("data") String data);

    //帖子打赏
    @FormUrlEncoded
    @POST("CommunityPost/SetCommunityReward")
    Flowable<BaseData<PrepayOrderBean>> getPostRewardOrder(@Header("random") String random,
                                                           @Header("timestamp") String timestamp,
                                                           @Header("sign") String sign,
                                                           @Field("token") String token,
                                                           @Field("data") String data);

    //对打赏支付进行回调
    @FormUrlEncoded
    @POST("CommunityIndex/SetCommunityListen")
    Flowable<BaseData<PrepayOrderBean>> getReplyPayOrder(@Header("random") String random,
                                                         @Header("timestamp") String timestamp,
                                                         @Header("sign") String sign,
                                                         @Field("token") String token,
                                                         @Field("data") String data);

    //获取帖子打赏记录
    @FormUrlEncoded
    @POST("CommunityPost/GetCommunityPostRewardDetail")
    Flowable<BaseData<RewardDetailBean>> getPostRewardDetail(@Header("random") String random,
                                                             @Header("timestamp") String timestamp,
                                                             @Header("sign") String sign,
                                                             @Field("token") String token,
                                                             @Field("data") String data);

    //获取评论打赏记录
    @FormUrlEncoded
    @POST("CommunityPost/GetCommunityCommentRewardDetail")
    Flowable<BaseData<RewardDetailBean>> getCommentRewardDetail(@Header("random") String random,
                                                                @Header("timestamp") String timestamp,
                                                                @Header("sign") String sign,
                                                                @Field("token") String token,
                                                                @Field("data") String data);

    //加入圈子
    @FormUrlEncoded
    @POST("Community/UserJoinCommunity")
    Flowable<BaseData<JoinResultBean>> joinCircle(@Header("random") String random,
                                                  @Header("timestamp") String timestamp,
                                                  @Header("sign") String sign,
                                                  @Field("token") String token,
                                                  @Field("data") String data);

    //退出圈子
    @FormUrlEncoded
    @POST("CommunityIndex/SetCommunityQuit")
    Flowable<BaseData<String>> quitCircle(@Header("random") String random,
                                          @Header("timestamp") String timestamp,
                                          @Header("sign") String sign,
                                          @Field("token") String token,
                                          @Field("communityId") String communityId);

    //解散圈子
    @FormUrlEncoded
    @POST("Community/DismissCommunity")
    Flowable<BaseData<String>> dismissCircle(@Header("random") String random,
                                             @Header("timestamp") String timestamp,
                                             @Header("sign") String sign,
                                             @Field("token") String token,
                                             @Field("communityId") String communityId);

    //获取续费列表
    @FormUrlEncoded
    @POST("Community/GetRenewCommunityPayList")
    Flowable<ListBaseData<RenewPayBean>> getRenewPayList(@Header("random") String random,
                                                         @Header("timestamp") String timestamp,
                                                         @Header("sign") String sign,
                                                         @Field("token") String token,
                                                         @Field("communityId") String communityId);

    //续费圈子
    @FormUrlEncoded
    @POST("Community/UserRenewPayCommunity")
    Flowable<BaseData<PrepayOrderBean>> getRenewPayOrder(@Header("random") String random,
                                                         @Header("timestamp") String timestamp,
                                                         @Header("sign") String sign,
                                                         @Field("token") String token,
                                                         @Field("data") String data);

    //当月缴费
    @FormUrlEncoded
    @POST("Community/RenewPayCommunity")
    Flowable<BaseData<PrepayOrderBean>> getRenewOrder(@Header("random") String random,
                                                      @Header("timestamp") String timestamp,
                                                      @Header("sign") String sign,
                                                      @Field("token") String token,
                                                      @Field("communityId") String communityId);

    //退款申请
    @FormUrlEncoded
    @POST("CommunityRefund/Apply")
    Flowable<BaseData<String>> applyCommunityRefuse(@Header("random") String random,
                                                    @Header("timestamp") String timestamp,
                                                    @Header("sign") String sign,
                                                    @Field("token") String token,
                                                    @Field("data") String data);

    //检查是否可以申请退款
    @FormUrlEncoded
    @POST("CommunityRefund/CheckCurrentCanRefund")
    Flowable<BaseData<String>> checkCurrentCanRefund(@Header("random") String random,
                                                     @Header("timestamp") String timestamp,
                                                     @Header("sign") String sign,
                                                     @Field("token") String token,
                                                     @Field("id") String id);

    //检查是否可以退款
    @FormUrlEncoded
    @POST("CommunityRefund/CheckCanRefund")
    Flowable<BaseData<String>> checkCanRefund(@Header("random") String random,
                                              @Header("timestamp") String timestamp,
                                              @Header("sign") String sign,
                                              @Field("token") String token,
                                              @Field("data") String data);

    //退款
    @FormUrlEncoded
    @POST("CommunityRefund/DealRefund")
    Flowable<BaseData<String>> communityRefund(@Header("random") String random,
                                               @Header("timestamp") String timestamp,
                                               @Header("sign") String sign,
                                               @Field("token") String token,
                                               @Field("data") String data);

    //移除发起申请的用户
    @FormUrlEncoded
    @POST("CommunityRefund/RemoveUserByRefund")
    Flowable<BaseData<String>> removeUserRefund(@Header("random") String random,
                                                @Header("timestamp") String timestamp,
                                                @Header("sign") String sign,
                                                @Field("token") String token,
                                                @Field("data") String data);

    //获取活动分享内容
    @FormUrlEncoded
    @POST("Community/GetRecommandCommunityShare")
    Flowable<BaseData<ShareContentBean>> getCircleShareContent(@Header("random") String random,
                                                               @Header("timestamp") String timestamp,
                                                               @Header("sign") String sign,
                                                               @Field("token") String token,
                                                               @Field("data") String data);

    //获取永久链接
    @FormUrlEncoded
    @POST("CommunityUserGroup/GetCommunityGroupShare")
    Flowable<BaseData<LinkBean>> getGroupLink(@Header("random") String random,
                                              @Header("timestamp") String timestamp,
                                              @Header("sign") String sign,
                                              @Field("token") String token,
                                              @Field("data") String data);

    //文件支付回调
    @FormUrlEncoded
    @POST("Order/CheckOrderIsPay")
    Flowable<BaseData<Boolean>> checkIsOrderPay(@Header("random") String random,
                                               @Header("timestamp") String timestamp,
                                               @Header("sign") String sign,
                                               @Field("token") String token,
                                               @Field("orderCode") String orderCode);

    //查看抢红包状态
    @FormUrlEncoded
    @POST("UserRedpacket/Check")
    Flowable<BaseData<RedPacketsStatusBean>> checkRedPacketsStatus(@Header("random") String random,
                                                                   @Header("timestamp") String timestamp,
                                                                   @Header("sign") String sign,
                                                                   @Field("token") String token,
                                                                   @Field("data") String data);

    //抢红包
    @FormUrlEncoded
    @POST("UserRedpacket/Snatch")
    Flowable<BaseData<RedPacketsStatusBean>> grabRedPackets(@Header("random") String random,
                                                            @Header("timestamp") String timestamp,
                                                            @Header("sign") String sign,
                                                            @Field("token") String token,
                                                            @Field("data") String data);

    //获取红包领取详情
    @FormUrlEncoded
    @POST("UserRedpacket/List")
    Flowable<BaseData<RedPacketsReceiveDetailsBean>> getRedPacketsReceiveDetails(@Header("random") String random,
                                                                                 @Header("timestamp") String timestamp,
                                                                                 @Header("sign") String sign,
                                                                                 @Field("token") String token,
                                                                                 @Field("data") String data);

    //获取推荐详情
    @FormUrlEncoded
    @POST("Community/GetCommunitySpecialRecommendDetail")
    Flowable<BaseData<CircleJoinInfoBean>> getRecommendDetails(@Header("random") String random,
                                                             @Header("timestamp") String timestamp,
                                                             @Header("sign") String sign,
                                                             @Field("token") String token,
                                                             @Field("data") String data);

    //上传多个文件
    @POST("UploadFile/UploadMultiFile")
    Flowable<BaseData<CirclePostDetailsBean>> uploadMultiFile(@Header("random") String random,
                                                              @Header("timestamp") String timestamp,
                                                              @Header("sign") String sign,
                                                              @Body RequestBody body);

    //查看快递公司
    @FormUrlEncoded
    @POST("Express/List")
    Flowable<ListBaseData<CodeBean>> getExpressList(@Header("random") String random,
                                                    @Header("timestamp") String timestamp,
                                                    @Header("sign") String sign,
                                                    @Field("token") String token);

    //设置圈子加入类型
    @FormUrlEncoded
    @POST("Community/SetCommunityJoinType")
    Flowable<BaseData<String>> setCircleJoinType(@Header("random") String random,
                                                 @Header("timestamp") String timestamp,
                                                 @Header("sign") String sign,
                                                 @Field("token") String token,
                                                 @Field("data") String data);

    //编辑圈子圈子信息
    @FormUrlEncoded
    @POST("Community/SetCommunityConfigDetail")
    Flowable<BaseData<CircleConfigBean>> setCircleConfig(@Header("random") String random,
                                                         @Header("timestamp") String timestamp,
                                                         @Header("sign") String sign,
                                                         @Field("token") String token,
                                                         @Field("data") String data);

    //编辑圈子昵称
    @FormUrlEncoded
    @POST("Community/SetCommunityUserNikeName")
    Flowable<BaseData<String>> setUserCircleNickname(@Header("random") String random,
                                                     @Header("timestamp") String timestamp,
                                                     @Header("sign") String sign,
                                                     @Field("token") String token,
                                                     @Field("data") String data);

    //编辑用户昵称
    @FormUrlEncoded
    @POST("CommunityIndex/SetUserNikeName")
    Flowable<BaseData<String>> setUserNickName(@Header("random") String random,
                                               @Header("timestamp") String timestamp,
                                               @Header("sign") String sign,
                                               @Field("token") String token,
                                               @Field("data") String data);
    //编辑签名
    @FormUrlEncoded
    @POST("Community/SetCommunityUserSign")
    Flowable<BaseData<String>> setUserSign(@Header("random") String random,
                                           @Header("timestamp") String timestamp,
                                           @Header("sign") String sign,
                                           @Field("token") String token,
                                           @Field("data") String data);
    //获取圈子的设置
    @FormUrlEncoded
    @POST("Community/GetCommunityMore")
    Flowable<BaseData<CircleSettingBean>> getCircleSetting(@Header("random") String random,
                                                           @Header("timestamp") String timestamp,
                                                           @Header("sign") String sign,
                                                           @Field("token") String token,
                                                           @Field("communityId") String communityId);

    //编辑圈子
    @Multipart
    @POST("Community/Edit")
    Flowable<BaseData<String>> editCircleInfo(@Header("random") String random,
                                                 @Header("timestamp") String timestamp,
                                                 @Header("sign") String sign,
                                                 @Part("token") RequestBody token,
                                                 @Part("data") RequestBody data,
                                                 @Part MultipartBody.Part file);

    //设置圈子的头像
    @Multipart
    @POST("Community/SetCommunityUserLogo")
    Flowable<BaseData<String>> setUserAvatar(@Header("random") String random,
                                             @Header("timestamp") String timestamp,
                                             @Header("sign") String sign,
                                             @Part("token") RequestBody token,
                                             @Part("data") RequestBody data,
                                             @Part MultipartBody.Part file);
    //创建圈子
    @Multipart
    @POST("Community/AddNew")
    Flowable<BaseData<CircleBean>> addCircle(@Header("random") String random,
                                             @Header("timestamp") String timestamp,
                                             @Header("sign") String sign,
                                             @Part("token") RequestBody token,
                                             @Part("data") RequestBody data,
                                             @Part MultipartBody.Part file);
}
