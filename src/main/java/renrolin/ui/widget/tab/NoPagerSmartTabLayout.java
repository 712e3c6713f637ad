/*
 * A horizontally scrolling tab bar that builds its tabs from a GroupBean list and moves the
 * strip's indicator itself, with no pager. setTextData fills tabStrip with one view per item, from
 * createDefaultTabView or a TabProvider, and marks the tab at currentPosition selected; later
 * layouts scroll that tab into view. A tap goes through InternalTabClickListener, which updates
 * selection, runs a short ValueAnimator that feeds position/offset pairs to
 * tabStrip.onViewPagerPageChanged, and calls onTabClickListener. Apart from setTextData,
 * currentPosition changes only when that animation ends or is cancelled. Styling comes from
 * SmartTabLayout attributes read in the constructor, so the style setters affect only tabs built
 * afterwards.
 */
package renrolin.ui.widget.tab;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.core.view.ViewCompat;

import com.braratia.shesis.R;

import java.util.ArrayList;
import java.util.List;

import renrolin.net.bean.GroupBean;

public class NoPagerSmartTabLayout extends HorizontalScrollView {
    private static final int TITLE_OFFSET_DIPS = 24;
    /**
     * Sentinel for titleOffset: when the attribute resolves to -1, scrollToTab centres the
     * selected tab instead of keeping a fixed gap from the start edge.
     */
    private static final int TITLE_OFFSET_AUTO_CENTER = -1;
    private static final int TAB_VIEW_PADDING_DIPS = 16;
    private static final int TAB_VIEW_TEXT_SIZE_SP = 12;
    private static final boolean TAB_VIEW_TEXT_ALL_CAPS = true;

    /**
     * Fallback text colour, used only when the style gives no stl_defaultTabTextColor.
     */
    private static final int TAB_VIEW_TEXT_COLOR = 0xFC000000;
    private static final int TAB_VIEW_TEXT_MIN_WIDTH = 0;

    private static final boolean TAB_CLICKABLE = true;

    private static final boolean DEFAULT_DISTRIBUTE_EVENLY = false;//是否均匀分配

    private SmartTabLayout.OnTabClickListener onTabClickListener;

    /**
     * One animator shared by animIndicator, the click listener and onDetachedFromWindow; it is
     * replaced on each animated click and set to null on detach, so every reader checks for null.
     */
    private ValueAnimator valueAnimator;

    /**
     * Provides the views used as tabs.
     */
    public interface TabProvider {

        /**
         * Returns a {@link View} to be used as tab.
         *
         * @param container : The tab strip the tab is added to.
         * @param position  : Position of tab which needs to be created.
         * @param textData  : The tab data.
         * @return Tab {@link View}, must not be {@code null}.
         */
        View createTabView(ViewGroup container, int position, List<GroupBean> textData);
    }

    /**
     * Receives every tab view; it is built from the same attrs, so its indicator settings also
     * come from XML.
     */
    protected final SmartTabStrip tabStrip;

    private ColorStateList tabViewTextColor;
    private int tabViewTextMinWidth;
    private boolean isTextStyleBold;

    private int titleOffset;
    private int tabViewTextHorizontalPadding;

    private int tabViewBackgroundResId;
    private boolean tabViewTextAllCaps;
    private boolean distributeEvenly = DEFAULT_DISTRIBUTE_EVENLY;
    private InternalTabClickListener internalTabClickListener;
    private TabProvider tabProvider;

    private float tabViewTextSize;
    private SmartTabLayout.OnScrollChangeListener onScrollChangeListener;

    /**
     * The caller's items are copied into this list, so later changes to the caller's list do not
     * alter the tabs until setTextData runs again.
     */
    private List<GroupBean> textData = new ArrayList<>();
    /**
     * Index the indicator rests on; read by layout, clicks and animIndicator.
     */
    private int currentPosition = 0;

    public NoPagerSmartTabLayout(Context context) {
        this(context, null);
    }

