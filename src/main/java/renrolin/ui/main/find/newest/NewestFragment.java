/*
 * Shows a paged, pull-to-refresh list of the newest circle posts and sends taps on a post to the
 * user, circle, post details, answer, image viewer and share screens. Requests are built as JSON
 * from a PageDao and passed with the cached token to NewestPresenter. The presenter calls back
 * into the NewestContract.View methods here with the list, an empty state or a failure state. Post
 * details and answer screens report back through onActivityResult, which patches the row
 * remembered in deletePosition. Page one is reloaded by a swipe, by the retry link in the failure
 * prompt, or on resume when a reload flag is set.
 */
package renrolin.ui.main.find.newest;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.google.gson.Gson;
import com.braratia.shesis.App;
import com.braratia.shesis.R;

import java.util.ArrayList;
import java.util.List;

import renrolin.config.Cache;
import renrolin.net.base.BaseTotalData;
import renrolin.net.bean.CircleBean;
import renrolin.net.bean.CirclePostDetailsBean;
import renrolin.net.bean.FileBean;
import renrolin.net.bean.PostReplyBean;
import renrolin.net.bean.ShareContentBean;
import renrolin.net.bean.UserBean;
import renrolin.net.dao.PageDao;
import renrolin.net.dao.PostInfoOperatorDao;
import renrolin.net.dao.PostShareTypeDao;
import renrolin.net.dao.SetLikesDao;
import renrolin.ui.base.BaseFragment;
import renrolin.ui.bind.RebindPhonePasswordActivity;
import renrolin.ui.circle.answer.AnswerActivity;
import renrolin.ui.circle.build.BuildCircleTypeActivity;
import renrolin.ui.circle.details.CircleDetailsActivity;
import renrolin.ui.circle.details.PostContentAdapter;
import renrolin.ui.search.MultipleSearchActivity;
import renrolin.ui.showpicture.ShowPictureActivity;
import renrolin.ui.subject.details.SubjectDetailsActivity;
import renrolin.ui.user.UserMainActivity;
import renrolin.ui.widget.OperatorPostDialog;
import renrolin.ui.widget.Share2FriendsDialog;
import renrolin.ui.widget.mention.TouchableSpan;
import renrolin.utils.CommonUtils;
import renrolin.utils.RecyclerScrollListener;
import renrolin.utils.ShareUtils;

