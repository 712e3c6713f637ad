package renrolin.ui.circle.details;

import android.content.Context;

import renrolin.net.base.BaseTotalData;
import renrolin.net.bean.CircleIndexBean;
import renrolin.net.bean.CirclePostDetailsBean;
import renrolin.net.bean.CommentBean;
import renrolin.net.bean.PrepayOrderBean;
import renrolin.net.bean.RewardDetailBean;
import renrolin.net.bean.ShareContentBean;
import renrolin.ui.base.BasePresenter;
import renrolin.ui.base.BaseView;

/**
 * MVP contract for the circle details screen.
 */
public interface CircleDetailsContract {
	interface View extends BaseView<CircleDetailsContract.Presenter> {
		void dismissProgress();
		void onGetShareContentFail();
		void showProgress();
		/**
		 * The View receives UI callbacks from the Presenter. Each int position on a Presenter
		 * request has a matching position on its View callback, so the list item that started an
		 * action can be updated. For example, getPostShareContent(..., 3) pairs with
		 * onGetShareContentSucceed(bean, 3).
		 */
		void setCircleIndexUI(CircleIndexBean bean,boolean canSubUpdate,long circleUserId);
		void onGetCircleIndexFail();
		void onCommentFail();
		void onGetOrder(PrepayOrderBean bean);
		void setLoadMoreStatus(boolean canLoadMore);
		void onGetShareContentSucceed(ShareContentBean bean, int position);
		void onNetworkError(String error);
		void onSetCirclePostStatusSucceed(String id, int status, int position);
		void onDeleteCommentFail();
		void onDeleteCommentSucceed(int position, CirclePostDetailsBean bean);
		void onCommentSucceed(CommentBean data, int position);
		void onChangeProductStatusSucceed(int status);
		void onSetCirclePostStatusFail(String error, int position);
		void onReportPostResult(boolean success);
		void onGetPostListResult(BaseTotalData<CirclePostDetailsBean> basePostListBean);
		void onShowPostRewardDialog(RewardDetailBean bean, String id);
	}

	/**
	 * The Presenter receives requests from the View.
	 */
	interface Presenter extends BasePresenter {
		void getPostShareContent(String userId, String type, int position);

		void setCirclePostStatus(String userId, String postId, int status, int position);

		void deleteComment(String postId, int commentId, int position, String content);

		void setProductStatus(String circleId, String productId);

		void reportPost(String bean, String mCurPostId);

		void submitComment(Context context, String token, String content, String imgPath, int position);

		/**
		 * isLoadMore separates appending a page from reloading the list. setLoadMoreStatus tells
		 * the View whether another page may follow.
		 */
		void getCirclePostList(String circleId, String sortType, boolean isLoadMore);

		/**
		 * isShowProgress lets a caller reload without the showProgress/dismissProgress pair.
		 */
		void getCircleIndexInfo(String circleId, boolean isShowProgress);

		void getRewardOrder(String orderId, String payChannel);

		void setLikes(String userId, String postId, int position);

		void getPostRewardDetail(String userId,String name,String oid);

		void getReplyPayOrder(String postId, String commentId);
	}

	}
