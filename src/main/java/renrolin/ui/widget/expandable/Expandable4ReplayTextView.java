/*
 * Shows a post reply's text. When the text lays out taller than a line limit (5 unless set in
 * XML), it is cut with an ellipsis and a tappable expand hint. In the expanded state it shows the
 * full text followed by a tappable shrink hint. updateForRecyclerView stores the text, list and
 * position, then either posts a recomputation at once when a width is already cached, or polls
 * every 50 ms until the view has a layout. getNewTextByConfig finds the width, lays the text out
 * with a DynamicLayout to count lines, and builds the spanned result for the current state. Attach
 * and detach hooks pause and resume a poll that is still running.
 */
package renrolin.ui.widget.expandable;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.braratia.shesis.R;

import io.github.rockerhieu.emojicon.EmojiconTextView;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.subscribers.DisposableSubscriber;

import java.util.List;
import java.util.concurrent.TimeUnit;

import renrolin.net.bean.CirclePostDetailsBean;
import renrolin.ui.widget.PostContentView;
import renrolin.ui.widget.mention.LinkTouchMovementMethod2;
import renrolin.ui.widget.mention.TouchableSpan;
import renrolin.utils.CommonUtils;

/**
 * 设置TextView限制最大行数, 超过则在尾部追加"...查看全文"(可在xml上配置默认文字), 展开后追加"收起"
 * 原文未达到限制行数时直接显示原文
 */
public class Expandable4ReplayTextView extends EmojiconTextView {
    /**
     * These values are also what the etv_InitState attribute supplies and what toggle writes to
     * the bound reply's collapsed status.
     */
    public static final int STATE_SHRINK = 0;   // 收起(默认)
    public static final int STATE_EXPAND = 1;   // 展开

    /**
     * A single span instance is reused for both hints; its click opens the post details rather
     * than switching state.
     */
    private TouchableSpan mTouchableSpan;
    private static final String ELLIPSIS_HINT = "...";// 省略号
    private static final int MAX_LINES_ON_SHRINK = 5; // 折叠时最大行数(默认值)
    private String mEllipsisHint;//折叠时显示的省略号
    private String mToExpandHint;   // 查看全文(可在xml中修改)
    private String mToShrinkHint;   // 收起(可在xml中修改)
    /**
     * The line cut in shrink state is the one at index mMaxLinesOnShrink - 1.
     */
    private int mMaxLinesOnShrink = 5; // 折叠时最大行数(默认)

    private CharSequence mOrigText;   // 原文

    private int mCurrState = STATE_SHRINK;    // 当前折叠和展开的状态

    private TextPaint mTextPaint;   // 画笔
    /**
     * -1 means not yet counted; it is reset before each computation.
     */
    private int mTextLineCount = -1;   // 文字行数
    private Layout mLayout; // 文本绘制排版
    /**
     * Zero means the width is unknown. Once a positive width is found it is kept, so later binds
     * skip polling.
     */
    private int mLayoutWidth = 0;


    /**
     * Index into postListData of the item shown here, set on each bind and read by the span, the
     * click listener and toggle.
     */
    private int position;
    private List<CirclePostDetailsBean> postListData;

    private PostContentView.OnPostDetailsClickListener onPostDetailsClickListener;

    private DisposableSubscriber<Long> mLayoutWaiter; // 等待布局的轮询
    /**
     * Set only when a detach interrupts a poll that had not yet found a layout; cleared by a
     * rebind or when reattaching restarts the poll.
     */
    private boolean mWaitPending; // 脱离窗口时轮询尚未完成


    /**
     * No attributes are read here, so the hints stay null until init fills in defaults.
     */
    public Expandable4ReplayTextView(Context context) {
        super(context);
        init();
    }

