/*
 * Keeps a horizontally scrolling strip of tab views in step with a ViewPager. setViewPager clears
 * the strip, moves the internal page listener from any old pager to the new one and builds one
 * view per adapter page, so child index i is page i. From then on the pager's scroll callbacks
 * move the strip's indicator through SmartTabStrip.onViewPagerPageChanged and scroll the row with
 * scrollToTab, and a caller's page listener gets each callback after that. Styling attributes are
 * read once in the constructor, and the tab provider, text colour and even-distribution setters
 * only affect tabs built by a later setViewPager call.
 */
package renrolin.ui.widget.tab;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.braratia.shesis.R;

/**
 * A scrollable row of tabs bound to a ViewPager: one tab per page (titled by the adapter's page
 * title, or made by a TabProvider), the indicator follows the pager's scrolling and a tap on a
 * tab selects its page. NoPagerSmartTabLayout is the same row without a pager.
 */
public class SmartTabLayout extends HorizontalScrollView {
    /**
     * Default gap in dp kept before the selected tab when scrolling; the constructor converts it
     * to pixels with the screen density.
     */
    private static final int TITLE_OFFSET_DIPS = 24;
    /**
     * Value of titleOffset that makes scrollToTab centre the selected tab instead of keeping a
     * fixed gap.
     */
    private static final int TITLE_OFFSET_AUTO_CENTER = -1;
    private static final int TAB_VIEW_PADDING_DIPS = 16;
    /**
     * Default text size in sp; the constructor converts it to pixels with applyDimension, so tabs
     * later set it in pixels.
     */
    private static final int TAB_VIEW_TEXT_SIZE_SP = 12;
    /**
     * Fallback text colour, used only when no stl_defaultTabTextColor attribute is given.
     */
    private static final int TAB_VIEW_TEXT_COLOR = 0xFC000000;

    /**
     * The scroll view's single child; it holds the tab views and paints the indicator, so every
     * tab lookup here goes through its child indices.
     */
    protected final SmartTabStrip tabStrip;
    /**
     * Pixels kept before the selected tab by scrollToTab, or TITLE_OFFSET_AUTO_CENTER to centre
     * it.
     */
    private final int titleOffset;
    /**
     * -1 means no background attribute was given, in which case default tabs take the theme's
     * selectableItemBackground.
     */
    private final int tabViewBackgroundResId;
    private final boolean tabViewTextAllCaps;
    private ColorStateList tabViewTextColor;
    private final float tabViewTextSize;
    private final int tabViewTextHorizontalPadding;
    private final int tabViewTextMinWidth;
    private final boolean isTextStyleBold;
    /**
     * Not final because of setDistributeEvenly; it is only read while tabs are built in
     * populateTabStrip.
     */
    private boolean distributeEvenly;
    private final boolean clickable;

    /**
     * Pager currently followed; null until setViewPager is called.
     */
    private ViewPager viewPager;
    /**
     * Caller's listener; the internal listener forwards every pager callback to it after updating
     * the tabs.
     */
    private ViewPager.OnPageChangeListener viewPagerPageChangeListener;
    /**
     * Registered only while the pager has an adapter, and kept so a later setViewPager can detach
     * it from the old pager.
     */
    private InternalViewPagerListener internalPageListener;
    private TabProvider tabProvider;
    private OnScrollChangeListener onScrollChangeListener;
    private OnTabClickListener onTabClickListener;

    public SmartTabLayout(Context context) {
        this(context, null);
    }

    public SmartTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Hides the scroll bar.
        setHorizontalScrollBarEnabled(false);

