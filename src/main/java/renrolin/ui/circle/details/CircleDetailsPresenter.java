/*
 * Sends each screen action to the server through RetrofitRequest.Circle and returns the outcome to
 * CircleDetailsContract.View callbacks. Every request is bound with the lifecycleTransformer given
 * at construction. Each anonymous BaseSubscriber splits the result three ways. onFinish handles a
 * server reply and uses isSuccess to pick the success or failure callback. onNetworkError handles
 * transport failures, and onStopProgress hides the progress indicator. Most methods call
 * showProgress before sending, while getCircleIndexInfo and getCirclePostList only dismiss it.
 * Several methods take extra arguments such as position, type or postDbId that are never sent and
 * are only echoed back so the view can match a result to its request.
 */
package renrolin.ui.circle.details;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.braratia.shesis.ui.MainActivity;
import com.trello.rxlifecycle4.LifecycleTransformer;

import renrolin.net.base.BaseData;
import renrolin.net.base.BaseSubscriber;
import renrolin.net.base.BaseTotalData;
import renrolin.net.bean.CircleIndexBean;
import renrolin.net.bean.CirclePostDetailsBean;
import renrolin.net.bean.CommentBean;
import renrolin.net.bean.PrepayOrderBean;
import renrolin.net.bean.RewardDetailBean;
import renrolin.net.bean.ShareContentBean;
import renrolin.net.modules.RetrofitRequest;

/**
 * Holds no request state of its own. Each call creates an independent subscriber, so overlapping
 * requests report back to the same view in whatever order they finish.
 */
public class CircleDetailsPresenter implements CircleDetailsContract.Presenter {
    /**
     * The view receives every result callback. It is set once in the constructor and never
     * replaced.
     */
    CircleDetailsContract.View view;
    /**
     * Applied to every request so that its delivery follows the lifecycle of the owning screen.
     */
    LifecycleTransformer lifecycleTransformer;

    public CircleDetailsPresenter(CircleDetailsContract.View view, LifecycleTransformer lifecycleTransformer) {
        this.view = view;
        this.lifecycleTransformer = lifecycleTransformer;
    }

    @Override
    public void getCircleIndexInfo(String token, boolean isGetPostList) {
        JSONObject jsonObject = new JSONObject();
        // Reads the static MainActivity.userGroupBean, which must already be set before this
        // method runs, or the getter call throws. Its database id and user list become the JSON
        // body of the request.
        jsonObject.put("DatabaseId", MainActivity.userGroupBean.getDatabaseId());
        jsonObject.put("GroupUserList", MainActivity.userGroupBean.getUserList());
        RetrofitRequest.Circle.getCommunityIndex(lifecycleTransformer, token, jsonObject.toJSONString(),
                new BaseSubscriber<BaseData<CircleIndexBean>>() {
                    @Override
                    public void onFinish(BaseData<CircleIndexBean> data) {
                        if (data.isSuccess()) {
                            // isGetPostList is not sent to the server. It is passed back with the
                            // index data and the server code so the view can decide whether to
                            // fetch posts next.
                            view.setCircleIndexUI(data.getData(), isGetPostList, data.getCode());
                        } else {
                            // A server reply that is not a success and a transport error both end
                            // in the same onGetCircleIndexFail callback, so the view cannot tell
                            // them apart.
                            view.onGetCircleIndexFail();
                        }
                    }

                    @Override
                    public void onNetworkError(Throwable e) {
                        view.onGetCircleIndexFail();
                    }

                    @Override
                    public void onStopProgress() {
                        view.dismissProgress();
                    }
                });
    }

    @Override
    public void getCirclePostList(String token, String postType, boolean isLoadMore) {
        RetrofitRequest.Circle.getCommunityPostList(lifecycleTransformer, token, postType,
                new BaseSubscriber<BaseData<BaseTotalData<CirclePostDetailsBean>>>() {
                    @Override
                    public void onFinish(BaseData<BaseTotalData<CirclePostDetailsBean>> data) {
                        if (data.isSuccess()) {
                            // Treats a missing wrapper, a missing inner list and an empty list
                            // alike, checking them in that order so that no getter is called on
                            // null.
                            if (data.getData() == null || data.getData().getData() == null || data.getData().getData().isEmpty()) {
                                // The flag tells the view which case came back empty. For example,
                                // if a load-more request returns an empty list the view gets 0,
                                // meaning no more pages. If the first request returns nothing it
                                // gets 1, meaning the whole list is empty.
                                view.onDataEmpty(isLoadMore ? 0 : 1);
                            } else {
                                view.onGetPostListResult(data.getData());
                            }
                        } else {
                            // The server's code is forwarded. The second argument is the constant
                            // 0 here, just as it is in onNetWorkOffline below.
                            view.onNetworkFail(data.getCode(), 0);
                        }
                    }

                    @Override
                    public void onNetworkError(Throwable e) {
                        view.onNetWorkOffline(0);
                    }

                    @Override
                    public void onStopProgress() {
                        view.dismissProgress();
                        // Clears the load-more state together with the progress indicator, so the
                        // next scroll can start another page request.
                        view.setLoadMoreStatus(false);
                    }
                });
    }

