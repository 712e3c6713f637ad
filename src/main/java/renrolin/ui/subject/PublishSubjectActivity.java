/*
 * Reads the circle and, when editing, the post from the intent, then prefills the text and the
 * post's kept files. While the text is typed, its links are named one by one through an off-screen
 * WebView. Labels, mentions, pictures and files come back in onActivityResult and are merged into
 * the editor, path, fileList, fileBeanList, deleteFileBeanList and fileAuthoryList. On send, post
 * builds a multipart request and a PostCache from that state. The cache is stored off the UI
 * thread, then posted to the feed and the upload handed off, and the screen closes.
 */
package renrolin.ui.subject;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braratia.shesis.R;
import com.braratia.shesis.permission.PermissionCheckUtil;
import com.braratia.shesis.utils.PermissionsConstant;
import com.braratia.shesis.vo.FileVo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.github.rockerhieu.emojicon.EmojiconTextView;
import io.github.rockerhieu.emojicon.emoji.Emojicon;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import org.greenrobot.eventbus.EventBus;

import renrolin.config.Cache;
import renrolin.net.bean.CircleBean;
import renrolin.net.bean.CirclePostDetailsBean;
import renrolin.net.bean.FileBean;
import renrolin.net.bean.LabelBean;
import renrolin.net.bean.UserBean;
import renrolin.net.dao.CommunityContentDao;
import renrolin.net.dao.CommunityDao;
import renrolin.net.dao.FileAuthoryDao;
import renrolin.net.dao.UrlDao;
import renrolin.net.modules.RetrofitRequest;
import renrolin.ui.base.BaseActivity;
import renrolin.ui.circle.member.CircleMemberActivity;
import renrolin.ui.label.LabelActivity;
import renrolin.ui.photopicker.PhotoPicker;
import renrolin.ui.photopicker.entity.Photo;
import renrolin.ui.widget.emoji.EmojiMainFragment;
import renrolin.ui.widget.emoji.EmotionCompleteFragment;
import renrolin.ui.widget.mention.MentionEditText;
import renrolin.utils.CommonUtils;
import renrolin.utils.FileUtils;
import renrolin.utils.ScreenUtils;
import renrolin.utils.dbutils.dao.impl.PostCacheImpl;
import renrolin.utils.dbutils.modle.PostCache;

/**
 * Writes a topic post in a circle (circle_bean) and sends it with CommunityPost/Add, or, with
 * PublishSubjectActivity_flag 257 and a post_details_bean, edits that post (CommunityPost/Edit).
 * Labels come from LabelActivity, an @mention from the circle's members, pictures from the photo
 * picker (the add tile of photo_recycler) and files from EditFileActivity, emoji from the emoji
 * panel (emoticon_fl); a link in the text is named in website_analysis_ll, as PublishServiceActivity
 * names it. The post is kept in the post cache and sent in the background as
 * PublishVoiceSubjectActivity sends its own. The bound view fields are those of
 * PublishSubjectActivity_ViewBinding.
 */
public class PublishSubjectActivity extends BaseActivity implements EmotionCompleteFragment.OnEmojiconClickedListener, EmojiMainFragment.OnEmojiconBackspaceClickedListener {
    /**
     * Any other value of the flag extra means a new post.
     */
    public static final int FLAG_EDIT = 257;
    /**
     * These request codes differ from PhotoPicker.REQUEST_CODE, 233, so onActivityResult can tell
     * the four results apart.
     */
    private static final int REQUEST_LABEL = 1;
    private static final int REQUEST_AT = 2;
    private static final int REQUEST_FILE = 3;

    MentionEditText editEmojicon;
    RecyclerView photo_recycler;
    LinearLayout website_analysis_ll;
    TextView website_analysis_tv;
    ImageView file_type_iv;
    LinearLayout file_container_ll;
    TextView files_num_tv;
    TextView files_size_tv;
    TextView file_permission_tv;
    TextView text_length_tv;
    EmojiconTextView circle_title_tv;
    TextView complete_tv;
    FrameLayout at_fl;
    FrameLayout emoticon_fl;
    NestedScrollView content_scroll;
    WebView webView;

