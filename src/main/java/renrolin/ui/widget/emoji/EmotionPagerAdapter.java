/*
 * Gives a ViewPager its pages from a list of ready-made grid views. Each page is the grid at its
 * index: it is added to the container when needed and removed when dropped, so the same grid
 * objects are reused. A null list gives zero pages.
 */
package renrolin.ui.widget.emoji;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Pages of the emoji pager: one ready-made grid of emojis per page.
 */
public class EmotionPagerAdapter extends PagerAdapter {

    private final List<GridView> gridViews;

    public EmotionPagerAdapter(List<GridView> gridViews) {
        this.gridViews = gridViews;
    }

    @Override
    public int getCount() {
        return gridViews == null ? 0 : gridViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // An identity check is enough because instantiateItem returns the page view itself as the
        // key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        GridView page = gridViews.get(position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
