package renrolin.ui.main.find.newest;

import renrolin.net.base.BaseTotalData;
import renrolin.net.bean.CirclePostDetailsBean;
import renrolin.net.bean.ShareContentBean;
import renrolin.ui.base.BasePresenter;
import renrolin.ui.base.BaseView;

/**
 * Pairs the screen (View) with its Presenter. Each Presenter request reports back through the
 * matching View callback.
 */
public interface NewestContract {

    /**
     * The status callbacks pass setId back so the View can tell whether a post was featured or
     * pinned. Only the success callback also gets the position.
     */
    interface View extends BaseView<Presenter> {
        void onGetPostListResult(BaseTotalData<CirclePostDetailsBean> result);

        /**
         * 设置贴子加精、置顶成功
         * @param setId 设置类型
         */
        void onSetCirclePostStatusSucceed(String message, int setId, int position);

        /**
         * 设置贴子加精、置顶失败
         * @param setId 设置类型
         */
        void onSetCirclePostStatusFail(String message, int setId);

        void setLoadMoreStatus(boolean b);

        void showProgress();

        void dismissProgress();

        /**
         * 获取分享内容信息成功
         * @param contentBean 分享内容实体类
         * @param shareType 1分享微信,2分享朋友圈
         */
        void onGetShareContentSucceed(ShareContentBean contentBean, int shareType);

        /**
         * 获取分享内容失败
         */
        void onGetShareContentFail();
    }

    interface Presenter extends BasePresenter {

        void getNewestPost(String circleId, String sortType, boolean isLoad);

        /**
         * 设置贴子加精、置顶
         * @param token 登录令牌
         * @param postId 贴子id
         * @param setId 设置类型，2加精、3置顶
         */
        void setCirclePostStatus(String token, String postId, int setId, int position);

        /**
         * type is passed through unchanged. Its values are not defined here.
         */
        void setLikes(String token, String postId, int type);
        /**
         * 获取要分享的内容
         * @param token 登录令牌
         * @param postId 贴子id
         * @param shareType 1分享微信,2分享朋友圈
         */
        void getPostShareContent(String token, String postId, int shareType);


    }

}
