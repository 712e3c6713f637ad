/*
 * Runs one combined search over circles, subjects and files for a keyword, then renders up to
 * three result sections by inflating one row per result into plain linear layouts. setKeyword
 * stores the keyword and origin flag, shows a progress dialog and calls searchWithKeyword;
 * pull-to-refresh reruns the same search. The request sends the cached token and searchDao
 * serialized as JSON. On success the keyword is saved to the circle or the general history and
 * setUI rebuilds the sections. Rows open detail screens, and the "more" links open
 * TypeSearchActivity for one result type. initViews must run before any search, because it creates
 * searchDao.
 */
package renrolin.ui.search;

import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.braratia.shesis.R;

import de.hdodenhof.circleimageview.CircleImageView;

import io.github.rockerhieu.emojicon.EmojiconTextView;

import java.util.List;

import renrolin.config.Cache;
import renrolin.config.Configure;
import renrolin.net.base.BaseData;
import renrolin.net.base.BaseSubscriber;
import renrolin.net.bean.CircleBean;
import renrolin.net.bean.CircleSearchResultBean;
import renrolin.net.bean.FileBean;
import renrolin.net.bean.FileSearchResultBean;
import renrolin.net.bean.MultipleSearchResultBean;
import renrolin.net.bean.SubjectSearchResultBean;
import renrolin.net.dao.SearchDao;
import renrolin.net.modules.RetrofitRequest;
import renrolin.ui.base.BaseFragment;
import renrolin.ui.circle.FileDownloadActivity;
import renrolin.ui.circle.details.CircleDetailsActivity;
import renrolin.ui.recommend.RecommendDetailsActivity;
import renrolin.ui.subject.details.SubjectDetailsActivity;
import renrolin.utils.CommonUtils;
import renrolin.utils.ImageViewUtils;