        final float density = getResources().getDisplayMetrics().density;
        final float defaultTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                TAB_VIEW_TEXT_SIZE_SP, getResources().getDisplayMetrics());

        // Reads the layout's own attributes with the given default style; the TypedArray is
        // recycled once every value has been copied out.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SmartTabLayout, defStyle, 0);
        tabViewBackgroundResId = a.getResourceId(R.styleable.SmartTabLayout_stl_defaultTabBackground, -1);
        tabViewTextAllCaps = a.getBoolean(R.styleable.SmartTabLayout_stl_defaultTabTextAllCaps, true);
        ColorStateList textColor = a.getColorStateList(R.styleable.SmartTabLayout_stl_defaultTabTextColor);
        tabViewTextSize = a.getDimension(R.styleable.SmartTabLayout_stl_defaultTabTextSize, defaultTextSize);
        tabViewTextHorizontalPadding = a.getDimensionPixelSize(
                R.styleable.SmartTabLayout_stl_defaultTabTextHorizontalPadding, (int) (TAB_VIEW_PADDING_DIPS * density));
        tabViewTextMinWidth = a.getDimensionPixelSize(R.styleable.SmartTabLayout_stl_defaultTabTextMinWidth, 0);
        int customTabLayoutId = a.getResourceId(R.styleable.SmartTabLayout_stl_customTabTextLayoutId, -1);
        int customTabTextViewId = a.getResourceId(R.styleable.SmartTabLayout_stl_customTabTextViewId, -1);
        distributeEvenly = a.getBoolean(R.styleable.SmartTabLayout_stl_distributeEvenly, false);
        clickable = a.getBoolean(R.styleable.SmartTabLayout_stl_clickable, true);
        // getLayoutDimension also accepts layout size keywords; the default is 24dp in pixels, for
        // example 48 at density 2.
        titleOffset = a.getLayoutDimension(R.styleable.SmartTabLayout_stl_titleOffset, (int) (TITLE_OFFSET_DIPS * density));
        isTextStyleBold = a.getBoolean(R.styleable.SmartTabLayout_stl_textStyleBold, false);
        a.recycle();

        // Without a colour attribute every default tab uses one fixed colour for all states.
        tabViewTextColor = textColor == null ? ColorStateList.valueOf(TAB_VIEW_TEXT_COLOR) : textColor;
        // A custom layout from XML becomes a SimpleTabProvider; the text view id may stay -1, and
        // then only a layout root that is itself a TextView gets the title.
        if (customTabLayoutId != -1) {
            setCustomTabView(customTabLayoutId, customTabTextViewId);
        }

        // The strip reads its indicator, line and divider settings from the same attribute set.
        tabStrip = new SmartTabStrip(context, attrs);
        // Checked only here; setDistributeEvenly does not repeat this check later.
        if (distributeEvenly && tabStrip.isIndicatorAlwaysInCenter()) {
            throw new UnsupportedOperationException("distributeEvenly and indicatorAlwaysInCenter cannot be used together");
        }
        // fillViewport stretches the strip to at least the viewport width; it is off when the
        // indicator stays centred, where onSizeChanged pads both ends instead.
        setFillViewport(!tabStrip.isIndicatorAlwaysInCenter());
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * Replaces any provider; existing tabs are not rebuilt, so it takes effect on the next
     * setViewPager.
     */
    public void setCustomTabView(int layoutResId, int textViewId) {
        tabProvider = new SimpleTabProvider(getContext(), layoutResId, textViewId);
    }

    public void setCustomTabView(TabProvider provider) {
        tabProvider = provider;
    }

    /**
     * A custom colorizer wins over the colours set through setSelectedIndicatorColors and
     * setDividerColors, and either of those calls clears it again.
     */
    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        tabStrip.setCustomTabColorizer(tabColorizer);
    }

    public void setIndicationInterpolator(SmartTabIndicationInterpolator interpolator) {
        tabStrip.setIndicationInterpolator(interpolator);
    }

    public void setSelectedIndicatorColors(int... colors) {
        tabStrip.setSelectedIndicatorColors(colors);
    }

    public void setDividerColors(int... colors) {
        tabStrip.setDividerColors(colors);
    }

    /**
     * Only default tabs created afterwards use these colours.
     */
    public void setDefaultTabTextColor(ColorStateList colors) {
        tabViewTextColor = colors;
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        viewPagerPageChangeListener = listener;
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        onScrollChangeListener = listener;
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        onTabClickListener = listener;
    }

    /**
     * Index i is the tab for page i; out-of-range indices give null, as ViewGroup.getChildAt does.
     */
    public View getTabAt(int position) {
        return tabStrip.getChildAt(position);
    }

    /**
     * Builds one tab per page of the pager's adapter and follows the pager from now on.
     */
    public void setViewPager(ViewPager viewPager) {
        // Old tabs go first, so a null pager or one without an adapter leaves an empty strip.
        tabStrip.removeAllViews();
        // Detaching stops the old pager from still moving this layout's indicator.
        if (this.viewPager != null && internalPageListener != null) {
            this.viewPager.removeOnPageChangeListener(internalPageListener);
            internalPageListener = null;
        }
        this.viewPager = viewPager;
        // Without an adapter no listener is added, so an adapter set later on the same pager needs
        // another setViewPager call.
        if (viewPager != null && viewPager.getAdapter() != null) {
            internalPageListener = new InternalViewPagerListener();
            viewPager.addOnPageChangeListener(internalPageListener);
            populateTabStrip();
        }
    }

    /**
     * Builds the default tab: a centred TextView as tall as the strip and as wide as its text plus
     * padding; subclasses may override it.
     */
    protected TextView createDefaultTabView(CharSequence title) {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setText(title);
        textView.setTextColor(tabViewTextColor);
        // Pixel units, because tabViewTextSize was already converted from sp in the constructor.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabViewTextSize);
        if (isTextStyleBold) {
            textView.setTypeface(Typeface.DEFAULT_BOLD);
        }
        // LinearLayout params are set here so populateTabStrip can cast them when distributing
        // tabs evenly.
        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (tabViewBackgroundResId != -1) {
            textView.setBackgroundResource(tabViewBackgroundResId);
        } else {
            // Resolves the theme's selectable item background so default tabs show touch feedback.
            TypedValue outValue = new TypedValue();
            getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
            textView.setBackgroundResource(outValue.resourceId);
        }
        textView.setAllCaps(tabViewTextAllCaps);
        textView.setPadding(tabViewTextHorizontalPadding, 0, tabViewTextHorizontalPadding, 0);
        // Zero or negative min width means no minimum is set.
        if (tabViewTextMinWidth > 0) {
            textView.setMinWidth(tabViewTextMinWidth);
        }
        return textView;
    }

    /**
     * Adds one tab per adapter page in page order; click lookup, selection marking and the
     * indicator's start all depend on index i being page i.
     */
    private void populateTabStrip() {
        final PagerAdapter adapter = viewPager.getAdapter();
        // One listener is shared by all tabs; when not clickable it stays null and no tab gets a
        // click listener.
        OnClickListener tabClickListener = clickable ? new InternalTabClickListener() : null;
        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView = tabProvider == null
                    ? createDefaultTabView(adapter.getPageTitle(i))
                    : tabProvider.createTabView(tabStrip, i, adapter);
            // A provider may return null, for example SimpleTabProvider with layout id -1, which
            // stops population here.
            if (tabView == null) {
                throw new IllegalStateException("tabView is null.");
            }
            // Zero width with weight 1 splits the strip width equally; the cast requires the tab's
            // layout params to be LinearLayout.LayoutParams.
            if (distributeEvenly) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                lp.width = 0;
                lp.weight = 1;
            }
            if (tabClickListener != null) {
                tabView.setOnClickListener(tabClickListener);
            }
            tabStrip.addView(tabView);
            // Marks only the current page's tab selected, so selectors in the tab's colours show
            // it.
            if (i == viewPager.getCurrentItem()) {
                tabView.setSelected(true);
            }
        }
        // Puts the indicator fully on the current page's tab, with no offset towards the next.
        tabStrip.onViewPagerPageChanged(viewPager.getCurrentItem(), 0f);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Tab positions are only known after layout, so a changed layout re-scrolls to the current
        // page's tab.
        if (changed && viewPager != null) {
            scrollToTab(viewPager.getCurrentItem(), 0);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // With a centred indicator, pads the scroll view so the first and last tabs can scroll to
        // the middle. Example: width 1000 and a first tab 200 wide with no margin give start
        // padding (1000 - 200) / 2 = 400.
        if (tabStrip.isIndicatorAlwaysInCenter() && tabStrip.getChildCount() > 0) {
            View firstTab = tabStrip.getChildAt(0);
            View lastTab = tabStrip.getChildAt(tabStrip.getChildCount() - 1);
            int start = (w - Utils.getMeasuredWidth(firstTab)) / 2 - Utils.getMarginStart(firstTab);
            int end = (w - Utils.getMeasuredWidth(lastTab)) / 2 - Utils.getMarginEnd(lastTab);
            // Pins the strip's minimum width to the width it measured before the padding changes.
            tabStrip.setMinimumWidth(tabStrip.getMeasuredWidth());
            setPaddingRelative(start, getPaddingTop(), end, getPaddingBottom());
            // Lets tabs draw in the new padding instead of being cut off there.
            setClipToPadding(false);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Only the horizontal positions are passed on.
        if (onScrollChangeListener != null) {
            onScrollChangeListener.onScrollChanged(l, oldl);
        }
    }

    /**
     * Scrolls so the tab at {@code tabIndex} (moved {@code positionOffset} towards the next) is in
     * view: centred when the indicator stays in the centre or the title offset is auto_center,
     * otherwise titleOffset pixels from the start.
     */
    private void scrollToTab(int tabIndex, float positionOffset) {
        final int count = tabStrip.getChildCount();
        // Ignores calls with no tabs yet or an index out of range, as can come from onLayout or a
        // pager with more pages than tabs.
        if (count == 0 || tabIndex < 0 || tabIndex >= count) {
            return;
        }
        View selectedTab = tabStrip.getChildAt(tabIndex);
        // The last tab has no next tab, so it never moves towards one.
        View nextTab = tabIndex + 1 < count ? tabStrip.getChildAt(tabIndex + 1) : null;
        int selectedCenter = selectedTab.getLeft() + Utils.getWidth(selectedTab) / 2;
        int x;
        // Centred mode moves the centre linearly between two tab centres. Example: centres 100 and
        // 300 at offset 0.25 give 150; a width of 400 with no padding gives x = -50, which
        // HorizontalScrollView.scrollTo clamps to 0.
        if (tabStrip.isIndicatorAlwaysInCenter() || titleOffset == TITLE_OFFSET_AUTO_CENTER) {
            float center = selectedCenter;
            if (nextTab != null && positionOffset > 0f) {
                int nextCenter = nextTab.getLeft() + Utils.getWidth(nextTab) / 2;
                center += (nextCenter - selectedCenter) * positionOffset;
            }
            // Tab positions are relative to the strip, which sits after the start padding set in
            // onSizeChanged, so that padding is added to get scroll coordinates.
            x = (int) center - getWidth() / 2 + (tabStrip.isIndicatorAlwaysInCenter() ? Utils.getPaddingStart(this) : 0);
        } else {
            // Fixed-offset mode advances by the tab's width plus margins times the offset.
            // Example: left 300, width 200, no margins, offset 0.5 and titleOffset 48 give x = 300
            // + 100 - 48 = 352.
            int extra = (int) (Utils.getWidthWithMargin(selectedTab) * positionOffset);
            x = selectedTab.getLeft() - Utils.getMarginStart(selectedTab) + extra;
            // The first tab at rest is not shifted, so the row rests at its true start rather than
            // 48 pixels into negative scroll.
            if (tabIndex > 0 || positionOffset > 0) {
                x -= titleOffset;
            }
        }
        scrollTo(x, 0);
    }

    /**
     * Makes the views used as tabs.
     */
    public interface TabProvider {
        /**
         * Called once per page with the strip as container; the result must be non-null and have
         * no parent, because populateTabStrip adds it to the strip.
         */
        View createTabView(ViewGroup container, int position, PagerAdapter adapter);
    }

    /**
     * Colours of the indicator and of the dividers, per tab position.
     */
    public interface TabColorizer {
        /**
         * The strip asks for the indicator colour of the tab it moves from and the one it moves
         * to, and a divider colour for each tab but the last.
         */
        int getIndicatorColor(int position);

        int getDividerColor(int position);
    }

    public interface OnScrollChangeListener {
        void onScrollChanged(int scrollX, int oldScrollX);
    }

    public interface OnTabClickListener {
        /**
         * Called before the pager is moved to the clicked tab's page.
         */
        void onTabClicked(int position, View tab);
    }

    /**
     * Remembers the last scroll state so onPageSelected can tell a settled pager from one still
     * dragging or settling.
     */
    private class InternalViewPagerListener implements ViewPager.OnPageChangeListener {
        private int scrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Positions without a tab leave the indicator and scroll untouched but are still
            // forwarded.
            if (position >= 0 && position < tabStrip.getChildCount()) {
                tabStrip.onViewPagerPageChanged(position, positionOffset);
                scrollToTab(position, positionOffset);
            }
            if (viewPagerPageChangeListener != null) {
                viewPagerPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            scrollState = state;
            if (viewPagerPageChangeListener != null) {
                viewPagerPageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // While the pager drags or settles, onPageScrolled keeps moving the indicator, so it
            // is only snapped here when the pager is idle.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                tabStrip.onViewPagerPageChanged(position, 0f);
                scrollToTab(position, 0);
            }
            // Every tab's selected state is rewritten so exactly the new page's tab is selected.
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                tabStrip.getChildAt(i).setSelected(position == i);
            }
            if (viewPagerPageChangeListener != null) {
                viewPagerPageChangeListener.onPageSelected(position);
            }
        }
    }

    /**
     * Finds the clicked view's index by identity among the strip's children; a view not in the
     * strip does nothing.
     */
    private class InternalTabClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                if (v == tabStrip.getChildAt(i)) {
                    if (onTabClickListener != null) {
                        onTabClickListener.onTabClicked(i, v);
                    }
                    // Moving the pager then drives the indicator and selection through its page
                    // callbacks.
                    viewPager.setCurrentItem(i);
                    return;
                }
            }
        }
    }

    private static class SimpleTabProvider implements TabProvider {
        private final LayoutInflater inflater;
        private final int tabViewLayoutId;
        private final int tabViewTextViewId;

        SimpleTabProvider(Context context, int layoutId, int textViewId) {
            inflater = LayoutInflater.from(context);
            tabViewLayoutId = layoutId;
            tabViewTextViewId = textViewId;
        }

        @Override
        public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
            // Layout id -1 yields a null tab, which populateTabStrip rejects.
            View tabView = tabViewLayoutId != -1 ? inflater.inflate(tabViewLayoutId, container, false) : null;
            TextView textView = null;
            // The text view is looked up by id inside the inflated layout first; failing that, a
            // layout root that is a TextView gets the title, and otherwise no title is set.
            if (tabViewTextViewId != -1 && tabView != null) {
                textView = tabView.findViewById(tabViewTextViewId);
            }
            if (textView == null && tabView instanceof TextView) {
                textView = (TextView) tabView;
            }
            if (textView != null) {
                textView.setText(adapter.getPageTitle(position));
            }
            return tabView;
        }
    }
}
