/*
 * Lays out a label map as one list with up to two sections: common tags under a header at position
 * 0, then hot tags under their own header. The sizes of both lists are read once in the
 * constructor, and every position lookup works out the section from them. A section with no items
 * gets no header, so without common tags the hot header sits at position 0. Clicking a content row
 * passes its label to the listener.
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

import renrolin.net.bean.LabelBean;
import renrolin.net.bean.LabelMapBean;

public class LabelAdapter extends RecyclerView.Adapter {
    /**
     * View type ids; any value other than FLAG_TITLE creates a content holder.
     */
    private final int FLAG_CONTENT = 291;
    private final int FLAG_TITLE = 801;
    /**
     * Number of common tags; stays 0 when the map or its list is null.
     */
    int commentLabelSize = 0;
    int hotLabelSize = 0;

    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(LabelBean labelBean);
    }
    LabelMapBean labelMap;

    public LabelAdapter(LabelMapBean labelMap) {
        this.labelMap = labelMap;
        setSize();
    }

    private void setSize() {
        if (labelMap != null && labelMap.getCommonTag() != null) {
            commentLabelSize = labelMap.getCommonTag().size();
        }
        if (labelMap != null && labelMap.getHotTag() != null) {
            hotLabelSize = labelMap.getHotTag().size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isPositionTitle(position)) {
            return FLAG_TITLE;
        }
        return FLAG_CONTENT;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        switch (type) {
            case FLAG_TITLE:
                return TitleViewHolder.newInstance(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_label_title, viewGroup, false));
            default:
                return ContentViewHolder.newInstance(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_label_content, viewGroup, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // Example with 3 common and 2 hot tags: position 0 is a header, 1–3 are common (index
        // position-1), 4 is a header, 5–6 are hot (indexes 5-2-3=0 and 6-2-3=1).
        if (isPositionTitle(viewHolder.getLayoutPosition())) {
            TitleViewHolder titleViewHolder = (TitleViewHolder) viewHolder;
            titleViewHolder.title_tv.setText(getTitleByPosition(viewHolder.getLayoutPosition()));
        } else {
            ContentViewHolder contentViewHolder = (ContentViewHolder) viewHolder;
            LabelBean labelBean;
            if (isPositionComment(viewHolder.getLayoutPosition())) {
                labelBean = labelMap.getCommonTag().get(viewHolder.getLayoutPosition() - 1);
                // Common rows clear the count text, because holders are reused across sections.
                contentViewHolder.number_tv.setText(null);
            } else {
                // Headers before the hot items: one when there is no common section, two
                // otherwise.
                int title = commentLabelSize == 0 ? 1 : 2;
                labelBean = labelMap.getHotTag().get(viewHolder.getLayoutPosition() - title - commentLabelSize);
                contentViewHolder.number_tv.setText(labelBean.getUseTimes());
            }
            contentViewHolder.name_tv.setText(labelBean.getName());

            if (onItemClickListener != null) {
                // The lambda captures this row's label, so each bind points the click at the label
                // now shown.
                contentViewHolder.itemView.setOnClickListener((view) -> {
                    onItemClickListener.onItemClick(labelBean);
                });
            }
        }
    }


    /**
     * With common tags, the headers are at 0 and commentLabelSize+1; without them, only at 0.
     */
    private boolean isPositionTitle(int position) {
        if (commentLabelSize != 0) {
            return position == 0 ? true : (position == commentLabelSize + 1 ? true : false);
        } else {
            return position == 0 ? true : false;
        }
    }

    /**
     * Position 0 gets the common-section title only when common tags exist; every other header
     * gets the hot-section title.
     */
    private String getTitleByPosition(int position) {
        if (commentLabelSize == 0) {
            return "热门标签";
        }
        if (position == 0) {
            return "常用标签";
        } else {
            return "热门标签";
        }
    }

    /**
     * True for positions 1 through commentLabelSize; false for all positions when there are no
     * common tags.
     */
    private boolean isPositionComment(int position) {
        return position > 0 && position < commentLabelSize + 1 ? true : false;
    }

    /**
     * Each non-empty section adds its items plus one header; 3 common and 2 hot gives 4 + 3 = 7. A
     * null or empty map gives 0.
     */
    @Override
    public int getItemCount() {
        if (labelMap == null || labelMap.isEmpty()) {
            return 0;
        }
        int count = commentLabelSize == 0 ? 0 : commentLabelSize + 1;
        count += hotLabelSize == 0 ? 0 : hotLabelSize + 1;
        return count;
    }

    /**
     * Returns this, so the call can be chained onto the constructor.
     */
    public LabelAdapter setOnItemClickListener(LabelAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    static class TitleViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title_tv)
        TextView title_tv;

        public static TitleViewHolder newInstance(View view) {
            return new TitleViewHolder(view);
        }

        public TitleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class ContentViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.name_tv)
        EmojiconTextView name_tv;
        @BindView(R.id.number_tv)
        TextView number_tv;

        public static ContentViewHolder newInstance(View view) {
            return new ContentViewHolder(view);
        }

        public ContentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
