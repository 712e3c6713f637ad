/*
 * Lets the user compose and publish a commodity post into a circle: text with hashtags and links,
 * photos picked from the gallery, and prices set in a dialog. Each text change runs through a
 * TextWatcher into getUrls. That method extracts the links and either shows a stored title or
 * loads the link in the WebView to read its page title, sliding the link strip between shown
 * (translation 0) and collapsed (35dp). The publish button depends on the shared flags priceOk and
 * editEmojiconOk plus the photo list. These are rechecked after every relevant change. Publishing
 * builds a multipart body, hands it with the photos to RetrofitRequest, caches a PostCache row on
 * a background thread, posts it as a sticky EventBus event and closes the screen.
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
import renrolin.ui.widget.CommodityPriceDialog;
import renrolin.ui.widget.emoji.EmojiMainFragment;
import renrolin.ui.widget.emoji.EmotionCompleteFragment;
import renrolin.ui.widget.mention.MentionEditText;
import renrolin.utils.CommonUtils;
import renrolin.utils.ScreenUtils;
import renrolin.utils.dbutils.dao.impl.PostCacheImpl;
import renrolin.utils.dbutils.modle.PostCache;

/**
 * Function:发布商品帖子
 */
public class PublishCommodityActivity extends BaseActivity implements EmotionCompleteFragment.OnEmojiconClickedListener, EmojiMainFragment.OnEmojiconBackspaceClickedListener {
    @BindView(R.id.content_scroll)
    NestedScrollView content_scroll;
    @BindView(R.id.circle_title_tv)
    EmojiconTextView circle_title_tv;
    @BindView(R.id.complete_tv)
    TextView complete_tv;
    @BindView(R.id.text_length_tv)
    TextView text_length_tv;
    @BindView(R.id.editEmojicon)
    MentionEditText editEmojicon;
    @BindView(R.id.emoticon_fl)
    FrameLayout emoticon_fl;
    @BindView(R.id.price_tv)
    TextView price_tv;
    /**
     * Price values exactly as the price dialog returns them. They stay null until the dialog is
     * confirmed and are passed back into it to prefill it. isFreeShip is stored as "1" or "0".
     */
    String salePrice;
    String marketPrice;
    String fare;
    String isFreeShip;
    @BindView(R.id.photo_recycler)
    RecyclerView photo_recycler;
    /**
     * The same list instance is given to PhotoAdapter, so appending here and calling
     * notifyDataSetChanged updates the photo strip. Its size feeds both the publish check and the
     * 20-photo limit in callGallery.
     */
    ArrayList<FileBean> path = new ArrayList<>();
    PhotoAdapter photoAdapter;
    @BindView(R.id.website_analysis_ll)
    LinearLayout website_analysis_ll;
    @BindView(R.id.website_analysis_tv)
    TextView website_analysis_tv;
    @BindView(R.id.webView) WebView webView;
    Pattern urlPattern = Pattern
            .compile("(http|https|ftp)\\://[a-zA-Z0-9\\-\\.]+\\.[a-zA-Z]{2,3}(:[a-zA-Z0-9]*)?([a-zA-Z0-9\\-\\._\\?\\,\\'/\\\\\\+&$%\\$#\\=~])*");
    CircleBean circleBean;
    private EmojiMainFragment emotionMainFragment;
    private String circleId;
    /**
     * The two codes tell apart a label chosen via the label button from one chosen after typing
     * "#". onActivityResult inserts them with different insertLabelWithTag overloads.
     */
    private final int REQUEST_LABEL = 545;
    private final int REQUEST_LABEL_DELETE = 577;
    /**
     * Set from each photo picker result. It is sent as isOrigin, passed to image compression and
     * stored in the cache row.
     */
    private boolean original = false;
    private boolean editEmojiconOk = false;
    /**
     * getUrls uses this so that the first text change without a link installs a one-shot layout
     * listener instead of animating the strip.
     */
    boolean firstTrans = true;
    Gson gson;
    private boolean priceOk = false;

