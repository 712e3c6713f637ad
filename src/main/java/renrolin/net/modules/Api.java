/*
 * Holds the base address of each backend service and the relative endpoint paths used with them.
 * Each base address is passed through LocalServer.at when the interface is first loaded, so the
 * value at returns is the one Retrofit sees, not the literal written here. Several bases are built
 * from the same literal host, such as the circle, download and message ones. The paths carry no
 * leading slash, so Retrofit resolves them under the path of the base URL rather than at the host
 * root.
 */
package renrolin.net.modules;

import static com.braratia.shesis.config.LocalServer.at;

/**
 * 存放关于服务器的请求地址
 */

public interface Api{

  //圈子服务的地址
  String SEVER_URL_CIRCLE = at("https://circles.service.example/");
  //下载文件
  String SEVER_DOWNLOAD_FILE = at("https://circles.service.example/");
  //用户服务的地址
  String SERVER_URL_USER = at("https://users.service.example/");
  //文件上传服务地址
  String SEVER_URL_FILE = at("https://files.service.example/");
  //消息服务地址
  String SEVER_MESSAGE_ABOUT = at("https://circles.service.example/");
  //客户端聊天模块
  String SEVER_URL_CHAT = at("https://chat.service.example");

  /**
   * Interface fields are implicitly public static final. Unlike the base addresses above, which
   * come from a method call, this string and the literal paths below are compile-time constants,
   * so they can be used directly as Retrofit annotation values.
   */
  String version="2.0";


  //登录前检查用户
  String FIRST_LOGIN = "User/Check";
  //账号登录
  String ACCOUNT_LOGIN = "User/UserLogin";
  //账号注册
  String ACCOUNT_REGISTER = "User/Register";
  //绑定手机号
  String BIND_PHONE = "User/BindUserMobile";
  //用户登录
  String GET_USER_DATA = "User/Login";
  //获取登录默认信息
  String GET_LOGIN_CONFIG = "User/GetDefaultInfo";