    @Override
    public void setCirclePostStatus(String token, String postDbId, int actionType, int position) {
        // actionType and position are not sent to the server. They are only passed back to the view
        // with the result so it can match the outcome to the action.
        view.showProgress();
        RetrofitRequest.Circle.setCommunityPostStatus(lifecycleTransformer, token, postDbId,
                new BaseSubscriber<BaseData<String>>() {
                    @Override
                    public void onFinish(BaseData<String> data) {
                        if (data.isSuccess()) {
                            // On success the view gets the server message, the action type and the
                            // list position. The failure path below passes no position.
                            view.onSetCirclePostStatusSucceed(data.getMsg(), actionType, position);
                        } else {
                            view.onSetCirclePostStatusFail(data.getMsg(), actionType);
                        }
                    }

                    @Override
                    public void onNetworkError(Throwable e) {
                        // A transport failure reaches the same failure callback as a rejected
                        // request, but with a null message instead of the server's text.
                        view.onSetCirclePostStatusFail(null, actionType);
                    }

                    @Override
                    public void onStopProgress() {
                        view.dismissProgress();
                    }
                });
    }

    @Override
    public void setLikes(String token, String postDbId, int position) {
        RetrofitRequest.Circle.setLikes(lifecycleTransformer, token, postDbId,
                new BaseSubscriber<BaseData<String>>() {
                    @Override
                    public void onFinish(BaseData<String> data) {
                    }

                    @Override
                    public void onNetworkError(Throwable e) {
                    }

                    @Override
                    public void onStopProgress() {
                    }
                });
    }

    @Override
    public void submitComment(Context context, String token, String content, String imgPath, int position) {
        view.showProgress();
        // The context and the image path go to the request helper together with the text.
        RetrofitRequest.Circle.setComment(lifecycleTransformer, context, token, content, imgPath,
                new BaseSubscriber<BaseData<CommentBean>>() {
                    @Override
                    public void onFinish(BaseData<CommentBean> data) {
                        // A successful response with no comment body counts as a failure. position
                        // is echoed back unchanged.
                        if (data.isSuccess() && data.getData() != null) {
                            view.onCommentSucceed(data.getData(), position);
                        } else {
                            view.onCommentFail();
                        }
                    }

                    @Override
                    public void onNetworkError(Throwable e) {
                        // A transport error and a rejected or empty reply both end in
                        // onCommentFail.
                        view.onCommentFail();
                    }

                    @Override
                    public void onStopProgress() {
                        view.dismissProgress();
                    }
                });
    }

    @Override
    public void deleteComment(String token, int position, int subPosition, String dbid) {
        view.showProgress();
        // Only the comment's dbid is sent. The list position is kept in the closure for the
        // success callback.
        RetrofitRequest.Circle.deleteCommentInCircle(lifecycleTransformer, token, dbid,
                new BaseSubscriber<BaseData<CirclePostDetailsBean>>() {
                    @Override
                    public void onFinish(BaseData<CirclePostDetailsBean> data) {
                        if (data.isSuccess()) {
                            // Success alone is enough here. The post details are passed on as
                            // returned, together with the position, so the view can refresh that
                            // entry.
                            view.onDeleteCommentSucceed(position, data.getData());
                        } else {
                            view.onDeleteCommentFail();
                        }
                    }

                    @Override
                    public void onNetworkError(Throwable e) {
                        view.onDeleteCommentFail();
                    }

                    @Override
                    public void onStopProgress() {
                        view.dismissProgress();
                    }
                });
    }

    @Override
    public void getPostShareContent(String token, String postDbId, int type) {
        view.showProgress();
        RetrofitRequest.Circle.getPostShareContent(lifecycleTransformer, token, postDbId,
                new BaseSubscriber<BaseData<ShareContentBean>>() {
                    @Override
                    public void onFinish(BaseData<ShareContentBean> data) {
                        if (data.isSuccess() && data.getData() != null) {
                            // type is not sent. It comes back unchanged so the view knows which
                            // share target asked for the content.
                            view.onGetShareContentSucceed(data.getData(), type);
                        } else {
                            view.onGetShareContentFail();
                        }
                    }

                    @Override
                    public void onNetworkError(Throwable e) {
                        view.onGetShareContentFail();
                    }

                    @Override
                    public void onStopProgress() {
                        view.dismissProgress();
                    }
                });
    }

