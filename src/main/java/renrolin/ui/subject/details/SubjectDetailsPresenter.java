/*
 * Turns user actions on a post-detail screen into RetrofitRequest.Circle calls and reports each
 * outcome to the contract view. Each method builds a BaseSubscriber. Its onStopProgress hides the
 * progress indicator. Its onFinish checks isSuccess, and usually non-null data, to choose a
 * success or failure callback. Most onNetworkError handlers call the same failure callback. DAO
 * request bodies are turned into JSON by one shared Gson instance. Every request receives the same
 * lifecycleTransformer, so the calls are bound to the lifecycle that produced it.
 */
package renrolin.ui.subject.details;

import android.content.Context;

import com.google.gson.Gson;
import com.trello.rxlifecycle4.LifecycleTransformer;

import renrolin.net.base.BaseData;
import renrolin.net.base.BaseSubscriber;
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
import renrolin.net.dao.PostIdDao;
import renrolin.net.dao.ReportPostDao;
import renrolin.net.dao.SetLikesDao;
import renrolin.net.modules.RetrofitRequest;

public class SubjectDetailsPresenter implements SubjectDetailsContract.Presenter {

    /**
     * Receives every result callback; the presenter holds it for its whole life and never clears
     * it.
     */
    SubjectDetailsContract.View view;
    /**
     * Raw transformer passed unchanged as the first argument of every RetrofitRequest call.
     */
    LifecycleTransformer lifecycleTransformer;
    /**
     * Created once in the constructor and reused to serialize each DAO body to JSON.
     */
    private Gson gson;

    public SubjectDetailsPresenter(LifecycleTransformer lifecycleTransformer, SubjectDetailsContract.View view) {
        this.view = view;
        this.lifecycleTransformer = lifecycleTransformer;
        gson = new Gson();
    }


    @Override
    public void getPostIndex(String token, String communityPostId, boolean isRefresh) {
        // No showProgress is called before this request, yet onStopProgress still dismisses
        // progress. isRefresh is not sent; it is only handed back so the view can tell a refresh
        // from a first load.
        RetrofitRequest.Circle.getPostIndex(lifecycleTransformer, token, communityPostId, new BaseSubscriber<BaseData<CirclePostDetailsBean>>() {
            @Override
            public void onStopProgress() {
                view.dismissProgress();
            }

            @Override
            public void onFinish(BaseData<CirclePostDetailsBean> result) {
                if (result.isSuccess() && result.getData() != null) {
                    view.onPostIndexResult(result.getData(), isRefresh);
                } else {
                    // Any other failure, including a success response whose data is null, goes to
                    // onPostIndexFail.
                    if (result.getCode() == 4403) {
                        // 帖子不存在，直接通知前台显示提示后操作
                        view.onPostNotFound(result.getMsg());
                    } else {
                        view.onPostIndexFail();
                    }
                }
            }

            @Override
            public void onNetworkError(Throwable t) {
                view.onPostIndexFail();
            }
        });
    }


    @Override
    public void setCirclePostStatus(String token, final String postId, final int type) {
        // type is never sent to the server; it is echoed to both result callbacks so the view
        // knows which action the outcome belongs to.
        view.showProgress();
        RetrofitRequest.Circle.setCommunityPostStatus(lifecycleTransformer, token, postId, new BaseSubscriber<BaseData<String>>() {
            @Override
            public void onStopProgress() {
                view.dismissProgress();
            }

            @Override
            public void onFinish(BaseData<String> result) {
                if (result.isSuccess()) {
                    view.onSetCirclePostStatusSucceed(result.getMsg(), type);
                } else {
                    view.onSetCirclePostStatusFail(result.getMsg(), type);
                }
            }

            @Override
            public void onNetworkError(Throwable t) {
                // A transport failure has no server message, so the view must accept a null
                // message here.
                view.onSetCirclePostStatusFail(null, type);
            }
        });
    }

