/*
 * Renders post text containing inline JSON tokens for mentions, labels and links as plain readable
 * text with clickable spans, and can clamp it to a few lines with a "more" view underneath. Text
 * flows from updateText4RecyclerView or updateText into setText, which runs
 * getJsonTransformerString to build the spans and sets mRelayout. The next onMeasure then measures
 * the text with no line limit and decides whether to clamp it and show the more view. Both update
 * methods store the click listeners and the post bean that the span callbacks read later, so those
 * must be set before the text.
 */
package renrolin.ui.widget.expandable;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.braratia.shesis.R;

import io.github.rockerhieu.emojicon.EmojiconTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import renrolin.net.bean.CirclePostDetailsBean;
import renrolin.net.dao.IdDao;
import renrolin.net.dao.UrlDao;
import renrolin.ui.widget.PostContentView;
import renrolin.ui.widget.mention.LinkTouchMovementMethod2;
import renrolin.ui.widget.mention.MentionClickTextView;
import renrolin.ui.widget.mention.MyImageSpan;
import renrolin.ui.widget.mention.TouchableSpan;
import renrolin.utils.CommonUtils;

/**
 * A vertical layout showing post text with clickable mentions, labels and links.
 * The text can be collapsed to a maximum number of lines with a "more" button below it.
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

    private static final String TAG = "ExpandableTextView";
    /* The default number of lines */
    private static final int MAX_COLLAPSED_LINES = 5;
    /* The default duration of animation */
    private static final int DEFAULT_ANIM_DURATION = 300;
    /* The default alpha value when the animation starts */
    private static final float DEFAULT_ANIM_ALPHA_START = 0.7f;
    /**
     * Child view found by id in onFinishInflate, so it is null until inflation finishes; most
     * methods assume it is present.
     */
    protected TextView mMoreTv;
    protected MentionClickTextView mTv;
    /**
     * Set by setText so that only the first measure after new text recomputes the line clamp;
     * later measures skip straight to the default pass.
     */
    private boolean mRelayout;
    private boolean mCollapsed = true;
    private boolean mAnimating;
    /**
     * Height of this layout minus the text view's height, captured after a collapsed measure; the
     * height animation subtracts it so the text view fits inside the animated height.
     */
    private int mMarginBetweenTxtAndBottom;
    private int mMaxCollapsedLines;
    private int mTextHeightWithMaxLines;
    private OnExpandStateChangeListener mListener;
    private int mAnimationDuration;
    private float mAnimAlphaStart;

    PostContentView.OnUserClickListener onContentUserClickListener;
    PostContentView.OnContentLabelClickListener onContentLabelClickListener;
    PostContentView.OnContentUrlClickListener onContentUrlClickListener;
    PostContentView.OnPostDetailsClickListener postDetailsClickListener;
    PostContentView.OnPostContentCopyListener onPostContentCopyListener;
    CirclePostDetailsBean circlePostDetailsBean;

    /**
     * Tags stored in AutoLinkItem to choose which span and which listener a matched piece of text
     * gets.
     */
    private final int TYPE_AT = 0x111, TYPE_LABEL = 0x222, TYPE_URL = 0x333;
    private Map<String, AutoLinkItem> autoLinkItemMap;
    /**
     * Each token opens and closes with a two-character marker, which is why the parsers below cut
     * two characters from each end of a match.
     */
    private final String regex_at_gson = "<@([\\s\\S]*?)@>", regex_label_gson = "<&([\\s\\S]*?)&>", regex_url_gson = "<%([\\s\\S]*?)%>";
    private String[] strs_gson;
    private Gson gson;
    /**
     * Only regex_label is compiled here; mention and link spans are found by literal text
     * collected at parse time.
     */
    private final String regex_at = "@[\\u4e00-\\u9fa5\\w\\-]+", regex_label = "#[^#]+#", regex_url = "§.+? ";


    /**
     * Rebuilt on every parse: the label regex first, then the literal display text of each mention
     * and link token.
     */
    private List<String> regex = new ArrayList<>();

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    @Override
    public void setOrientation(int orientation) {
        // Any request for horizontal orientation throws, because the text and the more view are
        // laid out as a column.
        if (LinearLayout.HORIZONTAL == orientation) {
            throw new IllegalArgumentException("ExpandableTextView only supports Vertical Orientation.");
        }
        super.setOrientation(orientation);
    }


    private boolean clickAsPost = false;


    @Override
    public void onClick(View v) {
        // When a post-details listener and bean are both set, a click opens the post and the
        // collapse flag is left unchanged.
        if (postDetailsClickListener != null && circlePostDetailsBean != null) {
            postDetailsClickListener.onPostDetailsClick(circlePostDetailsBean, mPosition);
            return;
        }
        // With the more view hidden the text is short enough to need no clamp, so nothing is
        // toggled.
        if (mMoreTv.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only flips the stored flag; onMeasure reads it the next time mRelayout is set.
        mCollapsed = !mCollapsed;

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // while animating, we intercept all touch events
        return mAnimating;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViews();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // if the text has not changed or the view is gone, measure it normally
        if (!mRelayout || getVisibility() == View.GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        // Cleared first so the extra super.onMeasure calls below, and any later measures, do not
        // repeat this work.
        mRelayout = false;

        // hide the "more" button and measure mTv with all of its lines
        mMoreTv.setVisibility(View.GONE);
        // The line count below is only correct once the previous clamp is removed.
        mTv.setMaxLines(Integer.MAX_VALUE);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Text that fits, for example 4 lines with a limit of 5, leaves the more view hidden and
        // the full measure stands.
        if (mTv.getLineCount() <= mMaxCollapsedLines) {

            return;
        }

        // Recorded while mMaxLines is still unlimited, so it is the height of the expanded text.
        mTextHeightWithMaxLines = getRealTextViewHeight(mTv);

        if (mCollapsed) {
            mTv.setMaxLines(mMaxCollapsedLines);
        }
        // showMore is false after updateText, which keeps the more view hidden even for long text.
        if (showMore) {
            mMoreTv.setVisibility(View.VISIBLE);
        }

        // Second pass needed because the line clamp and the more view's visibility both changed
        // the layout's size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (mCollapsed) {
            // get the height and margin of textview in collapsed state after the view is measured
            mTv.post(() -> mMarginBetweenTxtAndBottom = getHeight() - mTv.getHeight());
            mCollapsedHeight = getMeasuredHeight();
        }


    }

    private int mCollapsedHeight;
    private int mPosition = -1;

    public void setOnExpandStateChangeListener(OnExpandStateChangeListener listener) {
        mListener = listener;
    }

    public void setText(String text) {
        // Forces the next onMeasure to recompute the clamp for the new text.
        mRelayout = true;

        // Null or empty input yields a null SpannableString, and the view is hidden below.
        mTv.setText(getJsonTransformerString(text));

        // In post-click mode no link movement method is installed, so a tap anywhere in the text
        // only opens the post.
        if (clickAsPost) {
            mTv.setOnClickListener(v -> {
                if (postDetailsClickListener != null && circlePostDetailsBean != null) {

                    postDetailsClickListener.onPostDetailsClick(circlePostDetailsBean, mPosition);
                }
            });
        } else {
            // Lets touches reach the TouchableSpans built during parsing; plain taps still fall
            // through to the click listener.
            mTv.setMovementMethod(new LinkTouchMovementMethod2());
            mTv.setOnClickListener(v -> {
                if (postDetailsClickListener != null && circlePostDetailsBean != null) {

                    postDetailsClickListener.onPostDetailsClick(circlePostDetailsBean, mPosition);
                }
            });
            mTv.setOnLongClickListener(view -> {
                if (onPostContentCopyListener != null && circlePostDetailsBean != null) {
                    // Copies the bean's title converted to plain text, with links expanded to
                    // their URLs, rather than the displayed text.
                    onPostContentCopyListener.onPostContentCopy(getJsonTransformerCopyString(circlePostDetailsBean.getTitle()));
                }
                return true;
            });
        }


        // While the view is GONE onMeasure skips the clamp, so mRelayout stays set until the view
        // becomes visible again.
        setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    /**
     * Bind step for a recycled row: replaces every listener, the bean and the position, then
     * starts collapsed.
     */
    public void updateText4RecyclerView(String text, int position, PostContentView.OnUserClickListener onContentUserClickListener, PostContentView.OnContentLabelClickListener onContentLabelClickListener, PostContentView.OnContentUrlClickListener onContentUrlClickListener, PostContentView.OnPostDetailsClickListener postDetailsClickListener, CirclePostDetailsBean circlePostDetailsBean, boolean clickAsPost, PostContentView.OnPostContentCopyListener onPostContentCopyListener) {

        this.onContentUserClickListener = onContentUserClickListener;
        this.onContentLabelClickListener = onContentLabelClickListener;
        this.onContentUrlClickListener = onContentUrlClickListener;
        this.postDetailsClickListener = postDetailsClickListener;
        this.circlePostDetailsBean = circlePostDetailsBean;
        this.clickAsPost = clickAsPost;
        this.onPostContentCopyListener = onPostContentCopyListener;
        this.mPosition = position;


        // clear other state and use the new text
        clearAnimation();
        // A recycled view may hold the expanded state of a previous row, so the collapse flag is
        // reset before new text is set.
        mCollapsed = true;
        mMoreTv.setText("查看全文>");

        setText(text);
        // Undoes any fixed height left on the layout params so the new text is measured by
        // content; the view must already have layout params.
        getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        requestLayout();
    }

    public void setFontSize(int fontSize) {
        mTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
    }

    public void updateText(String text, PostContentView.OnUserClickListener onContentUserClickListener, PostContentView.OnContentLabelClickListener onContentLabelClickListener, PostContentView.OnContentUrlClickListener onContentUrlClickListener, CirclePostDetailsBean circlePostDetailsBean, PostContentView.OnPostContentCopyListener onPostContentCopyListener) {

        this.onContentUserClickListener = onContentUserClickListener;
        this.onContentLabelClickListener = onContentLabelClickListener;
        this.onContentUrlClickListener = onContentUrlClickListener;
        this.circlePostDetailsBean = circlePostDetailsBean;
        this.onPostContentCopyListener = onPostContentCopyListener;


        // clear other state and use the new text
        clearAnimation();
        // Shows the whole text: not collapsed, more view hidden and disabled, and showMore
        // cleared; updateText4RecyclerView does not set showMore back.
        mCollapsed = false;
        showMore = false;
        mMoreTv.setVisibility(GONE);
        mMoreTv.setEnabled(false);
        setText(text);
        getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        requestLayout();
    }

    boolean showMore = true;


    private String getJsonTransformerCopyString(String s) {
        if (TextUtils.isEmpty(s)) {
            return null;
        }
        String result = s;
        for (String regex_gson : strs_gson) {
            Pattern p = Pattern.compile(regex_gson);
            Matcher m = p.matcher(s);
            while (m.find()) {

                String group = m.group();
                String json = group.substring(2);
                json = json.substring(0, json.length() - 2);
                // Tokens whose body is empty or is not a brace-wrapped JSON object are left in the
                // text unchanged.
                if (TextUtils.isEmpty(json) || !json.startsWith("{") || !json.endsWith("}")) {
                    continue;
                }
                if (regex_gson.equals(regex_at_gson)) {
                    IdDao idDao = gson.fromJson(json, IdDao.class);
                    String replacement = "@" + idDao.getName() + " ";
                    result = result.replace(group, replacement);
                } else if (regex_gson.equals(regex_label_gson)) {
                    IdDao idDao = gson.fromJson(json, IdDao.class);
                    String replacement = "#" + idDao.getName() + "#";
                    result = result.replace(group, replacement);
                } else if (regex_gson.equals(regex_url_gson)) {
                    UrlDao urlDao = gson.fromJson(json, UrlDao.class);
                    String replacement = urlDao.getUrl();
                    result = result.replace(group, replacement);
                }

            }
        }
        return result;
    }

    private SpannableString getJsonTransformerString(String s) {
        if (TextUtils.isEmpty(s)) {
            return null;
        }
        // Map and list hold state from the previous text and would attach stale spans if not
        // cleared.
        autoLinkItemMap.clear();
        regex.clear();
        regex.add(regex_label);
        // Trailing line breaks are removed before parsing, so span offsets are computed on the
        // trimmed text.
        s = CommonUtils.removeEndLineBreak(s);
        String result = s;

        for (String regex_gson : strs_gson) {
            Pattern p = Pattern.compile(regex_gson);
            Matcher m = p.matcher(s);
            while (m.find()) {

                String group = m.group();
                String json = group.substring(2);
                json = json.substring(0, json.length() - 2);
                if (TextUtils.isEmpty(json) || !json.startsWith("{") || !json.endsWith("}")) {
                    continue;
                }
                if (regex_gson.equals(regex_at_gson)) {
                    IdDao idDao = gson.fromJson(json, IdDao.class);
                    String replacement = "@" + idDao.getName() + " ";
                    result = result.replace(group, replacement);
                    AutoLinkItem autoLinkItem = new AutoLinkItem(replacement.trim(), TYPE_AT, idDao, null);
                    // Mentions need their literal text in the list because no general mention
                    // pattern is searched; labels rely on regex_label instead.
                    regex.add(replacement.trim());
                    // Keyed by display text, so two tokens with the same visible name share one
                    // entry and the later one wins.
                    autoLinkItemMap.put(replacement.trim(), autoLinkItem);
                } else if (regex_gson.equals(regex_label_gson)) {
                    IdDao idDao = gson.fromJson(json, IdDao.class);
                    String replacement = "#" + idDao.getName() + "#";
                    result = result.replace(group, replacement);
                    AutoLinkItem autoLinkItem = new AutoLinkItem(replacement.trim(), TYPE_LABEL, idDao, null);
                    autoLinkItemMap.put(replacement.trim(), autoLinkItem);
                } else if (regex_gson.equals(regex_url_gson)) {
                    UrlDao urlDao = gson.fromJson(json, UrlDao.class);
                    String replacement = urlDao.getName() + " ";
                    // The leading " §" keeps the link apart from preceding text, and the § is the
                    // character later covered by the link icon.
                    result = result.replace(group, " §" + replacement);
                    AutoLinkItem autoLinkItem = new AutoLinkItem(replacement.trim(), TYPE_URL, null, urlDao);
                    regex.add("§" + replacement.trim());
                    autoLinkItemMap.put("§" + replacement.trim(), autoLinkItem);
                }

            }
        }

        Pattern pattern;

        // Created now but only searched after all link spans are set.
        Matcher matcher = Pattern.compile("■").matcher(result);
        SpannableString spannableString = new SpannableString(result);

        int colorClickable = ContextCompat.getColor(getContext(), R.color.fontDarkBlue);
        int colorPressed = ContextCompat.getColor(getContext(), R.color.fontLightGray);

        for (String reg : regex) {
            if (reg.equals(regex_label)) {
                // Labels use the real pattern, so any #...# in the text matches, but only ones
                // recorded from tokens get a span.
                pattern = Pattern.compile(reg);
            } else {
                // mention and link texts are matched literally, ignoring case
                pattern = Pattern.compile(reg, Pattern.UNIX_LINES | Pattern.CASE_INSENSITIVE | Pattern.COMMENTS
                        | Pattern.MULTILINE | Pattern.LITERAL | Pattern.DOTALL | Pattern.UNICODE_CASE);
            }
            // Searches result, the same string the SpannableString was built from, so the match
            // offsets line up with the spans.
            Matcher matcher1 = pattern.matcher(result);
            while (matcher1.find()) {
                String value = matcher1.group();

                // Case-insensitive literal matching can find other casings of a name, but only
                // text equal to a map key gets a span.
                if (autoLinkItemMap.containsKey(value.trim())) {
                    AutoLinkItem autoLinkItem = autoLinkItemMap.get(value.trim());

                    // Span chosen by type: a mention calls the user listener with the IdDao's id,
                    // a label passes its IdDao, and a link passes its UrlDao. Each callback is
                    // posted to this view and skipped when its listener is null.
                    spannableString.setSpan(
                            autoLinkItem.getType() == TYPE_AT ? new TouchableSpan(colorClickable, colorPressed, false) {
                                @Override
                                public void onClick(View widget) {
                                    if (onContentUserClickListener != null)
                                        ExpandableTextView.this.post(() -> onContentUserClickListener.onAvatarClick(autoLinkItem.getIdDao().getId(), null));
                                }
                            } : (autoLinkItem.getType() == TYPE_LABEL ? new TouchableSpan(colorClickable, colorPressed, false) {
                                @Override
                                public void onClick(View widget) {
                                    if (onContentLabelClickListener != null)
                                        ExpandableTextView.this.post(() -> onContentLabelClickListener.onContentLabelClick(autoLinkItem.getIdDao()));
                                }
                            } : (autoLinkItem.getType() == TYPE_URL ? new TouchableSpan(colorClickable, colorPressed, true) {
                                @Override
                                public void onClick(View widget) {
                                    if (onContentUrlClickListener != null)
                                        ExpandableTextView.this.post(() -> onContentUrlClickListener.onContentUrlClick(autoLinkItem.getUrlDao()));
                                }
                            } : null)), matcher1.start(), matcher1.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if (autoLinkItem.getType() == TYPE_URL) {


                        // Covers only the first character of the match, the §, with the network
                        // icon, so the name after it stays readable.
                        spannableString.setSpan(new MyImageSpan(getContext(), R.mipmap.icon_network_blue), matcher1.start(), matcher1.start() + 1,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }

            }
        }

        // Only a "■" at index 0 gets the essence icon; if the first match is elsewhere the loop
        // keeps scanning, and later matches cannot start at 0.
        while (matcher.find()) {
            if (matcher.start() == 0) {
                spannableString.setSpan(new MyImageSpan(getContext(), R.mipmap.icon_essence), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            }
        }
        return spannableString;
    }


    public CharSequence getText() {
        // Returns an empty string before inflation, when mTv is not yet bound.
        return mTv == null ? "" : mTv.getText();
    }

    @SuppressWarnings("ConstantConditions")
    private void init(AttributeSet attrs) {


        autoLinkItemMap = new HashMap<>();

        strs_gson = new String[]{regex_at_gson, regex_label_gson, regex_url_gson};
        gson = new Gson();

        // enforce vertical orientation
        setOrientation(VERTICAL);

        setPadding(0, 0, 0, 0);

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);
        // Attributes fall back to 5 lines, 300 ms and a starting alpha of 0.7 when not given in
        // XML.
        mMaxCollapsedLines = typedArray.getInt(R.styleable.ExpandableTextView_exp_maxCollapsedLines, MAX_COLLAPSED_LINES);
        mAnimationDuration = typedArray.getInt(R.styleable.ExpandableTextView_exp_animDuration, DEFAULT_ANIM_DURATION);
        mAnimAlphaStart = typedArray.getFloat(R.styleable.ExpandableTextView_exp_animAlphaStart, DEFAULT_ANIM_ALPHA_START);

        // TypedArray must be recycled once its values are read.
        typedArray.recycle();

        // stay hidden until text is set
        setVisibility(GONE);
    }

    /**
     * Listener for callbacks of Expand&Collapse state
     */
    public interface OnExpandStateChangeListener {
        /**
         * Called when the expand/collapse state changes
         *
         * @param collapseTv - the text view whose state changed
         * @param isExpanded - true if the layout is expanded
         */
        void onExpandStateChanged(EmojiconTextView collapseTv, boolean isExpanded);
    }

    /**
     * The more view is optional: without it no click listener is attached, although onMeasure
     * still uses it when the text is long.
     */
    private void findViews() {
        mTv = findViewById(R.id.expandable_text);

        mMoreTv = findViewById(R.id.expand_collapse);
        if (mMoreTv != null) {
            mMoreTv.setText(mCollapsed ? "更多" : "收起");
            mMoreTv.setOnClickListener(this);
        }
    }

    /**
     * Animates this layout's height between two values while capping the text view's height and
     * fading it in from mAnimAlphaStart.
     */
    class ExpandCollapseAnimation extends Animation {

        private final View mTargetView;
        private final int mStartHeight;
        private final int mEndHeight;

        public ExpandCollapseAnimation(View view, int startHeight, int endHeight) {
            mTargetView = view;
            mStartHeight = startHeight;
            mEndHeight = endHeight;
            setDuration(mAnimationDuration);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Linear step between the heights: from 200 to 500 at interpolatedTime 0.5 gives 350.
            int newHeight = (int) (mStartHeight + (mEndHeight - mStartHeight) * interpolatedTime);

            Log.i("Expan", "--------------  applyTransformation  newHeight =  " + newHeight);
            // Subtracting the measured margin keeps the text view within the space left for it at
            // each frame.
            mTv.setMaxHeight(newHeight - mMarginBetweenTxtAndBottom); // fix the mTv height in animation state
            // fade mTv in from the start alpha
            if (Float.compare(mAnimAlphaStart, 1.0f) != 0) {
                // Alpha rises from the start value to 1; with a start of 0.7 at time 0.5 it is
                // 0.85. A start of exactly 1 skips the fade.
                applyAlphaAnimation(mTv, mAnimAlphaStart + interpolatedTime * (1.0f - mAnimAlphaStart));
            }
            // Changing the layout params height and requesting layout is what resizes the view
            // each frame.
            mTargetView.getLayoutParams().height = newHeight;
            mTargetView.requestLayout();
        }

        @Override
        public void initialize(int width, final int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }

        @Override
        public boolean willChangeBounds() {
            // Reports that the animation changes the view's bounds, as the height changes on every
            // frame.
            return true;
        }
    }

    /**
     * set alpha for view
     */
    private static void applyAlphaAnimation(View view, float alpha) {
        view.setAlpha(alpha);
    }

    /**
     * full height of the text including compound paddings
     */
    private static int getRealTextViewHeight(AppCompatTextView textView) {
        // The top of the line one past the last line is the bottom of the text; with compound
        // paddings added this is the full height. It needs a layout, so it is only called after a
        // measure pass.
        int height = textView.getLayout().getLineTop(textView.getLineCount())
                + textView.getCompoundPaddingTop() + textView.getCompoundPaddingBottom();
        return height;
    }
}