public class NewestFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, NewestContract.View {
    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.container_rl)
    RelativeLayout container_rl;
    /**
     * Backing list shared with the adapter. It is changed in place and each change is followed by
     * the matching notify call, so the RecyclerView stays in step with it.
     */
    List<CirclePostDetailsBean> postListData = new ArrayList<>();
    PostContentAdapter adapter;
    /**
     * Fires loadMoreData when the list is scrolled. Its loading flag is set here before each
     * request and cleared by the presenter through setLoadMoreStatus.
     */
    RecyclerScrollListener recyclerScrollListener = new RecyclerScrollListener() {
        @Override
        public void onLoadMore() {
            loadMoreData();
        }
    };
    PageDao pageDao;
    Gson gson;
    UserBean currentUser;
    /**
     * Row of the post last opened from the list, and -1 until a post is opened. onActivityResult
     * removes or updates this row.
     */
    int deletePosition = -1;
    /**
     * Request codes that let onActivityResult tell whether the answer screen or the post details
     * screen returned.
     */
    final int REQUEST_ANSWER = 1092;
    final int REQUEST_DELETE_POST = 68;
    NewestPresenter presenter;
    /**
     * Row of the post whose action dialog was opened last. The status callback reads the position
     * from the dao instead.
     */
    int operatorPosition = -1;
    int color_blue;
    int color_light_gray;
    /**
     * Set from outside through setShouldReLoadData. The next onResume that finds no request
     * running clears it and reloads page one.
     */
    boolean shouldReLoadData = false;

    public static NewestFragment newInstance() {
        return new NewestFragment();
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_list_data_for_home;
    }

    @Override
    protected View getDataView() {
        return recycler;
    }

    @Override
    protected RelativeLayout getContainerView() {
        return container_rl;
    }

    @Override
    public void initViews() {
        super.initViews();
        gson = new Gson();
        // Binding the presenter's requests to this fragment's lifecycle lets RxLifecycle drop
        // their callbacks once the fragment is torn down.
        presenter = new NewestPresenter(NewestFragment.this, NewestFragment.this.bindToLifecycle());
        swipe.setColorSchemeColors(Color.BLUE, Color.CYAN, Color.GREEN, Color.YELLOW);
        swipe.setOnRefreshListener(this);
        // The page size is fixed at 10. The page index comes from the base class and is written
        // into the dao again before every later request.
        pageDao = new PageDao(String.valueOf(page), String.valueOf(10));
        // The user and, further down, the token are read through the parent fragment's context, so
        // this fragment has to be hosted as a child fragment.
        currentUser = Cache.getUserInfo(getParentFragment().getContext());
        // Taps on a post and on its body both go to onPostDetailsClick. setOperatorVisible is
        // called twice in the chain, the last time with true.
        adapter = new PostContentAdapter(postListData).setCircleNameWithOperatorVisible(true)
                .setOperatorVisible(false)
                .setOnUserClickListener((userId, circleId) -> jump2UserMain(userId, circleId))
                .setClickAsPost(true)
                .setOnCircleNameClickListener(bean -> onCircleNameCLick(bean))
                .setOnPostDetailsClickListener((bean, position) -> onPostDetailsClick(bean, position))
                .setOnImageClickListener((view, position, images) -> onImageClick(view, position, images))
                .setOnPostClickListener((bean, position) -> onPostDetailsClick(bean, position))
                .setOnOperationLikeListener((bean, position) -> onOperationLike(bean, position))
                .setHideTopView(true)
                .setOperatorVisible(true)
                .setOnOperatorClickListener((dao, bean, shareable) -> {
                    showPostOperator(dao, bean, shareable);
                });
        recycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recycler.setItemAnimator(new DefaultItemAnimator());
        ((SimpleItemAnimator) recycler.getItemAnimator()).setSupportsChangeAnimations(false);
        recycler.setAdapter(adapter);
        recycler.addOnScrollListener(recyclerScrollListener);
        // The first load passes false for load-more, so the presenter reports empty or failed
        // results as type 0 or 500, and those draw a prompt.
        showProgressDialog();
        presenter.getNewestPost(Cache.getToken(getParentFragment().getContext()), gson.toJson(pageDao), false);
        color_blue = ContextCompat.getColor(getContext(), R.color.fontBlue);
        color_light_gray = ContextCompat.getColor(getContext(), R.color.fontLightGray);
    }

    /**
     * Opens the per-post action dialog. It offers collection unless the community id is "10", and
     * share only when the adapter says the post is shareable. The chosen status is sent through
     * the presenter for that row.
     */
    private void showPostOperator(PostInfoOperatorDao dao, CirclePostDetailsBean bean, boolean shareable) {
        operatorPosition = dao.getPosition();
        // A null bean or a null community id counts as not "10", so collection is still offered.
        boolean isOfficial = bean != null && bean.getCommunityId() != null && bean.getCommunityId().equals("10");
        OperatorPostDialog.Builder builder = new OperatorPostDialog.Builder();
        if (!isOfficial) {
            builder.addActionItems(new OperatorPostDialog.ActionItem(OperatorPostDialog.ACTION_COLLECTION, "收藏", R.drawable.icon_post_collection_selector));
        }
        if (shareable)
            builder.addActionItems(new OperatorPostDialog.ActionItem(OperatorPostDialog.ACTION_SHARE, "分享", R.mipmap.icon_share_post_gray));
        builder.setPostInfoOperatorDao(dao)
                .setCirclePostDetailsBean(bean)
                .setOnSubmitClickListener((submitDao, status) -> {
                    // The row comes from the dao the dialog was opened with, so
                    // onSetCirclePostStatusSucceed updates that same row.
                    presenter.setCirclePostStatus(Cache.getToken(getParentFragment().getContext()), gson.toJson(submitDao), status, dao.getPosition());
                })
                .setOnShareClickListener(shareBean -> sharePost(shareBean))
                .create()
                .show(getChildFragmentManager(), "postOperator");
    }

    /**
     * Lets the user pick a share target. The pick asks the presenter for share content, and the
     * content comes back in onGetShareContentSucceed with the same shareType.
     */
    private void sharePost(CirclePostDetailsBean bean) {
        new Share2FriendsDialog.Builder()
                .setSmsShareable(true)
                .setOnSubmitClickListener(shareType -> {
                    PostShareTypeDao shareTypeDao = new PostShareTypeDao(bean.getCommunityId(), currentUser.getUserId(), bean.getId());
                    presenter.getPostShareContent(Cache.getToken(getParentFragment().getContext()), gson.toJson(shareTypeDao), shareType);
                })
                .create()
                .show(getChildFragmentManager(), "postShare");
    }

    /**
     * Sends the like with "0" as the third dao argument. The presenter's callbacks for this
     * request are empty, so nothing in the list is changed here.
     */
    private void onOperationLike(CirclePostDetailsBean bean, int position) {
        SetLikesDao dao = new SetLikesDao(bean.getCommunityId(), currentUser.getUserId(), "0", bean.getId());
        presenter.setLikes(Cache.getToken(getParentFragment().getContext()), gson.toJson(dao), position);
    }

    /**
     * Only marks the flag. The reload itself waits for onResume.
     */
    public void setShouldReLoadData() {
        shouldReLoadData = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A request already in flight wins, and both flags stay set until a later resume. If both
        // flags are set, only shouldReLoadData is cleared, so App.shouldRefreshNews causes another
        // reload on the following resume.
        if (presenter != null && presenter.isLoading())
            return;
        if (shouldReLoadData) {
            shouldReLoadData = false;
            resetRefresh();
            showProgressDialog();
            presenter.getNewestPost(Cache.getToken(getParentFragment().getContext()), gson.toJson(pageDao), false);
        } else if (App.shouldRefreshNews) {
            App.shouldRefreshNews = false;
            resetRefresh();
            showProgressDialog();
            presenter.getNewestPost(Cache.getToken(getParentFragment().getContext()), gson.toJson(pageDao), false);
        }
    }


    private void jump2UserMain(String userId, String circleId) {
        // A user id of "-1" opens nothing.
        if ("-1".equals(userId)) return;
        Intent intent = new Intent(getContext(), UserMainActivity.class);
        intent.putExtra("user_id", userId);
        intent.putExtra("circle_id", circleId);
        sceneTransition(intent);
    }

    private void onCircleNameCLick(CircleBean bean) {
        Intent intent = new Intent(getContext(), CircleDetailsActivity.class);
        intent.putExtra("circle_bean", bean);
        sceneTransition(intent);
    }

    /**
     * Remembers the row in deletePosition so onActivityResult can find it. A category "2" post
     * that has no reply yet opens the answer screen when its target user is the current user. Any
     * other user gets a toast. Every other post opens SubjectDetailsActivity for a result.
     */
    private void onPostDetailsClick(CirclePostDetailsBean bean, int deletePosition) {
        this.deletePosition = deletePosition;
        if (bean.getCategory() != null && bean.getCategory().equals("2") && bean.getPostReply() == null) {
            UserBean userBean = bean.getToUser();
            // A null target user or a null id means the answer screen is not shown.
            boolean showAnswer = userBean != null && userBean.getId() != null && userBean.getId().equals(currentUser.getId());
            if (showAnswer) {
                Intent intent = new Intent(getContext(), AnswerActivity.class);
                intent.putExtra("post_details_bean", bean);
                sceneTransitionForResult(intent, REQUEST_ANSWER);
            } else showToast("该帖还未回复，请稍后刷新重试！");
            return;
        }
        Intent intent = new Intent(getContext(), SubjectDetailsActivity.class);
        intent.putExtra("post_id", bean.getId());
        intent.putExtra("user_type", bean.getUser().getUserType());
        intent.putExtra("circle_id", bean.getCommunityId());
        sceneTransitionForResult(intent, REQUEST_DELETE_POST);
    }


    private void onImageClick(View view, int position, List<FileBean> images) {
        // Passes the tapped thumbnail's window position and size, together with the full image
        // list as JSON, so the viewer can place its opening image. The keys here, spelling
        // included, have to match what ShowPictureActivity reads.
        int space = getResources().getDimensionPixelSize(R.dimen.image_divider);
        Intent intent = new Intent(getContext(), ShowPictureActivity.class);
        Bundle bundle = new Bundle();
        int[] location = new int[2];
        view.getLocationInWindow(location);
        int x = location[0];
        int y = location[1];
        //展示图片的坐标信息
        bundle.putInt("x", x);
        bundle.putInt("y", y);
        bundle.putInt("width", view.getWidth());
        bundle.putInt("hight", view.getHeight());
        bundle.putString("imgdatas", new Gson().toJson(images));
        bundle.putInt("position", position);
        // The grid is fixed at 3 columns, with image_divider used as both the horizontal and the
        // vertical gap.
        bundle.putInt("column_num", 3);
        bundle.putInt("horizontal_space", space);
        bundle.putInt("vertical_space", space);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void networkRetry() {
        resetRefresh();
        showProgress();
        presenter.getNewestPost(Cache.getToken(getParentFragment().getContext()), gson.toJson(pageDao), false);
    }

    private void resetRefresh() {
        // Makes the next request fetch page one as a refresh. Marking the scroll listener as
        // loading keeps scrolling from starting a load-more while the reload runs.
        page = 1;
        refresh = true;
        pageDao.setPageIndex(String.valueOf(page));
        recyclerScrollListener.setLoading(true);
    }

    @Override
    public void onRefresh() {
        // The swipe spinner already shows progress, so no dialog is opened here.
        resetRefresh();
        presenter.getNewestPost(Cache.getToken(getParentFragment().getContext()), gson.toJson(pageDao), false);
    }

    @Override
    public void loadMoreData() {
        // page is read after the base call, so the index sent is whatever value that call leaves.
        super.loadMoreData();
        recyclerScrollListener.setLoading(true);
        pageDao.setPageIndex(String.valueOf(page));
        presenter.getNewestPost(Cache.getToken(getParentFragment().getContext()), gson.toJson(pageDao), true);
    }

    @Override
    public void onNetworkFail(Long code, int type) {
        // Only type 0 (a first-page load) draws the failure prompt. The presenter sends type 1 for
        // load-more failures, and those leave the list as it is.
        if (type == 0) {
            if (!postListData.isEmpty()) {
                // Clearing the rows first makes the prompt replace a stale list instead of sitting
                // beside it.
                postListData.clear();
                adapter.notifyDataSetChanged();
            }
            //无网络状态
            SpannableString spannableString = new SpannableString("当前网络不好，请 刷新 重试");
            TouchableSpan networkConnectSpan = new TouchableSpan(color_blue, color_light_gray, true) {
                @Override
                public void onClick(View widget) {
                    networkRetry();
                }
            };
            // Offsets 9 to 11 cover the two characters after the space that follows 请, which makes
            // only that word clickable. The span calls networkRetry.
            spannableString.setSpan(networkConnectSpan, 9, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            showNetworkPromptView(R.mipmap.default_network, spannableString);
        }

    }

    @Override
    public void onNetWorkOffline(int type) {
        // Same prompt as onNetworkFail. This path is taken when the presenter sees a network error
        // and no response body.
        if (type == 0) {
            if (!postListData.isEmpty()) {
                postListData.clear();
                adapter.notifyDataSetChanged();
            }
            //无网络状态
            SpannableString spannableString = new SpannableString("当前网络不好，请 刷新 重试");
            TouchableSpan networkConnectSpan = new TouchableSpan(color_blue, color_light_gray, true) {
                @Override
                public void onClick(View widget) {
                    networkRetry();
                }
            };
            spannableString.setSpan(networkConnectSpan, 9, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            showNetworkPromptView(R.mipmap.default_network, spannableString);
        }
    }

    @Override
    public void onDataEmpty(int type) {
        // Type 0 means the first page was empty, type 500 means the server answered with code 500,
        // and type 1 (load-more) draws nothing.
        if (type == 0) {
            if (!postListData.isEmpty()) {
                postListData.clear();
                adapter.notifyDataSetChanged();
            }
            showNetworkPromptView(R.mipmap.default_news, R.string.no_newest_data);
        } else if (type == 500) {
            if (!postListData.isEmpty()) {
                postListData.clear();
                adapter.notifyDataSetChanged();
            }
            //未创建或加入圈子
            SpannableString spannableString = new SpannableString("还没有 创建 或 加入 圈子哦～");
            TouchableSpan createCircleSpan = new TouchableSpan(color_blue, color_light_gray, true) {
                @Override
                public void onClick(View widget) {
                    UserBean bean = Cache.getUserInfo(getContext());
                    // A user with no phone in the cached info is sent to
                    // RebindPhonePasswordActivity instead of the create-circle flow.
                    if (bean != null && !TextUtils.isEmpty(bean.getPhone())) {
                        startActivity(new Intent(getContext(), BuildCircleTypeActivity.class));
                        getActivity().overridePendingTransition(R.anim.bottom_in, R.anim.hold);
                    } else sceneTransition(new Intent(getContext(), RebindPhonePasswordActivity.class));
                }
            };
            TouchableSpan searchSpan = new TouchableSpan(color_blue, color_light_gray, true) {
                @Override
                public void onClick(View widget) {
                    sceneTransition(new Intent(getContext(), MultipleSearchActivity.class));
                }
            };
            // In "还没有 创建 或 加入 圈子哦～", offsets 4 to 6 cover 创建 and offsets 9 to 11 cover 加入. The
            // first span starts the create flow and the second opens search.
            spannableString.setSpan(createCircleSpan, 4, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(searchSpan, 9, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            showNetworkPromptView(R.mipmap.default_community, spannableString);
        }
    }

    @Override
    public void dismissProgress() {
        dismissProgressDialog();
        // swipe becomes null after the view binding is unbound.
        if (swipe != null && swipe.isRefreshing())
            swipe.setRefreshing(false);
    }

    @Override
    public void showProgress() {
        showProgressDialog();
    }

    @Override
    public void setLoadMoreStatus(boolean isLoading) {
        recyclerScrollListener.setLoading(isLoading);
    }

    @Override
    public void onGetPostListResult(BaseTotalData<CirclePostDetailsBean> data) {
        // Appends a page or replaces the list, depending on the base class refresh flag. For
        // example, with 10 rows already shown and handleNetData reporting 10 new ones, a = 10 and
        // b = 10, so the adapter inserts rows 10 to 19.
        showDataView();
        // The server's total goes to the scroll listener.
        recyclerScrollListener.setDataCount(data.getTotal());
        List<CirclePostDetailsBean> netDataList = data.getData();
        // a is the size before merging, which is where new rows begin.
        int a = postListData.isEmpty() ? 0 : postListData.size();
        int b = handleNetData(postListData, netDataList);
        // When b is 0 and no refresh is pending, no notify call is made.
        if (shouldRefresh) adapter.notifyDataSetChanged();
        else if (b != 0) adapter.notifyItemRangeInserted(a, b);
        Log.i("wo", "-------------> dataTotal = " + data.getTotal() + " listSize = " + postListData.size() + " netDataListSize = " + data.getData().size() + "  a  = " + a + "  b = " + b);
    }

    @Override
    public void onSetCirclePostStatusSucceed(String msg, int type, int position) {
        // Only status type 3 flips the collection flag locally, and only type 3 failures show a
        // toast.
        if (type == 3) {
            CirclePostDetailsBean bean = postListData.get(position);
            bean.setCollection(!bean.isCollection());
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onSetCirclePostStatusFail(String msg, int type) {
        if (type == 3) showToast("收藏失败！");
    }

    @Override
    public void onGetShareContentSucceed(ShareContentBean bean, int shareType) {
        // Share types 0 and 1 go through ShareUtils. Any other type shares plain text made of the
        // title, a newline and the URL.
        if (shareType == 0 || shareType == 1) {
            new ShareUtils(getContext()).setShareContentBean(bean).setShareType(shareType).share();
        } else {
            CommonUtils.share(getContext(), bean.getTitle() + "\n" + bean.getUrl());
        }
    }

    @Override
    public void onGetShareContentFail() {
        showToast("获取分享内容失败！");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are applied to the row saved in deletePosition. Each branch that changes the
        // list calls its own notify call and returns.
        if (requestCode == REQUEST_DELETE_POST) {
            if (resultCode == Activity.RESULT_OK) {
                if (deletePosition != -1) {
                    postListData.remove(deletePosition);
                    adapter.notifyItemRemoved(deletePosition);
                    // Rebinding the rows after the removed one refreshes their positions. For
                    // example, with 5 rows and row 2 deleted, 4 remain and rows 2 to 3 are
                    // rebound.
                    adapter.notifyItemRangeChanged(deletePosition, postListData.size() - deletePosition);
                    return;
                }
            }
            // RESULT_EDIT is checked even when RESULT_OK had deletePosition at -1, though a result
            // code can match only one of them.
            if (resultCode == CircleDetailsActivity.RESULT_EDIT) {
                if (deletePosition != -1 && data != null) {
                    CirclePostDetailsBean bean = postListData.get(deletePosition);
                    String isEssence = data.getStringExtra("isEssence");
                    // When the extra is absent, collection keeps its current value. isEssence
                    // becomes null when its extra is absent.
                    boolean isCollection = data.getBooleanExtra("isCollection", bean.isCollection());
                    bean.setIsEssence(isEssence);
                    bean.setCollection(isCollection);
                    postListData.set(deletePosition, bean);
                    adapter.notifyItemChanged(deletePosition);
                    return;
                }
            }
        } else if (requestCode == REQUEST_ANSWER) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    // The extra key "replay_bean" has to match the key the answer screen puts.
                    PostReplyBean postReplyBean = (PostReplyBean) data.getSerializableExtra("replay_bean");
                    if (postReplyBean != null) {
                        postListData.get(deletePosition).setPostReply(postReplyBean);
                        adapter.notifyItemChanged(deletePosition);
                    }
                }
            }
        }
    }
}