    @Override
    public void setLikes(String token, String postId) {
        // Fire-and-forget: no progress is shown and all three callbacks are empty, so the view is
        // never told whether the like went through.
        RetrofitRequest.Circle.setLikes(lifecycleTransformer, token, postId, new BaseSubscriber<BaseData<String>>() {
            @Override
            public void onStopProgress() {

            }

            @Override
            public void onFinish(BaseData<String> response) {

            }

            @Override
            public void onNetworkError(Throwable t) {

            }
        });
    }

    @Override
    public void submitComment(Context context, String token, String communityPostId, String content, int alterPosition) {
        view.showProgress();
        // content goes as a plain string. alterPosition is not sent; it comes back through
        // onCommentSucceed so the view can find the row to update.
        RetrofitRequest.Circle.setComment(lifecycleTransformer, context, token, communityPostId, content, new BaseSubscriber<BaseData<CommentBean>>() {
            @Override
            public void onStopProgress() {
                view.dismissProgress();
            }

            @Override
            public void onFinish(BaseData<CommentBean> response) {
                if (response.isSuccess() && response.getData() != null) {
                    view.onCommentSucceed(response.getData(), alterPosition);
                } else {
                    view.onCommentFail();
                }
            }

            @Override
            public void onNetworkError(Throwable t) {
                view.onCommentFail();
            }
        });
    }

    @Override
    public void addComment(Context context, String token, CommentDao commentDao, String replyCommentId, int alterPosition) {
        view.showProgress();
        // The whole CommentDao is sent as JSON together with replyCommentId through another
        // setComment overload. Result handling is the same as in submitComment, including the
        // alterPosition echo.
        RetrofitRequest.Circle.setComment(lifecycleTransformer, context, token, gson.toJson(commentDao), replyCommentId, new BaseSubscriber<BaseData<CommentBean>>() {
            @Override
            public void onStopProgress() {
                view.dismissProgress();
            }

            @Override
            public void onFinish(BaseData<CommentBean> response) {
                if (response.isSuccess() && response.getData() != null) {
                    view.onCommentSucceed(response.getData(), alterPosition);
                } else {
                    view.onCommentFail();
                }
            }

            @Override
            public void onNetworkError(Throwable t) {
                view.onCommentFail();
            }
        });
    }

    @Override
    public void getPostShareContent(String token, String communityPostId, final int type) {
        view.showProgress();
        // type is not sent; it returns with the share content so the view can pick the share
        // action it started.
        RetrofitRequest.Circle.getPostShareContent(lifecycleTransformer, token, communityPostId, new BaseSubscriber<BaseData<ShareContentBean>>() {
            @Override
            public void onStopProgress() {
                view.dismissProgress();
            }

            @Override
            public void onFinish(BaseData<ShareContentBean> response) {
                if (response.isSuccess() && response.getData() != null) {
                    view.onGetShareContentSucceed(response.getData(), type);
                } else {
                    view.onGetShareContentFail();
                }
            }

            @Override
            public void onNetworkError(Throwable t) {
                view.onGetShareContentFail();
            }
        });
    }

    @Override
    public void reportPost(String token, String id) {
        view.showProgress();
        RetrofitRequest.Circle.reportPost(lifecycleTransformer, token, id, new BaseSubscriber<BaseData<String>>() {
            @Override
            public void onStopProgress() {
                view.dismissProgress();
            }

            @Override
            public void onFinish(BaseData<String> response) {
                // The outcome is reduced to a boolean and the server message is dropped, so a
                // rejected report and a network failure look the same to the view.
                view.onReportPostResult(response.isSuccess());
            }

            @Override
            public void onNetworkError(Throwable t) {
                view.onReportPostResult(false);
            }
        });
    }

