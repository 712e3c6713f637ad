/*
 * Shows a paged list of the current user's collected posts of one type, taken from the "type"
 * argument, fetched with getMyCollection and drawn by PostContentAdapter. initViews builds the
 * UserSubjectDao page request, wires the adapter's click callbacks and calls getData.
 * Pull-to-refresh and network retry go back to page 1 through resetRefresh, while the scroll
 * listener's onLoadMore asks for the next page through loadMoreData. Each response is routed to
 * onGetPostListResult, onDataEmpty or onNetworkFail, and onStopProgress clears the spinners and
 * the listener's loading flag. deletePosition remembers the tapped row so onActivityResult can
 * remove or update it when the details or answer screen returns.
 */
package renrolin.ui.user.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.google.gson.Gson;
import com.braratia.shesis.R;

import java.util.ArrayList;
import java.util.List;

import renrolin.config.Cache;
import renrolin.net.base.BaseData;
import renrolin.net.base.BaseSubscriber;
import renrolin.net.base.BaseTotalData;
import renrolin.net.bean.CirclePostDetailsBean;
import renrolin.net.bean.FileBean;
import renrolin.net.bean.PostReplyBean;
import renrolin.net.bean.UserBean;
import renrolin.net.dao.SetLikesDao;
import renrolin.net.dao.UserSubjectDao;
import renrolin.net.modules.RetrofitRequest;
import renrolin.ui.base.BaseFragment;
import renrolin.ui.circle.answer.AnswerActivity;
import renrolin.ui.circle.details.CircleDetailsActivity;
import renrolin.ui.circle.details.PostContentAdapter;
import renrolin.ui.showpicture.ShowPictureActivity;
import renrolin.ui.subject.details.SubjectDetailsActivity;
import renrolin.ui.user.UserMainActivity;
import renrolin.utils.RecyclerScrollListener;

/**
 * 我的收藏/ 主题
 */

