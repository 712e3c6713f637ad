/*
 * Shows the signed-in user's published posts in a paged list with swipe-to-refresh, and sends taps
 * on a row to the detail, answer, edit, image-viewer or user-profile screens. initViews builds the
 * paging request (UserSubjectDao, 10 per page) and the adapter, then getData posts the request as
 * JSON. Its onFinish either clears the rows and shows the empty prompt, or adds the rows through
 * onGetPostListResult. Refresh and retry reset the page to 1 before fetching, while loadMoreData
 * keeps the current page counter. Screens opened for a result store the tapped row in
 * deletePosition, and onActivityResult updates or removes that row when they return.
 */
package renrolin.ui.user.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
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
import renrolin.net.bean.CircleBean;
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
import renrolin.ui.subject.PublishSubjectActivity;
import renrolin.ui.subject.details.SubjectDetailsActivity;
import renrolin.ui.user.UserMainActivity;
import renrolin.utils.RecyclerScrollListener;

/**
 * 已发布
 */
public class MyPublishFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Filled in by MyPublishFragment_ViewBinding and set back to null on unbind, which is why
     * swipe is null-checked in dismissProgress and the network callbacks.
     */
    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;

    @BindView(R.id.recycler)
    RecyclerView recycler;

    /**
     * Handed to BaseFragment as the data view; onGetPostListResult calls showDataView once a
     * non-empty page arrives.
     */
    @Override
    protected View getDataView() {
        return recycler;
    }

    @BindView(R.id.container_rl)
    RelativeLayout container_rl;

    @Override
    protected RelativeLayout getContainerView() {
        return container_rl;
    }

    /**
     * Backing list shared with the adapter; every add, remove or replace here is followed by the
     * matching adapter notify call, so adapter positions stay in step with the list.
     */
    List<CirclePostDetailsBean> postListData = new ArrayList<>();
    PostContentAdapter adapter;
    /**
     * Paging request serialized to JSON on each getData call; its page index is copied from page
     * before each refresh and load-more.
     */
    UserSubjectDao pageDao;
    Gson gson;
    UserBean currentUser;

    /**
     * Calls loadMoreData on scroll; the fetch methods set its loading flag to true before a
     * request, and onStopProgress sets it back to false.
     */
    RecyclerScrollListener recyclerScrollListener = new RecyclerScrollListener() {
        @Override
        public void onLoadMore() {
            loadMoreData();
        }
    };

    public MyPublishFragment() {
    }

    /**
     * The type argument is read back in initViews, passed into the paging request, and when it is
     * "0" turns on the edit control.
     */
    public static MyPublishFragment newInstance(String type) {
        Bundle args = new Bundle();
        args.putString("type", type);
        MyPublishFragment fragment = new MyPublishFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews() {
        super.initViews();
        gson = new Gson();
        currentUser = Cache.getUserInfo(getContext());
        swipe.setColorSchemeColors(Color.BLUE, Color.CYAN, Color.GREEN, Color.YELLOW);
        swipe.setOnRefreshListener(this);
        String type = getArguments().getString("type");
        // Page size is fixed at 10; with no cached user, the user id is sent as null.
        pageDao = new UserSubjectDao(page, 10, currentUser == null ? null : currentUser.getUserId(), type);
        // Taps on the post body and on its details area both go to onPostDetailsClick.
        adapter = new PostContentAdapter(postListData)
                //圈子名称可见且主体可点击
                .setCircleNameWithOperatorVisible(true)
                .setOnUserClickListener((user, circle) -> jump2UserMain(user, circle))
                .setOperatorVisible(false).setClickAsPost(true).setOnPostDetailsClickListener((bean, position) -> onPostDetailsClick(bean, position))
                .setOnImageClickListener((view, position, urls) -> onImageClick(view, position, urls))
                .setOnPostClickListener((bean, position) -> onPostDetailsClick(bean, position))
                .setHideTopView(true)
                .setOnOperationLikeListener((bean, position) -> onOperationLike(bean, position));
        // Only type "0" shows the edit control on each row, wired to onPostEditClick.
        if (!TextUtils.isEmpty(type) && type.equals("0")) {
            adapter.setEditorVisible(true).setOnPostDetailsEditorClickListener((bean, position) -> onPostEditClick(bean, position));
        }
        recycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recycler.setItemAnimator(new DefaultItemAnimator());
        ((SimpleItemAnimator) recycler.getItemAnimator()).setSupportsChangeAnimations(false);
        recycler.setAdapter(adapter);
        recycler.addOnScrollListener(recyclerScrollListener);
        // The progress dialog shown for the first load is dismissed in onStopProgress.
        showProgressDialog();
        getData();
    }

    /**
     * Builds a SetLikesDao from the post's community id, the cached user id, the literal "0" and
     * the post id, and sends it as JSON with the cached token.
     */
    private void onOperationLike(CirclePostDetailsBean bean, int position) {
        // Does nothing while no user is cached. The server response is ignored and the row is not
        // updated from it.
        if (currentUser == null) return;
        SetLikesDao likesDao = new SetLikesDao(bean.getCommunityId(), currentUser.getUserId(), "0", bean.getId());
        RetrofitRequest.Circle.setLikes(bindToLifecycle(), Cache.getToken(getContext()), gson.toJson(likesDao), new BaseSubscriber<BaseData<String>>() {
            @Override
            public void onFinish(BaseData<String> data) {

            }

            @Override
            public void onStopProgress() {
            }

            @Override
            public void onNetworkError(Throwable e) {
            }
        });
    }

    /**
     * 跳转非游客用户主页
     *
     * @param userId
     * @param circleId
     */
    private void jump2UserMain(String userId, String circleId) {
        // The method's own comment limits profiles to non-visitor users; user id "-1" opens
        // nothing.
        if ("-1".equals(userId)) {
            return;
        }
        Intent mIntent = new Intent(getContext(), UserMainActivity.class);
        mIntent.putExtra("user_id", userId);
        mIntent.putExtra("circle_id", circleId);
        sceneTransition(mIntent);
    }

    /**
     * Row most recently opened for a result. It starts at -1, and the delete and RESULT_EDIT
     * branches skip their work while it is still -1; onPostEditClick and onPostDetailsClick both
     * overwrite it.
     */
    int deletePosition = -1;

    /**
     * 编辑
     *
     * @param bean
     * @param position
     */
    private void onPostEditClick(CirclePostDetailsBean bean, int position) {
        this.deletePosition = position;
        Intent intent = new Intent(getContext(), PublishSubjectActivity.class);
        // The editor receives the post's community as a CircleBean, the full post and FLAG_EDIT;
        // the edited post comes back under "post_bean".
        intent.putExtra("circle_bean", new CircleBean(bean.getCommunityId(), bean.getCommunityTitle()));
        intent.putExtra("post_details_bean", bean);
        intent.putExtra("PublishSubjectActivity_flag", PublishSubjectActivity.FLAG_EDIT);
        sceneTransitionForResult(intent, REQUEST_EDIT);
    }


    /**
     * 进入主体详情或回复界面
     *
     * @param bean
     * @param position
     */
    private void onPostDetailsClick(CirclePostDetailsBean bean, int position) {
        // Stored before branching, so both the answer result and the detail result act on this
        // row.
        deletePosition = position;
        //判断是问答且未回复
        if (bean.getCategory() != null && bean.getCategory().equals("2") && bean.getPostReply() == null) {
            // A category "2" post with no reply can be answered only by the user it was addressed
            // to, matched by getId; anyone else gets a toast and nothing opens.
            UserBean toUser = bean.getToUser();
            //判断当前用户是问答接收人
            boolean toMine = currentUser != null && toUser != null && toUser.getId() != null && toUser.getId().equals(currentUser.getId());
            if (toMine) {
                Intent intent = new Intent(getContext(), AnswerActivity.class);
                intent.putExtra("post_details_bean", bean);
                sceneTransitionForResult(intent, REQUEST_ANSWER);
            } else {
                showToast("该帖还未回复，请稍后刷新重试！");
            }
            return;
        }
        // Any other post opens its detail page, whose result may remove the row or change its
        // essence and collection state.
        Intent mIntent = new Intent(getContext(), SubjectDetailsActivity.class);
        mIntent.putExtra("post_id", bean.getId());
        if (currentUser != null) {
            mIntent.putExtra("user_type", currentUser.getUserType());
        }
        mIntent.putExtra("circle_id", bean.getCommunityId());
        sceneTransitionForResult(mIntent, REQUEST_DELETE_POST);
    }

    /**
     * 图片点击
     *
     * @param position 所点击图片下标
     * @param urls     图片集合
     */
    private void onImageClick(View view, int position, List<FileBean> urls) {
        // The viewer receives the tapped view's window position and size, the image list as JSON,
        // the index, a fixed 3-column grid and this spacing for both gaps. For example, a 200x200
        // view at (40, 600) sends x=40, y=600, width=200, hight=200.
        int space = getResources().getDimensionPixelSize(R.dimen.image_divider);
        Intent intent = new Intent(getContext(), ShowPictureActivity.class);
        // x,y 坐标
        Bundle bundle = new Bundle();
        int[] location = new int[2];
        view.getLocationInWindow(location);
        int locationX = location[0];
        int locationY = location[1];
        bundle.putInt("x", locationX);
        bundle.putInt("y", locationY);
        // 宽高
        bundle.putInt("width", view.getWidth());
        bundle.putInt("hight", view.getHeight());
        // 图片 url集合
        String imgDatas = new Gson().toJson(urls);
        bundle.putString("imgdatas", imgDatas);
        // 所点击图片下标
        bundle.putInt("position", position);
        bundle.putInt("column_num", 3);
        bundle.putInt("horizontal_space", space);
        bundle.putInt("vertical_space", space);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void networkRetry() {
        // Same reset-then-fetch as pull-to-refresh.
        resetRefresh();
        getData();
    }

    /**
     * 重置刷新条件
     */
    private void resetRefresh() {
        // Goes back to page 1 with refresh set, copies the page into the request, and marks
        // loading until onStopProgress clears it.
        page = 1;
        refresh = true;
        pageDao.setPageIndex(page);
        recyclerScrollListener.setLoading(true);
    }

    @Override
    public void onRefresh() {
        resetRefresh();
        getData();
    }

    @Override
    public void loadMoreData() {
        // super.loadMoreData runs first, and the page counter it leaves is then copied into the
        // request.
        super.loadMoreData();
        recyclerScrollListener.setLoading(true);
        pageDao.setPageIndex(page);
        getData();
    }

    /**
     * 网络异常
     *
     * @param code
     * @param page
     */
    public void onNetworkFail(Long code, int page) {
        // A full-screen prompt appears only when no rows are listed and page is 0. Every call in
        // getData passes 0, so once rows are shown a toast is used instead.
        if (postListData.isEmpty() && page == 0) {
            showNetworkPromptView(R.mipmap.default_network, R.string.network_error_prompt);
        } else {
            showToast(R.string.network_error_prompt);
        }
    }

    /**
     * 断网
     *
     * @param page
     */
    public void onNetWorkOffline(int page) {
        if (postListData.isEmpty() && page == 0) {
            showNetworkPromptView(R.mipmap.default_network, R.string.network_offline_prompt);
        } else {
            showToast(R.string.network_offline_prompt);
        }
    }

    /**
     * 数据为空
     */
    public void onDataEmpty(int page) {
        // With rows already shown, an empty result leaves the list as it is and shows nothing.
        if (postListData.isEmpty() && page == 0) {
            showNetworkPromptView(R.mipmap.default_news, R.string.not_data_prompt);
        }
    }

    /**
     * 消除进度条
     */
    public void dismissProgress() {
        dismissProgressDialog();
        // swipe is null after unbind, so it is checked before use.
        if (swipe != null && swipe.isRefreshing()) {
            swipe.setRefreshing(false);
        }
    }

    public void onGetPostListResult(BaseTotalData<CirclePostDetailsBean> data) {
        showDataView();
        // The server total goes to the scroll listener. start is the old row count: with 10 rows
        // and a count of 10 returned by handleNetData, positions 10 to 19 are inserted. When
        // shouldRefresh is set, the whole list is redrawn instead.
        recyclerScrollListener.setDataCount(data.getTotal());
        List<CirclePostDetailsBean> mData = data.getData();
        int start = postListData.isEmpty() ? 0 : postListData.size();
        int pageSize = handleNetData(postListData, mData);
        if (shouldRefresh) {
            adapter.notifyDataSetChanged();
        } else {
            if (pageSize != 0) {
                adapter.notifyItemRangeInserted(start, pageSize);
            }
        }
    }

    /**
     * 获取已发布数据
     */
    public void getData() {
        // Sends the cached token and the JSON paging request; bindToLifecycle ties the subscriber
        // to this fragment's lifecycle.
        RetrofitRequest.Circle.getMyPublish(bindToLifecycle(), Cache.getToken(getContext()), gson.toJson(pageDao), new BaseSubscriber<BaseData<BaseTotalData<CirclePostDetailsBean>>>() {
            @Override
            public void onStopProgress() {
                // Clears all three indicators: the progress dialog, the swipe spinner and the
                // scroll listener's loading flag.
                dismissProgress();
                if (swipe != null) {
                    swipe.setRefreshing(false);
                }
                recyclerScrollListener.setLoading(false);
            }

            @Override
            public void onFinish(BaseData<BaseTotalData<CirclePostDetailsBean>> data) {
                if (data.isSuccess()) {
                    // A missing wrapper, a missing list or an empty list all count as empty.
                    if (data.getData() == null || data.getData().getData() == null || data.getData().getData().isEmpty()) {
                        // An empty first page replaces whatever rows were shown before.
                        if (page == 1 && !postListData.isEmpty()) {
                            postListData.clear();
                            adapter.notifyDataSetChanged();
                        }
                        onDataEmpty(0);
                    } else {
                        onGetPostListResult(data.getData());
                    }
                } else {
                    // An unsuccessful response goes to onNetworkFail, and a thrown network error
                    // goes to onNetWorkOffline.
                    onNetworkFail(data.getCode(), 0);
                }
            }

            @Override
            public void onNetworkError(Throwable e) {
                onNetWorkOffline(0);
            }
        });
    }

    /**
     * Request codes; the onActivityResult branches are chosen by these values.
     */
    final int REQUEST_ANSWER = 1092;
    final int REQUEST_EDIT = 1365;
    final int REQUEST_DELETE_POST = 68;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //主体删除操作回调 resultCode=RESULT_OK
        //主体精华置顶、收藏操作回调 resultCode=CircleDetailsActivity.RESULT_EDIT
        if (requestCode == REQUEST_DELETE_POST) {
            if (resultCode == Activity.RESULT_OK) {
                if (deletePosition != -1) {
                    // Removing a row shifts the later rows up, so notifyItemRangeChanged rebinds
                    // from deletePosition to the end. For example, removing row 2 of 5 leaves 4
                    // rows and rebinds rows 2 and 3 (count 2).
                    postListData.remove(deletePosition);
                    adapter.notifyItemRemoved(deletePosition);
                    adapter.notifyItemRangeChanged(deletePosition, postListData.size() - deletePosition);
                }
            }
            // A RESULT_EDIT result carries essence and collection changes. isCollection falls back to the
            // row's current value when the extra is absent, while isEssence is taken exactly as
            // returned.
            if (resultCode == CircleDetailsActivity.RESULT_EDIT) {
                if (deletePosition != -1 && data != null) {
                    CirclePostDetailsBean bean = postListData.get(deletePosition);
                    String isEssence = data.getStringExtra("isEssence");
                    boolean isCollection = data.getBooleanExtra("isCollection", bean.isCollection());
                    bean.setIsEssence(isEssence);
                    bean.setCollection(isCollection);
                    postListData.set(deletePosition, bean);
                    adapter.notifyItemChanged(deletePosition);
                }
            }
        }
        //颜问答回复回调
        if (requestCode == REQUEST_ANSWER) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    // The returned reply is attached to the row stored by onPostDetailsClick.
                    PostReplyBean bean = (PostReplyBean) data.getSerializableExtra("replay_bean");
                    if (bean != null) {
                        postListData.get(deletePosition).setPostReply(bean);
                        adapter.notifyItemChanged(deletePosition);
                    }
                }
            }
        }
        //发帖编辑回调
        if (requestCode == REQUEST_EDIT) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    // The edited post replaces the whole stored row at deletePosition.
                    CirclePostDetailsBean bean = (CirclePostDetailsBean) data.getSerializableExtra("post_bean");
                    postListData.set(deletePosition, bean);
                    adapter.notifyItemChanged(deletePosition);
                }
            }
        }
    }

    @Override
    protected int getContentView() {
        // Layout that holds the swipe, recycler and container_rl ids bound above.
        return R.layout.fragment_list_data;
    }
}
