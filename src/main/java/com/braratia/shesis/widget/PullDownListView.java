/*
 * Wraps the first AbsListView child found after inflation, adding a header label and a footer
 * label. Touch interception handles the pull-to-refresh gesture, and the scroll callback handles
 * loading more at the end of the list. The flags refreshing, loading and hasMore stop requests
 * from overlapping: one refresh or load runs until the screen calls the matching complete method.
 */
package com.braratia.shesis.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Holds the list given in the layout. Pulling the list down from its top asks the listener to
 * refresh; reaching the end while more pages exist (or tapping the footer) asks it to load more.
 * The screen reports back with onRefreshComplete / onLoadMoreComplete and setMore.
 */
public class PullDownListView extends LinearLayout implements AbsListView.OnScrollListener {

    public interface OnRefreshListioner {
        void onRefresh();

        void onLoadMore();
    }

    public interface ChildListViewScroll {
        void childScroll(Object o);
    }

    private static final String PULL = "下拉刷新";
    private static final String RELEASE = "松开刷新";
    private static final String REFRESHING = "正在刷新…";
    private static final String MORE = "点击加载更多";
    private static final String LOADING = "正在加载…";

    private final TextView header;
    private final TextView footer;
    private AbsListView list;
    private OnRefreshListioner refreshListioner;
    private ChildListViewScroll childListViewScroll;
    /**
     * When true, reaching the last row starts loadMore without a tap on the footer.
     */
    private boolean autoLoadMore;
    /**
     * Set only through setHasMore; when false, the footer is hidden and loadMore does nothing.
     */
    private boolean hasMore;
    private boolean refreshing;
    /**
     * True from the start of loadMore until onLoadMoreComplete, so repeated scroll callbacks do
     * not ask for a second page.
     */
    private boolean loading;
    private float downY;
    private boolean pulling;
    private final int touchSlop;
    /**
     * Pull distance in pixels needed to refresh: 60 dp, so 120 px at density 2.0.
     */
    private final int refreshDistance;

    public PullDownListView(Context context) {
        this(context, null);
    }

    public PullDownListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshDistance = (int) (60 * getResources().getDisplayMetrics().density);
        header = label(context);
        header.setVisibility(GONE);
        footer = label(context);
        footer.setVisibility(GONE);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
    }

    private TextView label(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(0, padding, 0, padding);
        return view;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only the first AbsListView child is taken. It gets weight 1 with height 0, so it fills
        // the space left between the header and the footer.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof AbsListView) {
                list = (AbsListView) child;
                list.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
                list.setOnScrollListener(this);
                break;
            }
        }
        if (list instanceof ListView) {
            // the refresh header is the list's first row, so item clicks arrive at position row + 1
            FrameLayout holder = new FrameLayout(getContext());
            holder.addView(header, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            ((ListView) list).addHeaderView(holder, null, false);
        } else {
            // A list that is not a ListView cannot take header views, so the header becomes a
            // sibling placed above it.
            addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        // The footer is always the last child, under the list.
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setRefreshListioner(OnRefreshListioner listener) {
        refreshListioner = listener;
    }

    public void setOnChildListViewScroll(ChildListViewScroll childListViewScroll) {
        this.childListViewScroll = childListViewScroll;
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        footer.setText(MORE);
        footer.setVisibility(hasMore ? VISIBLE : GONE);
    }

    /**
     * more: whether another page exists; count: how many rows the list holds now.
     */
    public void setMore(boolean more, int count) {
        // A list with no rows never shows the footer; for example, setMore(true, 0) hides it just
        // as setMore(false, 5) does.
        setHasMore(more && count > 0);
    }

    public void onRefreshComplete() {
        refreshing = false;
        header.setVisibility(GONE);
    }

    /**
     * hasMore is left unchanged here; the footer text goes back to the tap prompt, and setMore
     * decides whether the footer stays visible.
     */
    public void onLoadMoreComplete() {
        loading = false;
        footer.setText(MORE);
    }

    private void loadMore() {
        // No load starts while a refresh is running, and no load starts while another load is
        // running.
        if (!hasMore || loading || refreshing || refreshListioner == null) {
            return;
        }
        loading = true;
        footer.setText(LOADING);
        refreshListioner.onLoadMore();
    }

    /**
     * True when the list is missing or empty, or when its first row is shown with its top not
     * above the list's top padding.
     */
    private boolean atTop() {
        return list == null || list.getChildCount() == 0
                || (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Each new touch clears the pull state; a pull is claimed only after a downward move past
        // the touch slop, at the top of the list, while no refresh is running.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulling = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && !refreshing
                && ev.getY() - downY > touchSlop && atTop()) {
            pulling = true;
        }
        // Once true, the rest of the gesture comes to onTouchEvent instead of the list.
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Touches that are not a pull go to the normal LinearLayout handling.
        if (!pulling) {
            return super.onTouchEvent(ev);
        }
        float distance = ev.getY() - downY;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // The header appears once the finger is past the slop, and its text turns to the
                // release prompt at refreshDistance or more.
                header.setVisibility(distance > touchSlop ? VISIBLE : GONE);
                header.setText(distance >= refreshDistance ? RELEASE : PULL);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                // Only a real lift far enough starts a refresh, and the header then stays visible
                // until onRefreshComplete; a cancel, or a lift short of the distance, just hides
                // the header.
                if (ev.getAction() == MotionEvent.ACTION_UP && distance >= refreshDistance && refreshListioner != null) {
                    refreshing = true;
                    header.setText(REFRESHING);
                    refreshListioner.onRefresh();
                } else {
                    header.setVisibility(GONE);
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The listener receives the first visible position, boxed as an Integer.
        if (childListViewScroll != null) {
            childListViewScroll.childScroll(firstVisibleItem);
        }
        // The last row is visible. This callback fires many times while scrolling, and the loading
        // flag in loadMore keeps it to one request.
        if (autoLoadMore && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loadMore();
        }
    }
}
