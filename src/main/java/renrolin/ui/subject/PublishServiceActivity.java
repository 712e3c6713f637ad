/*
 * Lets a user compose a post with text, a price, a unit and at least one photo, then uploads it
 * for the circle passed in the intent and caches a local copy. beforeInit reads the circle,
 * initViews sets up highlighting, the photo strip and the link preview bar, and initEvents
 * attaches watchers that keep four flags which, with the photo count, decide whether the complete
 * button is enabled. Each text edit runs getUrls, which finds links and has getUrlsData resolve
 * their page titles through a hidden WebView, storing names in the edit text's url map. Labels and
 * photos come back through onActivityResult. On complete, postCommunity hands a multipart body to
 * RetrofitRequest and insertPostToCache stores the row on a background thread before the screen
 * closes.
 */
package renrolin.ui.subject;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratia.shesis.R;
import com.braratia.shesis.permission.PermissionCheckUtil;
import com.braratia.shesis.utils.PermissionsConstant;

import io.github.rockerhieu.emojicon.EmojiconTextView;
import io.github.rockerhieu.emojicon.emoji.Emojicon;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MultipartBody;

import org.greenrobot.eventbus.EventBus;

import renrolin.config.Cache;
import renrolin.net.bean.CircleBean;
import renrolin.net.bean.FileBean;
import renrolin.net.bean.LabelBean;
import renrolin.net.bean.UserBean;
import renrolin.net.dao.CommunityContentDao;
import renrolin.net.dao.CommunityDao;
import renrolin.net.dao.UrlDao;
import renrolin.net.modules.RetrofitRequest;
import renrolin.ui.base.BaseActivity;
import renrolin.ui.label.LabelActivity;
import renrolin.ui.photopicker.PhotoPicker;
import renrolin.ui.photopicker.entity.Photo;
import renrolin.ui.widget.emoji.EmojiMainFragment;
import renrolin.ui.widget.emoji.EmotionCompleteFragment;
import renrolin.ui.widget.mention.MentionEditText;
import renrolin.utils.CommonUtils;
import renrolin.utils.ScreenUtils;
import renrolin.utils.dbutils.dao.impl.PostCacheImpl;
import renrolin.utils.dbutils.modle.PostCache;

/**
 * Implements both emoji callback interfaces so that taps on the emoji keyboard fragment insert
 * into, or delete from, editEmojicon.
 */