public class MultipleSearchResultFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

  /**
   * Pull-to-refresh wrapper; its spinner is stopped in onStopProgress when a request ends.
   */
  @BindView(R.id.swipe)
  SwipeRefreshLayout swipe;
  /**
   * Each *_container_ll is a whole section that is hidden when its list is empty; the matching
   * *_result_container_ll holds that section's rows.
   */
  @BindView(R.id.circle_container_ll)
  LinearLayout circle_container_ll;
  @BindView(R.id.subject_container_ll)
  LinearLayout subject_container_ll;
  @BindView(R.id.file_container_ll)
  LinearLayout file_container_ll;
  @BindView(R.id.circle_result_container_ll)
  LinearLayout circle_result_container_ll;
  @BindView(R.id.subject_result_container_ll)
  LinearLayout subject_result_container_ll;
  @BindView(R.id.file_result_container_ll)
  LinearLayout file_result_container_ll;

  /**
   * Serializes searchDao into the request body string.
   */
  Gson gson = new Gson();

  /**
   * Last keyword searched; used for the request, for highlighting in rows, for history, and as the
   * extra passed to the "more" screens.
   */
  String keyword;

  /**
   * Request object reused across searches; only its name changes per search, so it is null until
   * initViews runs.
   */
  private SearchDao searchDao;

  /**
   * Chooses which history list a successful search is written to.
   */
  private boolean isFromCircle = false;

  public static MultipleSearchResultFragment newInstance() {
    return new MultipleSearchResultFragment();
  }

  @Override
  public void initViews() {
    super.initViews();
    // Built once with two fixed string values; searchWithKeyword only updates the name, so every
    // request carries the same other two values.
    searchDao = new SearchDao("0", String.valueOf(10));
    int color = Color.BLUE;
    // The four colors cycle in the refresh spinner.
    swipe.setColorSchemeColors(color, Color.CYAN, Color.GREEN, Color.YELLOW);
    swipe.setOnRefreshListener(this);
  }

  private void onCircleClick(CircleSearchResultBean bean) {
    // Joined circles open the circle detail screen; other circles open RecommendDetailsActivity
    // with the FLAG_FROM_QR_CODE flag and only the circle id.
    if (bean.isJoin()) {
      Intent intent = new Intent(getContext(), CircleDetailsActivity.class);
      // The CircleBean passed on carries only the id and title from the search result.
      intent.putExtra("circle_bean", new CircleBean(bean.getId(), bean.getTitle()));
      sceneTransition(intent);
    } else {
      Intent intent = new Intent(getContext(), RecommendDetailsActivity.class);
      intent.putExtra(RecommendDetailsActivity.FLAG, RecommendDetailsActivity.FLAG_FROM_QR_CODE);
      intent.putExtra("circle_id", bean.getId());
      sceneTransition(intent);
    }
  }

  /**
   * Opens the subject detail screen with the post id, the current user's type and the owning
   * community id taken from the result.
   */
  private void onSubjectClick(SubjectSearchResultBean bean) {
    Intent intent = new Intent(getContext(), SubjectDetailsActivity.class);
    intent.putExtra("post_id", bean.getId());
    intent.putExtra("user_type", bean.getCurrentUserType());
    intent.putExtra("circle_id", bean.getCommunityId());
    sceneTransition(intent);
  }

  private void onFileClick(FileSearchResultBean bean) {
    Intent intent = new Intent(getContext(), FileDownloadActivity.class);
    // Builds a FileBean from name, size, type and URL so the download screen has what it needs
    // without another lookup.
    intent.putExtra("file_bean", new FileBean(bean.getFileName(), bean.getFileSize(), bean.getFileType(), bean.getFileUrl()));
    sceneTransition(intent);
  }

  /**
   * Entry point for a new search from the host screen; the progress dialog it shows is dismissed
   * in onStopProgress, whether the request succeeds or fails.
   */
  public void setKeyword(String keyword, boolean isFromCircle) {
    this.keyword = keyword;
    this.isFromCircle = isFromCircle;
    showProgressDialog();
    searchWithKeyword();
  }

  @Override
  public void onRefresh() {
    searchWithKeyword();
  }

  @Override
  protected int getContentView() {
    return R.layout.fragment_multiple_search;
  }

  @Override
  public void networkRetry() {

  }

  @OnClick({R.id.more_circle_ll, R.id.more_file_ll, R.id.more_subject_ll})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.more_circle_ll:
        Intent intent1 = new Intent(getContext(), TypeSearchActivity.class);
        intent1.putExtra(TypeSearchActivity.FLAG, TypeSearchActivity.FLAG_CIRCLE);
        intent1.putExtra("TypeSearchActivity_keyword", keyword);
        sceneTransition(intent1);
        break;
      case R.id.more_file_ll:
        Intent intent2 = new Intent(getContext(), TypeSearchActivity.class);
        intent2.putExtra(TypeSearchActivity.FLAG, TypeSearchActivity.FLAG_FILE);
        intent2.putExtra("TypeSearchActivity_keyword", keyword);
        sceneTransition(intent2);
        break;
      case R.id.more_subject_ll:
        Intent intent3 = new Intent(getContext(), TypeSearchActivity.class);
        intent3.putExtra(TypeSearchActivity.FLAG, TypeSearchActivity.FLAG_SUBJECT);
        intent3.putExtra("TypeSearchActivity_keyword", keyword);
        sceneTransition(intent3);
        break;
    }
  }

  @Override
  protected RelativeLayout getContainerView() {
    // No container view is supplied to the base class.
    return null;
  }

  @Override
  protected View getDataView() {
    // No data view is supplied to the base class.
    return null;
  }

  /**
   * Updates the name on the shared searchDao, then posts it as JSON with the cached token and
   * bindToLifecycle(), handling the reply in the subscriber below.
   */
  public void searchWithKeyword() {
    searchDao.setName(keyword);
    RetrofitRequest.Circle.multipleSearch(bindToLifecycle(),
                                          Cache.getToken(getContext()),
                                          gson.toJson(searchDao),
                                          new BaseSubscriber<BaseData<MultipleSearchResultBean>>() {
                                            @Override
                                            public void onStopProgress() {
                                              dismissProgressDialog();
                                              // The binding nulls swipe on unbind, so a reply that
                                              // arrives after the view is gone must not touch it.
                                              if (swipe != null) {
                                                swipe.setRefreshing(false);
                                              }
                                            }

                                            @Override
                                            public void onFinish(BaseData<MultipleSearchResultBean> data) {
                                              // Success needs both the success flag and non-null
                                              // data; otherwise the server message is toasted and
                                              // the keyword is not added to history.
                                              if (data.isSuccess() && data.getData() != null) {
                                                // History is written only after a successful search,
                                                // so failed keywords are never recorded.
                                                if (isFromCircle) {
                                                  Cache.addCircleSearchHistory(getContext(), keyword);
                                                } else {
                                                  Cache.addSearchHistory(getContext(), keyword);
                                                }
                                                setUI(data.getData());
                                              } else {
                                                showToast(data.getMsg());
                                              }
                                            }

                                            @Override
                                            public void onNetworkError(Throwable e) {
                                              // A network error shows a fixed prompt and leaves
                                              // the previously rendered results in place.
                                              showToast(getString(R.string.network_error_prompt));
                                            }
                                          });
  }

  /**
   * Handles the three sections the same way: a null or empty list hides the whole section,
   * otherwise the old rows are removed and one row is inflated per item. For example, 3 circles,
   * no posts and 2 files give a circle section with 3 rows, a hidden subject section and a file
   * section with 2 rows. A hidden section keeps its old rows but is not shown.
   */
  private void setUI(MultipleSearchResultBean bean) {
    List<CircleSearchResultBean> circleList = bean.getCommunityList();
    List<SubjectSearchResultBean> subjectList = bean.getPostList();
    List<FileSearchResultBean> fileList = bean.getFileList();
    final LayoutInflater inflater = LayoutInflater.from(getContext());
    if (circleList == null || circleList.isEmpty()) {
      circle_container_ll.setVisibility(View.GONE);
    } else {
      circle_container_ll.setVisibility(View.VISIBLE);
      circle_result_container_ll.removeAllViews();
      for (CircleSearchResultBean circleSearchResultBean : circleList) {

        // Inflating with attachToRoot false gives the row the parent's layout params; the row is
        // added explicitly by addView below.
        LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.item_circle_search_result, circle_result_container_ll, false);
        final EmojiconTextView name_tv = (EmojiconTextView) linearLayout.findViewById(R.id.name_tv);
        final EmojiconTextView info_tv = (EmojiconTextView) linearLayout.findViewById(R.id.info_tv);
        final CircleImageView avatar_iv = (CircleImageView) linearLayout.findViewById(R.id.avatar_iv);

        // The title is built into a spannable by CommonUtils.getKeywordSpannableString using the
        // current keyword.
        name_tv.setText(CommonUtils.getKeywordSpannableString(circleSearchResultBean.getTitle(), keyword));
        // The info line is the creator name, three spaces, a fixed Chinese label, then the
        // creation time.
        info_tv.setText(circleSearchResultBean.getUserName() + "   始建于" + circleSearchResultBean.getCreateTime());

        Configure.getCircleAvatarLoader().displayImage(getContext(), circleSearchResultBean.getLogoUrl(), avatar_iv);
        ImageViewUtils.setImageViewCircleBorder(avatar_iv);
        // The lambda captures this iteration's bean, so each row opens its own result.
        linearLayout.setOnClickListener(v -> onCircleClick(circleSearchResultBean));
        circle_result_container_ll.addView(linearLayout);
      }
    }
    if (subjectList == null || subjectList.isEmpty()) {
      subject_container_ll.setVisibility(View.GONE);
    } else {
      subject_container_ll.setVisibility(View.VISIBLE);
      subject_result_container_ll.removeAllViews();
      for (SubjectSearchResultBean subjectSearchResultBean : subjectList) {

        LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.item_subject_search_result, subject_result_container_ll, false);
        final EmojiconTextView name_tv = (EmojiconTextView) linearLayout.findViewById(R.id.name_tv);
        final EmojiconTextView info_tv = (EmojiconTextView) linearLayout.findViewById(R.id.info_tv);
        final TextView time_tv = (TextView) linearLayout.findViewById(R.id.time_tv);

        name_tv.setText(CommonUtils.getKeywordSpannableString(subjectSearchResultBean.getTitle(), keyword));
        // A fixed Chinese prefix comes before the community name, then the user name after a "  |
        // " separator.
        info_tv.setText("来自" + subjectSearchResultBean.getCommunityName() + "  |  " + subjectSearchResultBean.getUserName());
        time_tv.setText(subjectSearchResultBean.getCreateTime());

        linearLayout.setOnClickListener(v -> onSubjectClick(subjectSearchResultBean));
        subject_result_container_ll.addView(linearLayout);
      }
    }
    if (fileList == null || fileList.isEmpty()) {
      file_container_ll.setVisibility(View.GONE);
    } else {
      file_container_ll.setVisibility(View.VISIBLE);
      file_result_container_ll.removeAllViews();
      for (FileSearchResultBean fileSearchResultBean : fileList) {

        LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.item_file_search_result, file_result_container_ll, false);
        final TextView name_tv = (TextView) linearLayout.findViewById(R.id.name_tv);
        final TextView info_tv = (TextView) linearLayout.findViewById(R.id.info_tv);
        final TextView time_tv = (TextView) linearLayout.findViewById(R.id.time_tv);
        final ImageView avatar_iv = (ImageView) linearLayout.findViewById(R.id.avatar_iv);

        name_tv.setText(CommonUtils.getKeywordSpannableString(fileSearchResultBean.getFileName(), keyword));
        info_tv.setText("来自" + fileSearchResultBean.getCommunityName() + "  |  " + fileSearchResultBean.getUserName());
        time_tv.setText(fileSearchResultBean.getCreateTime());
        // The file icon is chosen from the file type by CommonUtils.getFileTypeImageResources.
        avatar_iv.setImageResource(CommonUtils.getFileTypeImageResources(fileSearchResultBean.getFileType()));

        linearLayout.setOnClickListener(v -> onFileClick(fileSearchResultBean));
        file_result_container_ll.addView(linearLayout);
      }
    }
  }
}
