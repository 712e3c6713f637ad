/*
 * Shows one comment as emoji-capable text whose user names, image marker, lock icon, URLs and
 * trailing hint are made clickable through spans, and cuts text longer than a line limit down to a
 * prefix plus an ellipsis and a hint. Data arrives through updateForRecyclerView or
 * updateForRecyclerView2, which store the text, the character ranges, the list positions and the
 * listeners in fields that later clicks read back. updateForRecyclerView rebuilds the text in
 * getNewTextByConfig once a width is known: it posts at once if an earlier pass recorded a width,
 * and otherwise polls every 50 ms until the view has a layout. updateForRecyclerView2 sets fully
 * expanded text straight away. Touches first go to LinkTouchMovementMethod2 for the spans, and
 * onClick receives taps that no span consumed.
 */
package renrolin.ui.widget.expandable;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.braratia.shesis.R;

import io.github.rockerhieu.emojicon.EmojiconTextView;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.subscribers.DisposableSubscriber;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import renrolin.net.bean.CirclePostDetailsBean;
import renrolin.net.bean.CommentBean;
import renrolin.net.bean.FileBean;
import renrolin.net.dao.UrlDao;
import renrolin.ui.widget.PostContentView;
import renrolin.ui.widget.mention.LinkTouchMovementMethod2;
import renrolin.ui.widget.mention.MyImageSpan;
import renrolin.ui.widget.mention.TouchableSpan;
import renrolin.utils.CommonUtils;

/**
 * Holds per-row state that one of the two update methods must set before any span or click does
 * something useful; a view reused in a list is rebound by calling them again.
 */
public class Expandable4CommentTextView extends EmojiconTextView implements View.OnClickListener {
    /**
     * mCurrState holds one of these two values; toggle swaps them and getExpandState returns the
     * current one.
     */
    public static final int STATE_SHRINK = 0;
    public static final int STATE_EXPAND = 1;
    /**
     * Used when no attribute sets the limit, or when the view is built without attributes.
     */
    private static final int MAX_LINES_ON_SHRINK = 5;
    /**
     * init falls back to this when the attribute is absent or empty, so mEllipsisHint is never
     * null after construction.
     */
    private static final String ELLIPSIS_HINT = "...";

    /**
     * Placed over the trailing expand or shrink hint; on click it passes
     * postListData[firstPosition] to the post-details listener, but only when the list has more
     * than firstPosition entries.
     */
    private TouchableSpan mMoreTouchableSpan;
    /**
     * These span objects are created once in init and reused on every rebuild; each rebuild
     * attaches the same instance to a new builder.
     */
    private TouchableSpan firstUserTouchableSpan;
    private TouchableSpan secondUserTouchableSpan;
    private TouchableSpan imgTouchableSpan;

    /**
     * 收起时最大显示几行
     */
    private int mMaxLinesOnShrink = MAX_LINES_ON_SHRINK;
    private String mEllipsisHint;
    /**
     * 提示用户可以展开的文案
     */
    private String mToExpandHint;
    /**
     * 提示用户可以收起的文案
     */
    private String mToShrinkHint;
    /**
     * 当前状态。是展开还是收起？
     */
    private int mCurrState = STATE_SHRINK;
    /**
     * Points either to the view's own layout or to the DynamicLayout that getNewTextByConfig
     * builds over the full mOrigText for measuring.
     */
    private TextPaint mTextPaint;
    private Layout mLayout;
    /**
     * -1 means no layout has been measured yet; getNewTextByConfig resets it to -1 before each
     * measurement.
     */
    private int mTextLineCount = -1;
    /**
     * 0 means no width is known yet; updateForRecyclerView uses this to choose between posting
     * straight away and polling for a layout.
     */
    private int mLayoutWidth = 0;
    /**
     * All UserRange offsets index into this text, not into the truncated text that may be
     * displayed.
     */
    private CharSequence mOrigText;

    /**
     * Both colours are read in init and handed to every TouchableSpan this view creates.
     */
    int color_blue;
    int color_light_gray;

