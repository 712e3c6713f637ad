/*
 * Shows a combined search result in four sections: users, labels, posts and files. A caller passes
 * a keyword to setKeyword, which shows a progress dialog and sends searchDao as JSON through
 * circleMultipleSearch; pull-to-refresh repeats the same request. A successful reply that carries
 * data records the keyword in circle or general search history, depending on isFromCircle. setUI
 * then rebuilds each section from its list and hides any section whose list is null or empty.
 * Tapping a row opens the matching detail screen, and each "more" button opens TypeSearchActivity
 * for one category. initViews must run before any search, because it creates searchDao.
 */
package renrolin.ui.search;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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
import renrolin.net.bean.FileBean;
import renrolin.net.bean.FileSearchResultBean;
import renrolin.net.bean.MultipleSearchResultBean;
import renrolin.net.bean.SubjectSearchResultBean;
import renrolin.net.bean.UserBean;
import renrolin.net.dao.IdDao;
import renrolin.net.dao.SearchDao;
import renrolin.net.modules.RetrofitRequest;
import renrolin.ui.base.BaseFragment;
import renrolin.ui.base.Web2Activity;
import renrolin.ui.circle.FileDownloadActivity;
import renrolin.ui.circle.LabelListActivity;
import renrolin.ui.subject.details.SubjectDetailsActivity;
import renrolin.ui.user.UserMainActivity;
import renrolin.utils.CommonUtils;