    public Expandable4ReplayTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttr(context, attrs);
        init();
    }

    public Expandable4ReplayTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(context, attrs);
        init();
    }

    /**
     * Must run before init, because init only fills hints the attributes left empty; XML values
     * therefore take priority.
     */
    private void initAttr(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Expandable4ReplayTextView);
            mMaxLinesOnShrink = ta.getInteger(R.styleable.Expandable4ReplayTextView_etv_MaxLinesOnShrink, MAX_LINES_ON_SHRINK);
            mEllipsisHint = ta.getString(R.styleable.Expandable4ReplayTextView_etv_EllipsisHint);
            mToExpandHint = ta.getString(R.styleable.Expandable4ReplayTextView_etv_ToExpandHint);
            mToShrinkHint = ta.getString(R.styleable.Expandable4ReplayTextView_etv_ToShrinkHint);
            mCurrState = ta.getInteger(R.styleable.Expandable4ReplayTextView_etv_InitState, STATE_SHRINK);
            ta.recycle();
        }
    }

    private void init() {
        mTouchableSpan = new TouchableSpan(ContextCompat.getColor(getContext(), R.color.fontDarkBlue), ContextCompat
                .getColor(getContext(), R.color.fontDarkBlue), false) {
            @Override
            public void onClick(View widget) {
                // The size check keeps a stale position from indexing past the end of a shorter
                // list.
                if (onPostDetailsClickListener != null && postListData != null && postListData.size() > position) {
                    onPostDetailsClickListener.onPostDetailsClick(postListData.get(position), position);
                }
            }
        };
        // 链接容易点击
        setMovementMethod(new LinkTouchMovementMethod2());
        // The ellipsis falls back to three dots, and the two hints fall back to string resources.
        if (TextUtils.isEmpty(mEllipsisHint)) {
            mEllipsisHint = ELLIPSIS_HINT;
        }
        if (TextUtils.isEmpty(mToExpandHint)) {
            mToExpandHint = getResources().getString(R.string.to_expand_hint);
        }
        if (TextUtils.isEmpty(mToShrinkHint)) {
            mToShrinkHint = getResources().getString(R.string.to_shrink_hint);
        }
    }


    /**
     * 在数据更新后调用
     *   直接显示全文,不展开收起
     */
    public void updateText(CharSequence text, final PostContentView.OnPostContentCopyListener onPostContentCopyListener) {
        // Marks the state as expanded, but the text set below is the raw text, with no shrink hint
        // appended.
        mCurrState = STATE_EXPAND;
        mOrigText = text;
        if (onPostContentCopyListener != null && !TextUtils.isEmpty(text)) {
            // The listener reads mOrigText at press time, so it copies whatever text was bound
            // last.
            setOnLongClickListener(v -> {
                if (mOrigText == null) {
                    return false;
                }
                onPostContentCopyListener.onPostContentCopy(mOrigText.toString());
                return true;
            });
        }
        post(() -> setText(text));
    }

    /**
     * 在数据更新后调用
     *   RecyclerView中适用, 按折叠状态显示
     */

    public void updateForRecyclerView(CharSequence text, final int position, List<CirclePostDetailsBean> postListData, final PostContentView.OnPostDetailsClickListener onPostDetailsClickListener, final PostContentView.OnPostContentCopyListener onPostContentCopyListener) {
        this.position = position;
        this.postListData = postListData;
        mOrigText = text;
        // Every bind starts collapsed; a recycled view does not carry over an earlier expanded
        // state.
        mCurrState = STATE_SHRINK;
        this.onPostDetailsClickListener = onPostDetailsClickListener;
        if (onPostDetailsClickListener != null && postListData != null && postListData.size() > position) {
            setOnClickListener(v -> onPostDetailsClickListener.onPostDetailsClick(postListData.get(position), position));
        }
        if (onPostContentCopyListener != null && !TextUtils.isEmpty(text)) {
            setOnLongClickListener(v -> {
                if (mOrigText == null) {
                    return false;
                }
                onPostContentCopyListener.onPostContentCopy(mOrigText.toString());
                return true;
            });
        }
        // Cancels a poll from an earlier bind so it cannot later overwrite this item's text.
        if (mLayoutWaiter != null) {
            mLayoutWaiter.dispose();
            mLayoutWaiter = null;
        }
        mWaitPending = false;
        // With a cached width the text can be computed on the next UI loop without waiting for a
        // layout.
        if (mLayoutWidth > 0) {
            post(() -> setText(getNewTextByConfig()));
        } else {
            waitForLayout();
        }
    }

    private void waitForLayout() {
        {
            // 轮询等待布局完成后再计算折叠文字
            mLayoutWaiter = Flowable.interval(50, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSubscriber<Long>() {
                        @Override
                        public void onNext(Long along) {
                            // getLayout is non-null once the view has been laid out. The text is
                            // then recomputed on the UI thread and this poll stops itself.
                            if (getLayout() != null) {
                                Log.i("reply", "==================>updateForRecyclerView        updateText4RecyclerView");
                                post(() -> setText(getNewTextByConfig()));
                                dispose();
                            }
                        }

                        @Override
                        public void onError(Throwable t) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mWaitPending) {
            mWaitPending = false;
            waitForLayout();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only a poll still running is marked pending; a poll that already disposed itself after
        // success leaves mWaitPending false.
        if (mLayoutWaiter != null && !mLayoutWaiter.isDisposed()) {
            mLayoutWaiter.dispose();
            mWaitPending = true;
        }
        mLayoutWaiter = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getMovementMethod() != null) {
            // The cast relies on the text being a Spannable; a true result means a span took the
            // touch, so the view's own click handling is skipped.
            if (getMovementMethod().onTouchEvent(this, (Spannable) getText(), event)) {
                // 如果上面手势处理返回true说明是点击了TouchableSpan返回false说明未点击是本身的点击
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
    public int getExpandState() {
        return mCurrState;
    }

    /**
     * 依据状态获取对应文字
     */

    private CharSequence getNewTextByConfig() {
        // Null or empty text is returned unchanged, without measuring.
        if (TextUtils.isEmpty(mOrigText)) {
            return mOrigText;
        }
        // The width comes from the current layout when there is one, otherwise from the view width
        // minus padding: a 720 px view with 16 px padding on each side gives 688.
        mLayout = getLayout();
        if (mLayout != null) {
            mLayoutWidth = mLayout.getWidth();
        }
        if (mLayoutWidth <= 0) {
            if (getWidth() == 0) {
                // 宽度未知时返回原文即可
                return mOrigText;
            } else {
                mLayoutWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            }
        }
        mTextPaint = getPaint();
        mTextLineCount = -1;
        switch (mCurrState) {
            case STATE_SHRINK: {
                // Lays out the full text at that width only to count lines; text within the limit
                // is returned as is.
                mLayout = new DynamicLayout(mOrigText, mTextPaint, mLayoutWidth, Layout.Alignment
                        .ALIGN_NORMAL, 1.0F, 0.0F, false);
                mTextLineCount = mLayout.getLineCount();
                if (mTextLineCount <= mMaxLinesOnShrink) {
                    return mOrigText;
                }
                int endPosition; // 当前需留出展示“...全文”的位置
                // 在最后一行中为省略号和展开提示预留字符位置
                endPosition = getValidLayout().getLineEnd(mMaxLinesOnShrink - 1);
                int start = getValidLayout().getLineStart(mMaxLinesOnShrink - 1);
                // First guess: move the cut back by as many characters as the ellipsis and hint
                // contain, but only if that keeps it after the start of the line.
                if (endPosition - getLengthOfString(mEllipsisHint) - getLengthOfString(mToExpandHint) > start) {
                    endPosition = endPosition - getLengthOfString(mEllipsisHint) - getLengthOfString(mToExpandHint);
                }
                // Pixels left free on the last kept line after the text from its start up to the
                // guessed cut.
                int lastLineSpace = getValidLayout().getWidth() - Float.valueOf(mTextPaint.measureText(mOrigText.subSequence(start, endPosition).toString())).intValue();
                final float ellipsisSize = mTextPaint.measureText(getContentOfString(mEllipsisHint) + getContentOfString(mToExpandHint));
                // If there is room, grow the cut one character at a time until the extra text plus
                // the hint would fill the space. For example, with 100 px free, a 60 px hint and
                // 12 px characters, n = 4 gives 48 + 60 ≥ 100, so the cut moves forward by 2.
                if (lastLineSpace > ellipsisSize) {
                    int n = 0;
                    int length = 0;
                    while (true) {
                        n++;
                        if (endPosition + n > mOrigText.length()) {
                            break;
                        }
                        length = Float.valueOf(mTextPaint.measureText(mOrigText.subSequence(endPosition, (endPosition + n)).toString())).intValue();
                        if (lastLineSpace <= length + ellipsisSize) {
                            break;
                        }
                    }
                    // n - 1 characters were the last count that fit, and n - 2 keeps one character
                    // less.
                    endPosition += (n - 2);
                } else {
                    // Otherwise step back one character at a time until the freed width plus the
                    // free space covers the hint, stopping at the line start. For example, with 20
                    // px free, a 60 px hint and 12 px characters, n = -4 frees 48, which gives 68
                    // ≥ 60, so the cut moves back by 4.
                    int n = 0;
                    int length = 0;
                    while (lastLineSpace + length < ellipsisSize) {
                        n--;
                        if (endPosition + n <= start) {
                            break;
                        }
                        length = Float.valueOf(mTextPaint.measureText(mOrigText.subSequence(endPosition + n, endPosition).toString())).intValue();
                    }
                    endPosition = endPosition + n;
                }
                String origNew = CommonUtils.removeEndLineBreak(mOrigText.subSequence(0, endPosition).toString());
                SpannableStringBuilder ssb = new SpannableStringBuilder(origNew).append(mEllipsisHint);
                ssb.append(getContentOfString(mToExpandHint));
                // The span covers only the expand hint, so the ellipsis does not react to taps.
                ssb.setSpan(mTouchableSpan, ssb.length() - getLengthOfString(mToExpandHint), ssb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE); // 设置点击展开/收起的效果
                return ssb;
            }
            case STATE_EXPAND: {
                // The line count decides whether a shrink hint is needed at all; short text gets
                // no hint even when expanded.
                mLayout = new DynamicLayout(mOrigText, mTextPaint, mLayoutWidth, Layout.Alignment
                        .ALIGN_NORMAL, 1.0F, 0.0F, false);
                mTextLineCount = mLayout.getLineCount();
                if (mTextLineCount <= mMaxLinesOnShrink) {
                    return mOrigText;
                }
                // mToShrinkHint is appended directly, so the span range below matches its length.
                SpannableStringBuilder ssb = new SpannableStringBuilder(mOrigText).append(mToShrinkHint);
                ssb.setSpan(mTouchableSpan, ssb.length() - getLengthOfString(mToShrinkHint), ssb.length(), Spannable
                        .SPAN_INCLUSIVE_EXCLUSIVE);
                return ssb;
            }
            default:
                return mOrigText;
        }
    }

    /**
     * In the shrink case mLayout was just replaced by the DynamicLayout, so measurements use the
     * full text laid out at the derived width.
     */
    private Layout getValidLayout() {
        return mLayout != null ? mLayout : getLayout();
    }

    /**
     * Flips between the two states, records the new state on the bound item's reply when it has
     * one, and re-renders at once rather than posting.
     */
    private void toggle() {
        switch (mCurrState) {
            case STATE_SHRINK:
                mCurrState = STATE_EXPAND;
                break;
            case STATE_EXPAND:
                mCurrState = STATE_SHRINK;
                break;
            default:
        }
        if (postListData != null && postListData.get(position).getPostReply() != null) {
            postListData.get(position).getPostReply().setCollapsedStatus(mCurrState);
        }
        Log.i("reply", "==================>toggle        updateText4RecyclerView");
        setText(getNewTextByConfig());
    }

    /**
     * Null-safe length, so a missing hint counts as zero characters in the cut calculation.
     */
    private int getLengthOfString(String string) {
        return string == null ? 0 : string.length();
    }

    /**
     * Null-safe text, so a missing hint is measured and appended as empty.
     */
    private String getContentOfString(String string) {
        return string == null ? "" : string;
    }
}