    private List<CirclePostDetailsBean> postListData;
    /**
     * firstPosition picks the post in postListData and secondPosition picks the comment inside
     * that post, or inside commentListData.
     */
    int firstPosition;
    int secondPosition;
    private PostContentView.OnUserClickListener onUserClickListener;
    private PostContentView.OnCommentClickListener onCommentClickListener;
    private PostContentView.OnPostDetailsClickListener onPostDetailsClickListener;
    private PostContentView.OnImageClickListener onImageClickListener;
    private PostContentView.OnContentUrlClickListener onContentUrlClickListener;
    private boolean isAllowComment = true;
    private boolean firstUserClickable = true;
    private boolean secondUserClickable = true;

    /**
     * Set only by updateForRecyclerView2; userClick and onClick fall back to it when the lookup
     * through postListData cannot supply the comment.
     */
    private List<CommentBean> commentListData;

    private renrolin.ui.widget.expandable.Expandable4CommentTextView.UserRange firstUser;
    private renrolin.ui.widget.expandable.Expandable4CommentTextView.UserRange secondUser;
    /**
     * The userId of imgRange holds a JSON-encoded FileBean rather than a user id; imgTouchableSpan
     * parses it on click.
     */
    private renrolin.ui.widget.expandable.Expandable4CommentTextView.UserRange imgRange;
    /**
     * Gets a lock icon drawn over its characters; it has no click handler.
     */
    private renrolin.ui.widget.expandable.Expandable4CommentTextView.UserRange privateRange;

    /**
     * A click on a user span whose userId equals this id is handled as a comment click instead of
     * an avatar click.
     */
    private String hideNameTargetId;

    /**
     * layoutPollPending records that a poll was still running when the view detached, so
     * onAttachedToWindow can restart it.
     */
    private DisposableSubscriber<Long> layoutPoll;
    private boolean layoutPollPending;

    /**
     * Matches an http, https or ftp host that ends in a 2–3 letter suffix, followed by an optional
     * port and path characters; each match becomes a clickable span that is passed, trimmed, to
     * the URL listener.
     */
    Pattern urlPattern = Pattern.compile("(http|https|ftp)\\://[a-zA-Z0-9\\-\\.]+\\.[a-zA-Z]{2,3}(:[a-zA-Z0-9]*)?([a-zA-Z0-9\\-\\._\\?\\,\\'/\\\\\\+&$%\\$#\\=~])*");

    /**
     * Decides between a comment click and an avatar click for a tapped user span.
     */
    private void userClick(String userId, boolean userClickable) {
        // Because && binds tighter than ||, this reads as (id is set and equals hideNameTargetId)
        // or not clickable; for example, userClickable false always leads to the comment branch,
        // whatever the id.
        if (!TextUtils.isEmpty(hideNameTargetId) && !TextUtils.isEmpty(userId)
                && userId.equals(hideNameTargetId) || !userClickable) {
            if (onCommentClickListener != null && isAllowComment) {
                // Prefers the comment stored inside the post; the flat commentListData is used
                // only when that lookup fails a check.
                if (postListData != null && !postListData.isEmpty() && postListData.get(firstPosition).getCommentList() != null
                        && !postListData.get(firstPosition).getCommentList().isEmpty()
                        && postListData.get(firstPosition).getCommentList().get(secondPosition) != null) {
                    onCommentClickListener.onCommentClick(postListData.get(firstPosition).getCommentList().get(secondPosition), firstPosition, secondPosition);
                } else if (commentListData != null) {
                    onCommentClickListener.onCommentClick(commentListData.get(secondPosition), firstPosition, secondPosition);
                }
            }
        } else {
            // The avatar listener is called with the user id and null as its second argument.
            if (onUserClickListener != null && userId != null) {
                onUserClickListener.onAvatarClick(userId, null);
            }
        }
    }

    /**
     * A view built in code skips attribute reading, so the field defaults stay in place.
     */
    public Expandable4CommentTextView(Context context) {
        super(context);
        init();
    }

