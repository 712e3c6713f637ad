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
         * isRefresh is the flag given to getPostIndex: when set, the comment list is loaded again
         * too.
         */
        void onPostIndexResult(CirclePostDetailsBean bean, boolean isRefresh);

        void onPostIndexFail();

        void onPostNotFound(String errorMsg);

        /**网络错误*/
        void onNetworkError(String errorMsg);

        void onShowPostRewardDialog(RewardDetailBean reward, String postId);

        void onShowCommentRewardDialog(RewardDetailBean reward, String commentId, int commentPosition);

        void onReportPostResult(boolean succeed);

        /**
         * Receives the server's message and the same type that setCirclePostStatus takes, so the
         * screen can tell which change finished.
         */
        void onSetCirclePostStatusSucceed(String msg, int type);

        void onSetCirclePostStatusFail(String msg, int type);

        /**
         * shareType carries the same int given to getPostShareContent.
         */
        void onGetShareContentSucceed(ShareContentBean content, int shareType);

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
        void setLikes(String token, String postId);

        /**
         * isRefresh is passed on to onPostIndexResult. The result comes back through
         * onPostIndexResult or one of the failure callbacks.
         */
        void getPostIndex(String token, String postId, boolean isRefresh);

        void getPostRewardDetail(String token, String postId, String communityPostId);

        void getCommentRewardOrder(String token, String postId, CommentBean commentBean, int position);

        void rewardComment(String token, ReportPostDao reportPostDao, int commentPosition);

        void getRewardOrder(String token, String rewardId);

        void reportPost(String token, String reportType);

        void setCirclePostStatus(String token, String postId, int type);

        void getPostShareContent(String token, String postId, int shareType);

        /**
         * outsidePosition is the enclosing row index, the same value the sub-comment adapter
         * receives.
         */
        void addComment(Context context, String token, CommentDao commentDao, String postId, int outsidePosition);

        void submitComment(Context context, String token, String postId, String postSource, int outsidePosition);

        void setProductStatus(String token, IdDao idDao);

        void setCommentLikes(String token, SetLikesDao setLikesDao, int position);

        void getCommentList(String token, PostCommentDao postCommentDao);

        /**
         * firstPosition and secondPosition name the enclosing row and the reply within it, which
         * line up with onDeleteCommentSucceed's arguments.
         */
        void deleteComment(String token, int firstPosition, int secondPosition, String replyId);

        void getReplyPayOrder(String token, String postId);

    }
}
