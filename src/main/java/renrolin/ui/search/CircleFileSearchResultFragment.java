/*
 * Shows the file results of a keyword search inside the circle given at creation, as a
 * pull-to-refresh, endlessly scrolling list. setKeyword starts a new search, a pull calls
 * onRefresh, and reaching the end of the list calls loadMoreData. Each of these sets the page in
 * the shared SearchDao and then calls searchWithKeyword. A successful response is merged into the
 * list the adapter shows, and the keyword is saved to one of two search histories. Tapping a
 * result opens a download screen for that file. initViews must run before setKeyword, which uses
 * the adapter and SearchDao that initViews creates.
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
import renrolin.net.bean.FileBean;
import renrolin.net.bean.FileSearchResultBean;
import renrolin.net.dao.SearchDao;
import renrolin.net.modules.RetrofitRequest;
import renrolin.ui.base.BaseFragment;
import renrolin.ui.circle.FileDownloadActivity;
import renrolin.utils.RecyclerScrollListener;

public class CircleFileSearchResultFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

  @BindView(R.id.recycler)
  RecyclerView recycler;
  @BindView(R.id.swipe)
  SwipeRefreshLayout swipe;
  /**
   * The current search term, copied into searchDao before every request, so page requests reuse
   * the last keyword.
   */
  String keyword;
  FileSearchResultAdapter adapter;
  /**
   * Backing list handed to the adapter; it changes only through handleNetData, and each change is
   * then announced to the adapter.
   */
  List<FileSearchResultBean> data = new ArrayList<>();
  Gson gson = new Gson();
  /**
   * Calls loadMoreData when this listener triggers at the end of the list; it is given the
   * server's total on each successful response.
   */
  RecyclerScrollListener recyclerScrollListener = new RecyclerScrollListener() {
    @Override
    public void onLoadMore() {
      loadMoreData();
    }
  };
  /**
   * Request body, serialised with Gson for every call; its page index and name are changed in
   * place between calls.
   */
  private SearchDao searchDao;
  private String circleId;
  /**
   * Selects which history list a successful keyword is saved to.
   */
  private boolean isFromCircle = false;// 判断是否在圈子搜索

  /**
   * Stores the circle id in the arguments, where initViews reads it back.
   */
  public static CircleFileSearchResultFragment newInstance(String circleId) {
    final Bundle args = new Bundle();
    args.putString("circleId", circleId);
    CircleFileSearchResultFragment fragment = new CircleFileSearchResultFragment();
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
    // getArguments is non-null only when the fragment was created through newInstance.
    circleId = getArguments().getString("circleId");
    // The two fixed arguments and the circle id stay the same for the fragment's life; later calls
    // change only the page index and the name.
    searchDao = new SearchDao("3", String.valueOf(10), circleId);
    swipe.setColorSchemeColors(Color.BLUE, Color.CYAN, Color.GREEN, Color.YELLOW);
    swipe.setOnRefreshListener(this);
    // Item clicks are routed to onFileClick together with the clicked bean.
    adapter = new FileSearchResultAdapter(data)
      .setOnItemClickListener((position, bean) -> onFileClick(position, bean));
    recycler.setLayoutManager(new LinearLayoutManager(getContext()));
    recycler.setItemAnimator(new DefaultItemAnimator());
    recycler.addOnScrollListener(recyclerScrollListener);
    recycler.setAdapter(adapter);
  }

  private void onFileClick(int position, FileSearchResultBean bean) {
    Intent intent = new Intent(getContext(), FileDownloadActivity.class);
    // Only the name, size, type and URL are carried to the next screen, repacked as a FileBean.
    intent.putExtra("file_bean", new FileBean(bean.getFileName(), bean.getFileSize(), bean.getFileType(), bean.getFileUrl()));
    sceneTransition(intent);
  }

  /**
   * Returns to page 1 and raises the refresh flag, then sets the scroll listener's loading flag,
   * just as loadMoreData does before each request.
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
    // Page state is reset before the request so that the new keyword's results begin at page 1.
    resetRefresh();
    // 刷新数据
    showProgressDialog();
    searchWithKeyword();
  }

  @Override
  public void loadMoreData() {
    super.loadMoreData();
    recyclerScrollListener.setLoading(true);
    // page is read here only after super.loadMoreData has run.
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
    // The request is tied to the fragment's lifecycle and is sent with the cached token and the
    // current searchDao as JSON.
    RetrofitRequest.Circle.circleFileSearch(
      bindToLifecycle(),
      Cache.getToken(getContext()),
      gson.toJson(searchDao),
      new BaseSubscriber<BaseData<BaseTotalData<FileSearchResultBean>>>() {

        @Override
        public void onStopProgress() {
          // Hides both the progress dialog shown by setKeyword and the pull spinner; swipe is
          // null-checked because unbind clears it.
          dismissProgressDialog();
          if (swipe != null)
            swipe.setRefreshing(false);
        }

        @Override
        public void onFinish(BaseData<BaseTotalData<FileSearchResultBean>> data) {
          // A failed result or a null list shows the server's message instead and leaves the list
          // untouched.
          if (data.isSuccess() && data.getData().getData() != null) {
            if (isFromCircle) {
              Cache.addCircleSearchHistory(getContext(), keyword);
            } else {
              Cache.addSearchHistory(getContext(), keyword);
            }
            recyclerScrollListener.setDataCount(data.getData().getTotal());
            final List<FileSearchResultBean> newData = data.getData().getData();
            // The size is taken before merging so that it marks where new rows begin: with 10 rows
            // shown and handleNetData returning 5, rows 10 to 14 are reported as inserted.
            final int currentSize = (CircleFileSearchResultFragment.this.data.isEmpty() ? 0 : CircleFileSearchResultFragment.this.data.size());
            final int insertLength = handleNetData(CircleFileSearchResultFragment.this.data, newData);
            // When shouldRefresh is set, the whole list is redrawn; otherwise only the inserted
            // range is announced, and nothing is announced when no rows were added.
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
          // A network failure only shows a toast; the list and the paging state stay as they were.
          showToast(getString(R.string.network_error_prompt));
        }
      }
    );
  }
}