    public Expandable4CommentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initAttr must run before init, because init fills mEllipsisHint only when the attributes
        // left it empty.
        initAttr(context, attrs);
        init();
    }

    public Expandable4CommentTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(context, attrs);
        init();
    }

    /**
     * Reads the Expandable4ReplayTextView attributes. With no attrs, the defaults above remain.
     */
    private void initAttr(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        // Attributes are read from the Expandable4ReplayTextView styleable, and the TypedArray is
        // recycled once the values have been copied out.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Expandable4ReplayTextView);
        mMaxLinesOnShrink = typedArray.getInteger(R.styleable.Expandable4ReplayTextView_etv_MaxLinesOnShrink, MAX_LINES_ON_SHRINK);
        mEllipsisHint = typedArray.getString(R.styleable.Expandable4ReplayTextView_etv_EllipsisHint);
        mToExpandHint = typedArray.getString(R.styleable.Expandable4ReplayTextView_etv_ToExpandHint);
        mToShrinkHint = typedArray.getString(R.styleable.Expandable4ReplayTextView_etv_ToShrinkHint);
        // The initial state given here is overwritten on binding: updateForRecyclerView sets
        // shrink and updateForRecyclerView2 sets expand.
        mCurrState = typedArray.getInteger(R.styleable.Expandable4ReplayTextView_etv_InitState, STATE_SHRINK);
        typedArray.recycle();
    }

    /**
     * Builds the four reusable spans, installs the touch routing and fills the default ellipsis;
     * it runs after initAttr in each constructor that reads attributes.
     */
    private void init() {
        color_blue = ContextCompat.getColor(getContext(),R.color.fontDarkBlue);
        color_light_gray = ContextCompat.getColor(getContext(),R.color.fontLightGray);
        mMoreTouchableSpan = new TouchableSpan(color_blue, color_light_gray, false) {
            @Override
            public void onClick(View widget) {
                if (onPostDetailsClickListener != null && postListData != null && postListData.size() > firstPosition) {
                    onPostDetailsClickListener.onPostDetailsClick(postListData.get(firstPosition), firstPosition);
                }
            }
        };
        firstUserTouchableSpan = new TouchableSpan(color_blue, color_light_gray, false) {
            @Override
            public void onClick(View widget) {
                if (firstUser != null) {
                    userClick(firstUser.userId, firstUserClickable);
                }
            }
        };
        secondUserTouchableSpan = new TouchableSpan(color_blue, color_light_gray, false) {
            @Override
            public void onClick(View widget) {
                if (secondUser != null) {
                    userClick(secondUser.userId, secondUserClickable);
                }
            }
        };
        imgTouchableSpan = new TouchableSpan(color_blue, color_light_gray,false) {
            @Override
            public void onClick(View widget) {
                if (onImageClickListener != null && imgRange != null && !TextUtils.isEmpty(imgRange.userId)) {
                    // The JSON stored in imgRange.userId becomes a single-item list that is passed
                    // with index 0 and a null view.
                    FileBean fileBean = new Gson().fromJson(imgRange.userId, FileBean.class);
                    if (fileBean != null) {
                        List<FileBean> fileBeans = new ArrayList<>();
                        fileBeans.add(fileBean);
                        onImageClickListener.onImageClick(null, 0, fileBeans);
                    }
                }
            }
        };
        // The movement method handles touches over spans, and the view's own click listener
        // receives taps that fall outside every span.
        setMovementMethod(new LinkTouchMovementMethod2());
        setOnClickListener(this);

        if (TextUtils.isEmpty(mEllipsisHint)) {
            mEllipsisHint = ELLIPSIS_HINT;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The cast assumes the displayed text is Spannable. When the movement method reports the
        // event as handled, super.onTouchEvent is skipped, so the same tap does not also fire
        // onClick.
        if (getMovementMethod() != null &&
                getMovementMethod().onTouchEvent(this, (Spannable) getText(), event)) {
            //根据LinkTouchMovementMethod2方法的定义，当处理了点击事件的时候，会返回true
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Rebinds the view to a comment nested inside a post in postListData and then rebuilds the
     * text when a width is available.
     */
    public void updateForRecyclerView(CharSequence origText, List<CirclePostDetailsBean> postListData, int firstPosition, int secondPosition,
                                      PostContentView.OnUserClickListener onUserClickListener, PostContentView.OnCommentClickListener onCommentClickListener,
                                      renrolin.ui.widget.expandable.Expandable4CommentTextView.UserRange firstUser, renrolin.ui.widget.expandable.Expandable4CommentTextView.UserRange secondUser, renrolin.ui.widget.expandable.Expandable4CommentTextView.UserRange imgRange,
                                      PostContentView.OnImageClickListener onImageClickListener, PostContentView.OnPostDetailsClickListener onPostDetailsClickListener,
                                      boolean isAllowComment, String hideNameTargetId, renrolin.ui.widget.expandable.Expandable4CommentTextView.UserRange privateRange,
                                      boolean firstUserClickable, boolean secondUserClickable, PostContentView.OnContentUrlClickListener onContentUrlClickListener) {
        // origText must be non-null because toString is called on it; the ranges passed in must
        // fit the text as stored here.
        mOrigText = CommonUtils.removeEndLineBreak(origText.toString());
        this.postListData = postListData;
        this.firstPosition = firstPosition;
        this.secondPosition = secondPosition;
        this.onUserClickListener = onUserClickListener;
        this.isAllowComment = isAllowComment;
        this.hideNameTargetId = hideNameTargetId;
        this.firstUser = firstUser;
        this.secondUser = secondUser;
        this.imgRange = imgRange;
        this.privateRange = privateRange;
        this.onImageClickListener = onImageClickListener;
        this.onCommentClickListener = onCommentClickListener;
        this.onPostDetailsClickListener = onPostDetailsClickListener;
        this.onContentUrlClickListener = onContentUrlClickListener;
        this.firstUserClickable = firstUserClickable;
        this.secondUserClickable = secondUserClickable;

        //列表复用，UI状态重置
        mToExpandHint = "更多";
        mCurrState = STATE_SHRINK;
        // Cancels a poll left over from an earlier binding so that only one poll runs per view,
        // and clears the pending flag so that reattaching does not restart it.
        if (layoutPoll != null) {
            layoutPoll.dispose();
        }
        layoutPollPending = false;
        // When an earlier pass has recorded a width, the rebuild goes through the UI queue at
        // once; otherwise polling waits for the first layout.
        if (mLayoutWidth > 0) {
            post(() -> {
                setText(getNewTextByConfig());
            });
        } else {
            startLayoutPoll();
        }
    }

    /**
     * Checks every 50 ms, on the main thread, whether the view has a layout yet; the first time it
     * does, the rebuild is posted and the subscriber disposes itself. Errors are ignored, and an
     * interval never completes, so disposal is the only way the poll stops.
     */
    private void startLayoutPoll() {
        layoutPoll = new DisposableSubscriber<Long>() {
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onNext(Long aLong) {
                if (getLayout() != null) {
                    Log.i("comment", "==================>updateForRecyclerView        updateText4RecyclerView");
                    post(() -> {
                        setText(getNewTextByConfig());
                    });
                    dispose();
                }
            }
        };
        // observeOn moves each tick to the main thread, where getLayout and post are called.
        Flowable.interval(50, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(layoutPoll);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (layoutPollPending) {
            layoutPollPending = false;
            startLayoutPoll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (layoutPoll != null && !layoutPoll.isDisposed()) {
            layoutPoll.dispose();
            layoutPollPending = true;
        }
    }

    /**
     * Returns STATE_SHRINK or STATE_EXPAND, or whatever other integer came from the InitState
     * attribute.
     */
    public int getExpandState() {
        return mCurrState;
    }

    /**
     * Builds the spanned text for the current state and width. An empty text is returned
     * unchanged. When no width can be found, the plain text without spans is returned.
     */
    private CharSequence getNewTextByConfig() {
        if (TextUtils.isEmpty(mOrigText)) {
            return mOrigText;
        }

        mLayout = getLayout();
        // Records the width of the current layout; the view's width minus its padding is used only
        // when no layout width is known.
        if (mLayout != null) {
            mLayoutWidth = mLayout.getWidth();
        }

        if (mLayoutWidth <= 0) {
            if (getWidth() == 0) {
                return mOrigText;
            } else {
                mLayoutWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            }
        }

        mTextPaint = getPaint();
        mTextLineCount = -1;

        // Rebuilds mLayout over the full original text, so line counts and offsets refer to
        // mOrigText and not to what is displayed now.
        switch (mCurrState) {
            case STATE_SHRINK:
                //收起状态：超过最大行数时截断并加上省略号和展开提示
                mLayout = new DynamicLayout(mOrigText, mTextPaint,
                        mLayoutWidth, Layout.Alignment.ALIGN_NORMAL, getLineSpacingMultiplier(),
                        getLineSpacingExtra(), true);

                mTextLineCount = mLayout.getLineCount();
                // When the text fits the limit it is shown whole, with no hint; only this path and
                // updateForRecyclerView2 add URL spans.
                if (mTextLineCount <= mMaxLinesOnShrink) {
                    SpannableStringBuilder ssb = new SpannableStringBuilder(mOrigText);
                    Matcher matcher = urlPattern.matcher(mOrigText);
                    while (matcher.find()) {
                        String content = matcher.group();
                        ssb.setSpan(new TouchableSpan(color_blue, color_light_gray, true){
                            @Override
                            public void onClick(View widget) {
                                if (onContentUrlClickListener != null) {
                                    onContentUrlClickListener.onContentUrlClick(new UrlDao("", content.trim()));
                                }
                            }
                        }, matcher.start(), matcher.end(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    if (firstUser != null && null != firstUserTouchableSpan) {
                        ssb.setSpan(firstUserTouchableSpan, firstUser.start, firstUser.end, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    if (secondUser != null && null != secondUserTouchableSpan) {
                        ssb.setSpan(secondUserTouchableSpan, secondUser.start, secondUser.end, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    if (imgRange != null && null != imgTouchableSpan) {
                        // The picture icon takes the one character just before imgRange.start, so
                        // the text needs a placeholder there and imgRange.start must be at least
                        // 1; the click span covers imgRange itself.
                        ssb.setSpan(new MyImageSpan(getContext(), R.mipmap.icon_comment_picture_1), imgRange.start - 1, imgRange.start, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ssb.setSpan(imgTouchableSpan, imgRange.start, imgRange.end, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    if (privateRange != null) {
                        // The lock icon replaces the characters inside privateRange.
                        ssb.setSpan(new MyImageSpan(getContext(), R.mipmap.icon_details_lock), privateRange.start, privateRange.end, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    return ssb;
                } else {
                    // offset0 and offset1 are the end and start of the last allowed line, and
                    // offset2 leaves room for the ellipsis and the hint. For example, with limit
                    // 5, line index 4 covering 120..150, and "..." plus "更多" taking 5 characters,
                    // offset2 is 145 and endPos is 145; on a line shorter than 5 characters,
                    // offset0 is kept.
                    int offset0 = getValidLayout().getLineEnd(mMaxLinesOnShrink - 1);
                    int offset1 = getValidLayout().getLineStart(mMaxLinesOnShrink - 1);
                    int offset2 = offset0 - getLengthOfString(mEllipsisHint) - getLengthOfString(mToExpandHint);
                    int endPos = offset2 > offset1 ? offset2 : offset0;

                    // restWidth is the free pixel width after the kept part of the last line, and
                    // ellipseWidth is what the ellipsis plus the hint need.
                    int restWidth = getValidLayout().getWidth() - Float.valueOf(mTextPaint.measureText(mOrigText.subSequence(offset1, endPos).toString())).intValue();
                    float ellipseWidth = mTextPaint.measureText(getContentOfString(mEllipsisHint) + getContentOfString(mToExpandHint));
                    int i = 0;
                    if (restWidth > ellipseWidth) {
                        //尝试向后扩展
                        int oldWidth = 0;
                        // Adds one character at a time while the added text still leaves room,
                        // then steps back one. For example, with restWidth 100, ellipseWidth 60
                        // and 15 px characters, the loop stops at i=3 (100 > 105 fails), so endPos
                        // grows by 2.
                        while (restWidth > ellipseWidth + oldWidth) {
                            i += 1;
                            // At the end of the text the loop stops, and endPos + i - 1 then
                            // equals the text length.
                            if (endPos + i > mOrigText.length()) {
                                break;
                            }
                            //oldWidth 用来保持上一次的宽度，当长度溢出的时候，好可以跳出尝试的过程
                            oldWidth = Float.valueOf(mTextPaint.measureText(mOrigText.subSequence(endPos, endPos + i).toString())).intValue();
                        }

                        endPos = endPos + i - 1;
                    } else {
                        int oldWidth = 0;
                        // Drops characters until the freed width plus restWidth covers the hint.
                        // For example, with restWidth 20, ellipseWidth 60 and 15 px characters,
                        // the loop ends at i=-3 (65 < 60 fails), so endPos shrinks by 3; it never
                        // goes back further than the line start.
                        while (restWidth + oldWidth < ellipseWidth) {
                            i -= 1;
                            if (endPos + i <= offset1) {
                                break;
                            }
                            //oldWidth 用来保持上一次的宽度，当长度溢出的时候，好可以跳出尝试的过程
                            oldWidth = Float.valueOf(mTextPaint.measureText(mOrigText.subSequence(endPos + i, endPos).toString())).intValue();
                        }
                        endPos = endPos + i;
                    }
                    String sub = mOrigText.subSequence(0, endPos).toString();
                    // Trailing line breaks are removed from the prefix, so the ellipsis does not
                    // land on a new line by itself.
                    sub = CommonUtils.removeEndLineBreak(sub);
                    SpannableStringBuilder ssb = new SpannableStringBuilder(sub).append(mEllipsisHint);
                    ssb.append(getContentOfString(mToExpandHint));

                    // User ranges are offsets into mOrigText. Ranges that reach past the kept
                    // prefix are skipped, because setSpan rejects offsets past the builder's
                    // length.
                    int keptLength = sub.length();
                    // URLs are not made clickable in the truncated text, and ranges are checked
                    // against the kept prefix, not the full text.
                    if (firstUser != null && null != firstUserTouchableSpan && firstUser.end <= keptLength) {
                        ssb.setSpan(firstUserTouchableSpan, firstUser.start, firstUser.end, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    if (secondUser != null && null != secondUserTouchableSpan && secondUser.end <= keptLength) {
                        ssb.setSpan(secondUserTouchableSpan, secondUser.start, secondUser.end, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    if (imgRange != null && null != imgTouchableSpan && imgRange.end <= keptLength) {
                        ssb.setSpan(new MyImageSpan(getContext(), R.mipmap.icon_comment_picture_1), imgRange.start - 1, imgRange.start, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ssb.setSpan(imgTouchableSpan, imgRange.start, imgRange.end, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    if (privateRange != null && privateRange.end <= keptLength) {
                        ssb.setSpan(new MyImageSpan(getContext(), R.mipmap.icon_details_lock), privateRange.start, privateRange.end, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    // Only the hint characters are clickable, not the ellipsis; when the hint is
                    // null the span is empty and sits at the very end.
                    ssb.setSpan(mMoreTouchableSpan, ssb.length() - getLengthOfString(mToExpandHint), ssb.length(),
                            SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Returns an immutable SpannableString copy of the builder.
                    return SpannableString.valueOf(ssb);
                }
            case STATE_EXPAND:
                // This layout uses spacing 1 and 0 without padding, unlike the shrink branch, so
                // the line count here can differ from what is drawn.
                mLayout = new DynamicLayout(mOrigText, mTextPaint,
                        mLayoutWidth, Layout.Alignment.ALIGN_NORMAL, 1, 0, false);

                mTextLineCount = mLayout.getLineCount();
                // Text within the limit gets no shrink hint and no URL spans.
                if (mTextLineCount <= mMaxLinesOnShrink) {
                    SpannableStringBuilder ssb = new SpannableStringBuilder(mOrigText);
                    if (firstUser != null && null != firstUserTouchableSpan) {
                        ssb.setSpan(firstUserTouchableSpan, firstUser.start, firstUser.end, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    if (secondUser != null && null != secondUserTouchableSpan) {
                        ssb.setSpan(secondUserTouchableSpan, secondUser.start, secondUser.end, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    if (imgRange != null && null != imgTouchableSpan) {
                        ssb.setSpan(new MyImageSpan(getContext(), R.mipmap.icon_comment_picture_1), imgRange.start - 1, imgRange.start, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ssb.setSpan(imgTouchableSpan, imgRange.start, imgRange.end, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    if (privateRange != null) {
                        ssb.setSpan(new MyImageSpan(getContext(), R.mipmap.icon_details_lock), privateRange.start, privateRange.end, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    return ssb;
                } else {
                    // mToShrinkHint comes only from the attribute; updateForRecyclerView sets the
                    // expand hint but not this one.
                    SpannableStringBuilder ssb = new SpannableStringBuilder(mOrigText).append(mToShrinkHint);
                    if (firstUser != null && null != firstUserTouchableSpan) {
                        ssb.setSpan(firstUserTouchableSpan, firstUser.start, firstUser.end, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    if (secondUser != null && null != secondUserTouchableSpan) {
                        ssb.setSpan(secondUserTouchableSpan, secondUser.start, secondUser.end, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    if (imgRange != null && null != imgTouchableSpan) {
                        ssb.setSpan(new MyImageSpan(getContext(), R.mipmap.icon_comment_picture_1), imgRange.start - 1, imgRange.start, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ssb.setSpan(imgTouchableSpan, imgRange.start, imgRange.end, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    if (privateRange != null) {
                        ssb.setSpan(new MyImageSpan(getContext(), R.mipmap.icon_details_lock), privateRange.start, privateRange.end, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    ssb.setSpan(mMoreTouchableSpan, ssb.length() - getLengthOfString(mToShrinkHint), ssb.length(),
                            SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);

                    return SpannableString.valueOf(ssb);
                }
            // Any other state value, such as one read from the attribute, shows the full text with
            // its spans and no hint.
            default:
                SpannableStringBuilder ssb = new SpannableStringBuilder(mOrigText);
                if (firstUser != null && null != firstUserTouchableSpan) {
                    ssb.setSpan(firstUserTouchableSpan, firstUser.start, firstUser.end, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (secondUser != null && null != secondUserTouchableSpan) {
                    ssb.setSpan(secondUserTouchableSpan, secondUser.start, secondUser.end, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (imgRange != null && null != imgTouchableSpan) {
                    ssb.setSpan(new MyImageSpan(getContext(), R.mipmap.icon_comment_picture_1), imgRange.start - 1, imgRange.start, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ssb.setSpan(imgTouchableSpan, imgRange.start, imgRange.end, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (privateRange != null) {
                    ssb.setSpan(new MyImageSpan(getContext(), R.mipmap.icon_details_lock), privateRange.start, privateRange.end, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                return ssb;
        }
    }

    /**
     * Prefers the DynamicLayout over the full text, because the view's layout may hold the
     * truncated text with different line offsets.
     */
    private Layout getValidLayout() {
        return mLayout != null ? mLayout : getLayout();
    }

    /**
     * Null becomes an empty string, so measuring and appending still work without a hint.
     */
    private String getContentOfString(String src) {
        return src == null ? "" : src;
    }

    /**
     * 切换状态，若当前是收起，则切换为展开，若当前是展开，则切换为收起
     */
    private void toggle() {
        switch (mCurrState) {
            case STATE_EXPAND:
                mCurrState = STATE_SHRINK;
                break;
            case STATE_SHRINK:
                mCurrState = STATE_EXPAND;
                break;
            default:
                break;
        }

        if (postListData != null && !postListData.isEmpty() && postListData.get(firstPosition).getCommentList() != null
                && !postListData.get(firstPosition).getCommentList().isEmpty()
                && postListData.get(firstPosition).getCommentList().get(secondPosition) != null) {
            postListData.get(firstPosition).getCommentList().get(secondPosition).setCollapsedStatus(mCurrState);
        }

        setText(getNewTextByConfig());
    }

    /**
     * Null counts as 0 characters, so the offset arithmetic works when a hint is missing.
     */
    private int getLengthOfString(String string) {
        return string == null ? 0 : string.length();
    }

    @Override
    public void onClick(View v) {
        if (onCommentClickListener != null && isAllowComment) {
            if (postListData != null && !postListData.isEmpty() && postListData.get(firstPosition).getCommentList() != null
                    && !postListData.get(firstPosition).getCommentList().isEmpty()
                    && postListData.get(firstPosition).getCommentList().get(secondPosition) != null) {
                onCommentClickListener.onCommentClick(postListData.get(firstPosition).getCommentList().get(secondPosition), firstPosition, secondPosition);
            } else if (commentListData != null) {
                onCommentClickListener.onCommentClick(commentListData.get(secondPosition), firstPosition, secondPosition);
            }
        }
    }

    /**
     * Binds a comment from a flat list and shows it fully expanded at once, with no width
     * measuring, no truncation, no hint and no picture span.
     */
    public void updateForRecyclerView2(CharSequence origText, List<CommentBean> commentListData, int firstPosition, int secondPosition,
                                       PostContentView.OnUserClickListener onUserClickListener, PostContentView.OnCommentClickListener onCommentClickListener,
                                       renrolin.ui.widget.expandable.Expandable4CommentTextView.UserRange firstUser, renrolin.ui.widget.expandable.Expandable4CommentTextView.UserRange secondUser,
                                       boolean isAllowComment, String hideNameTargetId, renrolin.ui.widget.expandable.Expandable4CommentTextView.UserRange privateRange,
                                       boolean firstUserClickable, boolean secondUserClickable, PostContentView.OnContentUrlClickListener onContentUrlClickListener) {
        // The text is stored as given, without the line-break stripping that updateForRecyclerView
        // applies.
        this.mOrigText = origText;
        this.commentListData = commentListData;
        this.firstPosition = firstPosition;
        this.secondPosition = secondPosition;
        this.onUserClickListener = onUserClickListener;
        this.isAllowComment = isAllowComment;
        this.hideNameTargetId = hideNameTargetId;
        this.firstUser = firstUser;
        this.secondUser = secondUser;
        this.privateRange = privateRange;
        this.onCommentClickListener = onCommentClickListener;
        this.onContentUrlClickListener = onContentUrlClickListener;
        this.firstUserClickable = firstUserClickable;
        this.secondUserClickable = secondUserClickable;

        // Setting expand here records the state only; the text below is built directly and does
        // not pass through getNewTextByConfig.
        mCurrState = STATE_EXPAND;
        SpannableStringBuilder builder = new SpannableStringBuilder(mOrigText);
        Matcher matcher = urlPattern.matcher(mOrigText);
        while (matcher.find()) {
            String content = matcher.group();
            builder.setSpan(new TouchableSpan(color_blue, color_light_gray, true){
                @Override
                public void onClick(View widget) {
                    if (onContentUrlClickListener != null) {
                        onContentUrlClickListener.onContentUrlClick(new UrlDao("", content.trim()));
                    }
                }
            }, matcher.start(), matcher.end(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (firstUser != null && null != firstUserTouchableSpan) {
            builder.setSpan(firstUserTouchableSpan, firstUser.start, firstUser.end, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (secondUser != null && null != secondUserTouchableSpan) {
            builder.setSpan(secondUserTouchableSpan, secondUser.start, secondUser.end, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (privateRange != null) {
            builder.setSpan(new MyImageSpan(getContext(), R.mipmap.icon_details_lock), privateRange.start, privateRange.end, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The spans are applied immediately, whether or not the view has been laid out.
        setText(builder);
    }

    /**
     * Holds a character range in mOrigText, with start inclusive and end exclusive as setSpan uses
     * them, plus a payload: a user id, or for imgRange a JSON FileBean.
     */
    public static class UserRange {
        int start;
        int end;
        String userId;

        public UserRange(int start, int end, String userId) {
            this.start = start;
            this.end = end;
            this.userId = userId;
        }
    }
}