  //检查系统是否开放
  String CHECK_SYSTEM_IS_OPEN = "User/CheckSystemIsOpen";
  //获取推荐圈子
  String GET_RECOMMEND = "Index/GetCommunityRecommendList";
  //获取热门推荐
  String GET_HOT_RECOMMEND = "Index/GetHotCommunityList";
  //获取全部热门圈子
  String GET_ALL_RECOMMEND = "Index/GetAllHotCommunityList";
  //获取论文圈子列表
  String GET_BRARATIA_RECOMMEND = "Index/GetBraraTiaCommunityList";
  //获取用户加入的圈子
  String GET_MY_CIRCLE = "Index/GetUserCommunityList";
  //获取绑定验证码
  String GET_BIND_VERIFICATION_CODE = "User/GetBindValidateCode";
  //设置密码
  String SET_PASSWORD = "User/SetUserPwd";
  //获取博客地址
  String GET_BLOG = "User/GetBlogUrl";
  //获取系统消息
  String GET_SYSTEM_NOTICE = "Index/GetSystemMessage";
  //圈子类别(获得圈子分类)
  String GET_CIRCLE_TYPE = "Community/GetNewCommunityType";
  //发起创建圈子
  String ADD_CIRCLE = "Community/AddNew";
  //退出圈子
  String QUIT_CIRCLE = "CommunityIndex/SetCommunityQuit";
  //获取用户课程类别
  String GET_COURSE_TYPE = "Index/GetCommunityCourseTypeList";
  //获取用户课程列表
  String GET_COURSE_LIST = "Index/GetCommunityCourseListByType";
  //加入圈子
  String JOIN_CIRCLE = "Community/UserJoinCommunity";
  //重新支付圈子
  String GET_RENEW_ORDER = "Community/RenewPayCommunity";
  //获取重新支付圈子的界面列表
  String GET_RENEW_PAY_LIST = "Community/GetRenewCommunityPayList";
  //重新支付圈子下单
  String GET_RENEW_PAY_ORDER = "Community/UserRenewPayCommunity";
  //修改圈子内用户的昵称
  String SET_USER_CIRCLE_NICKNAME = "Community/SetCommunityUserNikeName";
  //圈子内用户修改个性签名
  String SET_USER_SIGN = "Community/SetCommunityUserSign";
  //圈子内用户修改自己头像
  String SET_USER_AVATAR = "Community/SetCommunityUserLogo";
  //设置用户昵称
  String SET_USER_NICK_NAME = "CommunityIndex/SetUserNikeName";
  //获取支付方式
  String GET_PAT_TYPE = "Community/GetNewPaymentType";
  //获取标签下的广场帖子
  String GET_POST_LIST_WITH_LABEL = "CommunityPost/GetCommunityPostListByTag";
  //获取最新广场帖子
  String GET_NEWEST_POST = "CommunityPost/GetNewCommunityPostList";
  //获取帖子首部信息
  String GET_POST_INDEX = "CommunityPost/GetCommunityPostIndex";
  //获取提问帖子
  String GET_ASK_POST = "CommunityPost/GetCommunityAskPost";
  //点赞(取消)
  String SET_LIKES = "CommunityIndex/SetCommunityPraise";
  //设置帖子置顶
  String SET_COMMUNITY_POST_STATUS = "CommunityIndex/SetCommunityPostStatus";
  //举报帖子
  String REPORT_POST = "CommunityIndex/SetCommunityReport";
  //获取圈子详情
  String GET_CIRCLE_INFO = "Community/GetCommunityDetail";
  //获取圈子更多设置
  String GET_CIRCLE_SETTING = "Community/GetCommunityMore";
  //修改圈子配置
  String SET_CIRCLE_CONFIG = "Community/SetCommunityConfigDetail";
  //设置圈子内用户设置
  String SET_IS_ACCEPT_SUBJECT = "Community/SetCommunityUserSetting";
  //设置圈子内用户是否接收消息
  String SET_IS_ACCEPT_MESSAGE_SUBJECT = "Community/SetCommunityUserAcceptMessage";
  //获取向我提问的配置
  String GET_ASK_ME_CONFIG = "Community/GetAskMineConfig";
  //设置向我提问的配置
  String SET_ASK_ME_CONFIG = "Community/SetUserAskMineConfig";
  //设置圈子推荐位置
  String SET_CIRCLE_POSITION = "Index/SetUserCommunitySortNumber";
  //评论帖子
  String SET_COMMENT = "CommunityIndex/SetCommunityComment";
  //获取圈子用户首页信息
  String GET_USER_INFO = "CommunityIndex/GetCommunityUserIndex";
  //获取用户自己发布的帖子
  String GET_USER_POST = "CommunityIndex/GetCommunityUserPostList";
  //设置用户帖子是否可见
  String SET_SUBJECT_PRIVACY = "User/SetUserShowPost";
  //获取用户帖子可见信息
  String GET_SUBJECT_PRIVACY = "User/GetUserShowPost";
  //邀请好友
  String INVITE_BIG_MAN = "User/GetEnterAPPShare";
  //邀请好友列表
  String GET_INVITED_LIST = "User/GetUserInviteUserList";
  //设置圈子加入方式
  String SET_CIRCLE_JOIN_TYPE = "Community/SetCommunityJoinType";
  //获取服务说明地址
  String GET_STATEMENT = "Community/GetServiceUrl";
  //回复提问
  String REPLAY_ASK = "CommunityIndex/ReplayAskCommunity";
  //支付回复费用
  String GET_REPLAY_PAY_ORDER = "CommunityIndex/SetCommunityListen";
  //获取修改圈子推荐页详情
  String GET_RECOMMEND_DETAILS = "Community/GetCommunitySpecialRecommendDetail";
  //获取圈子分享
  String GET_CIRCLE_SHARE_CONTENT = "Community/GetRecommandCommunityShare";
  //获取圈子分享内容
  String GET_SHARE_CONTENT = "Community/GetCommunityShare";
  //获取帖子分享内容
  String GET_POST_SHARE_CONTENT = "CommunityIndex/GetCommunityUserShare";
  //获取用户加入群的相关信息
  String GET_JOIN_INFO = "Community/GetCommunityUserShare";
  /**
   * Sits on the same Community controller as GET_JOIN_INFO but is a separate path. Constants here
   * are not unique by value: SEARCH_WITH_TYPE and CIRCLE_SEARCH_WITH_TYPE further down hold the
   * same string, so changing one does not change the other.
   */
  String GET_JOIN_INFO2 = "Community/GetCommunityUserShareIsJoin";
  //修改个人信息(昵称/性别/......)
  String SAVE_USER_INFO = "User/SetUserInfo";
  //普通用户修改头像
  String SAVE_USER_LOGO = "User/SetUserLogo";
  //获取我的信息
  String GET_MINE_INFO = "User/LoadMineInfo";
  //获取用户消息通知设置
  String USER_NOTIFYMESSAGE_INFO = "User/GetUserNotifyMessageInfo";
  //保存用户消息通知设置
  String SAVE_NOTIFY_MESSAGE = "User/SetUserNotifyMessageInfo";
  //获取可提问的圈子成员
  String GET_SELECT_MEMBER = "CommunityPost/GetCommunityToAskUsers";
  //更新提问帖子
  String NOTIFY_PAY_STATUS_CHANGED = "CommunityPost/UpdateAskPost";
  //帖子打赏下单
  String GET_POST_REWARD_ORDER = "CommunityPost/SetCommunityReward";
  //获取打赏列表
  String GET_REWARD_LIST = "CommunityPost/GetCommunityPostRewardList";
  //删除评论
  String DELETE_COMMENT = "CommunityPost/DeleteComment";
  //删除帖子
  String DELETE_POST = "CommunityPost/Delete";
  //获取用户点赞列表
  String GET_PRAISE_LIST = "CommunityPost/GetCommunityPostPraiseList";
  //获取帖子评论
  String GET_POST_COMMENT = "CommunityPost/GetCommunityPostCommentList";
  //获取评论收益详情
  String GET_COMMENT_REWARD_DETAIL = "CommunityPost/GetCommunityCommentRewardDetail";
  //获取帖子问题收益详情
  String GET_POST_REWARD_DETAIL = "CommunityPost/GetCommunityPostRewardDetail";
  //设置用户成员状态/踢人、拉黑
  String SET_MEMBER_STATUS = "Community/SetCommunityUserStatus";
  //同意入圈//圈主
  String AGREE_REQUEST = "Community/AgreeUserJoinCommunity";
  //拒绝入圈//圈主
  String REFUSE_RQUSET = "Community/RejectUserJoinCommunity";
  //搜索标签列表
  String SEARCH_LABEL = "CommunityTag/SearchTagList";
  //所有标签
  String GET_LABEL = "CommunityTag/GetTagList";
  //获取广告栏轮播图
  String GET_RECOMMEND_BANNER = "Index/GetAdvertiseList";
  //检查版本升级
  String CHECK_VERSION = "AppUpdate/LastUpdate";
  //更新分享数
  String UPDATE_SHARE_NUMBER = "CommunityIndex/SetCommunityPostShareCount";
  //检查订单是否已支付
  String CHECK_IS_ORDER_PAY = "Order/CheckOrderIsPay";
  //发布帖子
  String POST_COMMUNITY = "CommunityPost/Add";
  //编辑帖子
  String POST_CIRCLE_EDIT = "CommunityPost/Edit";
  //获取商品详情
  String GET_PRODUCT_INFO = "CommunityPost/LoadDetail";
  //检查发布权限
  String CHECK_POST_AUTHORITY = "CommunityPost/CheckUserPublishAuthority";
  //购买商品下单
  String GET_COMMODITY_ORDER = "UserOrder/BuyProduct";
  //购买服务下单
  String GET_SERVICE_ORDER = "UserOrder/BuyService";
  //获取我的商品信息
  String GET_MY_PRODUCT = "CommunityPost/GetMineProductList";
  //获取我的服务信息
  String GET_MY_SERVICE = "CommunityPost/GetMineServiceList";
  //获取我的发布信息
  String GET_MY_PUBLISH = "CommunityPost/GetMinePublishPostList";
  //获取我的收藏信息
  String GET_MY_COLLECTION = "CommunityPost/GetMineCollectionPostList";
  //更改商品状态
  String CHANGE_PRODUCT_STATUS = "CommunityIndex/SetCommunityProductState";
  //删除订单
  String DELETE_PRODUCT_ORDER = "UserOrder/Delete";
  //获取我的订单列表
  String GET_MY_ORDER = "UserOrder/GetUserOrderList";
  //订单详情
  String GET_ORDER_DETAILS = "UserOrder/GetUserOrderDetail";
  //提醒卖家发货
  String REMIND_SELLER = "UserOrder/ReminSend";
  //获取用户收货地址列表
  String GET_ADDRESS_LIST = "UserDeliveryAddress/GetUserAddressList";
  //添加收货地址
  String ADD_ADDRESS = "UserDeliveryAddress/Add";
  //更改收货地址
  String EDIT_ADDRESS = "UserDeliveryAddress/Update";
  //获取用户默认收货地址
  String GET_DEFAULT_ADDRESS = "UserDeliveryAddress/GetUserDefaultAddress";
  //删除收货地址
  String DELETE_ADDRESS = "UserDeliveryAddress/Delete";
  //设置默认收货地址
  String SET_DEFAULT_ADDRESS = "UserDeliveryAddress/SetDefault";
  //获取快递公司列表
  String GET_EXPRESS_LIST = "Express/List";
  //用户申请退款
  String APPLY_COMMUNITYREFUSE = "CommunityRefund/Apply";
  //提醒买家付款
  String REMIND_PAY = "UserOrder/ReminPay";
  //订单取消
  String CANCEL_ORDER = "UserOrder/Cancle";
  //订单完成
  String CONFIRM_ORDER_COMPLETE = "UserOrder/Accept";
  //卖家确认发货
  String CONFIRM_DELIVER_PRODUCT = "UserOrder/Transfer";
  //订单支付
  String PAY_ORDER_ORDER_ID = "UserOrder/RePay";
  //获取收支明细
  String GET_INCOME_DETAILS = "UserWallet/GetUserBillList";
  //上传日志
  String UPLOAD_LOG = "Log/UploadLogFile";
  //获取物流信息
  String GET_LOGISTICS_INFO = "Express/GetOrderTracesByCode";
  //获取圈子新的更新数量
  String GetCommunityNewCount = "Index/GetCommunityNewCount";

//获取群分享链接
  String GET_GROUP_LINK = "CommunityUserGroup/GetCommunityGroupShare";

//按类型获取群列表
  String GET_CIRCLE_LIST_BY_GROUP="CommunityUserGroup/ListByType";
//创建群
  String BUILD_MY_GROUP="CommunityUserGroup/Add";
//编辑群信息
  String EDIT_MY_GROUP="CommunityUserGroup/Edit";
//编辑群成员
  String EDIT_GROUP_MEMBER="CommunityUserGroup/SetGroupItemByType";
//删除群