    @Override
    public void reportPost(String token, String postDbId) {
        view.showProgress();
        RetrofitRequest.Circle.reportPost(lifecycleTransformer, token, postDbId,
                new BaseSubscriber<BaseData<String>>() {
                    @Override
                    public void onFinish(BaseData<String> data) {
                        // The view gets only a boolean. A server rejection and, below, a transport
                        // error both become false.
                        view.onReportPostResult(data.isSuccess());
                    }

                    @Override
                    public void onNetworkError(Throwable e) {
                        view.onReportPostResult(false);
                    }

                    @Override
                    public void onStopProgress() {
                        view.dismissProgress();
                    }
                });
    }

    @Override
    public void getPostRewardDetail(String token, String dbId, String postDbId) {
        view.showProgress();
        // Only dbId is sent. postDbId is kept in the closure and handed to the dialog on success.
        RetrofitRequest.Circle.getPostRewardDetail(lifecycleTransformer, token, dbId,
                new BaseSubscriber<BaseData<RewardDetailBean>>() {
                    @Override
                    public void onFinish(BaseData<RewardDetailBean> data) {
                        // Only a successful reply with a body shows the dialog. In every other
                        // case the only visible effect is the dismissal of the progress indicator.
                        if (data.isSuccess() && data.getData() != null) {
                            view.onShowPostRewardDialog(data.getData(), postDbId);
                        }
                    }

                    @Override
                    public void onNetworkError(Throwable e) {
                    }

                    @Override
                    public void onStopProgress() {
                        view.dismissProgress();
                    }
                });
    }

    @Override
    public void getRewardOrder(String token, String xDbId) {
        view.showProgress();
        // This method and getReplyPayOrder share the same onGetOrder and onNetworkError callbacks.
        // The view therefore cannot tell from the callback which kind of order came back, and it
        // has to track that itself.
        RetrofitRequest.Circle.getPostRewardOrder(lifecycleTransformer, token, xDbId,
                new BaseSubscriber<BaseData<PrepayOrderBean>>() {
                    @Override
                    public void onFinish(BaseData<PrepayOrderBean> data) {
                        if (data.isSuccess() && data.getData() != null) {
                            view.onGetOrder(data.getData());
                        } else {
                            // A failed reply or a missing order body forwards the server message.
                            // A transport error forwards null instead.
                            view.onNetworkError(data.getMsg());
                        }
                    }

                    @Override
                    public void onNetworkError(Throwable e) {
                        view.onNetworkError(null);
                    }

                    @Override
                    public void onStopProgress() {
                        view.dismissProgress();
                    }
                });
    }

    @Override
    public void getReplyPayOrder(String token, String xDbId) {
        view.showProgress();
        RetrofitRequest.Circle.getReplyPayOrder(lifecycleTransformer, token, xDbId,
                new BaseSubscriber<BaseData<PrepayOrderBean>>() {
                    @Override
                    public void onFinish(BaseData<PrepayOrderBean> data) {
                        // Same handling as getRewardOrder: only a successful reply with a non-null
                        // order reaches onGetOrder.
                        if (data.isSuccess() && data.getData() != null) {
                            view.onGetOrder(data.getData());
                        } else {
                            view.onNetworkError(data.getMsg());
                        }
                    }

                    @Override
                    public void onNetworkError(Throwable e) {
                        view.onNetworkError(null);
                    }

                    @Override
                    public void onStopProgress() {
                        view.dismissProgress();
                    }
                });
    }

    @Override
    public void setProductStatus(String token, String productId) {
        view.showProgress();
        RetrofitRequest.Circle.changeProductStatus(lifecycleTransformer, token, productId,
                new BaseSubscriber<BaseData<Integer>>() {
                    @Override
                    public void onFinish(BaseData<Integer> data) {
                        if (data.isSuccess()) {
                            // The Integer returned by the server is passed on without a null
                            // check, so the view must handle a null status.
                            view.onChangeProductStatusSucceed(data.getData());
                        } else {
                            view.onNetworkError(data.getMsg());
                        }
                    }

                    @Override
                    public void onNetworkError(Throwable e) {
                      // As with the order requests, a transport failure reports a null message
                      // through the shared onNetworkError callback.
                      view.onNetworkError(null);
                    }

                    @Override
                    public void onStopProgress() {
                        view.dismissProgress();
                    }
                });
    }
}