    @Override
    public void networkRetry() {

    }

    @Override
    public void beforeInit() {
        super.beforeInit();
        // If the extra "circle_bean" is missing, an empty CircleBean is used so later getId and
        // getTitle calls have an object to call. Their values, and circleId, may then be null.
        circleBean = (CircleBean) getIntent().getSerializableExtra("circle_bean");
        if (circleBean == null) {
            circleBean = new CircleBean();
        }
        circleId = circleBean.getId();
        gson = new Gson();
    }

    @Override
    public void initViews() {
        super.initViews();
        circle_title_tv.setText(circleBean.getTitle());
        // Two highlight rules, both dark blue: hashtag text such as "#shoes#" (a "#", at least one
        // non-"#" character, a closing "#"), and links matched by urlPattern.
        editEmojicon.addPattern("#", "#[^#]+#", ContextCompat.getColor(this, R.color.fontDarkBlue));
        editEmojicon.addPattern("%", urlPattern, ContextCompat.getColor(this, R.color.fontDarkBlue));
        // Typing "#" opens the label picker under REQUEST_LABEL_DELETE, so its result goes through
        // the two-argument insertLabelWithTag(label, false).
        editEmojicon.setOnMentionInputListener(s -> {
            if (s.equals("#")) {
                jump2Label(true);
            }
        });
        //选择图片相关
        photoAdapter = new PhotoAdapter(path);
        // Adding a photo goes through the storage permission check before the gallery opens.
        // Deleting one rechecks the publish button, since the list may now be empty.
        photoAdapter.setOnAddPhotoListener(this::addPhoto);
        photoAdapter.setOnDeletePhotoListener(() -> setCompletetvEnabled());
        photo_recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        photo_recycler.setAdapter(photoAdapter);
        //链接解析 初始化坐标
        website_analysis_ll.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                website_analysis_ll.setTranslationY(ScreenUtils.dp2px(PublishCommodityActivity.this, 35));
                website_analysis_ll.setVisibility(View.VISIBLE);
                website_analysis_ll.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        // Starts disabled; only setCompletetvEnabled and the photo picker result turn it back on.
        complete_tv.setEnabled(false);
        setEmojiconFragment();
    }

    private void setCompletetvEnabled() {
        // All three must hold. For example, with a price set and text "hi" but no photos, the
        // button stays disabled.
        complete_tv.setEnabled(priceOk && editEmojiconOk && path.size() > 0);
    }