public class PublishServiceActivity extends BaseActivity implements EmotionCompleteFragment.OnEmojiconClickedListener, EmojiMainFragment.OnEmojiconBackspaceClickedListener {

    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.editEmojicon)
    MentionEditText editEmojicon;
    @BindView(R.id.circle_title_tv)
    EmojiconTextView circle_title_tv;
    @BindView(R.id.content_scroll)
    NestedScrollView content_scroll;
    @BindView(R.id.emoticon_fl)
    FrameLayout emoticon_fl;
    @BindView(R.id.label_fl)
    FrameLayout label_fl;
    @BindView(R.id.photo_recycler)
    RecyclerView photo_recycler;
    @BindView(R.id.complete_tv)
    TextView complete_tv;
    @BindView(R.id.price_et)
    EditText price_et;
    @BindView(R.id.unit_et)
    EditText unit_et;
    @BindView(R.id.website_analysis_tv)
    TextView website_analysis_tv;
    @BindView(R.id.website_analysis_ll)
    LinearLayout website_analysis_ll;
    @BindView(R.id.text_length_tv)
    TextView text_length_tv;
    
    PhotoAdapter photoAdapter;
    /**
     * Picked photos in pick order. Its size gates the complete button and counts against the
     * 20-photo cap, and it is sent to the upload and serialized into the cache row.
     * onActivityResult only appends to it.
     */
    ArrayList<FileBean> path = new ArrayList<>();
    /**
     * Never null after beforeInit, because a blank CircleBean replaces a missing extra.
     */
    CircleBean circleBean;
    Gson gson;
    private String circleId;
    Pattern urlPattern = Pattern
            .compile("(http|https|ftp)\\://[a-zA-Z0-9\\-\\.]+\\.[a-zA-Z]{2,3}(:[a-zA-Z0-9]*)?([a-zA-Z0-9\\-\\._\\?\\,\\'/\\\\\\+&$%\\$#\\=~])*");
    /**
     * Two request codes separate label picks started from the label button from those started by
     * typing '#', and each result is inserted differently.
     */
    private final int REQUEST_LABEL = 0x221;
    private final int REQUEST_LABEL_DELETE = 0x241;
    private EmojiMainFragment emotionMainFragment;
    /**
     * The flags feed setCompletetvEnabled. initViews sets unitOk to true because the unit already
     * has a default value.
     */
    private boolean original = false,priceOk = false, unitOk = false,editEmojiconOk = false;
    /**
     * price stays null until the price field has text. unit starts non-empty, so a post can go out
     * without touching the unit field, and its watcher sets it to null when the field is cleared.
     */
    private String price,unit = "次";

    @Override
    public void beforeInit() {
        super.beforeInit();
        circleBean = (CircleBean) getIntent().getSerializableExtra("circle_bean");
        if (circleBean == null) {
            circleBean = new CircleBean();
        }
        // The upload uses this copy, while the post content and the cache row read
        // circleBean.getId() again. Both give the same value.
        circleId = circleBean.getId();
        gson = new Gson();

    }

    @Override
    public void initViews() {
        super.initViews();
        
        //圈子标题
        circle_title_tv.setText(circleBean.getTitle());
        
        //标签
        editEmojicon.addPattern("#","#[^#]+#",
                ContextCompat.getColor(PublishServiceActivity.this, R.color.fontDarkBlue));
        // Registers the link pattern under "%" so that links are coloured like #tags#.
        editEmojicon.addPattern("%",urlPattern,ContextCompat.getColor(PublishServiceActivity.this, R.color.fontDarkBlue));

        // A typed "#" opens the label picker with REQUEST_LABEL_DELETE. Its result goes through
        // the two-argument insertLabelWithTag.
        editEmojicon.setOnMentionInputListener(s -> {
            if (s.equals("#")) {
                jump2Label(true);
            }
        });

        //图片
        photoAdapter = new PhotoAdapter(path);
        // Add taps go through the storage-permission flow in addPhoto. Deletes recompute the
        // complete button because path may have shrunk.
        photoAdapter.setOnAddPhotoListener(this::addPhoto);
        photoAdapter.setOnDeletePhotoListener(() -> setCompletetvEnabled());
        photo_recycler.setLayoutManager(new LinearLayoutManager(PublishServiceActivity.this, LinearLayoutManager
                .HORIZONTAL, false));
        photo_recycler.setAdapter(photoAdapter);

        //webView
        website_analysis_ll.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // By convention a translationY of 0 means the preview bar is shown, and 35dp means
                // it is pushed out of view. This one-shot listener hides the bar after the first
                // layout, only then makes it visible, and removes itself so it runs once.
                website_analysis_ll.setTranslationY(ScreenUtils.dp2px(PublishServiceActivity.this, 35));
                website_analysis_ll.setVisibility(View.VISIBLE);
                website_analysis_ll.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        // Disabled at start because the text, the price and the photos are all empty.
        complete_tv.setEnabled(false);
        setEmojiconFragment();

        unitOk = true;

    }

    private void setCompletetvEnabled() {
        // For example, text "hi", price "0", the default unit and one photo stay disabled, because
        // a price of 0 leaves priceOk false.
        complete_tv.setEnabled(unitOk && priceOk && editEmojiconOk && path.size() > 0);
    }
    

    @Override
    public void initEvents() {
        super.initEvents();
        //输入框获取焦点
        editEmojicon.setFocusable(true);
        editEmojicon.setFocusableInTouchMode(true);
        editEmojicon.setCursorVisible(true);
        editEmojicon.requestFocus();

        editEmojicon.addTextChangedListener(new TextWatcher() {
            
            // Length before each change. afterTextChanged compares the new length against it.
            int initialLength = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                initialLength = s == null?0:s.length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit reparses the whole text for links, so the preview follows the current
                // content.
                getUrls(s.toString());
                text_length_tv.setText(String.valueOf(s.length()));

                editEmojiconOk = !TextUtils.isEmpty(s);
                setCompletetvEnabled();

                // Relayout happens when the text grows by more than 10 characters at once (for
                // example 5 to 20 characters, a jump of 15) or gets shorter at all.
                if((s.length() - initialLength) > 10 || s.length() < initialLength){
                    editEmojicon.requestLayout();
                }
            }
        });

        //价格监听
        price_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps at most two decimals. For "12.345" the length is 6 and the dot is at 2, so
                // 6-1-2=3 > 2 and the text is cut to "12.34". setText re-enters these watchers
                // with the shortened text.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        price_et.setText(s);
                        price_et.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0.".
                if (s.toString().trim().equals(".")) {
                    s = "0" + s;
                    price_et.setText(s);
                    price_et.setSelection(s.length());
                }
                // A leading zero may only be followed by a dot. "05" is reduced to "0", while
                // "0.5" is kept.
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        s = s.subSequence(0, 1).toString();
                        price_et.setText(s);
                        price_et.setSelection(s.length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-reads the field because onTextChanged may have replaced its content with
                // setText.
                s = price_et.getText();
                price = TextUtils.isEmpty(s) ? null : s.toString();
                
                // An empty field counts as 0, so priceOk holds only for values above zero. "0.00"
                // keeps the button disabled.
                double priceDouble = TextUtils.isEmpty(s)?0:Double.valueOf(s.toString());
                priceOk = priceDouble > 0;

                setCompletetvEnabled();
            }
        });

        //单位监听
        unit_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                unit = TextUtils.isEmpty(s) ? null : s.toString();
                // Clearing the unit stores null and disables the complete button until a unit is
                // typed again.
                unitOk = !TextUtils.isEmpty(s);
                setCompletetvEnabled();
            }
        });

        price_et.setOnFocusChangeListener((v, hasFocus) -> {
            // While the price field has focus, the label and emoji buttons are disabled. They are
            // re-enabled when focus leaves it.
            label_fl.setEnabled(!hasFocus);
            emoticon_fl.setEnabled(!hasFocus);
        });

        unit_et.setOnFocusChangeListener((v, hasFocus) -> {
            // Same rule for the unit field.
            label_fl.setEnabled(!hasFocus);
            emoticon_fl.setEnabled(!hasFocus);
        });

    }

    private void setEmojiconFragment() {
        emotionMainFragment = EmojiMainFragment.newInstance(true,false);
        // Binds the keyboard fragment to the scroll content, the text field and the emoji toggle
        // button before it is attached.
        emotionMainFragment.bindToContentView(content_scroll);
        emotionMainFragment.bindToEditText(editEmojicon);
        emotionMainFragment.bindToEmojiBtn(emoticon_fl);
        // 把表情键盘定义到组件中
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.keyboard_container_fl, emotionMainFragment);
        // Puts the fragment on the back stack. onBackPressed first asks it through
        // isInterceptBackPress.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * The first non-empty edit without links installs a one-shot hide listener instead of
     * animating. Later edits without links slide the bar down only if it is shown.
     */
    boolean firstTrans = true;
    private void getUrls(String content) {
        if (TextUtils.isEmpty(content)) {
            // Empty text slides the bar out of view if it is currently shown.
            if (website_analysis_ll.getTranslationY() == 0) {
                website_analysis_ll.animate().translationY(ScreenUtils.dp2px(this, 35)).setInterpolator
                        (new DecelerateInterpolator()).setDuration(300).start();
            }
        } else {
            Matcher matcher = urlPattern.matcher(content);
            List<String> _urls = new ArrayList<>();
            // Collects every match, trimmed and in text order.
            while (matcher.find()) {
                _urls.add(matcher.group().trim());
            }
            if (!_urls.isEmpty()) {
                // getUrlsData consumes this list from the front, one link at a time.
                getUrlsData(_urls);
            } else if (firstTrans) {
                firstTrans = false;
                website_analysis_ll.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver
                        .OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        website_analysis_ll.setTranslationY(ScreenUtils.dp2px(PublishServiceActivity.this, 35));
                        website_analysis_ll.setVisibility(View.VISIBLE);
                        website_analysis_ll.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
            } else {
                if (website_analysis_ll.getTranslationY() == 0) {
                    website_analysis_ll.animate().translationY(ScreenUtils.dp2px(this, 35)).setInterpolator
                            (new DecelerateInterpolator()).setDuration(300).start();
                }
            }
        }
    }

    private void getUrlsData(List<String> urls) {
        // Only the head of the list is handled in each step.
        String url = urls.get(0);
        //本地url名称
        if (editEmojicon.getUrlMap().containsKey(url) && (!editEmojicon.getUrlMap().get(url).getName().equals
                (editEmojicon.getUrlMap().get(url).getUrl()) || editEmojicon.getUrlMap().get(url).isCheck())) {
            if (website_analysis_ll.getTranslationY() != 0) {
                website_analysis_ll.animate().translationY(0).setInterpolator(new DecelerateInterpolator()).setDuration
                        (300).start();
            }
            website_analysis_tv.setText(editEmojicon.getUrlMap().get(url).getName());
            urls.remove(0);
            if (!urls.isEmpty()) {
                getUrlsData(urls);
            }
        } else {
            // Stops on a link that CommonUtils reports as incomplete or as containing Chinese
            // characters. Links after it in the list are not processed in this pass.
            if(!CommonUtils.isUrlCompleted(url) || CommonUtils.isContainChinese(url))  {
                return;
            }
            if (website_analysis_ll != null && website_analysis_ll.getTranslationY() != 0) {
                website_analysis_ll.animate().translationY(0).setInterpolator(new DecelerateInterpolator()).setDuration
                        (300).start();
            }
            website_analysis_tv.setText("正在解析链接...");
            // A fresh client is set for each load, so titleHandled is per link. Only the first
            // title counts, and loading stops on every title callback because only the title is
            // used.
            webView.setWebChromeClient(new WebChromeClient() {
                private boolean titleHandled;

                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    view.stopLoading();
                    // Ignores titles that arrive after the activity has started finishing.
                    if (titleHandled || isFinishing()) {
                        return;
                    }
                    titleHandled = true;
                    if (website_analysis_ll.getTranslationY() != 0) {
                        website_analysis_ll.animate().translationY(0).setInterpolator(new DecelerateInterpolator())
                                .setDuration(300).start();
                    }
                    // An empty title, or one of these placeholder or error titles, falls back to
                    // the url as its own name. A name equal to its url makes the check above
                    // reload the link next time unless the entry is checked.
                    if (TextUtils.isEmpty(title) || "找不到网页".equals(title) || "Loading...".equals(title) || "网页无法打开".equals(title)) {
                        website_analysis_tv.setText(url);
                        editEmojicon.putUrlName(url, url);
                    } else {
                        website_analysis_tv.setText(title);
                        editEmojicon.putUrlName(url, title);
                    }
                    // Drops the resolved link and moves on. The next load installs a new chrome
                    // client in place of this one.
                    urls.remove(0);
                    if (!urls.isEmpty()) {
                        getUrlsData(urls);
                    }
                }
            });
            // Redirects load inside this same WebView and are reported as handled, so the title
            // callback comes from the final page.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
                    if (Build.VERSION.SDK_INT >= 21) {
                        webView.loadUrl(webResourceRequest.getUrl().toString());
                        return true;
                    } else {
                        return super.shouldOverrideUrlLoading(webView, webResourceRequest);
                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                    webView.loadUrl(s);
                    return true;
                }

                /**
                 * 证书校验出错时取消加载
                 */
                @Override
                public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                    sslErrorHandler.cancel();
                }
            });
            // Stops any earlier load and clears history before loading this link.
            webView.stopLoading();
            webView.clearHistory();
            webView.loadUrl(url);
        }
    }

    private void quitEdit(){
        // Counts as editing when there is text, any photo in path, or any image the adapter
        // reports as selected. Empty text with no photos closes the screen without a dialog.
        boolean isEdit = !(TextUtils.isEmpty(editEmojicon.getText()) && path.isEmpty()) || ( photoAdapter!=null&&photoAdapter.getSelectedImageCount()>0);
        if (isEdit) {
            final AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle("正在编辑中").setMessage("退出后帖子内容将不会保存，是否退出此次编辑？")
                    .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                    .setPositiveButton("退出编辑", (dialog, which) -> {
                        dialog.dismiss();
                        if (emotionMainFragment != null) {
                            // The return value is ignored here.
                            emotionMainFragment.isInterceptBackPress();
                        }
                        hideSoftInputFromWindow();
                        sceneFinish();
                    }).create();
            alertDialog.show();
        } else {
            sceneFinish();
        }
    }

    @Override
    public void onBackPressed() {
        // Falls through to quitEdit only when the emoji fragment does not intercept the back
        // press.
        if (emotionMainFragment == null || !emotionMainFragment.isInterceptBackPress()) {
            quitEdit();
        }
    }

    @OnClick({R.id.return_iv, R.id.website_analysis_ll,R.id.label_fl,R.id.complete_tv})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.complete_tv:
                // Disabling first means repeated taps cannot start a second post while this one is
                // handed off.
                complete_tv.setEnabled(false);
                showProgressDialog();
                //去掉结尾的换行
                postCommunity(CommonUtils.removeEndLineBreak(editEmojicon.getHandledString()));
                break;

            case R.id.label_fl:
                // The label button uses REQUEST_LABEL, and its result goes through the
                // one-argument insertLabelWithTag.
                jump2Label(false);
                break;

            case R.id.return_iv:
                quitEdit();
                break;

            case R.id.website_analysis_ll:
                // The delete dialog is offered only while the bar is fully shown.
                if (website_analysis_ll != null && website_analysis_ll.getTranslationY() == 0) {
                    final AlertDialog alertDialog = new AlertDialog.Builder(this).setMessage("删除链接？")
                            .setNegativeButton("取消", (dialog, which) -> dialog.dismiss()).setPositiveButton("确定", (dialog, which) -> {
                                dialog.dismiss();
                                // Passes the text the bar currently displays, which may be a page
                                // title rather than the link itself.
                                editEmojicon.deleteUrl(website_analysis_tv.getText().toString());
                                if (editEmojicon.getUrlMap().isEmpty()) {
                                    website_analysis_ll.animate().translationY(ScreenUtils.dp2px(PublishServiceActivity.this, 35))
                                            .setInterpolator(new DecelerateInterpolator()).setDuration(300).start();
                                } else {
                                    // Shows the name of the first entry the map's iterator
                                    // returns. The loop breaks after that first entry even when
                                    // its name is empty.
                                    Iterator<Map.Entry<String, UrlDao>> it = editEmojicon.getUrlMap().entrySet().iterator();
                                    while (it.hasNext()) {
                                        Map.Entry<String, UrlDao> entry = it.next();
                                        UrlDao urlDao = entry.getValue();
                                        if (urlDao != null && !TextUtils.isEmpty(urlDao.getName())) {
                                            website_analysis_tv.setText(urlDao.getName());
                                        }
                                        break;
                                    }
                                }
                            }).create();
                    alertDialog.show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 发布服务帖子
     */
    private void postCommunity(String content) {
        //1.获取本地用户信息
        UserBean user = Cache.getUserInfo(PublishServiceActivity.this);
        // quseId stays null when no user is cached.
        String quseId = user == null ? null : user.getId();
        //2.帖子id
        String postId = String.valueOf(System.currentTimeMillis());
        //3.组织发帖数据
        String currentTime = String.valueOf(System.currentTimeMillis());
        // Fixed literal codes. Category "5" is also passed as a separate positional argument to
        // CommunityContentDao.
        String type = "0";
        String toUserId = "0";
        String category = "5";
        String isComment = "1";
        String askIsOpen = "1";
        String askIsAnonymous = "1";
        final CommunityContentDao contentDao = new CommunityContentDao(content, circleBean.getId(), type, toUserId,
                "5", category, isComment, askIsOpen, askIsAnonymous, currentTime);
        // original comes from the last photo picker result, and price and unit come from the field
        // watchers.
        contentDao.setIsOrigin(original ? 1 : 0);
        contentDao.setPrice(price);
        contentDao.setUnitName(unit);
        CommunityDao communityDao = new CommunityDao(quseId, contentDao, null, null);
        //组织发帖网络数据
        MultipartBody.Builder requestBodyBuild = new MultipartBody.Builder().setType(MultipartBody.FORM);
        requestBodyBuild.addFormDataPart("token", Cache.getToken(PublishServiceActivity.this));
        requestBodyBuild.addFormDataPart("data", gson.toJson(communityDao));
        //4.开始发帖
        RetrofitRequest.Circle.asyncCompressImage(getApplicationContext(), circleId, postId, Cache.getToken(this),
                original,
                path, false, requestBodyBuild);
        // Caching happens in insertPostToCache only when a user is cached; otherwise the progress
        // dialog is dismissed and the screen closed here.
        if (user != null) {
            // The cache row uses getUserId(), while the upload body uses getId().
            insertPostToCache(postId, user.getUserId(), content, "5", "0", currentTime);
        } else {
            dismissProgressDialog();
            hideSoftInputFromWindow();
            sceneFinish();
        }
    }

    /**
     * 缓存等待发送的数据
     */
    private void insertPostToCache(String postId, String userId, String content, String classify, String isEdit,
                                   String currentTime) {
        //组织发帖缓存数据
        final PostCache postCache = new PostCache();

        // Formats the creation time as "yyyy-MM-dd HH:mm:ss" with a fixed Locale.CHINA.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        Date date = new Date(System.currentTimeMillis());
        postCache.setId(postId);//帖子id
        postCache.setUserId(userId);//发帖人的id
        postCache.setCommunityId(circleBean.getId());//社群id
        postCache.setCreateTime(sdf.format(date));//创建时间
        postCache.setTitle(content);//发帖内容
        postCache.setClassify(classify);
        postCache.setType("0");
        postCache.setToUserId("0");
        postCache.setCategory("5");
        postCache.setIsComment("1");
        postCache.setAskIsOpen("1");
        postCache.setAskIsAnonymous("1");
        postCache.setOriginal(original ? "1" : "0");
        postCache.setHasFileAuthory("1");
        // The photo list is stored as a JSON string.
        postCache.setImgList(gson.toJson(path));//图片集合
        // postCommunity always passes "0" here.
        postCache.setIsEdit(isEdit);
        // Stores the same currentTime that went into the uploaded content, which ties this row to
        // that post.
        postCache.setGuidFlag(currentTime);
        postCache.setPrice(price);
        postCache.setUnitName(unit);

        // The database insert runs off the main thread. Event posting, dialog and screen work go
        // back to it through runOnUiThread.
        new Thread() {
            @Override
            public void run() {

                PostCacheImpl postCacheDao = new PostCacheImpl(PublishServiceActivity.this);
                postCacheDao.insert(postCache);
                runOnUiThread(() -> {
                    // A sticky post lets a subscriber that registers after this screen closes
                    // still receive the cached post.
                    EventBus.getDefault().postSticky(postCache);
                    dismissProgressDialog();
                    if (emotionMainFragment != null) {
                        emotionMainFragment.isInterceptBackPress();
                    }
                    hideSoftInputFromWindow();
                    sceneFinish();
                });
            }
        }.start();

    }

    private void jump2Label(boolean standAlone) {
        Intent intent = new Intent(PublishServiceActivity.this, LabelActivity.class);
        intent.putExtra("circle_id", circleBean.getId());
        // standAlone is true only for the '#' path typed in the text field.
        sceneTransitionForResult(intent, standAlone ? REQUEST_LABEL_DELETE : REQUEST_LABEL);
    }
    
    public void addPhoto() {
        PermissionCheckUtil.checkPermission(PublishServiceActivity.this,
                getString(R.string.permissions_apply), "该功能需要开启存储权限，用于选择上传图片文件！",
                new PermissionCheckUtil.PermissionListener() {
                    @Override
                    public void onPermission(boolean result) {
                        // A denied permission does nothing, so the picker simply does not open.
                        if (result) {
                            callGallery();
                        }
                    }
                },
                PermissionsConstant.PERMISSIONS_EXTERNAL_WRITE_READ);
    }

    private void callGallery() {
        int maxCount = 20;
        // Remaining slots are 20 minus the adapter's selected count minus path's size. For
        // example, 5 photos in path and 0 selected leave 15, and the picker is limited to that
        // number.
        int canUsedMaxCount = maxCount - photoAdapter.getSelectedImageCount() - path.size();
        if (canUsedMaxCount > 0) {
            PhotoPicker.builder().setPhotoCount(canUsedMaxCount).setGridColumnCount(3).setShowGif(true)
                    .setShowCamera(true).setPreviewEnabled(false).start(PublishServiceActivity.this);
        } else {
            showToast("最多只能选取20张图片");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent returnIntent) {

        switch (requestCode) {
            //标签
            case REQUEST_LABEL:
                if (resultCode == RESULT_OK && returnIntent != null) {
                    LabelBean labelBean = (LabelBean) returnIntent.getSerializableExtra("label_bean");
                    if (labelBean != null) {
                        editEmojicon.insertLabelWithTag(labelBean);
                    }
                }
                break;
            case REQUEST_LABEL_DELETE:
                if (resultCode == RESULT_OK && returnIntent != null) {
                    LabelBean labelBean = (LabelBean) returnIntent.getSerializableExtra("label_bean");
                    if (labelBean != null) {
                        editEmojicon.insertLabelWithTag(labelBean, false);
                    }
                }
                break;
            case PhotoPicker.REQUEST_CODE:
                //存放选择的图片
                if (resultCode == RESULT_OK && returnIntent != null) {
                    // Each pick result overwrites original, so the last pick decides it for every
                    // photo.
                    original = returnIntent.getBooleanExtra("original", false);
                    String photossStr = returnIntent.getStringExtra(PhotoPicker.KEY_SELECTED_PHOTOS);

                    if (!TextUtils.isEmpty(photossStr)) {
                        // Parses the picker's JSON list through a TypeToken, since the generic
                        // list type cannot be passed as a plain class.
                        List<Photo> photos = gson.fromJson(photossStr,
                                new TypeToken<List<Photo>>() {
                                }.getType());
                        if (photos != null && !photos.isEmpty()) {
                            for (Photo p : photos) {
                                FileBean fileBean = new FileBean();
                                fileBean.setFileUrl(p.getPath());
                                // The height and width are cast to int, which drops any fraction.
                                fileBean.setImageHeight((int) p.getHeight());
                                fileBean.setImageWidth((int) p.getWidth());
                                // Appends, so repeated picks add up in path.
                                path.add(fileBean);
                            }
                            photoAdapter.notifyDataSetChanged();
                        }
                    }
                    // Recomputes the button even when nothing was added.
                    setCompletetvEnabled();
                }

                break;
            default:
                break;
        }

        // Calls super after handling so the base class still receives the result.
        super.onActivityResult(requestCode, resultCode, returnIntent);
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        // Forwards emoji taps from the keyboard fragment into the text field.
        EmojiMainFragment.input(this.editEmojicon, emojicon);
    }

    @Override
    public void onEmojiconBackspaceClicked(View v) {
        EmojiMainFragment.backspace(editEmojicon);
    }


    @Override
    public void networkRetry() {

    }


    @Override
    public boolean isSupportSwipeBack() {
        // Tells the base class that swipe-back is not supported on this screen.
        return false;
    }

    @Override
    protected RelativeLayout getContainerView() {
        // Returns null for both the container view and the data view.
        return null;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_publish_service;
    }

    @Override
    protected View getDataView() {
        return null;
    }

    @Override
    protected void onDestroy() {
        // Stops loading, detaches the WebView from its parent before destroy, then nulls the
        // field. A title callback arriving now is dropped by its isFinishing check.
        if (webView != null) {
            webView.stopLoading();
            webView.clearHistory();
            if (webView.getParent() != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