    private CircleBean circleBean;
    private CirclePostDetailsBean editBean;
    private final Gson gson = new Gson();
    /**
     * Pictures picked in this session, as FileBean with the local path as file URL. PhotoAdapter
     * holds this same list, so adding here and notifying the adapter shows them. addPhoto keeps it
     * to at most 20.
     */
    private final ArrayList<FileBean> path = new ArrayList<>();
    private PhotoAdapter photoAdapter;
    private boolean original = false;
    /** Files picked on this device, the edited post's files still kept and those taken off it. */
    private List<FileVo> fileList = new ArrayList<>();
    private List<FileBean> fileBeanList = new ArrayList<>();
    private List<FileBean> deleteFileBeanList = new ArrayList<>();
    /**
     * Null until EditFileActivity returns. It goes as it is into CommunityDao and the cache, and
     * is sent back to EditFileActivity only when set.
     */
    private List<FileAuthoryDao> fileAuthoryList;
    private EmojiMainFragment emotionMainFragment;
    /** The links of the text, as PublishServiceActivity matches them. */
    private final Pattern urlPattern = Pattern
            .compile("(http|https|ftp)\\://[a-zA-Z0-9\\-\\.]+\\.[a-zA-Z]{2,3}(:[a-zA-Z0-9]*)?([a-zA-Z0-9\\-\\._\\?\\,\\'/\\\\\\+&$%\\$#\\=~])*");