    @Override
    public void initEvents() {
        super.initEvents();
        // The editor takes focus with a visible cursor so the user can type as soon as the screen
        // opens.
        editEmojicon.setFocusable(true);
        editEmojicon.setFocusableInTouchMode(true);
        editEmojicon.setCursorVisible(true);
        editEmojicon.requestFocus();
        editEmojicon.addTextChangedListener(new TextWatcher() {
            int initialLength = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Records the length before the edit so afterTextChanged can tell how far it grew
                // or shrank.
                initialLength = s == null ? 0 : s.length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                //检测网址
                getUrls(s.toString());
                //正常的逻辑处理
                text_length_tv.setText(String.valueOf(s.length()));
                // True for any non-empty text, including text that is only line breaks. The photo
                // picker result instead checks the text after trailing line breaks are removed.
                editEmojiconOk = !TextUtils.isEmpty(s);
                setCompletetvEnabled();

                // 输入超过10个字符或删除字符时重新布局
                if (s.length() - initialLength > 10 || s.length() < initialLength) {
                    // Runs when one edit adds more than 10 characters, e.g. pasting 15 into an
                    // empty box (15 − 0 > 10), or when any characters are removed. Typing one
                    // character at a time never triggers it.
                    editEmojicon.requestLayout();
                }
            }
        });
    }

    /**
     * 修改表情键盘布局外部
     */
    private void setEmojiconFragment() {
        //表情面板
        emotionMainFragment = EmojiMainFragment.newInstance(true, false);
        //绑定主内容
        emotionMainFragment.bindToContentView(content_scroll);
        //绑定输入框
        emotionMainFragment.bindToEditText(editEmojicon);
        //绑定表情按钮
        emotionMainFragment.bindToEmojiBtn(emoticon_fl);
        //把表情面板加入Fragment中
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The panel is bound to the scroll view, edit box and emoji button before this
        // transaction, and replace drops any panel already in keyboard_container_fl.
        transaction.replace(R.id.keyboard_container_fl, emotionMainFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * 拿到文本中的url 改变ll位置
     *
     * @param texts
     */
    private void getUrls(String texts) {
        // With no text there are no links, so a shown strip (translation 0) slides down 35dp over
        // 300 ms.
        if (TextUtils.isEmpty(texts)) {
            if (website_analysis_ll.getTranslationY() == 0) {
                website_analysis_ll.animate().translationY(ScreenUtils.dp2px(this, 35)).setInterpolator(new DecelerateInterpolator()).setDuration(300).start();
            }
            return;
        }
        //正则判断
        Matcher matcher = urlPattern.matcher(texts);
        // Every match is collected in text order and trimmed; duplicates are kept.
        List<String> urls = new ArrayList<>();
        while (matcher.find()) {
            String url = matcher.group();
            urls.add(url.trim());
        }
        //先判断当前这串字符串有没有网址
        if (!urls.isEmpty()) {
            // The whole list is passed on; getUrlsData handles the first entry and recurses
            // through the rest.
            getUrlsData(urls);
        } else {
            //首次且没有网址
            if (firstTrans) {
                //先初始化位置
                firstTrans = false;
                // The first time text has no link, the collapsed offset is set after the next
                // layout rather than animated.
                website_analysis_ll.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        website_analysis_ll.setTranslationY(ScreenUtils.dp2px(PublishCommodityActivity.this, 35));
                        website_analysis_ll.setVisibility(View.VISIBLE);
                        website_analysis_ll.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
            } else {
                //显示中则收起
                if (website_analysis_ll.getTranslationY() == 0) {
                    // Later edits without a link collapse the strip only if it is currently shown.
                    website_analysis_ll.animate().translationY(ScreenUtils.dp2px(this, 35)).setInterpolator(new DecelerateInterpolator()).setDuration(300).start();
                }
            }
        }
    }

    /**
     * 递归本地存储的关于url解析的数据 来改变ui
     * <p>
     * 方法在getUrls中调用 每当text改变时就会调用
     * 思路是在edittext的span中用map存值 在map中寻找该网址 寻找不得则进行解析 解析完成之后再次调用该方法
     */
    private void getUrlsData(List<String> urls) {
        // Expects a non-empty list. The list is consumed from the front as each url is resolved.
        String url = urls.get(0);
        //如果存在
        if (editEmojicon.getUrlMap().containsKey(url) && !(editEmojicon.getUrlMap().get(url).getName().equals(editEmojicon.getUrlMap().get(url).getUrl()) && !editEmojicon.getUrlMap().get(url).isCheck())) {
            if (website_analysis_ll.getTranslationY() != 0) {
                website_analysis_ll.animate().translationY(0).setInterpolator(new DecelerateInterpolator()).setDuration(300).start();
            }
            website_analysis_tv.setText(editEmojicon.getUrlMap().get(url).getName());
            // Recursion ends when the list is empty, so the strip text ends on the name of the
            // last url handled.
            urls.remove(0);
            //递归判断是不是还有
            if (!urls.isEmpty()) {
                getUrlsData(urls);
            }
        } else if (CommonUtils.isUrlCompleted(url) && !CommonUtils.isContainChinese(url)) {
            //若页面存在 先从顶部开始过渡
            if (website_analysis_ll != null && website_analysis_ll.getTranslationY() != 0) {
                // This branch is for a url not yet resolved that CommonUtils judges complete and
                // free of Chinese characters. Any other url gets no lookup, and the urls after it
                // in the list are not processed on this pass.
                website_analysis_ll.animate().translationY(0).setInterpolator(new DecelerateInterpolator()).setDuration(300).start();
            }
            //解析中先显示提示
            website_analysis_tv.setText("正在解析链接...");
            //网址完整时才加载
            webView.setWebChromeClient(new WebChromeClient() {
                // Each lookup installs a new client, so this flag is per url.
                private boolean titleHandled;

                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    // Only the title is wanted, so loading stops as soon as it arrives. A page can
                    // still report its title more than once; only the first is taken.
                    view.stopLoading();
                    // Once the screen is finishing, a late title is ignored rather than updating
                    // views.
                    if (titleHandled || isFinishing()) {
                        return;
                    }
                    titleHandled = true;
                    if (website_analysis_ll.getTranslationY() != 0) {
                        website_analysis_ll.animate().translationY(0).setInterpolator(new DecelerateInterpolator()).setDuration(300).start();
                    }
                    // Empty titles, and titles matching the listed error or loading pages, store
                    // the url itself as its name. The check in the first branch then treats that
                    // entry as unresolved on the next text change unless it is marked checked.
                    if (TextUtils.isEmpty(title) || "找不到网页".equals(title) || "Loading...".equals(title) || "网页无法打开".equals(title)) {
                        website_analysis_tv.setText(url);
                        editEmojicon.putUrlName(url, url);
                    } else {
                        website_analysis_tv.setText(title);
                        editEmojicon.putUrlName(url, title);
                    }
                    // The next url is loaded only after this title arrives, so links resolve one
                    // at a time through the single WebView.
                    urls.remove(0);
                    //递归判断是不是还有
                    if (!urls.isEmpty()) {
                        getUrlsData(urls);
                    }
                }
            });
            // Navigations and redirects are loaded in this same WebView, so the title reported
            // belongs to the page finally reached.
            webView.setWebViewClient(new WebViewClient() {

                // 设置加载前的函数
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    // On SDK 21 and up the request's url is loaded here and the navigation is
                    // consumed; otherwise the default handling applies.
                    if (Build.VERSION.SDK_INT >= 21) {
                        webView.loadUrl(request.getUrl().toString());
                        return true;
                    }
                    return super.shouldOverrideUrlLoading(view, request);
                }

                // 旧版本的回调
                @SuppressWarnings("deprecation")
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Older callback with the same behaviour: load in this WebView and consume the
                    // navigation.
                    webView.loadUrl(url);
                    return true;
                }

                /**
                 * 证书错误时取消加载
                 * @param view
                 * @param handler
                 * @param error
                 */
                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // Cancelling aborts loading of a page whose certificate failed.
                    handler.cancel();
                }
            });
            // Stops any earlier lookup and clears history before loading, so the title that
            // arrives comes from this url.
            webView.stopLoading();
            webView.clearHistory();
            webView.loadUrl(url);
        }
    }

    /**
     * 退出编辑的处理
     */
    private void quitEdit() {
        // Confirmation is needed if there is any text, any photo in the list, or any image the
        // adapter reports as selected. Otherwise the screen closes at once.
        if (!TextUtils.isEmpty(editEmojicon.getText()) || !path.isEmpty() || (photoAdapter != null && photoAdapter.getSelectedImageCount() > 0)) {
            new AlertDialog.Builder(this)
                    .setTitle("正在编辑中")
                    .setMessage("退出后帖子内容将不会保存，是否退出此次编辑？")
                    .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                    .setPositiveButton("退出编辑", (dialog, which) -> {
                        dialog.dismiss();
                        if (emotionMainFragment != null) {
                            emotionMainFragment.isInterceptBackPress();
                        }
                        // The keyboard is hidden before the screen finishes.
                        hideSoftInputFromWindow();
                        sceneFinish();
                    })
                    .create()
                    .show();
        } else {
            sceneFinish();
        }
    }

    @Override
    public void onBackPressed() {
        // The emoji panel gets the back press first. Only when it does not intercept it does the
        // exit confirmation run.
        if (emotionMainFragment == null || !emotionMainFragment.isInterceptBackPress()) {
            quitEdit();
        }
    }

    @OnClick({R.id.label_fl,
            R.id.price_ll,
            R.id.website_analysis_ll,
            R.id.complete_tv,
            R.id.return_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.label_fl:
                jump2Label(false);
                break;
            case R.id.price_ll:
                // The dialog is prefilled with the current values, null the first time. On
                // confirm, the values are stored, the price is shown with a ¥ prefix (e.g. "¥99"),
                // the free-shipping boolean becomes "1" or "0", and priceOk is set.
                new CommodityPriceDialog.Builder().setData(salePrice, marketPrice, fare, isFreeShip).setOnPayClickListener((salePrice, marketPrice, fare, isFreeShip) -> {
                    price_tv.setText("¥" + salePrice);
                    this.salePrice = salePrice;
                    this.marketPrice = marketPrice;
                    this.fare = fare;
                    this.isFreeShip = isFreeShip ? "1" : "0";

                    priceOk = true;
                    setCompletetvEnabled();
                }).create().show(getSupportFragmentManager(), "price");
                break;
            case R.id.website_analysis_ll:
                // Acts only while the strip is shown (translation 0).
                if (website_analysis_ll != null && website_analysis_ll.getTranslationY() == 0) {
                    new AlertDialog.Builder(this)
                            .setMessage("删除链接？")
                            .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                            .setPositiveButton("确定", (dialog, which) -> {
                                dialog.dismiss();
                                //这里要删除网址
                                editEmojicon.deleteUrl(website_analysis_tv.getText().toString());
                                //拿到第一条数据 重新显示该网址的解析结果
                                if (editEmojicon.getUrlMap().isEmpty()) {
                                    // With no links left, the strip collapses. Otherwise the loop
                                    // shows the first map entry in iteration order with a
                                    // non-empty name, and breaks after that first entry either
                                    // way.
                                    website_analysis_ll.animate().translationY(ScreenUtils.dp2px(this, 35)).setInterpolator(new DecelerateInterpolator()).setDuration(300).start();
                                } else {
                                    for (Map.Entry<String, UrlDao> entry : editEmojicon.getUrlMap().entrySet()) {
                                        UrlDao value = entry.getValue();
                                        if (value != null && !TextUtils.isEmpty(value.getName())) {
                                            website_analysis_tv.setText(value.getName());
                                        }
                                        break;
                                    }
                                }
                            })
                            .create()
                            .show();
                }
                break;
            case R.id.complete_tv:
                //发布
                complete_tv.setEnabled(false);
                showProgressDialog();
                postCommunity(CommonUtils.removeEndLineBreak(editEmojicon.getHandledString()));
                break;
            case R.id.return_iv:
                //退出发布
                quitEdit();
                break;
            default:
                break;
        }
    }

    /**
     * 发布商品帖子 并写入本地缓存
     *
     * @param inputString
     */
    private void postCommunity(String inputString) {
        // The user may be null. The post is still sent with a null user id, but it is not cached.
        UserBean userInfo = Cache.getUserInfo(this);
        // Both guid and the cache id come from the current time in milliseconds, through separate
        // calls.
        String guid = String.valueOf(System.currentTimeMillis());
        String currentTimeMillis = String.valueOf(System.currentTimeMillis());
        // The fixed positional codes include "4", which matches the category and classify "4"
        // written to the cache row for this post type.
        CommunityContentDao communityContentDao = new CommunityContentDao(inputString, circleBean.getId(), "0", "0", "4", "4", "1", "1", "1", guid);
        communityContentDao.setIsOrigin(original ? 1 : 0);
        communityContentDao.setCurrentState("1");
        communityContentDao.setPrice(salePrice);
        communityContentDao.setMarketPrice(marketPrice);
        communityContentDao.setFare(fare);
        communityContentDao.setIsFreeShip(isFreeShip);
        CommunityDao communityDao = new CommunityDao(userInfo == null ? null : userInfo.getId(), communityContentDao, null, null);
        // A multipart form with the token and the post as JSON. The photo list, original flag and
        // this builder then go to asyncCompressImage, which the inline comment says compresses
        // images on a separate thread.
        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("token", Cache.getToken(this))
                .addFormDataPart("data", gson.toJson(communityDao));

        //开线程处理图片压缩
        RetrofitRequest.Circle.asyncCompressImage(getApplicationContext(), circleId, currentTimeMillis, Cache.getToken(this), original, path, false, bodyBuilder);

        // The post is cached only when user info exists. Either way the progress dialog is
        // dismissed and the screen closes.
        if (userInfo != null) {
            // On this path, insertPostToCache dismisses the progress dialog and closes the screen
            // once the row is written.
            insertPostToCache(currentTimeMillis, userInfo.getUserId(), inputString, "4", "0", guid);
        } else {
            dismissProgressDialog();
            hideSoftInputFromWindow();
            sceneFinish();
        }
    }

    private void insertPostToCache(String postId, String userId, String summary, String classify, String isEdit, String guidFlag) {
        final PostCache postCache = new PostCache();
        // A new formatter per call gives the create time as "yyyy-MM-dd HH:mm:ss" in the CHINA
        // locale.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        postCache.setId(postId);
        postCache.setUserId(userId);
        postCache.setCommunityId(circleBean.getId());
        postCache.setCreateTime(formatter.format(curDate));
        postCache.setTitle(summary);
        postCache.setClassify(classify);
        postCache.setType("0");
        postCache.setToUserId("0");
        postCache.setCategory("4");
        postCache.setIsComment("1");
        postCache.setAskIsOpen("1");
        postCache.setAskIsAnonymous("1");
        postCache.setOriginal(original ? "1" : "0");
        postCache.setHasFileAuthory("1");
        // The photo list is stored as JSON. The id, price fields and guidFlag match what was sent,
        // so the row can be linked to the post.
        postCache.setImgList(gson.toJson(path));
        postCache.setIsEdit(isEdit);
        postCache.setGuidFlag(guidFlag);
        postCache.setCurrentState("1");
        postCache.setPrice(salePrice);
        postCache.setMarketPrice(marketPrice);
        postCache.setFare(fare);
        postCache.setIsFreeShip(isFreeShip);
        // The database insert runs off the main thread. The sticky EventBus post, dialog dismissal
        // and finish then run back on the UI thread, and because the event is sticky, subscribers
        // that register later still receive it.
        new Thread() {
            @Override
            public void run() {
                new PostCacheImpl(PublishCommodityActivity.this).insert(postCache);
                runOnUiThread(() -> {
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

    /**
     * 跳页方法
     */
    private void jump2Label(boolean isTransmit) {
        Intent intent = new Intent(this, LabelActivity.class);
        intent.putExtra("circle_id", circleBean.getId());
        // The circle id is passed to the label screen. isTransmit picks the request code, which
        // decides how the returned label is inserted.
        sceneTransitionForResult(intent, isTransmit ? REQUEST_LABEL_DELETE : REQUEST_LABEL);
    }


    /**
     * 添加图片调用相册
     */
    public void addPhoto() {
        PermissionCheckUtil.checkPermission(this, getString(R.string.permissions_apply), "该功能需要开启存储权限，用于选择上传图片文件！", new PermissionCheckUtil.PermissionListener() {
            @Override
            public void onPermission(boolean hasPermission) {
                if (hasPermission) {
                    callGallery();
                }
            }
        }, PermissionsConstant.PERMISSIONS_EXTERNAL_WRITE_READ);
    }

    /**
     * 调用本地相册 拿到数据后 用GSon处理
     */
    private void callGallery() {
        // At most 20 photos in total. For example, with 5 in the list and 0 reported selected by
        // the adapter, the picker allows 15. At 20, a toast is shown instead.
        int maxCount = 20;
        int gallerySelectCount = maxCount - photoAdapter.getSelectedImageCount() - path.size();
        if (gallerySelectCount > 0) {
            // The picker returns under PhotoPicker.REQUEST_CODE, which onActivityResult handles.
            PhotoPicker.builder()
                    .setPhotoCount(gallerySelectCount)
                    .setGridColumnCount(3)
                    .setShowGif(true)
                    .setShowCamera(true)
                    .setPreviewEnabled(false)
                    .start(this);
        } else {
            showToast("最多只能选取" + maxCount + "张图片");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_LABEL:
                //如果有数据进行处理
                if (resultCode == RESULT_OK && data != null) {
                    // The chosen label comes back as the serializable extra "label_bean". A
                    // missing label is ignored.
                    LabelBean label = (LabelBean) data.getSerializableExtra("label_bean");
                    if (label != null) {
                        editEmojicon.insertLabelWithTag(label);
                    }
                }
                break;
            case REQUEST_LABEL_DELETE:
                //如果有数据进行处理
                if (resultCode == RESULT_OK && data != null) {
                    LabelBean label = (LabelBean) data.getSerializableExtra("label_bean");
                    if (label != null) {
                        editEmojicon.insertLabelWithTag(label, false);
                    }
                }
                break;
            case PhotoPicker.REQUEST_CODE:
                //相册回调
                if (resultCode == RESULT_OK && data != null) {
                    // Each picker result overwrites the flag, so the last selection decides it for
                    // every photo in the post.
                    original = data.getBooleanExtra("original", false);
                    String selectedList = data.getStringExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
                    if (!TextUtils.isEmpty(selectedList)) {
                        // The selection comes back as a JSON list of Photo. Each photo is
                        // appended, not replaced, with its path and its height and width cast to
                        // int.
                        List<Photo> list = gson.fromJson(selectedList, new TypeToken<List<Photo>>() {
                        }.getType());
                        if (list != null && !list.isEmpty()) {
                            FileBean mBean;
                            for (Photo photo : list) {
                                mBean = new FileBean();
                                mBean.setFileUrl(photo.getPath());
                                mBean.setImageHeight((int) photo.getHeight());
                                mBean.setImageWidth((int) photo.getWidth());
                                path.add(mBean);
                            }
                            photoAdapter.notifyDataSetChanged();
                        }
                    }
                    // This result path enables publishing from the price, trimmed text and at least one photo.
                    complete_tv.setEnabled(priceOk && !TextUtils.isEmpty(CommonUtils.removeEndLineBreak(editEmojicon.getText().toString())) && path.size() > 0);
                }
                break;
            default:
                break;
        }
        // Base handling runs after the request codes above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 输入表情
     */
    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        // Emoji input and backspace are applied to the editor through the emoji fragment's static
        // helpers.
        EmojiMainFragment.input(editEmojicon, emojicon);
    }

    /**
     * 删除表情
     */
    @Override
    public void onEmojiconBackspaceClicked(View v) {
        EmojiMainFragment.backspace(editEmojicon);
    }

    @Override
    protected void onDestroy() {
        // The WebView is stopped, cleared and detached from its parent before destroy(). The field
        // is nulled so that no later use reaches the destroyed view.
        if (webView != null) {
            webView.stopLoading();
            webView.clearHistory();
            if (webView.getParent() != null) {
                ((ViewGroup) (webView.getParent())).removeView(webView);
            }
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    protected RelativeLayout getContainerView() {
        return null;
    }

    @Override
    protected int getContentView() {
        // Layout inflated for this screen; it must contain every view bound by the BindView fields
        // above.
        return R.layout.activity_publish_commodity;
    }

    @Override
    protected View getDataView() {
        return null;
    }

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }
}
