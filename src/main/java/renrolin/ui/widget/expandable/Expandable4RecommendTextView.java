/*
 * Shows post text either collapsed to a set number of lines, ending in an ellipsis and a tappable
 * expand hint, or in full with a tappable shrink hint, and switches between the two when the hint
 * is tapped. updateText stores the text and resets to the shrunk state, then builds the display
 * text at once, defers the build until the view is attached, or polls every 50 ms for a layout.
 * getNewTextByConfig needs a width, because it lays the text out in a DynamicLayout before
 * trimming it. One TouchableSpan created in init serves both hints and calls toggle, which flips
 * mCurrState and rebuilds the text.
 */
package renrolin.ui.widget.expandable;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.braratia.shesis.R;

import io.github.rockerhieu.emojicon.EmojiconTextView;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.subscribers.DisposableSubscriber;

import java.util.List;
import java.util.concurrent.TimeUnit;

import renrolin.net.bean.CirclePostDetailsBean;
import renrolin.ui.widget.mention.LinkTouchMovementMethod2;
import renrolin.ui.widget.mention.TouchableSpan;
import renrolin.utils.CommonUtils;

/**
 * 圈子-首页帖子内容控件
 */

public class Expandable4RecommendTextView extends EmojiconTextView {

    public static final int STATE_SHRINK = 0;     //收缩状态
    public static final int STATE_EXPAND = 1;     //展开状态

    private static final String ELLIPSIS_HINT = "...";

    private CharSequence mOrigText;              //原始文本

    /**
     * A value of 0 or less would make getLineEnd below receive a negative line index.
     */
    private int mMaxLinesOnShrink = 5;          //收缩时显示的最大行数
    private int mCurrState = STATE_SHRINK;      //当前状态

    private TextPaint mTextPaint;
    private Layout mLayout;

    private TouchableSpan mTouchableSpan;

    private String mEllipsisHint;               //省略的提示文字
    private String mToExpandHint;               //“展开”提示文字
    private String mToShrinkHint;               //"收起"提示文字

    /**
     * Reset to -1 at the start of every build and then filled from the DynamicLayout's line count.
     */
    private int mTextLineCount = -1;            //内容行数
    /**
     * Cached once known; later builds refresh it from getLayout when a layout exists.
     */
    private int mLayoutWidth = 0;               //View Layout的宽度

    private int position;
    private List<CirclePostDetailsBean> postListData;

    /**
     * The 50 ms layout poll. It is kept so a newer updateText or a detach can dispose of it.
     */
    private DisposableSubscriber<Long> mLayoutWaiter;
    /**
     * True when a build must wait for onAttachedToWindow.
     */
    private boolean mPendingUpdate;

    public Expandable4RecommendTextView(Context context) {
        super(context);
        init();
    }

