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
		 * The View receives UI callbacks from the Presenter. The int a Presenter request takes (a
		 * list position or a share type) comes back unchanged on its View callback, so the item or
		 * action that started the request can be told apart. For example,
		 * getPostShareContent(..., 3) pairs with onGetShareContentSucceed(bean, 3).
		 */
		void setCircleIndexUI(CircleIndexBean bean,boolean isGetPostList,long code);
		void onGetCircleIndexFail();
		void onCommentFail();
		void onGetOrder(PrepayOrderBean bean);
		void setLoadMoreStatus(boolean canLoadMore);
		void onGetShareContentSucceed(ShareContentBean bean, int shareType);
		void onNetworkError(String error);
		void onSetCirclePostStatusSucceed(String msg, int actionType, int position);
		void onDeleteCommentFail();
		void onDeleteCommentSucceed(int position, CirclePostDetailsBean bean);
		void onCommentSucceed(CommentBean data, int position);
		void onChangeProductStatusSucceed(int status);
		void onSetCirclePostStatusFail(String msg, int actionType);
		void onReportPostResult(boolean success);
		void onGetPostListResult(BaseTotalData<CirclePostDetailsBean> basePostListBean);
		void onShowPostRewardDialog(RewardDetailBean bean, String postId);
	}

	/**
	 * The Presenter receives requests from the View.
	 */
	interface Presenter extends BasePresenter {
		void getPostShareContent(String token, String json, int shareType);

		void setCirclePostStatus(String token, String json, int actionType, int position);

		void deleteComment(String token, int position, int subPosition, String commentId);

		void setProductStatus(String token, String json);

		void reportPost(String token, String json);

		void submitComment(Context context, String token, String content, String imgPath, int position);

		/**
		 * isLoadMore separates appending a page from reloading the list. setLoadMoreStatus tells
		 * the View whether another page may follow.
		 */
		void getCirclePostList(String token, String json, boolean isLoadMore);

		/**
		 * isGetPostList is handed back to setCircleIndexUI, which then loads the first page of
		 * posts.
		 */
		void getCircleIndexInfo(String token, boolean isGetPostList);

		void getRewardOrder(String token, String json);

		void setLikes(String token, String json, int position);

		void getPostRewardDetail(String token,String json,String postId);

		void getReplyPayOrder(String token, String json);
	}

	}
