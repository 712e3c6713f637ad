/*
 * Shows search results as a flat list, one row per label with its name and use count. It reuses
 * the content row layout of LabelAdapter and passes a tapped label to the listener.
 */
package renrolin.ui.label;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braratia.shesis.R;

import io.github.rockerhieu.emojicon.EmojiconTextView;

import java.util.ArrayList;
import java.util.List;

import renrolin.net.bean.LabelBean;

public class SearchLabelAdapter extends RecyclerView.Adapter<SearchLabelAdapter.ViewHolder> {
    /**
     * The constructor replaces this with its argument, which may be null; getItemCount then
     * returns 0.
     */
    private List<LabelBean> data = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(LabelBean labelBean);
    }

    public SearchLabelAdapter(List<LabelBean> data) {
        this.data = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return ViewHolder.newInstance(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_label_content, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // Positions map straight to list indexes; there are no header rows.
        LabelBean labelBean = data.get(viewHolder.getLayoutPosition());
        viewHolder.name_tv.setText(labelBean.getName());
        viewHolder.number_tv.setText(labelBean.getUseTimes());

        if (onItemClickListener != null) {
            // The lambda captures this row's label, so each bind points the click at the label now
            // shown.
            viewHolder.itemView.setOnClickListener((view) -> {
                onItemClickListener.onItemClick(labelBean);
            });
        }
    }

    /**
     * Returns this, so the call can be chained onto the constructor.
     */
    public SearchLabelAdapter setOnItemClickListener(SearchLabelAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.name_tv)
        EmojiconTextView name_tv;
        @BindView(R.id.number_tv)
        TextView number_tv;

        public static ViewHolder newInstance(View view) {
            return new ViewHolder(view);
        }

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