public class CollectionSubjectFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Filled by CollectionSubjectFragment_ViewBinding and set back to null by its unbind, which is
     * why dismissProgress and onStopProgress null-check swipe.
     */
    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.container_rl)
    RelativeLayout container_rl;

    /**
     * The adapter is built on this same list, so every change to postListData below is followed by
     * a matching notify call to keep the rows in step.
     */
    PostContentAdapter adapter;
    List<CirclePostDetailsBean> postListData = new ArrayList<>();

    /**
     * Reused to serialize pageDao for each page request and the like request body.
     */
    Gson gson;
    //分页参数
    UserSubjectDao pageDao;
    /**
     * Read once in initViews from the cache. When it is null, likes send nothing, the page request
     * carries a null user id and the answer screen is never chosen.
     */
    UserBean currentUser;

    /**
     * The type string goes into the arguments and from there into the page request in initViews.
     */
    public static CollectionSubjectFragment newInstance(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        CollectionSubjectFragment fragment = new CollectionSubjectFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    //动态加载相关
    RecyclerScrollListener recyclerScrollListener = new RecyclerScrollListener() {
        // Called by the scroll listener when the list nears its end; loadMoreData marks the
        // listener as loading before it requests.
        @Override
        public void onLoadMore() {
            CollectionSubjectFragment.this.loadMoreData();
        }
    };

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
        currentUser = Cache.getUserInfo(getContext());
        swipe.setColorSchemeColors(Color.BLUE, Color.CYAN, Color.GREEN, Color.YELLOW);
        swipe.setOnRefreshListener(this);


        // getArguments is used without a check, so the fragment must be created through
        // newInstance.
        String type = getArguments().getString("type");

        // Page size is 10. pageDao is turned into JSON on every getData call, so calling
        // setPageIndex before getData is what selects the page that is sent.
        pageDao = new UserSubjectDao(page, 10, currentUser == null ? null : currentUser.getUserId(), type);

        // Both the post-details and the post click lead to onPostDetailsClick, and the user click
        // passes the adapter's two values on to jump2UserMain.
        adapter = new PostContentAdapter(postListData)
                .setCircleNameWithOperatorVisible(true)
                .setOperatorVisible(false)
                .setOnUserClickListener((v, bean) -> {
                    jump2UserMain(v, bean );
                })
                .setClickAsPost(true)
                .setOnPostDetailsClickListener((p, b) -> {
                    onPostDetailsClick(p,b);
                })
                .setOnImageClickListener((v, i, beans) -> {
                    onImageClick(v, i, beans);
                })
                .setOnPostClickListener((p, b) -> {
                    onPostDetailsClick(p, b);
                })
                .setOnOperationLikeListener((p, i) -> {
                    onOperationLike(p, i);
                })
                .setHideTopView(true);

        recycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recycler.setItemAnimator(new DefaultItemAnimator());
        ((SimpleItemAnimator) recycler.getItemAnimator()).setSupportsChangeAnimations(false);
        recycler.setAdapter(adapter);
        recycler.addOnScrollListener(recyclerScrollListener);
        // The dialog stays up until onStopProgress calls dismissProgress.
        showProgressDialog();
        getData();
    }

    /**
     * Sends a like for the post with the community id, user id, "0" and post id. Its callbacks do
     * nothing here.
     */
    private void onOperationLike(CirclePostDetailsBean postDetailsBean, int position) {
        if (currentUser == null) return;
        SetLikesDao setLikesDao = new SetLikesDao(
                postDetailsBean.getCommunityId(),
                currentUser.getUserId(),
                "0",
                postDetailsBean.getId()
        );
        RetrofitRequest.Circle.setLikes(bindToLifecycle(),
                Cache.getToken(getContext()), gson.toJson(setLikesDao),
                new BaseSubscriber<BaseData<String>>() {
                    @Override
                    public void onFinish(BaseData<String> stringBaseData) {

                    }

                    @Override
                    public void onNetworkError(Throwable e) {

                    }

                    @Override
                    public void onStopProgress() {

                    }
                });
    }

    //头像点击事件
    private void jump2UserMain(String userId, String circleId) {
        //匿名ID
        if ("-1".equals(userId)) {
            return;
        }
        // Opens the user's main page with the user id and circle id as extras, through the base
        // class's scene transition.
        Intent intent = new Intent(getContext(), UserMainActivity.class);
        /**
         * 用户id
         */
        intent.putExtra("user_id", userId);
        /**
         * 当前圈子id
         */
        intent.putExtra("circle_id", circleId);
        sceneTransition(intent);
    }


    /**
     * Adapter index of the last tapped post, or -1 before any tap. It is set on every tap and is
     * not reset after a result comes back.
     */
    int deletePosition = -1;

    /**
     * 主题点击事件
     */
    private void onPostDetailsClick(CirclePostDetailsBean postDetailsBean, int position) {
        // Example: a category "2" post with no reply yet, whose toUser id equals the current
        // user's id, opens AnswerActivity under REQUEST_ANSWER. Every other post opens
        // SubjectDetailsActivity under REQUEST_DELETE_POST.
        deletePosition = position;
        if (postDetailsBean.getCategory() != null &&
                postDetailsBean.getCategory().equals("2")
                && postDetailsBean.getPostReply() == null) {
            //匹配 回复人ID 和 toUser ID
            UserBean toUserBean = postDetailsBean.getToUser();
            // Compares getId of both users, not getUserId.
            boolean toCurrentUser = currentUser != null && toUserBean != null && toUserBean.getId() != null && toUserBean.getId().equals(currentUser.getId());
            if (toCurrentUser) {//提问对象是我自己
                Intent intent = new Intent(getContext(), AnswerActivity.class);
                intent.putExtra("post_details_bean", postDetailsBean);
                sceneTransitionForResult(intent, REQUEST_ANSWER);
                return;
            }
        }


        Intent intent = new Intent(getContext(), SubjectDetailsActivity.class);
        /**
         * 帖子ID
         */
        intent.putExtra("post_id", postDetailsBean.getId());
        /**
         * 用户类型
         */
        if (currentUser != null) {
            intent.putExtra("user_type", currentUser.getUserType());
        }
        /**
         * 圈子ID
         */
        intent.putExtra("circle_id", postDetailsBean.getCommunityId());
        /**
         * 过渡动画跳转
         */
        sceneTransitionForResult(intent, REQUEST_DELETE_POST);
    }

    /**
     * Passes the tapped image view's window position and size, the image list as JSON and the
     * tapped index to ShowPictureActivity.
     */
    private void onImageClick(View v, int position, List<FileBean> imgdatas) {
        int width = v.getWidth();
        int hight = v.getHeight();
        //获取view在窗口中的位置
        int location[] = new int[2];
        v.getLocationInWindow(location);
        int viewx = location[0];
        int viewy = location[1];
        // w and h read the same dimension, so horizontal and vertical spacing are always equal.
        int w = getResources().getDimensionPixelSize(R.dimen.image_divider);
        int h = getResources().getDimensionPixelSize(R.dimen.image_divider);

        Intent intent = new Intent(getContext(), ShowPictureActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("x", viewx);
        bundle.putInt("y", viewy);
        bundle.putInt("width", width);
        bundle.putInt("hight", hight);
        bundle.putString("imgdatas", new Gson().toJson(imgdatas));
        bundle.putInt("position", position);
        bundle.putInt("column_num", 3);
        bundle.putInt("horizontal_space", w);
        bundle.putInt("vertical_space", h);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void networkRetry() {
        // Same reset and reload as a pull-to-refresh.
        resetRefresh();
        getData();
    }

    //恢复未刷新状态
    private void resetRefresh() {
        // page and refresh belong to the base class. The page index is copied into pageDao because
        // the request reads it from there.
        page = 1;
        refresh = true;
        pageDao.setPageIndex(page);
        // Marked as loading until onStopProgress calls setLoading(false).
        recyclerScrollListener.setLoading(true);
    }

    @Override
    public void onRefresh() {
        resetRefresh();
        getData();
    }

    @Override
    public void loadMoreData() {
        // The base call runs first, and page is read only after it returns.
        super.loadMoreData();
        recyclerScrollListener.setLoading(true);
        pageDao.setPageIndex(page);
        getData();
    }


    public void onNetworkFail(Long code, int pageNo) {
        // Every caller passes 0, so the full-screen prompt appears only when the list is empty.
        // Otherwise a toast is shown and the rows already loaded stay.
        if (postListData.isEmpty() && pageNo == 0) {
            showNetworkPromptView(R.mipmap.default_network, R.string.network_error_prompt);
        } else {
            showToast(R.string.network_error_prompt);
        }
    }

    public void onNetWorkOffline(int pageNo) {
        if (postListData.isEmpty() && pageNo == 0) {
            showNetworkPromptView(R.mipmap.default_network, R.string.network_offline_prompt);
        } else {
            showToast(R.string.network_offline_prompt);
        }
    }


    public void onDataEmpty(int pageNo) {
        // An empty first page replaces any rows held from before.
        if (page == 1 && !postListData.isEmpty()) {
            postListData.clear();
            adapter.notifyDataSetChanged();
        }
        // Example: a refresh that returns nothing while 5 rows are shown with page at 1 clears
        // them, then shows the no-data prompt. An empty later page leaves the rows and shows
        // nothing.
        if (postListData.isEmpty() && pageNo == 0) {
            showNetworkPromptView(R.mipmap.default_news, R.string.not_data_prompt);
        }
    }

    /**
     * 关闭进度
     */
    public void dismissProgress() {
        dismissProgressDialog();
        // Only stops the refresh spinner if it is running.
        if (swipe != null && swipe.isRefreshing()) {
            swipe.setRefreshing(false);
        }
    }

    /**
     * 处理获取到的帖子数据
     */
    public void onGetPostListResult(BaseTotalData<CirclePostDetailsBean> totalDataBaseData) {
        // The total goes to the scroll listener for its load-more check.
        showDataView();
        int total = totalDataBaseData.getTotal();
        //通知数据总长度
        recyclerScrollListener.setDataCount(total);
        List<CirclePostDetailsBean> postDetailsBeans = totalDataBaseData.getData();
        // start is the list size before merging. Example: 10 rows plus a page of 10 appended by
        // handleNetData gives notifyItemRangeInserted(10, 10).
        int start = postListData.isEmpty() ? 0 : postListData.size();
        int changes = handleNetData(postListData, postDetailsBeans);
        // shouldRefresh comes from the base class. When it is set, the whole list is redrawn
        // instead of getting a range insert.
        if (shouldRefresh) {
            adapter.notifyDataSetChanged();
        } else {
            if (changes != 0) {
                adapter.notifyItemRangeInserted(start, changes);
            }
        }

    }

    /**
     * Posts pageDao as JSON with the cached token. Results that are successful but null or empty
     * count as no data, a failure code is treated as a network failure, and a thrown error is
     * treated as offline.
     */
    public void getData() {
        RetrofitRequest.Circle.getMyCollection(bindToLifecycle(), Cache.getToken(getContext()),gson.toJson(pageDao), new BaseSubscriber<BaseData<BaseTotalData<CirclePostDetailsBean>>>() {
            @Override
            public void onStopProgress() {
                dismissProgress();
                if (swipe != null) {
                    swipe.setRefreshing(false);
                }
                // Clearing the flag lets the scroll listener fire onLoadMore again.
                recyclerScrollListener.setLoading(false);
            }

            @Override
            public void onFinish(BaseData<BaseTotalData<CirclePostDetailsBean>> postListBaseData) {
                if (postListBaseData.isSuccess()) {
                    if (postListBaseData.getData() != null &&
                            postListBaseData.getData().getData() != null &&
                            !postListBaseData.getData().getData().isEmpty()
                    ) {
                        onGetPostListResult(postListBaseData.getData());
                    } else {
                        onDataEmpty(0);
                    }
                } else {
                    onNetworkFail(postListBaseData.getCode(), 0);
                }
            }

            @Override
            public void onNetworkError(Throwable e) {
                onNetWorkOffline(0);
            }
        });

    }
    /**
     * 问答reqeustCode
     */
    final int REQUEST_ANSWER = 1092;
    /**
     * 删除主题 reqeustCode
     */
    final int REQUEST_DELETE_POST = 68;

    /**
     * 处理主题详情页和回答页的返回结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK from the details page means the post is gone, so its row is dropped. The early
        // return skips the RESULT_EDIT handling.
        if (requestCode == REQUEST_DELETE_POST) {
            if (resultCode == Activity.RESULT_OK) {
                if (deletePosition != -1) {
                    postListData.remove(deletePosition);
                    adapter.notifyItemRemoved(deletePosition);
                    adapter.notifyItemRangeChanged(deletePosition, postListData.size() - deletePosition);
                    return;
                }
            }
            //处理取消收藏的问题
            if (resultCode == CircleDetailsActivity.RESULT_EDIT) {
                // Only here is data checked for null. isCollection falls back to the post's
                // current value, so a missing extra keeps the row.
                if (deletePosition != -1 && data != null) {
                    CirclePostDetailsBean postDetailsBean = postListData.get(deletePosition);
                    String isEssence = data.getStringExtra("isEssence");
                    boolean isCollection = data.getBooleanExtra("isCollection", postDetailsBean.isCollection());
                    postDetailsBean.setIsEssence(isEssence);
                    postDetailsBean.setCollection(isCollection);
                    // Example: 5 rows, deletePosition 2 and no longer collected: row 2 is removed,
                    // then rows 2..3 of the remaining 4 are rebound so their positions refresh.
                    if (!isCollection) {
                        postListData.remove(deletePosition);
                        adapter.notifyItemRemoved(deletePosition);
                        adapter.notifyItemRangeChanged(deletePosition, postListData.size() - deletePosition);
                    } else {
                        postListData.set(deletePosition, postDetailsBean);
                        adapter.notifyItemChanged(deletePosition);
                    }
                }
            }
        } else if (requestCode == REQUEST_ANSWER) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    PostReplyBean postReplyBean = (PostReplyBean) data.getSerializableExtra("replay_bean");
                    if (postReplyBean != null) {
                        //刷新当前的布局
                        CirclePostDetailsBean postDetailsBean = postListData.get(deletePosition);
                        // Once postReply is set, a later tap on this row opens the details screen
                        // instead of the answer screen.
                        postDetailsBean.setPostReply(postReplyBean);
                        adapter.notifyItemChanged(deletePosition);
                    }
                }
            }
        }
    }

    @Override
    protected int getContentView() {
        // The layout must contain the swipe, recycler and container_rl ids that the binding looks
        // up.
        return R.layout.fragment_list_data;
    }

}
