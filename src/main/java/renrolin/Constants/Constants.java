/*
 * Collects string keys for passing values between screens, plus a few numeric codes and sizes, as
 * interface constants, which are implicitly public, static and final. The string values themselves
 * are the keys written and read, so a sender and a receiver must use the same constant. Changing a
 * value means anything stored under the old text is no longer found.
 */
package renrolin.Constants;

public interface Constants {

    String APP_STATE = "renrolin";
    /**
     * 微信 appid
     */
    String APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * extra 跳转传值通用字段
     */
    String BOOLEAN_EXTRA = "boolean_extra";
    String TEXT_EXTRA = "text_extra";
    String POSITION = "position";
    String CIRCLE_ID = "circle_id";
    String USER_ID = "user_id";
    String USER_TYPE = "user_type";
    String GUID_ID = "guid_id";
    String USER_LIST = "user_list";
    String POST_ID = "post_id";
    String ORDER_ID = "order_id";
    /**
     * 0x4444 is 17476 in decimal.
     */
    int RESULT_QUIT_CIRCLE = 0x4444;

    /**
     * 加载数据的条数
     */
    int LOAD_ROWS = 10;

    /**
     * 添加地址跳转时使用的字段参数
     */
    String ADDRESS = "address";
    String EXPRESS = "express";
    String EXPRESS_NUMBER = "express_number";
    String ORDER = "order";
    String PAY_TYPE = "pay_type";

    /**
     * 用户配置
     */
    String USER_CONFIG = "user_config";
    /**
     * 圈子配置字段
     */
    String CIRCLE_CONFIG = "circle_config";

    /**
     * 帖子作者类型
     */
    String POST_USERTYPE = "post_usertype";

    /**
     * 帖子实体
     */
    String POST_BEAN = "post_bean";

    String REPLAY_BEAN = "replay_bean";
    String CIRCLE_BEAN = "circle_bean";

    String IS_SHOW_REWARD = "isShowReward";

    /**
     * 帖子详情实体
     */
    String POST_DETAILS_BEAN = "post_details_bean";

    /**
     * 用户信息实体
     */
    String USER_BEAN = "user_bean";

    String BOOLEAN_CanPublishGood = "boolean_canpublishgood";
    String BOOLEAN_CanPublishService = "boolean_canpublishservice";
    String BOOLEAN_CanPublishRedPacket = "boolean_canpublishredpacket";

    /**
     * 消息ID
     */
    String MSG_ID = "massage_id";

    String COMMENT_ID = "comment_id";

    /**
     * 文件列表
     */
    String FILE_BEAN = "file_bean";
    String FILE_BEAN_LIST = "file_bean_list";
    String DELETE_FILE_BEAN_LIST = "delete_file_bean_list";
    String FILE_LIST = "file_list";
    String FILE_AUTHORY = "file_authory";

    String IMG_PATH = "img_path";

    /**
     * 字体的大小
     */
    int FONT_SMALL = 1;
    /**
     * FONT_MIDDLE is the default that Cache.getFontSize returns when no size was ever saved.
     */
    int FONT_MIDDLE = 2;
    int FONT_BIG = 3;

    String NOTIFY_ACTION_FLAG = "notify_action_flag";

    String LABEL_BEAN = "label_bean";

    /**
     * Has the same value "order_id" as ORDER_ID, so both constants name one and the same key.
     */
    String ORDER_ID_CHAT = "order_id";

    String GROUP_ID = "group_id";
}
