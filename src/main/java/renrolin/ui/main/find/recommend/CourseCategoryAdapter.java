/*
 * Supplies a vlayout section of one sticky row holding a tab strip of GroupBean categories.
 * setTypeData replaces the list, resets the selection to the first tab and rebinds. Binding draws
 * the tabs, scrolls to the remembered selection and wires tab taps. A tap updates the selection
 * and passes the chosen category's id to the listener. The bound row view is kept so callers can
 * reach it through getRootView.
 */
package renrolin.ui.main.find.recommend;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.StickyLayoutHelper;
import com.braratia.shesis.R;

import java.util.ArrayList;
import java.util.List;

import renrolin.config.AdapterViewType;
import renrolin.net.bean.GroupBean;
import renrolin.ui.widget.tab.NoPagerSmartTabLayout;

public class CourseCategoryAdapter extends DelegateAdapter.Adapter<CourseCategoryAdapter.ViewHolder> {
    private OnTabClickListener onTabClickListener;
    /**
     * Starts as an empty list so a bind before setTypeData has something to draw.
     */
    List<GroupBean> typeData = new ArrayList<>();
    /**
     * Index into typeData that survives rebinds, so the highlighted tab is restored after the row
     * is recycled.
     */
    private int      currentPosition = 0;
    /**
     * Null until the row has been bound once; afterwards it is the most recently bound item view.
     */
    private View rootView;

    public View getRootView() {
        return rootView;
    }

    public void setTypeData(List<GroupBean> typeData) {
        this.typeData = typeData;
        currentPosition = 0;
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // StickyLayoutHelper keeps this row pinned once the list scrolls past it.
        return new StickyLayoutHelper();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ViewHolder.newInstance(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_category, parent, false));

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        rootView = holder.itemView;
        holder.tabs.setTextData(typeData, currentPosition);
        holder.tabs.scrollToPosition(currentPosition);
        holder.tabs.setOnTabClickListener((index, tab) -> {
            // Checked against the current list, so a tap from tabs drawn for an older list cannot
            // index past its end.
            if (typeData != null && !typeData.isEmpty() && index < typeData.size()) {
                // Only the stored index changes here; no notify is sent, because the tab strip
                // already shows the tapped tab.
                currentPosition = index;
                if(null != onTabClickListener) {
                    onTabClickListener.onTabClick(typeData.get(index).getId());
                }
            }
        });
    }

    public CourseCategoryAdapter   setOnTabClickListener(OnTabClickListener listener) {
        onTabClickListener = listener;
        return this;
    }

    @Override
    public int getItemCount() {
        // This section always has exactly one row, whatever the number of categories.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return AdapterViewType.TYPE_STICKY;
    }

    public interface OnTabClickListener {
        void onTabClick(String id);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tabs)
        NoPagerSmartTabLayout tabs;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public static ViewHolder newInstance(View itemView) {
            return new ViewHolder(itemView);

        }

        protected void finalize() throws Throwable {
            super.finalize();
        }

    }
}