    /**
     * Must run before initViews, which reads circleBean and editBean.
     */
    @Override
    public void beforeInit() {
        super.beforeInit();
        circleBean = (CircleBean) getIntent().getSerializableExtra("circle_bean");
        if (getIntent().getIntExtra("PublishSubjectActivity_flag", 0) == FLAG_EDIT) {
            editBean = (CirclePostDetailsBean) getIntent().getSerializableExtra("post_details_bean");
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        if (circleBean != null) {
            circle_title_tv.setText(circleBean.getTitle());
        }
        // When editing, the text starts as the post's title and its files are kept, counted and
        // shown in the file row.
        if (editBean != null && editBean.getTitle() != null) {
            editEmojicon.setText(editBean.getTitle());
        }
        if (editBean != null && editBean.getFileList() != null) {
            fileBeanList.addAll(editBean.getFileList());
        }
        photoAdapter = new PhotoAdapter(path);
        photoAdapter.setOnAddPhotoListener(this::addPhoto);
        photo_recycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        photo_recycler.setAdapter(photoAdapter);
        showFiles();
        // Text matching urlPattern is colored dark blue in the editor.
        editEmojicon.addPattern("%", urlPattern, ContextCompat.getColor(this, R.color.fontDarkBlue));
        editEmojicon.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every change of the text checks its links again, so the panel follows edits and
                // deletions.
                getUrls(s.toString());
            }
        });
        // The link panel is parked 35dp down (hidden) after the first layout; translationY 0 shows it.
        website_analysis_ll.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                website_analysis_ll.setTranslationY(ScreenUtils.dp2px(PublishSubjectActivity.this, 35));
                // The listener takes itself off, so only the first layout parks the panel; later
                // layouts leave its position to moveUrlPanel.
                website_analysis_ll.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        setEmojiconFragment();
    }

    private void setEmojiconFragment() {
        emotionMainFragment = EmojiMainFragment.newInstance(true, false);
        emotionMainFragment.bindToContentView(content_scroll);
        emotionMainFragment.bindToEditText(editEmojicon);
        emotionMainFragment.bindToEmojiBtn(emoticon_fl);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.keyboard_container_fl, emotionMainFragment);
        // On the back stack, the emoji fragment is popped by a back press instead of the screen
        // closing at once.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /** Shows the link panel with the name of a link of the text, or hides it when the text has none. */
    private void getUrls(String content) {
        Matcher matcher = urlPattern.matcher(content);
        List<String> urls = new ArrayList<>();
        while (matcher.find()) {
            urls.add(matcher.group().trim());
        }
        if (!urls.isEmpty()) {
            getUrlsData(urls);
        } else {
            // No link in the text: the panel slides back down out of sight.
            moveUrlPanel(ScreenUtils.dp2px(this, 35));
        }
    }

    /**
     * Names the links in turn: one named before by its name, a new one by the title of its page,
     * loaded in webView (the next link is named once that title came).
     */
    private void getUrlsData(List<String> urls) {
        // Takes the first link off the list. Each step names one link, and the recursion ends when
        // the list is empty.
        String url = urls.remove(0);
        UrlDao urlDao = editEmojicon.getUrlMap().get(url);
        // A link is reused without loading when its stored name differs from the URL or it is
        // marked checked. A stored name equal to the URL, not checked, is loaded again.
        if (urlDao != null && (!urlDao.getName().equals(urlDao.getUrl()) || urlDao.isCheck())) {
            moveUrlPanel(0);
            website_analysis_tv.setText(urlDao.getName());
            if (!urls.isEmpty()) {
                getUrlsData(urls);
            }
        } else if (CommonUtils.isUrlCompleted(url) && !CommonUtils.isContainChinese(url)) {
            moveUrlPanel(0);
            website_analysis_tv.setText("正在解析链接...");
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    // Only the title is needed, so the page stops loading as soon as it comes.
                    view.stopLoading();
                    // A title arriving after the screen began closing is dropped.
                    if (isFinishing()) {
                        return;
                    }
                    // Error and placeholder titles name the link by itself.
                    String name = TextUtils.isEmpty(title) || "找不到网页".equals(title) || "Loading...".equals(title) || "网页无法打开".equals(title) ? url : title;
                    website_analysis_tv.setText(name);
                    // The name is stored with the editor, so the next pass over this link takes
                    // the first branch unless the name equals the URL.
                    editEmojicon.putUrlName(url, name);
                    if (!urls.isEmpty()) {
                        getUrlsData(urls);
                    }
                }
            });
            // Redirects load in webView; a certificate error cancels the load.
            webView.setWebViewClient(new WebViewClient());
            // Any earlier load is stopped and the history cleared, so a late title from the last
            // link doesn't name this one.
            webView.stopLoading();
            webView.clearHistory();
            webView.loadUrl(url);
        }
    }

    private void moveUrlPanel(int translationY) {
        // Animates over 300 ms only when the panel is not already at the target, so repeated text
        // changes don't restart the motion.
        if (website_analysis_ll.getTranslationY() != translationY) {
            website_analysis_ll.animate().translationY(translationY).setInterpolator(new DecelerateInterpolator()).setDuration(300).start();
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.return_iv:
                sceneFinish();
                break;
            case R.id.website_analysis_ll:
                // Deletion is offered only while the panel is shown.
                if (website_analysis_ll.getTranslationY() == 0) {
                    new AlertDialog.Builder(this)
                            .setMessage("删除链接？")
                            .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                            .setPositiveButton("确定", (dialog, which) -> {
                                dialog.dismiss();
                                // the text set again goes through getUrls: the panel names the next link or hides
                                editEmojicon.deleteUrl(website_analysis_tv.getText().toString());
                            })
                            .create()
                            .show();
                }
                break;
            case R.id.complete_tv: {
                // Trailing line breaks are removed and the text trimmed first, so a text of only
                // spaces or line breaks, such as "\n\n", is refused with a toast.
                if (CommonUtils.removeEndLineBreak(editEmojicon.getText().toString()).trim().isEmpty()) {
                    showToast("请输入内容");
                    return;
                }
                // The editor's handled string is sent, not the raw text, again without trailing
                // line breaks.
                post(CommonUtils.removeEndLineBreak(editEmojicon.getHandledString()));
            }
            break;
            case R.id.label_fl: {
                Intent intent = new Intent(this, LabelActivity.class);
                // Needs circleBean; the label list is the circle's own.
                intent.putExtra("circle_id", circleBean.getId());
                sceneTransitionForResult(intent, REQUEST_LABEL);
            }
            break;
            case R.id.at_fl: {
                Intent intent = new Intent(this, CircleMemberActivity.class);
                intent.putExtra("circle_bean", circleBean);
                intent.putExtra(CircleMemberActivity.FLAG, CircleMemberActivity.FLAG_SELECT_MEMBER);
                sceneTransitionForResult(intent, REQUEST_AT);
            }
            break;
            case R.id.file_fl:
            case R.id.check_file_tv: {
                Intent intent = new Intent(this, EditFileActivity.class);
                // The current file state goes as JSON. EditFileActivity sends back whole lists
                // that replace these on return.
                intent.putExtra("file_list", gson.toJson(fileList));
                intent.putExtra("file_bean_list", gson.toJson(fileBeanList));
                if (fileAuthoryList != null) {
                    intent.putExtra("file_authory", gson.toJson(fileAuthoryList));
                }
                sceneTransitionForResult(intent, REQUEST_FILE);
            }
            break;
            default:
                break;
        }
    }

    private void addPhoto() {
        PermissionCheckUtil.checkPermission(this, getString(R.string.permissions_apply), "该功能需要开启存储权限，用于选择上传图片文件！", hasGuaranted -> {
            if (!hasGuaranted) {
                return;
            }
            // The picker is allowed only the room left: with 17 pictures in path it may pick 3. At
            // 20 only a toast is shown.
            if (path.size() < 20) {
                PhotoPicker.builder()
                        .setPhotoCount(20 - path.size())
                        .setGridColumnCount(3)
                        .setShowGif(true)
                        .setShowCamera(true)
                        .setPreviewEnabled(false)
                        .start(PublishSubjectActivity.this);
            } else {
                showToast("最多只能选取20张图片");
            }
        }, PermissionsConstant.PERMISSIONS_EXTERNAL_WRITE_READ);
    }

    /** The file row: how many files the post carries and their size, or nothing. */
    private void showFiles() {
        int count = fileList.size() + fileBeanList.size();
        file_container_ll.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
        if (count == 0) {
            return;
        }
        // Sums the local files' sizes with the kept files' sizes, which are strings. An empty size
        // counts as 0, so 1000 plus "2048" gives 3048.
        int size = 0;
        for (FileVo vo : fileList) {
            size += vo.getSize();
        }
        for (FileBean bean : fileBeanList) {
            size += TextUtils.isEmpty(bean.getFileSize()) ? 0 : Integer.valueOf(bean.getFileSize());
        }
        // The icon follows the first local file, or else the first kept file. count above 0 makes
        // sure one of the lists has an entry.
        file_type_iv.setImageResource(CommonUtils.getFileTypeImageResources(fileList.isEmpty() ? fileBeanList.get(0).getFileType() : fileList.get(0).getFileType()));
        files_num_tv.setText(count + "个文件");
        files_size_tv.setText(CommonUtils.getFileSize(size));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data change nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_LABEL) {
            LabelBean labelBean = (LabelBean) data.getSerializableExtra("label_bean");
            if (labelBean != null) {
                editEmojicon.insertLabelWithTag(labelBean);
            }
        } else if (requestCode == REQUEST_AT) {
            UserBean userBean = (UserBean) data.getSerializableExtra("user_bean");
            if (userBean != null) {
                editEmojicon.insetAtMemberWithTag(userBean);
            }
        } else if (requestCode == PhotoPicker.REQUEST_CODE) {
            // the photo picker: SELECTED_PHOTOS holds a JSON list of Photo
            original = data.getBooleanExtra("original", false);
            // The picker's JSON list is turned back into Photo objects. Each becomes a FileBean
            // with its local path and its size cast to int, appended to path.
            List<Photo> photoList = gson.fromJson(data.getStringExtra(PhotoPicker.KEY_SELECTED_PHOTOS), new TypeToken<List<Photo>>() {
            }.getType());
            if (photoList != null) {
                for (Photo photo : photoList) {
                    FileBean fileBean = new FileBean();
                    fileBean.setFileUrl(photo.getPath());
                    fileBean.setImageHeight((int) photo.getHeight());
                    fileBean.setImageWidth((int) photo.getWidth());
                    path.add(fileBean);
                }
                photoAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == REQUEST_FILE) {
            // The file lists and rights are replaced whole by those returned. Files taken off are
            // appended, so removals from several visits to EditFileActivity add up.
            fileList = gson.fromJson(data.getStringExtra("file_list"), new TypeToken<List<FileVo>>() {
            }.getType());
            fileBeanList = gson.fromJson(data.getStringExtra("file_bean_list"), new TypeToken<List<FileBean>>() {
            }.getType());
            deleteFileBeanList.addAll(gson.fromJson(data.getStringExtra("delete_file_bean_list"), new TypeToken<List<FileBean>>() {
            }.getType()));
            fileAuthoryList = gson.fromJson(data.getStringExtra("file_authory"), new TypeToken<List<FileAuthoryDao>>() {
            }.getType());
            showFiles();
        }
    }

    private void post(String content) {
        // Turned off at once so a second tap can't send the post twice. The screen closes
        // afterwards.
        complete_tv.setEnabled(false);
        showProgressDialog();
        UserBean userBean = Cache.getUserInfo(this);
        // A new post is kept in the post cache under the time it is sent, an edit under its own id.
        String id = editBean != null ? editBean.getId() : String.valueOf(System.currentTimeMillis());
        CommunityContentDao contentDao = new CommunityContentDao(content, circleBean.getId(), "0", "0", "1", "0", "1", "1", "1");
        if (editBean != null) {
            // Editing sends the post's own id, so the server updates that post.
            contentDao.setId(editBean.getId());
        }
        CommunityDao commDao = new CommunityDao(userBean.getId(), contentDao, fileAuthoryList, null);
        if (editBean != null) {
            // Files taken off are sent only when editing; a new post has none to remove.
            commDao.setListDeleteFile(deleteFileBeanList);
        }
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("token", Cache.getToken(this))
                .addFormDataPart("data", gson.toJson(commDao));
        // Each local file becomes a "file" part under its own name. Its type comes from FileUtils,
        // with application/octet-stream when that is empty.
        for (FileVo vo : fileList) {
            File file = new File(vo.filePath);
            String fileType = FileUtils.getMimeType(file);
            RequestBody fileBody = RequestBody.create(MediaType.parse(TextUtils.isEmpty(fileType) ? "application/octet-stream" : fileType), file);
            builder.addFormDataPart("file", vo.name, fileBody);
        }
        // The cache record holds the whole post as JSON fields (files, rights, removals and
        // pictures), so the feed can show it before the server answers.
        PostCache postCache = new PostCache();
        postCache.setId(id);
        postCache.setUserId(userBean.getUserId());
        postCache.setCommunityId(circleBean.getId());
        // The creation time is written as yyyy-MM-dd HH:mm:ss.
        postCache.setCreateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        postCache.setTitle(content);
        postCache.setClassify("0");
        postCache.setType("0");
        postCache.setToUserId("0");
        postCache.setCategory("1");
        postCache.setIsComment("1");
        postCache.setAskIsOpen("1");
        postCache.setAskIsAnonymous("1");
        postCache.setOriginal(original ? "1" : "0");
        postCache.setFileAuthory(gson.toJson(fileAuthoryList));
        postCache.setFileList(gson.toJson(fileList));
        postCache.setDeleteFileList(gson.toJson(deleteFileBeanList));
        postCache.setImgList(gson.toJson(path));
        postCache.setIsEdit(editBean != null ? "1" : "0");
        postCache.setGuidFlag(id);
        // The database insert runs on its own thread. The event, the hand-off and closing the
        // screen then go back to the UI thread, after the record is stored.
        new Thread() {
            @Override
            public void run() {
                new PostCacheImpl(PublishSubjectActivity.this).insert(postCache);
                runOnUiThread(() -> {
                    // The feed shows the cached post while it is sent; the answer replaces it
                    // through a sticky CirclePostDetailsBean, a failure through a PostFailEvent.
                    EventBus.getDefault().postSticky(postCache);
                    // The hand-off takes the builder, the pictures in path, the original flag and
                    // whether this is an edit. The screen closes without waiting for the answer.
                    RetrofitRequest.Circle.asyncCompressImage(getApplicationContext(), circleBean.getId(), id, Cache.getToken(PublishSubjectActivity.this), original, path, editBean != null, builder);
                    dismissProgressDialog();
                    sceneFinish();
                });
            }
        }.start();
    }

    @Override
    public void onBackPressed() {
        // An open emoji panel is closed first.
        if (emotionMainFragment == null || !emotionMainFragment.isInterceptBackPress()) {
            // Only when the emoji fragment does not take the back press does the screen go back.
            super.onBackPressed();
        }
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        EmojiMainFragment.input(editEmojicon, emojicon);
    }

    @Override
    public void onEmojiconBackspaceClicked(View v) {
        EmojiMainFragment.backspace(editEmojicon);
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
    protected int getContentView() {
        return R.layout.activity_publish_subject;
    }

    @Override
    public void networkRetry() {

    }
}