public class CircleMultipleSearchResultFragment extends BaseFragment
    implements SwipeRefreshLayout.OnRefreshListener {

  /**
   * Outer section views, one per category; setUI hides a section when its list has no entries.
   */
  @BindView(R.id.user_container_ll)
  LinearLayout user_container_ll;
  @BindView(R.id.label_container_ll)
  LinearLayout label_container_ll;
  @BindView(R.id.subject_container_ll)
  LinearLayout subject_container_ll;
  @BindView(R.id.file_container_ll)
  LinearLayout file_container_ll;

  @BindView(R.id.user_result_container_ll)
  LinearLayout user_result_container_ll;//用户列表显示的ViewGroup
  @BindView(R.id.label_result_container_ll)
  LinearLayout label_result_container_ll;//话题列表显示的ViewGroup
  @BindView(R.id.subject_result_container_ll)
  LinearLayout subject_result_container_ll;//话题贴列表显示的ViewGroup（N项）
  @BindView(R.id.file_result_container_ll)
  LinearLayout file_result_container_ll;//文件列表显示的ViewGroup

  @BindView(R.id.swipe)
  SwipeRefreshLayout swipe;

  /**
   * Created once in initViews with "0", "10" and the circle id; each search only replaces its name
   * with the current keyword.
   */
  private SearchDao searchDao;
  /**
   * Last keyword given to setKeyword, and null until then. It is reused by refresh, by the history
   * entry and by the "more" screens.
   */
  String keyword;
  private String circleId;
  /**
   * First read from the arguments, then replaced by each setKeyword call. It chooses the history
   * list and is forwarded to TypeSearchActivity.
   */
  private boolean isFromCircle;//搜索是否为圈内搜索
  Gson gson = new Gson();

  /**
   * The id and flag go into the arguments bundle, which Android keeps when it re-creates the
   * fragment; initViews reads them back.
   */
  public static CircleMultipleSearchResultFragment newInstance(String id, boolean isFromCircle) {
    Bundle args = new Bundle();
    args.putString("circleId", id);
    args.putBoolean("isFromCircle", isFromCircle);
    CircleMultipleSearchResultFragment fragment = new CircleMultipleSearchResultFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override protected int getContentView() {
    return R.layout.fragment_circle_multiple_search;
  }

  @Override protected View getDataView() {
    return null;
  }

  @Override protected RelativeLayout getContainerView() {
    return null;
  }

  @Override public void networkRetry() {
  }

  @Override public void initViews() {
    super.initViews();
    // Needs the arguments set by newInstance; a fragment created any other way has none, and this
    // line fails.
    circleId = getArguments().getString("circleId");
    isFromCircle = getArguments().getBoolean("isFromCircle");
    searchDao = new SearchDao("0", String.valueOf(10), circleId);
    swipe.setColorSchemeColors(Color.BLUE, Color.CYAN, Color.GREEN, Color.YELLOW);
    swipe.setOnRefreshListener(this);
  }

  /**
   * Uses the post's own community id, not this fragment's circleId, when opening the details
   * screen.
   */
  private void onSubjectClick(SubjectSearchResultBean subjectBean){//话题贴子跳转
    Intent intent = new Intent(getContext(), SubjectDetailsActivity.class);
    intent.putExtra("post_id", subjectBean.getId());
    intent.putExtra("user_type", subjectBean.getCurrentUserType());
    intent.putExtra("circle_id", subjectBean.getCommunityId());
    sceneTransition(intent);
  }

  private void onFileClick(FileSearchResultBean fileSearchResultBean){//文件跳转
    // Converts the result into a FileBean, the form in which the file is passed on to the download
    // screen.
    FileBean fileBean = new FileBean(fileSearchResultBean.getFileName(), fileSearchResultBean.getFileSize(), fileSearchResultBean.getFileType(), fileSearchResultBean.getFileUrl());
    // The URL suffix is checked before the type. A file whose URL ends in ".htm" and whose type
    // contains "mp3" opens as a web page. endsWith is case-sensitive, so a URL ending in ".HTML"
    // falls through to the other branches.
    if (fileBean.getFileUrl().endsWith(".html") || fileBean.getFileUrl().endsWith(".htm")) {
      Intent intent = new Intent(getContext(), Web2Activity.class);
      intent.putExtra(Web2Activity.FLAG, Web2Activity.FLAG_LOADMYURL);
      intent.putExtra(Web2Activity.URL_WEB, fileBean.getFileUrl());
      intent.putExtra(Web2Activity.EXTRA_TITLE, fileBean.getFileName());
      sceneTransition(intent);
    } else if (fileBean.getFileType().contains("mp3")) {
      Intent intent = new Intent(getContext(), Web2Activity.class);
      intent.putExtra(Web2Activity.FLAG, Web2Activity.FLAG_LOADMYURL);
      // The file URL becomes the url query parameter of a sound-player page, which the web screen
      // then loads.
      String url = "http://web.media-host.example/Util/PlaySound?url=" + fileBean.getFileUrl();
      intent.putExtra(Web2Activity.URL_WEB, url);
      intent.putExtra(Web2Activity.EXTRA_TITLE, fileBean.getFileName());
      sceneTransition(intent);
    } else {
      Intent intent = new Intent(getContext(), FileDownloadActivity.class);
      intent.putExtra("file_bean", fileBean);
      sceneTransition(intent);
    }
  }

  private void onUserClick(UserBean bean){//用户
    // A row whose userId is "-1" does nothing when tapped. Otherwise the profile is opened by
    // getId() together with this fragment's circle.
    if ("-1".equals(bean.getUserId()))
      return;
    Intent intent = new Intent(getContext(), UserMainActivity.class);
    intent.putExtra("user_id", bean.getId());
    intent.putExtra("circle_id", circleId);
    sceneTransition(intent);
  }

  private void onLabelClick(IdDao idDao){//话题
    Intent intent = new Intent(getContext(), LabelListActivity.class);
    intent.putExtra("label_bean", idDao);
    intent.putExtra("circle_id", circleId);
    sceneTransition(intent);
  }

  /**
   * The progress dialog shown here is dismissed in onStopProgress, whether the request succeeds or
   * fails.
   */
  public void setKeyword(String keyword, boolean isFromCircle) {//查询并显示
    this.keyword = keyword;
    this.isFromCircle = isFromCircle;
    showProgressDialog();
    searchWithKeyword();
  }

  /**
   * Repeats the search with the stored keyword and flag. Only the swipe spinner shows here, and
   * onStopProgress clears it.
   */
  @Override public void onRefresh() {//刷新
    searchWithKeyword();
  }

  @OnClick({ R.id.more_user_ll, R.id.more_label_ll, R.id.more_subject_ll, R.id.more_file_ll })
  public void onClick(View v) {
    // Only the flag differs between the buttons. Keyword, circle id and isFromCircle are passed
    // unchanged, so the category screen repeats the same search. Any other id returns without
    // opening anything.
    int flag;
    switch (v.getId()) {
      case R.id.more_user_ll:
        flag = 85;
        break;
      case R.id.more_label_ll:
        flag = 119;
        break;
      case R.id.more_subject_ll:
        flag = 102;
        break;
      case R.id.more_file_ll:
        flag = 136;
        break;
      default:
        return;
    }

    Intent intent = new Intent(getContext(), TypeSearchActivity.class);
    intent.putExtra(TypeSearchActivity.FLAG, flag);
    intent.putExtra("TypeSearchActivity_keyword", keyword);
    intent.putExtra("circle_id", circleId);
    // Carries isFromCircle to the category screen.
    intent.putExtra("boolean_extra", isFromCircle);
    sceneTransition(intent);
  }

  public void searchWithKeyword() {
    searchDao.setName(keyword);
    // bindToLifecycle ends the subscription with the fragment's lifecycle, so callbacks do not run
    // after it is gone.
    RetrofitRequest.Circle.circleMultipleSearch(bindToLifecycle(), Cache.getToken(getContext()),
        gson.toJson(searchDao), new BaseSubscriber<BaseData<MultipleSearchResultBean>>() {
          @Override public void onStopProgress() {
            dismissProgressDialog();
            // The swipe field is nulled when the views are unbound, so a late callback must check
            // it before use.
            if (swipe != null)
              swipe.setRefreshing(false);
          }

          @Override public void onFinish(BaseData<MultipleSearchResultBean> searchResultBeanBaseData) {
            // History is written only for a successful reply that carries data, so a failed search
            // is never saved.
            if (searchResultBeanBaseData.isSuccess() && searchResultBeanBaseData.getData() != null) {
              if (isFromCircle)
                Cache.addCircleSearchHistory(getContext(), keyword);
              else
                Cache.addSearchHistory(getContext(), keyword);
              setUI(searchResultBeanBaseData.getData());
            } else {
              // On failure the server's message is shown, and the current rows stay as they are.
              showToast(searchResultBeanBaseData.getMsg());
            }
          }

          @Override public void onNetworkError(Throwable e) {
            showToast(getString(R.string.network_error_prompt));
          }
        });
  }

  /**
   * All four sections follow the same pattern. Rows are inflated with the container as parent but
   * not attached, so the container supplies their layout params; each row is then added by hand.
   * Old rows are removed first so that repeated searches do not pile up. An empty list only hides
   * its section and leaves the earlier rows inside it.
   */
  private void setUI(MultipleSearchResultBean searchResultBean) {
    List<UserBean> userList = searchResultBean.getUserList();
    List<IdDao> labelList = searchResultBean.getTagList();
    List<SubjectSearchResultBean> subjectList = searchResultBean.getPostList();
    List<FileSearchResultBean> fileList = searchResultBean.getFileList();
    LayoutInflater layoutInflater = LayoutInflater.from(getContext());
    if (userList != null && !userList.isEmpty()) {
      user_container_ll.setVisibility(View.VISIBLE);
      user_result_container_ll.removeAllViews();
      for (UserBean userBean : userList)
      {
        LinearLayout rv = (LinearLayout) layoutInflater.inflate(R.layout.item_user_search_result, user_result_container_ll, false);
        EmojiconTextView name_tv = (EmojiconTextView) rv.findViewById(R.id.name_tv);
        CircleImageView avatar_iv = (CircleImageView) rv.findViewById(R.id.avatar_iv);
        // The keyword is highlighted within the nickname by getKeywordSpannableString.
        name_tv.setText(CommonUtils.getKeywordSpannableString(userBean.getUserNickname(),keyword));
        Configure.getAvatarLoader().displayImage(getContext(), userBean.getLogo(), avatar_iv);
        // The lambda captures this iteration's userBean, so each row opens its own user.
        rv.setOnClickListener(v -> onUserClick(userBean));
        user_result_container_ll.addView(rv);
      }
    } else {
      user_container_ll.setVisibility(View.GONE);
    }
    if (labelList != null && !labelList.isEmpty()) {
      label_container_ll.setVisibility(View.VISIBLE);
      label_result_container_ll.removeAllViews();
      for (IdDao idDao : labelList)
      {
        LinearLayout rv = (LinearLayout) layoutInflater.inflate(R.layout.item_label_search_result, label_result_container_ll, false);
        EmojiconTextView name_tv = (EmojiconTextView) rv.findViewById(R.id.name_tv);
        // The label is shown between '#' marks: the name "travel" becomes "#travel#", and a null
        // name gives "##".
        String str = "#";
        if(idDao.getName() != null)
           str += idDao.getName();
        str += "#";
        name_tv.setText(CommonUtils.getKeywordSpannableString(str ,keyword));
        rv.setOnClickListener(v -> onLabelClick(idDao));
        label_result_container_ll.addView(rv);
      }
    }else {
      label_container_ll.setVisibility(View.GONE);
    }
    if (subjectList!= null && !subjectList.isEmpty()) {
      subject_container_ll.setVisibility(View.VISIBLE);
      subject_result_container_ll.removeAllViews();
      for (SubjectSearchResultBean rb : subjectList)
      {
        LinearLayout rv = (LinearLayout) layoutInflater.inflate(R.layout.item_subject_search_result, subject_result_container_ll, false);
        EmojiconTextView name_tv = (EmojiconTextView) rv.findViewById(R.id.name_tv);
        EmojiconTextView info_tv = (EmojiconTextView) rv.findViewById(R.id.info_tv);
        TextView time_tv = (TextView) rv.findViewById(R.id.time_tv);
        name_tv.setText(CommonUtils.getKeywordSpannableString(rb.getTitle(),keyword));
        // The info line is the prefix meaning "from", followed by the community name, a bar, and
        // the poster's name.
        info_tv.setText("来自" + rb.getCommunityName() + "  |  " + rb.getUserName());
        time_tv.setText(rb.getCreateTime());
        rv.setOnClickListener(v -> onSubjectClick(rb));
        subject_result_container_ll.addView(rv);
      }
    }else {
      subject_container_ll.setVisibility(View.GONE);
    }
    if (fileList!= null && !fileList.isEmpty()) {
      file_container_ll.setVisibility(View.VISIBLE);
      file_result_container_ll.removeAllViews();
      for (FileSearchResultBean rb : fileList)
      {
        LinearLayout rv = (LinearLayout) layoutInflater.inflate(R.layout.item_file_search_result, file_result_container_ll, false);
        TextView name_tv = (TextView) rv.findViewById(R.id.name_tv);
        TextView info_tv = (TextView) rv.findViewById(R.id.info_tv);
        TextView time_tv = (TextView) rv.findViewById(R.id.time_tv);
        ImageView avatar_iv = (ImageView) rv.findViewById(R.id.avatar_iv);
        name_tv.setText(CommonUtils.getKeywordSpannableString(rb.getFileName(),keyword));
        info_tv.setText("来自" + rb.getCommunityName() + "  |  " + rb.getUserName());
        time_tv.setText(rb.getCreateTime());
        // The row icon is picked from the file type by getFileTypeImageResources.
        avatar_iv.setImageResource(CommonUtils.getFileTypeImageResources(rb.getFileType()));
        rv.setOnClickListener(v -> onFileClick(rb));
        file_result_container_ll.addView(rv);
      }
    }else {
      file_container_ll.setVisibility(View.GONE);
    }
  }
}
