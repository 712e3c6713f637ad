/*
 * Supplies a vlayout section of one row holding two buttons, one for more circles and one for all
 * courses, each passing a tap to its own optional listener. The listeners are read when a tap
 * happens, so they can be set before or after the row is bound.
 */
package renrolin.ui.main.find.recommend;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.braratia.shesis.R;

import renrolin.config.AdapterViewType;

public class MoreAdapter extends DelegateAdapter.Adapter<MoreAdapter.ViewHolder> {
    
    /**
     * Either listener may be null; a tap on its row then does nothing.
     */
    OnItemClickListener moreCircleListener;
    OnItemClickListener allCourseListener;
    
    public MoreAdapter setAllCourseListener(OnItemClickListener allCourseListener) {
        this.allCourseListener = allCourseListener;
        return this;
    }
    public MoreAdapter setMoreCircleListener(OnItemClickListener moreCircleListener) {
        this.moreCircleListener = moreCircleListener;
        return this;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ViewHolder.newInstance(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_more, parent, false));

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The null check runs inside the handler, so a listener set after binding still receives
        // taps without a rebind.
        holder.more_circle_ll.setOnClickListener(view -> {
           if (moreCircleListener != null) {
               moreCircleListener.onItemClick();
           }
        });
        holder.all_course_ll.setOnClickListener(view -> {
           if (allCourseListener != null) {
               allCourseListener.onItemClick();
           }
        });
    }


    @Override
    public int getItemCount() {
        // The section always shows exactly one row of buttons.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return AdapterViewType.MORE;
    }

    /**
     * Takes no arguments because each listener is tied to one fixed button with no item data.
     */
    public interface OnItemClickListener {
        void onItemClick();

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.more_circle_ll)
        LinearLayout        more_circle_ll;
        @BindView(R.id.all_course_ll)
        LinearLayout        all_course_ll;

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