    public Expandable4RecommendTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttr(context, attrs);
        init();
    }

    public Expandable4RecommendTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttr(context, attrs);
        init();
    }

    /**
     * Runs before init, so hints left empty in XML are filled with defaults there. The
     * single-argument constructor skips this and keeps the field defaults.
     */
    private void initAttr(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Expandable4ReplayTextView);
            // The defaults are 5 lines and the shrink state.
            mMaxLinesOnShrink = typedArray.getInteger(R.styleable.Expandable4ReplayTextView_etv_MaxLinesOnShrink, 5);
            mEllipsisHint = typedArray.getString(R.styleable.Expandable4ReplayTextView_etv_EllipsisHint);
            mToExpandHint = typedArray.getString(R.styleable.Expandable4ReplayTextView_etv_ToExpandHint);
            mToShrinkHint = typedArray.getString(R.styleable.Expandable4ReplayTextView_etv_ToShrinkHint);
            mCurrState = typedArray.getInteger(R.styleable.Expandable4ReplayTextView_etv_InitState, STATE_SHRINK);
            typedArray.recycle();
        }
    }

    /**
     * The span is built once and reused in both states; its click only calls toggle.
     */
    private void init() {

        //"展开","收起"的点击事件处理
        mTouchableSpan = new TouchableSpan(ContextCompat.getColor(getContext(), R.color.fontDarkBlue),
                ContextCompat.getColor(getContext(), R.color.fontDarkBlue), false) {
            @Override
            public void onClick(View widget) {
                toggle();
            }
        };
        setMovementMethod(new LinkTouchMovementMethod2());
        // The ellipsis falls back to a constant, and the two hints fall back to string resources.
        if (TextUtils.isEmpty(mEllipsisHint)) mEllipsisHint = ELLIPSIS_HINT;
        if (TextUtils.isEmpty(mToExpandHint)) mToExpandHint = getResources().getString(R.string.to_expand_hint);
        if (TextUtils.isEmpty(mToShrinkHint)) mToShrinkHint = getResources().getString(R.string.to_shrink_hint);

    }

    /**
     * Any new text starts shrunk. Until a width is known, a 50 ms poll, run while the view is
     * attached, waits for a layout, builds the text once and then stops.
     */
    public void updateText(CharSequence text) {
        mCurrState = STATE_SHRINK;
        this.mOrigText = text;
        // Stops any earlier poll so it cannot later overwrite the new text.
        if (mLayoutWaiter != null) mLayoutWaiter.dispose();
        mPendingUpdate = false;
        // A width from an earlier build is enough, so the build runs on the next message-queue
        // pass.
        if (mLayoutWidth > 0) {
            post(() -> setText(getNewTextByConfig()));
        } else if (!ViewCompat.isAttachedToWindow(this)) {
            mPendingUpdate = true;
        } else {
            // The interval ticks on the io scheduler but is observed on the main thread, so
            // getLayout and setText run on the UI thread.
            mLayoutWaiter = Flowable.interval(50, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSubscriber<Long>() {
                        @Override
                        public void onNext(Long aLong) {
                            if (getLayout() != null) {
                                Log.i("reply", "==================>updateForRecyclerView        updateText4RecyclerView");
                                post(() -> setText(getNewTextByConfig()));
                                // Disposing inside onNext ends the poll after the first tick that
                                // finds a layout, so the text is built once.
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
        if (mPendingUpdate) updateText(mOrigText);
    }

    /**
     * Only a poll still running at detach is marked pending, so reattachment restarts it; a
     * finished poll needs nothing more.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mLayoutWaiter != null && !mLayoutWaiter.isDisposed()) {
            mLayoutWaiter.dispose();
            mPendingUpdate = true;
        }
    }


    /**
     * 解决点击事件
     * @param event
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The movement method gets the touch first so the expand and shrink spans fire, and the
        // cast assumes Spannable text.
        if (getMovementMethod() != null)
            if (getMovementMethod().onTouchEvent(this, (Spannable) getText(), event))
                return true;
        return super.onTouchEvent(event);
    }


    /**
     * 获取当前状态
     * @return
     */
    public int getExpandState() {
        return this.mCurrState;
    }


    /**
     * 根据不同的状态，返回不同处理后的文本
     * @return
     */
    private CharSequence getNewTextByConfig() {

        // Null or empty text is returned unchanged.
        if (TextUtils.isEmpty(mOrigText))
            return mOrigText;

        mLayout = getLayout();
        if (mLayout != null) {
            mLayoutWidth = mLayout.getWidth();
        }

        // Falls back to the view width minus horizontal padding. With no width at all, the
        // original text is shown untrimmed.
        if (mLayoutWidth <= 0) {
            if (getWidth() == 0) {
                return mOrigText;
            } else {
                mLayoutWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            }
        }

        mTextPaint = getPaint();
        mTextLineCount = -1;
        switch (mCurrState) {
            case STATE_SHRINK: {
                // The text is laid out at the known width to count its lines without waiting for
                // the view's own layout.
                mLayout = new DynamicLayout(mOrigText, mTextPaint, mLayoutWidth,
                        Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
                mTextLineCount = mLayout.getLineCount();
                if (mTextLineCount <= mMaxLinesOnShrink)
                    return mOrigText;

                //【重要】计算折叠时，最后一行的文本处理
                int end = getValidLayout().getLineEnd(mMaxLinesOnShrink - 1);
                int ellipsis4LineStart =  getValidLayout().getLineStart(mMaxLinesOnShrink - 1);

                int contentEnd = end;
                int ellipsisStart = end - getLengthOfString(mEllipsisHint) - getLengthOfString(mToExpandHint);
                if(ellipsisStart > ellipsis4LineStart)
                    contentEnd = ellipsisStart;

                // Pixel width left free on the last shown line after the text up to contentEnd.
                int emptyLineWidth = getValidLayout().getWidth() - Float.valueOf(
                        mTextPaint.measureText(mOrigText.subSequence(ellipsis4LineStart, contentEnd).toString())).intValue();

                //省略符和“展开”的宽度
                float hintWidth = mTextPaint.measureText(getContentOfString(mEllipsisHint) +
                        getContentOfString(mToExpandHint));

                // Grows the kept text one character at a time while it and the hints still fit.
                // Example: 100 px free, hints 60 px, 15 px per character: count 1 gives 75, count
                // 2 gives 90, count 3 gives 105 and stops, so count drops to 1 and end is
                // contentEnd + 1.
                if (emptyLineWidth > hintWidth) {
                    //最后一行可展示无问题下，计算正在可展示窗口 (超一位试一下)
                    int count = 0;
                    int otherTextLength = 0;
                    while (emptyLineWidth > otherTextLength + hintWidth) {
                        count++;
                        // Stops at the end of the text so subSequence never goes past its length.
                        if((contentEnd + count) > mOrigText.length())
                            break;
                        otherTextLength = Float.valueOf(
                                mTextPaint.measureText(mOrigText.subSequence(contentEnd, contentEnd + count).toString())).intValue();
                    }
                    // Steps back over the character that overflowed and one more.
                    count = count - 2;
                    end = contentEnd + count;
                } else {
                    //最后一行展示不下
                    int count = 0;
                    int otherTextLength = 0;
                    // Not enough room, so characters are dropped backwards from contentEnd until
                    // the freed width plus the free width covers the hints, stopping at the line
                    // start; count ends up negative.
                    while (otherTextLength + emptyLineWidth < hintWidth) {
                        count--;
                        if((contentEnd + count) <= ellipsis4LineStart)
                            break;
                        otherTextLength = Float.valueOf(
                                mTextPaint.measureText(mOrigText.subSequence(contentEnd + count, contentEnd).toString())).intValue();
                    }

                    end = contentEnd + count;
                }

                // The cut text is passed through CommonUtils.removeEndLineBreak before the
                // ellipsis and expand hint are appended.
                String text = CommonUtils.removeEndLineBreak(mOrigText.subSequence(0, end).toString());//截取收缩行数内的文字

                SpannableStringBuilder ssb = new SpannableStringBuilder(text).append(mEllipsisHint);//缩略号
                ssb.append(getContentOfString(mToExpandHint)); //展开

                // The span covers only the expand hint, measured with the same null-safe length
                // that was used when appending it.
                ssb.setSpan(mTouchableSpan, ssb.length() - getLengthOfString(mToExpandHint), ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                return ssb;
            }

            case STATE_EXPAND: {
                mLayout = new DynamicLayout(mOrigText, mTextPaint, mLayoutWidth,
                        Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
                mTextLineCount = mLayout.getLineCount();
                // Text that fits within the shrink limit gets no shrink hint, so there is nothing
                // to tap.
                if (mTextLineCount <= mMaxLinesOnShrink)
                    return mOrigText;

                SpannableStringBuilder ssb = new SpannableStringBuilder(mOrigText).append(mToShrinkHint);
                ssb.setSpan(mTouchableSpan, ssb.length() - getLengthOfString(mToShrinkHint), ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                return ssb;
            }

            // Reached when the InitState attribute is neither 0 nor 1; toggle then leaves the
            // state unchanged and the text stays in full.
            default:
                return mOrigText;
        }
    }

    private int getLengthOfString(String str) {
        return str == null ? 0 : str.length();
    }

    private String getContentOfString(String str) {
        return str == null ? "" : str;
    }

    /**
     * Prefers the DynamicLayout just built, which matches mLayoutWidth, over the view's current
     * layout.
     */
    private Layout getValidLayout() {
        return mLayout != null ? mLayout : getLayout();
    }

    /**
     * Runs from the span's click and rebuilds the text synchronously in the new state.
     */
    private void toggle() {

        switch (mCurrState) {

            case STATE_SHRINK:
                mCurrState = STATE_EXPAND;
                break;

            case STATE_EXPAND:
                mCurrState = STATE_SHRINK;
                break;
        }

        if(postListData != null) {
            if (postListData.get(position).getPostReply() != null) {
                postListData.get(position).getPostReply().setCollapsedStatus(mCurrState);//记录展开，收缩状态的变化
            }
        }

        Log.i("reply", "==================>toggle        updateText4RecyclerView");
        setText(getNewTextByConfig());
    }

}
