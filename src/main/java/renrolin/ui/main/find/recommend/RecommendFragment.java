/*
 * Shows the recommend feed as five vlayout sub-adapters stacked in one RecyclerView: banner,
 * recommended circles, more links, course tabs and courses. initViews creates the presenter and
 * adapters over list fields owned here; the onGet callbacks refill those lists in place and notify
 * the matching adapter. onRefresh fires all four requests, both on the first load from initData
 * and on pull-to-refresh. Two flags let other screens request a reload or a redraw, and onResume
 * applies it.
 */
package renrolin.ui.main.find.recommend;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.braratia.shesis.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import renrolin.config.Cache;
import renrolin.net.bean.BannerBean;
import renrolin.net.bean.CircleBean;
import renrolin.net.bean.GroupBean;
import renrolin.ui.base.BaseFragment;
import renrolin.ui.base.Web2Activity;
import renrolin.ui.circle.details.CircleDetailsActivity;
import renrolin.ui.main.find.courselist.CourseListActivity;
import renrolin.ui.main.find.recommendlist.RecommendListActivity;
import renrolin.ui.recommend.RecommendDetailsActivity;
import renrolin.ui.subject.details.SubjectDetailsActivity;

public class RecommendFragment extends BaseFragment implements RecommendContract.View, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.container_rl)
    RelativeLayout container_rl;

    private RecommendPresenter presenter;
    List<DelegateAdapter.Adapter> adapters = new LinkedList<>();
    DelegateAdapter delegateAdapter;

    BannerAdapter bannerAdapter;
    RecommendAdapter recommendAdapter;
    CourseCategoryAdapter courseCategoryAdapter;
    CourseAdapter courseAdapter;
    MoreAdapter moreAdapter;
    List<BannerBean> bannerData = new ArrayList<>();
    List<CircleBean> recommendData = new ArrayList<>();
    List<CircleBean> courseData = new ArrayList<>();
    /**
     * Set by setShouldReLoadData; onResume clears it and runs onRefresh.
     */
    boolean shouldReLoadData = false;
    /**
     * Set by handleQuitCircleMsg; onResume clears it and redraws the recommendation rows.
     */
    boolean shouldNotifyData = false;

    public static RecommendFragment newInstance() {
        return new RecommendFragment();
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
    protected int getContentView() {
        return R.layout.fragment_list_data_for_home;
    }

    @Override
    public void initViews() {
        super.initViews();
        // bindToLifecycle ties the presenter's requests to this fragment's lifecycle, so they end
        // with the fragment.
        presenter = new RecommendPresenter(this, bindToLifecycle());

        swipe.setColorSchemeColors(Color.BLUE, Color.CYAN, Color.GREEN, Color.YELLOW);
        swipe.setOnRefreshListener(this);

        final VirtualLayoutManager layoutManager = new VirtualLayoutManager(getContext());
        recycler.setLayoutManager(layoutManager);

        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        // One pool serves every sub-adapter, so holders can be reused across sections; view type 0
        // may keep up to 20 spare holders.
        viewPool.setMaxRecycledViews(0, 20);
        recycler.setRecycledViewPool(viewPool);
        delegateAdapter = new DelegateAdapter(layoutManager);

        bannerAdapter = new BannerAdapter(bannerData, 1)
                .setOnItemClickListener((int i, BannerBean bean) -> onBannerClick(i, bean))
                .setOnChangeRecommendListener(() -> presenter.getRecommendData(Cache.getToken(getContext()), getIds()));

        recommendAdapter = new RecommendAdapter(recommendData)
                .setOnItemClickListener((int position, CircleBean bean) -> onCircleClick(position, bean));

        // A tab click loads courses for that tab's id and shows the progress dialog.
        courseCategoryAdapter = new CourseCategoryAdapter().setOnTabClickListener(s -> getCourseById(s));

        courseAdapter = new CourseAdapter(courseData)
                .setOnItemClickListener((int i, CircleBean bean) -> onCircleClick(i, bean));

        moreAdapter = new MoreAdapter()
                .setMoreCircleListener(() -> startActivity(new Intent(getContext(), RecommendListActivity.class)))
                .setAllCourseListener(() -> startActivity(new Intent(getContext(), CourseListActivity.class)));

        // Insertion order is the on-screen order of the sections.
        adapters.add(bannerAdapter);
        adapters.add(recommendAdapter);
        adapters.add(moreAdapter);
        adapters.add(courseCategoryAdapter);
        adapters.add(courseAdapter);

        delegateAdapter.setAdapters(adapters);
        recycler.setAdapter(delegateAdapter);

    }

    /**
     * Joins the loaded recommendation ids with commas, or returns null when none are loaded. For
     * example, ids 5 and 9 build ",5,9", and substring(1) gives "5,9".
     */
    private String getIds() {
        String ids = null;
        if (!recommendData.isEmpty()) {
            ids = "";
            for (CircleBean bean : recommendData) {
                ids = ids + "," + bean.getId();
            }
            // drop the leading separator
            ids = ids.substring(1);
        }
        return ids;
    }

    private void getCourseById(String id) {
        showProgressDialog();
        // The token is read through the parent fragment's context, so this fragment must be nested
        // in another fragment; otherwise getParentFragment returns null.
        presenter.getCourseData(Cache.getToken(getParentFragment().getContext()), id);
    }

    @Override
    public void initData() {
        super.initData();
        onRefresh();
    }

    public void setShouldReLoadData() {
        this.shouldReLoadData = true;
    }

    /**
     * Marks each loaded circle with this id as not joined in both lists, so a later tap opens the
     * recommend details screen instead of circle details. The redraw is deferred to onResume.
     */
    public void handleQuitCircleMsg(String id) {
        if (recommendData != null) {
            for (CircleBean bean : recommendData) {
                if (bean.getId().equals(id)) {
                    recommendData.get(recommendData.indexOf(bean)).setJoin(false);
                }
            }
        }
        if (courseData != null) {
            for (CircleBean bean : courseData) {
                if (bean.getId().equals(id)) {
                    courseData.get(courseData.indexOf(bean)).setJoin(false);
                }
            }
        }
        this.shouldNotifyData = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (shouldReLoadData) {
            shouldReLoadData = false;
            onRefresh();
        }
        // Only recommendAdapter is notified here, although courseData may also have changed.
        if (shouldNotifyData) {
            shouldNotifyData = false;
            if (recommendAdapter != null) {
                recommendAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * A joined circle opens circle details with the whole bean; any other circle opens recommend
     * details with its id and large image path.
     */
    private void onCircleClick(int position, CircleBean bean) {
        if (bean != null) {
            if (bean.isJoin()) {
                Intent intent = new Intent(getContext(), CircleDetailsActivity.class);
                intent.putExtra("circle_bean", bean);
                sceneTransition(intent);
            } else {
                Intent intent = new Intent(getContext(), RecommendDetailsActivity.class);
                intent.putExtra(RecommendDetailsActivity.FLAG, RecommendDetailsActivity.FLAG_FROM_RECOMMEND);
                intent.putExtra("circle_id", bean.getId());
                intent.putExtra("img_path", bean.getBigImgUrl());
                sceneTransition(intent);
            }
        }
    }

    /**
     * A non-empty http URL wins and opens the web screen. Otherwise refer type "1" opens a circle
     * built from the refer id and title, and "2" opens a post with its user type and community id.
     * Any other type, or a missing refer id, does nothing.
     */
    private void onBannerClick(int position, BannerBean bean) {
        if (!TextUtils.isEmpty(bean.getHttpUrl())) {
            Intent intent = new Intent(getContext(), Web2Activity.class);
            intent.putExtra(Web2Activity.FLAG, Web2Activity.FLAG_LOADMYURL);
            intent.putExtra(Web2Activity.URL_WEB, bean.getHttpUrl());
            intent.putExtra(Web2Activity.EXTRA_TITLE, bean.getTitle());
            sceneTransition(intent);
        } else if (!TextUtils.isEmpty(bean.getReferType()) && !TextUtils.isEmpty(bean.getReferId())) {
            if (bean.getReferType().equals("1")) {
                Intent intent = new Intent(getContext(), CircleDetailsActivity.class);
                intent.putExtra("circle_bean", new CircleBean(bean.getReferId(), bean.getTitle()));
                sceneTransition(intent);
            } else if (bean.getReferType().equals("2")) {
                Intent intent = new Intent(getContext(), SubjectDetailsActivity.class);
                intent.putExtra("post_id", bean.getReferId());
                intent.putExtra("user_type", bean.getUserType());
                intent.putExtra("circle_id", bean.getCommunityId());
                sceneTransition(intent);
            }
        }
    }

    @Override
    public void networkRetry() {
    }

    @Override
    public void onRefresh() {
        // The four requests run independently and each ends in dismissProgress, so the first to
        // finish stops the swipe spinner.
        presenter.getBannerData(Cache.getToken(getParentFragment().getContext()));
        // The ids now shown go along, and they are null on the very first load.
        presenter.getRecommendData(Cache.getToken(getParentFragment().getContext()), getIds());
        presenter.getCourseType(Cache.getToken((getParentFragment().getContext())));
        // A refresh always reloads the courses for type id "0", not the tab last chosen.
        presenter.getCourseData(Cache.getToken((getParentFragment().getContext())), "0");
    }

    /**
     * The empty, offline and failure reports from the presenter are ignored here, so the lists
     * keep their previous contents.
     */
    @Override
    public void onDataEmpty(int type) {
    }

    @Override
    public void onNetWorkOffline(int type) {
    }

    @Override
    public void onNetworkFail(Long code, int type) {
    }


    @Override
    public void dismissProgress() {
        dismissProgressDialog();
        // A null check is needed because this can run after the bound views have been cleared.
        if (swipe != null) {
            swipe.setRefreshing(false);
        }
    }

    @Override
    public void onGetRecommendData(List<CircleBean> list) {
        showDataView();
        recommendData.clear();
        // The list is refilled in place because recommendAdapter holds this same object; assigning
        // a new list would leave the adapter showing the old one.
        recommendData.addAll(list);
        recommendAdapter.notifyDataSetChanged();
        // The banner's refreshing state is cleared once a new recommendation batch arrives.
        bannerAdapter.setRefreshing(false);
        bannerAdapter.notifyDataSetChanged();

    }

    @Override
    public void onGetBannerData(List<BannerBean> list) {
        showDataView();
        bannerData.clear();
        bannerData.addAll(list);
        bannerAdapter.notifyDataSetChanged();
    }


    @Override
    public void onGetCourseType(List<GroupBean> data) {
        // Unlike the other sections, the type list is handed to the adapter rather than copied
        // into a field here.
        courseCategoryAdapter.setTypeData(data);
    }

    @Override
    public void onGetCourseData(List<CircleBean> data) {
        courseData.clear();
        courseData.addAll(data);
        courseAdapter.notifyDataSetChanged();
    }
}
