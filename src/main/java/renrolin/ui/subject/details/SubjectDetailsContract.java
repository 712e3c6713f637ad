package renrolin.ui.subject.details;

import android.content.Context;

import renrolin.net.base.BaseTotalData;
import renrolin.net.bean.CirclePostDetailsBean;
import renrolin.net.bean.CommentBean;
import renrolin.net.bean.PostCommentBean;
import renrolin.net.bean.PrepayOrderBean;
import renrolin.net.bean.RewardDetailBean;
import renrolin.net.bean.ShareContentBean;
import renrolin.net.dao.CommentDao;
import renrolin.net.dao.IdDao;
import renrolin.net.dao.PostCommentDao;
import renrolin.net.dao.ReportPostDao;
import renrolin.net.dao.SetLikesDao;
import renrolin.ui.base.BasePresenter;

/**
 * Pairs the screen callbacks with the requests that drive them for one post's detail page.
 */
public interface SubjectDetailsContract {
    interface View {
        /**
         * groupPosition is the outer comment row and commentPosition the reply within it, matching
         * the two indices the sub-comment rows report.
         */
        void onDeleteCommentSucceed(int groupPosition, int commentPosition);

        void onDeleteCommentFail();

        void onCommentSucceed(CommentBean comment, int position);

        void onCommentFail();

        /**
         * isLoadMore has the same meaning as in getPostIndex: append to the loaded list instead of
         * replacing it.
         */
        void onPostIndexResult(CirclePostDetailsBean bean, boolean isLoadMore);

        void onPostIndexFail();

        void onPostNotFound(String errorMsg);

        /**网络错误*/
        void onNetworkError(String errorMsg);

        void onShowPostRewardDialog(RewardDetailBean reward, String postId);

        void onShowCommentRewardDialog(RewardDetailBean reward, String commentId, int commentPosition);

        void onReportPostResult(boolean succeed);

        /**
         * Receives the same status and circleStatus that setCirclePostStatus takes, so the screen
         * can tell which change finished.
         */
        void onSetCirclePostStatusSucceed(String status, int circleStatus);

        void onSetCirclePostStatusFail(String status, int circleStatus);

        /**
         * isWeMiPost carries the same int given to getPostShareContent.
         */
        void onGetShareContentSucceed(ShareContentBean content, int isWeMiPost);

        void onGetShareContentFail();

        void showProgress();

        void dismissProgress();

        void dismissAllProgress();

        void onChangeProductStatusSucceed(int status);

        void onGetCommentListFail();

        void onGetCommentListSucceed(BaseTotalData<PostCommentBean> data);

        void onGetOrder(PrepayOrderBean data);
    }

    /**
     * Each request ends in one of the View's success or failure callbacks.
     */
    interface Presenter extends BasePresenter {
        void setLikes(String postId, String userId);

        /**
         * commentId and isLoadMore are passed along with the post id. The result comes back
         * through onPostIndexResult or one of the failure callbacks.
         */
        void getPostIndex(String postId, String commentId, boolean isLoadMore);

        void getPostRewardDetail(String token, String postId, String rewardType);

        void getCommentRewardOrder(String postId, String commentId, CommentBean commentBean, int position);

        void rewardComment(String commentId, ReportPostDao reportPostDao, int commentPosition);

        void getRewardOrder(String orderId, String payType);

        void reportPost(String postId, String reportType);

        void setCirclePostStatus(String postId, String status, int circleStatus);

        void getPostShareContent(String maxId, String postSource, int isWeMiPost);

        /**
         * outsidePosition is the enclosing row index, the same value the sub-comment adapter
         * receives.
         */
        void addComment(Context context, String token, CommentDao commentDao, String postId, int outsidePosition);

        void submitComment(Context context, String token, String postId, String postSource, int outsidePosition);

        void setProductStatus(String userId, IdDao idDao);

        void setCommentLikes(String commentId, SetLikesDao setLikesDao, int position);

        void getCommentList(String userId, PostCommentDao postCommentDao);

        /**
         * position and parentPosition name the reply and its enclosing row, which line up with
         * onDeleteCommentSucceed's arguments.
         */
        void deleteComment(String commentId, int position, int parentPosition, String userId);

        void getReplyPayOrder(String state, String postId);

    }
}