  String DELETE_MY_GROUP="CommunityUserGroup/Delete";
  //获取我的钱包余额金额帮助弹窗
  String GetBlanceHelp = "User/GetBlanceHelp";
  //获取钱包提现规则
  String GetWalletBlanceHelpRemark = "User/GetWalletBlanceHelpRemark";
  //获取用户协议
  String GetUserAgreement = "User/GetUserAgreement";
  //获取群聊信息
  String GetListMessages = "messager/GetListMessages";
  //获取聊天信息
  String GetChatMessageList = "messager/GetChatMessageList";
  //删除群聊
  String DeleteListMessages = "messager/DeleteListMessages";
  //清除群聊
  String REMOVECHAT_INALL = "messager/RemoveChat";
  //我的消息列表
  String GetAppMessagesV2 = "messager/GetAppMessagesV2";
  //获取应用消息
  String GET_APP_MSG = "messager/GetAppMessages";
  //上传单个文件
  String UPLOAD_VOICE_FILE = "UploadFile/UploadSingleFile";
  //上传文件
  String UploadMultiFile = "UploadFile/UploadMultiFile";
  //验证token
  String CHECKTOKEN="messager/CheckToken";
  //获取手机解绑验证码
  String GET_UNBIND_CODE="User/GetUnBindValidateCode";
  //验证解除绑定验证码
  String CHECK_UNBIND_CODE="User/CheckUnBindValidateCode";
  //退出消息服务
  String USERLOGOUT="messager/Logout";
  //退出群聊
  String REMOVE_CHATTOGHTER="Messager/Remove";
  //删除系统消息
  String REMOVE_SYSTEM="messager/RemoveSystemMessageById";
  //删除某条聊天消息
  String REMOVECHATBYID_INALL="messager/RemoveChatById";
  //删除关于我的消息
  String REMOVE_ABOUTME="messager/RemoveAboutMeById";
  //交换客户端ID
  String EXCHANGECLIENTID="messager/ExchangeClientId";
  //绑定信鸽token
  String ExchangeXingeToken="messager/ExchangeXingeToken";
  //设置消息为已读
  String SETREADBUID="messager/SetReadById";
  //从论文群登录
  String LoginFromBraraTiaGroup="User/LoginFromBraraTiaGroup";
  //获取圈子成员
  String GET_AT_MEMBER="Community/GetCommunityUsers";
  //按类型搜索
  String SEARCH_WITH_TYPE="ColligateSearch/GetSearch";
  //按类型搜索圈子
  String CIRCLE_SEARCH_WITH_TYPE="ColligateSearch/GetSearch";
  //处理退款
  String COMMUNITY_REFUND="CommunityRefund/DealRefund";
  //检测是否可退款
  String CHECK_CAN_REFUSED="CommunityRefund/CheckCanRefund";
  //解散圈子
  String DISMISS_CIRCLE="Community/DismissCommunity";
  //修改圈子信息
  String EDIT_CIRCLE_INFO="Community/Edit";
  //设置用户对圈子的操作
  String CIRCLE_ACTION="Index/SetUserCommunityOperation";
  //获取帖子资源
  String GetCommunityPostFileList="CommunityPost/GetCommunityPostFileList";
  //检测当前是否可退款
  String CHECK_CURRENT_CANREFUND="CommunityRefund/CheckCurrentCanRefund";
  //删除圈子首页评论
  String DELETE_COMMENT_IN_CIRCLE="CommunityPost/DeleteCommunityIndexComment";
  //退款并移除用户
  String REMOVE_USER_REFOUND="CommunityRefund/RemoveUserByRefund";
  //检测红包是否可以领取
  String CHECK_RED_PACKETS_STATUS="UserRedpacket/Check";
  //领取红包
  String GRAB_RED_PACKETS="UserRedpacket/Snatch";
  //群里领取红包明细
  String RED_PACKETS_RECEIVE_DETAILS="UserRedpacket/List";
  //论文指导圈子用户列表和帖子列表
  String GetBraraTiaGuideCommunityUserList="CommunityIndex/GetBraraTiaGuideCommunityUserList";
  /**
   * Covered by the comment above together with GetBraraTiaGuideCommunityUserList; the two are
   * separate paths on the same controller.
   */
  String GetBraraTiaGuideCommunityPostList="CommunityIndex/GetBraraTiaGuideCommunityPostList";
  //获取论文指导圈子首页
  String GET_COMMUNITY_INDEX="CommunityIndex/GetBraraTiaGuideCommunityIndex";
  //分享下载二维码页面跳转地址
  String APP_SHARE="User/GetAPPShare";
  //获取我的群列表
  String GET_MY_CIRCLE_GROUP="CommunityUserGroup/List";



}