    public NoPagerSmartTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoPagerSmartTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setHorizontalScrollBarEnabled(false);
        // Disable the Scroll Bar

        DisplayMetrics dm = getResources().getDisplayMetrics();
        final float density = dm.density;
        // The 12sp default is converted to pixels here, which is why createDefaultTabView applies
        // the size with COMPLEX_UNIT_PX rather than scaling it again.
        final float defaultTabTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                TAB_VIEW_TEXT_SIZE_SP, dm);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SmartTabLayout, defStyle, 0);
        int tabViewBackgroundResId = a.getResourceId(R.styleable.SmartTabLayout_stl_defaultTabBackground, -1);
        boolean tabViewTextAllCaps = a.getBoolean(R.styleable.SmartTabLayout_stl_defaultTabTextAllCaps, TAB_VIEW_TEXT_ALL_CAPS);
        ColorStateList textColor = a.getColorStateList(R.styleable.SmartTabLayout_stl_defaultTabTextColor);
        float textSize = a.getDimension(R.styleable.SmartTabLayout_stl_defaultTabTextSize, defaultTabTextSize);
        int textHorizontalPadding = a.getDimensionPixelSize(R.styleable.SmartTabLayout_stl_defaultTabTextHorizontalPadding, (int) (TAB_VIEW_PADDING_DIPS * density));
        int textMinWidth = a.getDimensionPixelSize(R.styleable.SmartTabLayout_stl_defaultTabTextMinWidth, (int) (TAB_VIEW_TEXT_MIN_WIDTH * density));
        // -1 means no custom layout, so tabs come from createDefaultTabView.
        int customTabViewId = a.getResourceId(R.styleable.SmartTabLayout_stl_customTabTextLayoutId, -1);
        int customTabViewTextId = a.getResourceId(R.styleable.SmartTabLayout_stl_customTabTextViewId, -1);
        final boolean distributeEvenly = a.getBoolean(R.styleable.SmartTabLayout_stl_distributeEvenly, DEFAULT_DISTRIBUTE_EVENLY);
        // When false, internalTabClickListener stays null and tabs get no click handler, so taps
        // neither change selection nor reach onTabClickListener.
        final boolean clickable = a.getBoolean(R.styleable.SmartTabLayout_stl_clickable, TAB_CLICKABLE);

        int titleOffset = a.getLayoutDimension(R.styleable.SmartTabLayout_stl_titleOffset, (int) (TITLE_OFFSET_DIPS * density));
        isTextStyleBold = a.getBoolean(R.styleable.SmartTabLayout_stl_textStyleBold, true);
        a.recycle();

        this.titleOffset = titleOffset;
        this.tabViewBackgroundResId = tabViewBackgroundResId;
        this.tabViewTextAllCaps = tabViewTextAllCaps;
        tabViewTextColor = textColor == null ? ColorStateList.valueOf(TAB_VIEW_TEXT_COLOR) : textColor;
        tabViewTextSize = textSize;
        tabViewTextHorizontalPadding = textHorizontalPadding;
        tabViewTextMinWidth = textMinWidth;

        internalTabClickListener = clickable ? new InternalTabClickListener() : null;
        this.distributeEvenly = distributeEvenly;

        // Only the provider is stored here, which is why this can run before tabStrip exists.
        if (customTabViewId != -1) {
            setCustomTabView(customTabViewId, customTabViewTextId);
        }

        tabStrip = new SmartTabStrip(context, attrs);

        // Weighted, evenly spread tabs and the centring padding from onSizeChanged cannot be
        // combined, so this pairing is rejected at construction.
        if (distributeEvenly && tabStrip.isIndicatorAlwaysInCenter()) {
            throw new UnsupportedOperationException("'distributeEvenly' and 'indicatorAlwaysInCenter' " +
                    "both use does not support");
        }

        // In centre mode fill-viewport is off, so the strip keeps its own width and the padding
        // added in onSizeChanged can shift it.
        setFillViewport(!tabStrip.isIndicatorAlwaysInCenter());
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * Replaces every tab. current is stored with no range check; if it is out of range no tab is
     * selected and scrollToTab ignores it.
     */
    public void setTextData(List<GroupBean> textData, int current) {
        this.textData.clear();
        this.textData.addAll(textData);
        this.currentPosition = current;
        // Old views go even when the new list is empty, so an empty list leaves a blank strip.
        tabStrip.removeAllViews();
        if (this.textData != null && !this.textData.isEmpty()) {
            populateTabStrip();
        }
    }

    /**
     * Tabs in the back half of the list scroll to their right edge, others to their left edge.
     * Example: with 6 tabs, position 3 (3 ≥ 3.0) uses getRight and position 2 uses getLeft.
     * Nothing happens if no tab exists at that index; the work is posted so it runs after messages
     * already queued, such as a pending layout.
     */
    public void scrollToPosition(int position) {
        if (tabStrip.getChildAt(position) != null)
            post(() -> {
                if (position >= textData.size() / (float) 2) {
                    smoothScrollTo(tabStrip.getChildAt(position).getRight(), 0);
                } else {
                    smoothScrollTo(tabStrip.getChildAt(position).getLeft(), 0);
                }
            });
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Only horizontal positions are forwarded; vertical ones are dropped.
        if (onScrollChangeListener != null) {
            onScrollChangeListener.onScrollChanged(l, oldl);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Centre mode only: each end is padded by half the viewport minus half the end tab and its
        // margin, so the first and last tabs can scroll to the middle. Example: w = 400 and a 100
        // px first tab with no margin give a start padding of 150.
        if (tabStrip.isIndicatorAlwaysInCenter() && tabStrip.getChildCount() > 0) {
            View firstTab = tabStrip.getChildAt(0);
            View lastTab = tabStrip.getChildAt(tabStrip.getChildCount() - 1);

            int start = (w - Utils.getMeasuredWidth(firstTab)) / 2 - Utils.getMarginStart(firstTab);
            int end = (w - Utils.getMeasuredWidth(lastTab)) / 2 - Utils.getMarginEnd(lastTab);

            tabStrip.setMinimumWidth(tabStrip.getMeasuredWidth());
            ViewCompat.setPaddingRelative(this, start, getPaddingTop(), end, getPaddingBottom());
            // Without this, tabs drawn inside the new padding would be clipped, hiding the end
            // tabs while they sit in the centre.
            setClipToPadding(false);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Runs only when size or position changed, re-applying the scroll for currentPosition with
        // zero offset so the selected tab stays in view.
        if (changed) {
            if (textData != null) {
                // update scroll position
                scrollToTab(currentPosition, 0);
            }
        }
    }

    public void setIndicationInterpolator(SmartTabIndicationInterpolator interpolator) {
        tabStrip.setIndicationInterpolator(interpolator);
    }

    public void setCustomTabColorizer(SmartTabLayout.TabColorizer customTabColorizer) {
        tabStrip.setCustomTabColorizer(customTabColorizer);
    }

    /**
     * Only stored: existing tabs keep their colour until setTextData rebuilds them.
     */
    public void setDefaultTabTextColor(@ColorInt int color) {
        tabViewTextColor = ColorStateList.valueOf(color);
    }

    public void setDefaultTabTextColor(ColorStateList colors) {
        tabViewTextColor = colors;
    }

    /**
     * Takes effect only for tabs created by the next setTextData.
     */
    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    public void setSelectedIndicatorColors(@ColorInt int... colors) {
        tabStrip.setSelectedIndicatorColors(colors);
    }

    public void setDividerColors(@ColorInt int... colors) {
        tabStrip.setDividerColors(colors);
    }

    public void setOnScrollChangeListener(SmartTabLayout.OnScrollChangeListener onScrollChangeListener) {
        this.onScrollChangeListener = onScrollChangeListener;
    }

    public void setOnTabClickListener(SmartTabLayout.OnTabClickListener onTabClickListener) {
        this.onTabClickListener = onTabClickListener;
    }

    /**
     * Either id may be -1; SimpleTabProvider then skips inflating or the text view lookup.
     */
    public void setCustomTabView(int layoutResId, int textViewId) {
        tabProvider = new SimpleTabProvider(getContext(), layoutResId, textViewId);
    }

    public void setCustomTabView(TabProvider tabProvider) {
        this.tabProvider = tabProvider;
    }

    public View getTabAt(int position) {
        return tabStrip.getChildAt(position);
    }

    /**
     * Used for each item when no TabProvider is set; every style value comes from fields filled by
     * the constructor or the setters.
     */
    protected TextView createDefaultTabView(CharSequence title) {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setText(title);
        textView.setTextColor(tabViewTextColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabViewTextSize);
        if (isTextStyleBold)
            textView.setTypeface(Typeface.DEFAULT_BOLD);

        // These LinearLayout params are what populateTabStrip casts when distributeEvenly is on.
        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (tabViewBackgroundResId != -1) {
            textView.setBackgroundResource(tabViewBackgroundResId);
        } else {
            // Fall back to the theme's selectableItemBackground for a pressed state
            TypedValue outValue = new TypedValue();
            getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground,
                    outValue, true);
            textView.setBackgroundResource(outValue.resourceId);
        }

        textView.setAllCaps(tabViewTextAllCaps);
        textView.setPadding(tabViewTextHorizontalPadding, 0, tabViewTextHorizontalPadding, 0);
        // Zero, the default, means no minimum width.
        if (tabViewTextMinWidth > 0) {
            textView.setMinWidth(tabViewTextMinWidth);
        }
        return textView;
    }

    /**
     * Called only from setTextData after the strip is emptied; tabs are appended in list order, so
     * child index equals list index, which the click and scroll code rely on.
     */
    private void populateTabStrip() {
        for (int i = 0; i < textData.size(); i++) {
            View tabView;
            if (tabProvider == null) {
                tabView = createDefaultTabView(textData.get(i).getName());
            } else {
                tabView = tabProvider.createTabView(tabStrip, i, textData);
            }

            // A provider can return null, for example SimpleTabProvider with layout id -1, so this
            // fails at once instead of adding a null child.
            if (tabView == null) {
                throw new IllegalStateException("tabView is null.");
            }

            // Width 0 with weight 1 splits the strip equally; the cast needs the tab to carry
            // LinearLayout.LayoutParams.
            if (distributeEvenly) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                lp.width = 0;
                lp.weight = 1;
            }

            if (internalTabClickListener != null) {
                tabView.setOnClickListener(internalTabClickListener);
            }

            tabStrip.addView(tabView);
            if (i == currentPosition) {
                tabView.setSelected(true);
                // Places the indicator directly on the selected tab with zero offset, without
                // animation.
                tabStrip.onViewPagerPageChanged(currentPosition, 0f);
            }
        }
    }

    /**
     * Computes an absolute scrollX that brings tabIndex, plus a fraction positionOffset toward the
     * next tab, into place in one of three modes: centre mode, auto-centre (titleOffset -1) or a
     * fixed titleOffset gap. An empty strip or an out-of-range index returns without scrolling.
     */
    private void scrollToTab(int tabIndex, float positionOffset) {
        final int tabStripChildCount = tabStrip.getChildCount();
        if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
            return;
        }

        boolean isLayoutRtl = Utils.isLayoutRtl(this);

        View selectedTab = tabStrip.getChildAt(tabIndex);
        // By default the extra scroll is the fraction of the tab's full width with margins, e.g. a
        // 100 px tab at 0.5 gives 50 px.
        int extraOffset = (int) ((Utils.getWidth(selectedTab) + Utils.getMarginHorizontally(selectedTab)) * positionOffset);

        if (tabStrip.isIndicatorAlwaysInCenter()) {
            // Between tabs the extra distance runs centre to centre: half of each tab plus the
            // margins between them. Example: tabs 100 and 60 px wide, no margins, offset 0.5 gives
            // round(0.5 × (50 + 30)) = 40.
            if (0f < positionOffset && positionOffset < 1f) {
                View nextTab = tabStrip.getChildAt(tabIndex + 1);
                extraOffset = Math.round(positionOffset * (Utils.getWidth(selectedTab) / 2 +
                        Utils.getMarginEnd(selectedTab) + Utils.getWidth(nextTab) / 2 +
                        Utils.getMarginStart(nextTab)));
            }

            View firstTab = tabStrip.getChildAt(0);
            int x;
            if (isLayoutRtl) {
                int selectedRight = Utils.getEnd(selectedTab) -
                        Utils.getMarginEnd(selectedTab);
                int firstWidthWithMargin = Utils.getWidth(firstTab) +
                        Utils.getMarginEnd(firstTab);
                int selectedWidthWithMargin = Utils.getWidth(selectedTab) +
                        Utils.getMarginEnd(selectedTab);

                x = selectedRight - extraOffset -
                        (firstWidthWithMargin - selectedWidthWithMargin) / 2;
            } else {
                int selectedLeft = Utils.getStart(selectedTab) -
                        Utils.getMarginStart(selectedTab);
                int firstWidthWithMargin = Utils.getWidth(firstTab) +
                        Utils.getMarginStart(firstTab);
                int selectedWidthWithMargin = Utils.getWidth(selectedTab) +
                        Utils.getMarginStart(selectedTab);

                // Example: first tab 100 px, selected tab 80 px starting at 300, no margins,
                // offset 0 gives x = 300 − (100 − 80) / 2 = 290; with the start padding from
                // onSizeChanged this puts the selected tab in the middle.
                x = selectedLeft + extraOffset -
                        (firstWidthWithMargin - selectedWidthWithMargin) / 2;
            }

            scrollTo(x, 0);
            return;
        }
        int scrollBy = 0;
        // Example (LTR): viewport 400, padding 0, an 80 px tab starting at 300 gives scrollBy = 40
        // − 200 = −160, so the final scrollTo(140) places the tab's centre, 340, at 200, the
        // middle of the view.
        if (titleOffset == TITLE_OFFSET_AUTO_CENTER) {
            if (0f < positionOffset && positionOffset < 1f) {
                View nextTab = tabStrip.getChildAt(tabIndex + 1);
                extraOffset = Math.round(positionOffset * (Utils.getWidth(selectedTab) / 2 +
                        Utils.getMarginEnd(selectedTab) + Utils.getWidth(nextTab) / 2 +
                        Utils.getMarginStart(nextTab)));
            }

            if (isLayoutRtl) {
                scrollBy = -Utils.getWidthWithMargin(selectedTab) / 2 + getWidth() / 2 - Utils.getPaddingStart(this);
            } else {
                scrollBy = Utils.getWidthWithMargin(selectedTab) / 2 - getWidth() / 2 + Utils.getPaddingStart(this);
            }
        } else {
            if (isLayoutRtl) {
                // Fixed mode keeps the selected tab titleOffset px from the start edge; only the
                // first tab at rest gets 0, so it stays flush with the edge.
                if (tabIndex > 0 || positionOffset > 0) {
                    scrollBy = titleOffset;
                } else {
                    scrollBy = 0;
                }
            } else {
                if (tabIndex > 0 || positionOffset > 0) {
                    scrollBy = -titleOffset;
                } else {
                    scrollBy = 0;
                }
            }
        }

        int start = Utils.getStart(selectedTab);
        int marginStart = Utils.getMarginStart(selectedTab);
        if (isLayoutRtl) {
            scrollTo(scrollBy + start + marginStart - extraOffset - getWidth() +
                    Utils.getPaddingHorizontally(this), 0);
        } else {
            scrollTo(scrollBy + start - marginStart + extraOffset, 0);
        }
    }

    /**
     * Moves the indicator from currentPosition to target over 150 ms by feeding the strip a
     * position and a changing offset; currentPosition is updated only when the run finishes.
     */
    private void animIndicator(int target) {
        // Cancelling fires the old run's end listener, which sets currentPosition to the previous
        // target before the distance below is computed.
        if (valueAnimator != null && valueAnimator.isRunning()) {
            valueAnimator.cancel();
        }

        boolean forDirection = false;
        if (target > currentPosition) {
            forDirection = true;
        }
        // The offset can exceed 1: jumping 3 tabs forward runs 0→3 anchored at currentPosition,
        // while jumping back runs 3→0 anchored at target, so the indicator starts at target + 3,
        // the old position, and slides down.
        int distance = Math.abs(target - currentPosition);
        float maxOffset = distance * 1.0f;
        if (forDirection) {
            valueAnimator = ValueAnimator.ofFloat(0, maxOffset);
        } else {
            valueAnimator = ValueAnimator.ofFloat(maxOffset, 0);
        }
        valueAnimator.setDuration(150L);
        boolean finalForDirection = forDirection;
        valueAnimator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            if (finalForDirection) {
                // On the last frame the anchor switches to target with zero offset, so the
                // indicator rests exactly on the target tab.
                if (value < maxOffset) {
                    tabStrip.onViewPagerPageChanged(currentPosition, value);
                } else {
                    tabStrip.onViewPagerPageChanged(target, 0f);
                }
            } else {
                if (value > 0) {
                    tabStrip.onViewPagerPageChanged(target, value);
                } else {
                    tabStrip.onViewPagerPageChanged(target, 0f);
                }
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Also runs when the animation is cancelled, so a cancelled run still commits its
                // target.
                currentPosition = target;
            }
        });
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Update listeners go first so the cancel below pushes no more frames into the strip; the
        // end listener still runs and commits the target.
        if (valueAnimator != null) {
            valueAnimator.removeAllUpdateListeners();
            if (valueAnimator.isRunning()) {
                valueAnimator.cancel();
            }
        }
        valueAnimator = null;
        super.onDetachedFromWindow();
    }

    /**
     * Finds the clicked tab's index by identity, selecting it and deselecting all others in the
     * same pass. Tapping the current tab does nothing for it unless an animation is still running;
     * then the indicator is animated toward it and the click is reported again.
     */
    private class InternalTabClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                if (v == tabStrip.getChildAt(i)) {
                    if (currentPosition != i || (valueAnimator != null && valueAnimator.isRunning())) {
                        tabStrip.getChildAt(i).setSelected(true);
                        animIndicator(i);
                        if (onTabClickListener != null) {
                            onTabClickListener.onTabClicked(i, v);
                        }
                    }
                } else {
                    tabStrip.getChildAt(i).setSelected(false);
                }
            }
        }
    }

    /**
     * Inflates the layout without attaching it, the container supplying layout params, and writes
     * the item's name into the text view; if textViewId is -1 or not found, the root is used when
     * it is a TextView, otherwise no text is set.
     */
    private static class SimpleTabProvider implements TabProvider {
        private final LayoutInflater inflater;
        private final int tabViewLayoutId;
        private final int tabViewTextViewId;

        private SimpleTabProvider(Context context, int layoutId, int textViewId) {
            inflater = LayoutInflater.from(context);
            tabViewLayoutId = layoutId;
            tabViewTextViewId = textViewId;
        }

        @Override
        public View createTabView(ViewGroup container, int position, List<GroupBean> textData) {
            View tabView = null;
            TextView textView = null;

            // With layout id -1 the result is null, which populateTabStrip rejects with an
            // IllegalStateException.
            if (tabViewLayoutId != -1) {
                tabView = inflater.inflate(tabViewLayoutId, container, false);
            }

            if (tabViewTextViewId != -1 && tabView != null) {
                textView = tabView.findViewById(tabViewTextViewId);
            }

            if (textView == null && TextView.class.isInstance(tabView)) {
                textView = (TextView) tabView;
            }

            if (textView != null) {
                textView.setText(textData.get(position).getName());
            }

            return tabView;
        }
    }
}