    @Override
    public void getPostRewardDetail(String token, String id, String communityPostId) {
        view.showProgress();
        // Only id is sent. communityPostId goes straight to the dialog callback. A failed response
        // calls nothing on the view, so the only visible effect of a failure is the progress being
        // dismissed.
        RetrofitRequest.Circle.getPostRewardDetail(lifecycleTransformer, token, id, new BaseSubscriber<BaseData<RewardDetailBean>>() {
            @Override
            public void onStopProgress() {
                view.dismissProgress();
            }

            @Override
            public void onFinish(BaseData<RewardDetailBean> response) {
                if (response.isSuccess() && response.getData() != null) {
                    view.onShowPostRewardDialog(response.getData(), communityPostId);
                }
            }

            @Override
            public void onNetworkError(Throwable t) {

            }
        });
    }


    @Override
    public void getRewardOrder(String token, String rewardId) {
        view.showProgress();
        // Its result goes to onGetOrder, the same callback used by getReplyPayOrder and
        // rewardComment, so the view handles every prepay order in one place.
        RetrofitRequest.Circle.getPostRewardOrder(lifecycleTransformer, token, rewardId, new BaseSubscriber<BaseData<PrepayOrderBean>>() {
            @Override
            public void onStopProgress() {
                view.dismissProgress();
            }

            @Override
            public void onFinish(BaseData<PrepayOrderBean> response) {
                if (response.isSuccess() && response.getData() != null) {
                    view.onGetOrder(response.getData());
                } else view.onNetworkError(response.getMsg());
            }

            @Override
            public void onNetworkError(Throwable t) {
                view.onNetworkError(null);
            }
        });
    }

    @Override
    public void getReplyPayOrder(String token, String communityPostId) {
        view.showProgress();
        // Sends only the post id and gets a prepay order for the reply. Success and failure
        // handling match getRewardOrder.
        RetrofitRequest.Circle.getReplyPayOrder(lifecycleTransformer, token, communityPostId, new BaseSubscriber<BaseData<PrepayOrderBean>>() {
            @Override
            public void onStopProgress() {
                view.dismissProgress();
            }

            @Override
            public void onFinish(BaseData<PrepayOrderBean> response) {
                if (response.isSuccess() && response.getData() != null) {
                    view.onGetOrder(response.getData());
                } else view.onNetworkError(response.getMsg());
            }

            @Override
            public void onNetworkError(Throwable t) {
                view.onNetworkError(null);
            }
        });
    }

    @Override
    public void deleteComment(String token, int firstPosition, int secondPosition, String replyId) {
        view.showProgress();
        // Only replyId is sent. firstPosition and secondPosition come back through
        // onDeleteCommentSucceed so the view can find the removed item in its nested list.
        RetrofitRequest.Circle.deleteComment(lifecycleTransformer, token, replyId, new BaseSubscriber<BaseData<String>>() {
            @Override
            public void onStopProgress() {
                view.dismissProgress();
            }

            @Override
            public void onFinish(BaseData<String> response) {
                if (response.isSuccess()) {
                    view.onDeleteCommentSucceed(firstPosition, secondPosition);
                } else {
                    view.onDeleteCommentFail();
                }
            }

            @Override
            public void onNetworkError(Throwable t) {
                view.onDeleteCommentFail();
            }
        });
    }

    @Override
    public void getCommentRewardOrder(String token, String communityPostId, CommentBean data, int commentPosition) {
        // The body is a PostIdDao holding both the post id and the comment id, sent as JSON. data
        // must be non-null because getId is called before the request starts.
        PostIdDao postIdDao = new PostIdDao(communityPostId);
        postIdDao.setCommentId(data.getId());
        view.showProgress();
        RetrofitRequest.Circle.getCommentRewardDetail(lifecycleTransformer, token, gson.toJson(postIdDao), new BaseSubscriber<BaseData<RewardDetailBean>>() {
            @Override
            public void onStopProgress() {
                view.dismissProgress();
            }

            @Override
            public void onFinish(BaseData<RewardDetailBean> response) {
                if (response.isSuccess() && response.getData() != null) {
                    // The comment id and commentPosition are handed to the dialog so a later
                    // reward can be tied to the right comment and row.
                    view.onShowCommentRewardDialog(response.getData(), data.getId(), commentPosition);
                }
            }

            @Override
            public void onNetworkError(Throwable t) {

            }
        });
    }

