/*
 * Calls onLoadMore when a list using a LinearLayoutManager comes to rest near its end after a
 * downward scroll. onScrolled records the last visible position, the item count, the child count
 * and the latest dy, and onScrollStateChanged reads them once scrolling is idle. isLoading latches
 * after a trigger and blocks further loads until setLoading(false) is called. setDataCount must
 * supply a total before any load can fire.
 */
package renrolin.utils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerScrollListener extends RecyclerView.OnScrollListener {

    private int mScrolledDistance = 0;
    private boolean isLoading = false;
    private int lastVisibleItem;
    private int countItem;
    private int visibleCount;
    /**
     * The value -1 means the total is unknown, and it blocks loading.
     */
    private int dataCount = -1;//数据总量
    private int scrollY; //滚动偏移量


    public void setDataCount(int dataCount) {
        this.dataCount = dataCount;
    }


    public int getDataCount(){
        return dataCount;
    }

    public void setLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }


    @Override
    public void onScrolled(RecyclerView recyclerView, int dx,
                                   int dy) {
        super.onScrolled(recyclerView, dx, dy);
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // 判断是否滚动到了底部
        lastVisibleItem = manager.findLastVisibleItemPosition();
        countItem = manager.getItemCount();
        visibleCount = manager.getChildCount();
        // 累计滚动距离,当dy>0时，为向下滑动,dy<0时为向上滑动
        if (Math.abs(dy) > 0) {
            mScrolledDistance += dy;
        }
        // Only the latest dy is kept, so a final upward or zero delta prevents a load when
        // scrolling stops.
        scrollY = dy;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView,
                                         int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        boolean isNull;//数据总量已知且还有未加载的数据
        // True when the total is known and the adapter holds no more than it, for example 20 items
        // against a dataCount of 50.
        isNull = countItem <= dataCount && dataCount != -1;

        //这里的判断条件是当滑动偏移量为0时候的条件判断,因为如果当没有数据的时候也会进行加载,所以加上scrollY>0这个条件
        //newState == RecyclerView.SCROLL_STATE_IDLE 视图拖动结束并且停止滚动
        if (newState == RecyclerView.SCROLL_STATE_IDLE&&lastVisibleItem>countItem-3 && visibleCount != 0&&scrollY>0&&isNull&&!isLoading) {
            //若当前最后可见条目接近已加载的总item数,则进行加载
            isLoading = true;
            onLoadMore();
        }
    }

    public abstract void onLoadMore();

}
