/*
 * Shows the label results of a keyword search within one circle as a paged, pull-to-refresh list.
 * setKeyword, onRefresh and loadMoreData each set the page in one shared SearchDao and then call
 * searchWithKeyword. searchWithKeyword sends the SearchDao as JSON and merges each successful page
 * into the list the adapter shows. Tapping a label opens a list screen for that label within the
 * same circle. initViews must run first, because it builds the SearchDao and the adapter the other
 * methods use.
 */
package renrolin.ui.search;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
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
import renrolin.net.dao.IdDao;
import renrolin.net.dao.SearchDao;
import renrolin.net.modules.RetrofitRequest;
import renrolin.ui.base.BaseFragment;
import renrolin.ui.circle.LabelListActivity;
import renrolin.utils.RecyclerScrollListener;

public class CircleLabelSearchResultFragment extends BaseFragment
  implements SwipeRefreshLayout.OnRefreshListener {

  @BindView(R.id.recycler)
  RecyclerView recycler;
  @BindView(R.id.swipe)
  SwipeRefreshLayout swipe;

  /**
   * Search term that is written into searchDao on every request, including page loads.
   */
  String keyword;
  LabelSearchResultAdapter adapter;
  /**
   * The adapter reads this list directly, so each change to it is followed by an adapter
   * notification in onFinish.
   */
  List<IdDao> data = new ArrayList<>();
  Gson gson = new Gson();
  /**
   * Starts loadMoreData when the list is scrolled to its end; it is given the server's total on
   * each successful response.
   */
  RecyclerScrollListener recyclerScrollListener = new RecyclerScrollListener() {
    @Override
    public void onLoadMore() {
      loadMoreData();
    }
  };
  /**
   * Request body, changed in place for the page index and name, then serialised with Gson for each
   * call.
   */
  private SearchDao searchDao;
  private String circleId;
  /**
   * Selects which of the two search histories a successful keyword goes into.
   */
  private boolean isFromCircle = false;//判断是否在圈子搜索

  /**
   * The circle id travels in the arguments so that initViews can read it after creation.
   */
  public static CircleLabelSearchResultFragment newInstance(String circleId) {
    final Bundle args = new Bundle();
    args.putString("circleId", circleId);
    CircleLabelSearchResultFragment fragment = new CircleLabelSearchResultFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  protected int getContentView() {
    return R.layout.fragment_refresh_recycler_view_4search;
  }

  @Override
  protected RelativeLayout getContainerView() {
    return null;
  }

  @Override
  protected View getDataView() {
    return null;
  }

  @Override
  public void networkRetry() {

  }

  @Override
  public void initViews() {
    super.initViews();
    circleId = getArguments().getString("circleId");
    // The SearchDao fixes two leading arguments and the circle id for the fragment's life.
    searchDao = new SearchDao("4", String.valueOf(10), circleId);
    swipe.setColorSchemeColors(Color.BLUE, Color.CYAN, Color.GREEN, Color.YELLOW);
    swipe.setOnRefreshListener(this);
    // Clicks pass the tapped IdDao on to onLabelClick.
    adapter = new LabelSearchResultAdapter(data)
      .setOnItemClickListener((position, bean) -> onLabelClick(position, bean));
    recycler.setLayoutManager(new LinearLayoutManager(getContext()));
    recycler.setItemAnimator(new DefaultItemAnimator());
    recycler.addOnScrollListener(recyclerScrollListener);
    recycler.setAdapter(adapter);
  }

  private void onLabelClick(int position, IdDao bean) {
    Intent intent = new Intent(getContext(), LabelListActivity.class);
    // Both the label and the circle id are passed on, so the next screen stays within the same
    // circle.
    intent.putExtra("label_bean", bean);
    intent.putExtra("circle_id", circleId);
    sceneTransition(intent);
  }

  /**
   * Returns paging to page 1, raises the refresh flag and sets the scroll listener's loading flag
   * before a new first-page request.
   */
  private void resetRefresh() {
    page = 1;
    refresh = true;
    searchDao.setPageIndex(String.valueOf(page));
    recyclerScrollListener.setLoading(true);
  }

  public void setKeyword(String keyword, boolean isFromCircle) {
    this.keyword = keyword;
    this.isFromCircle = isFromCircle;
    adapter.setKeyword(keyword);
    // Resetting first means a new keyword starts from page 1 and not from the page reached with
    // the old one.
    resetRefresh();
    // 刷新数据
    showProgressDialog();
    searchWithKeyword();
  }

  @Override
  public void loadMoreData() {
    super.loadMoreData();
    recyclerScrollListener.setLoading(true);
    // page is read only after super.loadMoreData has run.
    searchDao.setPageIndex(String.valueOf(page));
    searchWithKeyword();
  }

  @Override
  public void onRefresh() {
    resetRefresh();
    searchWithKeyword();
  }

  /**
   * 根据关键词进行搜索
   */
  public void searchWithKeyword() {
    // 更新search的json
    searchDao.setName(keyword);
    // The call is bound to the fragment's lifecycle and carries the cached token plus the
    // SearchDao as JSON.
    RetrofitRequest.Circle.circleLabelSearch(
      bindToLifecycle(),
      Cache.getToken(getContext()),
      gson.toJson(searchDao),
      new BaseSubscriber<BaseData<BaseTotalData<IdDao>>>() {

        @Override
        public void onStopProgress() {
          // Hides the dialog from setKeyword and the swipe spinner; swipe is null-checked because
          // unbind sets it to null.
          dismissProgressDialog();
          if (swipe != null)
            swipe.setRefreshing(false);
        }

        @Override
        public void onFinish(BaseData<BaseTotalData<IdDao>> data) {
          // On failure or a null list, the server's message is shown and the list keeps its rows.
          if (data.isSuccess() && data.getData().getData() != null) {
            if (isFromCircle) {
              Cache.addCircleSearchHistory(getContext(), keyword);
            } else {
              Cache.addSearchHistory(getContext(), keyword);
            }
            recyclerScrollListener.setDataCount(data.getData().getTotal());
            final List<IdDao> newData = data.getData().getData();
            // The old size marks where new rows start: 20 rows plus 10 merged means rows 20 to 29
            // are announced as inserted.
            final int currentSize = (CircleLabelSearchResultFragment.this.data.isEmpty() ? 0 : CircleLabelSearchResultFragment.this.data.size());
            final int insertLength = handleNetData(CircleLabelSearchResultFragment.this.data, newData);
            // When shouldRefresh is set, everything is redrawn; otherwise only real insertions are
            // announced.
            if (shouldRefresh) {
              adapter.notifyDataSetChanged();
            } else if (insertLength != 0) {
              adapter.notifyItemRangeInserted(currentSize, insertLength);
            }
          } else {
            showToast(data.getMsg());
          }
        }

        @Override
        public void onNetworkError(Throwable e) {
          // Network errors only raise a toast; paging state is left unchanged.
          showToast(getString(R.string.network_error_prompt));
        }
      }
    );
  }
}
