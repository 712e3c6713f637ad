/*
 * Turns RecyclerView scroll deltas into two callbacks: scrollUp for a positive dy and scrollDown
 * for a negative one. It also calls scrollUp when scrolling stops with the first item visible. The
 * layout manager must be a LinearLayoutManager, because onScrolled casts to it.
 */
package renrolin.utils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 *处理recyclerview滚动事件的侦听类
 */

public abstract class RecyclerViewScrollDetector extends RecyclerView.OnScrollListener {
    private int mScrolledDistance=0;

    private int firstVisibleItem;
    private int scrollY; //滚动偏移量


    @Override
    public void onScrolled(RecyclerView recyclerView,int dx,int dy) {
        super.onScrolled(recyclerView, dx, dy);
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // 记录第一个可见条目的位置
        firstVisibleItem = manager.findFirstVisibleItemPosition();
        // 判断滚动方向,当dy>0时，为向下滑动,dy<0时为向上滑动
        if (Math.abs(dy) > 0) {
            mScrolledDistance += dy;
        }
        scrollY = dy;
        // A zero dy triggers neither callback.
        if (dy > 0) {
            scrollUp();
        } else if (dy < 0) {
            scrollDown();
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView,
                                     int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Coming to rest at the top reports scrollUp even when the last delta was negative.
        if (newState == RecyclerView.SCROLL_STATE_IDLE&&firstVisibleItem==0) {
            //停止滚动且列表位于顶部时,按向上滚动处理
            scrollUp();
        }
    }

    public abstract void scrollUp();

    public abstract void scrollDown();
}