    @Override
    public void rewardComment(String token, ReportPostDao reportPostDao, int commentPosition) {
        view.showProgress();
        // Uses the same getPostRewardOrder endpoint as getRewardOrder, but sends the serialized
        // ReportPostDao instead of a bare reward id.
        RetrofitRequest.Circle.getPostRewardOrder(lifecycleTransformer, token, gson.toJson(reportPostDao), new BaseSubscriber<BaseData<PrepayOrderBean>>() {
            @Override
            public void onStopProgress() {
                view.dismissProgress();
            }

            @Override
            public void onFinish(BaseData<PrepayOrderBean> response) {
                if (response.isSuccess() && response.getData() != null) {
                    view.onGetOrder(response.getData());
                } else view.onNetworkError(response.getMsg());
            }

            @Override
            public void onNetworkError(Throwable t) {
                view.onNetworkError(null);
            }
        });
    }

    @Override
    public void setCommentLikes(String token, SetLikesDao setLikesDao, int commentPosition) {
        // Comment likes are fire-and-forget like post likes: the SetLikesDao goes out as JSON with
        // no progress shown and no callback to the view.
        RetrofitRequest.Circle.setLikes(lifecycleTransformer, token, gson.toJson(setLikesDao), new BaseSubscriber<BaseData<String>>() {
            @Override
            public void onStopProgress() {

            }

            @Override
            public void onFinish(BaseData<String> response) {

            }

            @Override
            public void onNetworkError(Throwable t) {

            }
        });
    }

    @Override
    public void getCommentList(String token, PostCommentDao postCommentDao) {
        // No progress is shown before this request, but onStopProgress calls dismissAllProgress
        // rather than dismissProgress.
        RetrofitRequest.Circle.getPostCommentList(lifecycleTransformer, token, gson.toJson(postCommentDao), new BaseSubscriber<BaseData<BaseTotalData<PostCommentBean>>>() {
            @Override
            public void onStopProgress() {
                view.dismissAllProgress();
            }

            @Override
            public void onFinish(BaseData<BaseTotalData<PostCommentBean>> response) {
                if (response.isSuccess()) {
                    // A successful response reaches the view only when the page holds at least one
                    // comment. A null wrapper, a null list or an empty list (for example, a page
                    // past the last one) triggers no view callback from onFinish.
                    if (response.getData() != null && response.getData() != null && response.getData().getData() != null && !response.getData().getData().isEmpty()) {
                        view.onGetCommentListSucceed(response.getData());
                    }
                } else
                    view.onGetCommentListFail();
            }

            @Override
            public void onNetworkError(Throwable t) {
                view.onGetCommentListFail();
            }
        });
    }

    @Override
    public void setProductStatus(String token, IdDao pageIdDao) {
        view.showProgress();
        // The IdDao is sent as JSON. On success the Integer data goes to the view unchecked, so
        // the view may receive null if the server sends no data.
        RetrofitRequest.Circle.changeProductStatus(lifecycleTransformer, token, gson.toJson(pageIdDao), new BaseSubscriber<BaseData<Integer>>() {
            @Override
            public void onStopProgress() {
                view.dismissProgress();
            }

            @Override
            public void onFinish(BaseData<Integer> response) {
                if (response.isSuccess()) {
                    view.onChangeProductStatusSucceed(response.getData());
                } else view.onNetworkError(response.getMsg());
            }

            @Override
            public void onNetworkError(Throwable t) {
                view.onNetworkError(null);
            }
        });
    }
}
