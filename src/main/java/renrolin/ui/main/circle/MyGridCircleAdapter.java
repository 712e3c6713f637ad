/*
 * Shows a grid of CircleBean entries followed by one footer cell that either creates or selects a
 * circle. getItemCount reports one more than the list, getItemViewType marks that extra position
 * as the footer, and onCreateViewHolder and onBindViewHolder pick the matching layout and holder.
 * Clicks, long presses, price taps and footer taps go to optional listeners set through chainable
 * setters. Drag reordering arrives through onItemMove, which edits the shared list in place. The
 * content image height is worked out once and reused to size the footer.
 */
package renrolin.ui.main.circle;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braratia.shesis.R;

import io.github.rockerhieu.emojicon.EmojiconTextView;

import java.util.List;

import renrolin.config.AdapterViewType;
import renrolin.config.Configure;
import renrolin.net.bean.CircleBean;
import renrolin.utils.ScreenUtils;

public class MyGridCircleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemDragHelperCallback.OnItemMoveListener {

    public interface OnPriceClickListener {
        void onPriceClick(int position);
    }

    public interface OnAddCircleClickListener {
        void onAddCircleClick();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnItemSwapListener {
        void onItemSwap(RecyclerView.ViewHolder holder);
    }

    /**
     * Parsed as an integer in the footer branch; the default "0" gives the create footer.
     */
    private String groupId = "0";
    private List<CircleBean> data;
    private OnPriceClickListener onPriceClickListener;
    private OnItemClickListener onItemClickListener;
    private OnItemSwapListener onItemSwapListener;
    private OnAddCircleClickListener onAddCircleClickListener;
    private OnAddCircleClickListener onManageCircleListener;

    public MyGridCircleAdapter(List<CircleBean> data) {
        this.data = data;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * Both are pixel sizes cached on first use; zero means not yet computed, and neither is reset,
     * so the first values are kept for the adapter's lifetime.
     */
    private int imgHeight = 0;
    private int forOther = 0;

    @Override
    public int getItemViewType(int position) {
        // The position just past the list is the footer (TYPE_FOOTER), as is the only position
        // when the list is null; all others are content (TYPE_CONTENT).
        if (data == null || position == data.size()) {
            return AdapterViewType.TYPE_FOOTER;
        } else {
            return AdapterViewType.TYPE_CONTENT;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == AdapterViewType.TYPE_FOOTER) {
            return FooterViewHolder.newInstance(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_grid_add_circle, parent, false));
        } else {
            return ContentViewHolder.newInstance(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_grid_my_circle, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Uses the position argument, which reflects the current data; any index at or past the list
        // size binds as the footer.
        if (data != null && position < data.size()) {
            ContentViewHolder contentHolder = (ContentViewHolder) holder;
            CircleBean bean = data.get(position);

            Configure.getCircleAvatarLoader().displayImage(contentHolder.itemView.getContext(), bean.getLogoUrl(), contentHolder.avatar_iv);

            contentHolder.name_tv.setText(bean.getTitle());

            // The red dot is hidden when the new count is empty or parses to 0, and shown for any
            // other number.
            if (TextUtils.isEmpty(bean.getNewCount()) ||
                    Integer.valueOf(bean.getNewCount()) == 0) {
                contentHolder.red_point_v.setVisibility(View.INVISIBLE);
            } else {
                contentHolder.red_point_v.setVisibility(View.VISIBLE);
            }

            // The price tag is hidden only for a free item (isFree 1) outside category "1";
            // category "1" always shows the course label, all other visible tags show the paid
            // label.
            contentHolder.price_tv.setVisibility(Integer.valueOf(bean.getIsFree()) == 1 &&
                    !"1".equals(bean.getCategory()) ? View.GONE : View.VISIBLE);

            contentHolder.price_tv.setText("1".equals(bean.getCategory()) ? "课程" : "付费");

            contentHolder.user_tv.setText(bean.getUserName());

            if (onItemClickListener != null) {
                // getLayoutPosition is read at click time, so after a drag the callback gets the
                // holder's current place rather than the position bound here.
                contentHolder.itemView.setOnClickListener(v -> onItemClickListener.onItemClick(holder.getLayoutPosition()));
            }

            if (onItemSwapListener != null) {
                contentHolder.itemView.setOnLongClickListener(v -> {
                    // The holder itself is passed, not a position; returning true consumes the
                    // long press so no click follows it.
                    onItemSwapListener.onItemSwap(holder);
                    return true;
                });
            }

            // Only items with isFree 0 get a price tap; otherwise the listener is removed and the
            // view made non-clickable, so a recycled holder drops a handler left over from a paid
            // item.
            if (onPriceClickListener != null &&
                    Integer.valueOf(bean.getIsFree()) == 0) {
                contentHolder.price_tv.setOnClickListener(v ->
                        onPriceClickListener.onPriceClick(holder.getLayoutPosition()));
            } else {
                contentHolder.price_tv.setOnClickListener(null);
                contentHolder.price_tv.setClickable(false);
            }

            // Screen width minus six horizontal margins (margin * 2 * 3f), halved: a 1080 px
            // screen with a 30 px margin gives (1080 - 180) / 2 = 450.
            if (imgHeight == 0) {
                imgHeight = Float.valueOf((ScreenUtils.getScreenWidth(contentHolder.itemView.getContext()) -
                        contentHolder.itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.horizontal_normal_margin) * 2
                        * 3f) / 2f).intValue();
            }

            contentHolder.avatar_iv.getLayoutParams().height = imgHeight;
        } else {
            FooterViewHolder footerHolder = (FooterViewHolder) holder;

            if (forOther == 0) {
                forOther = footerHolder.itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.for_other);
            }

            // A groupId above 3 switches the footer to the select label and the manage listener;
            // an empty id or one of 3 or below keeps the create label and the add listener.
            if (!TextUtils.isEmpty(groupId) && Integer.valueOf(groupId) > 3) {
                footerHolder.add_tv.setText("选择圈子");

                if (onManageCircleListener != null) {
                    holder.itemView.setOnClickListener(v -> onManageCircleListener.onAddCircleClick());
                }
            } else {
                footerHolder.add_tv.setText("创建圈子");

                if (onAddCircleClickListener != null) {
                    holder.itemView.setOnClickListener(v -> onAddCircleClickListener.onAddCircleClick());
                }
            }

            // The footer is as tall as a content image plus the for_other offset; if it binds
            // before any content cell, as with an empty list, imgHeight is still 0 and only the
            // offset is used.
            footerHolder.itemView.getLayoutParams().height = forOther + imgHeight;
        }
    }

    @Override
    public int getItemCount() {
        // Three circles give 4 items, positions 0 to 2 content and 3 the footer; a null or empty
        // list gives just the footer.
        return data != null ? data.size() + 1 : 1;
    }

    /**
     * Listeners are read only while binding, so one set later reaches only holders bound
     * afterwards.
     */
    public MyGridCircleAdapter setOnManageCircleListener(OnAddCircleClickListener onManageCircleListener) {
        this.onManageCircleListener = onManageCircleListener;
        return this;
    }

    public MyGridCircleAdapter setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    public MyGridCircleAdapter setOnItemSwapListener(OnItemSwapListener onItemSwapListener) {
        this.onItemSwapListener = onItemSwapListener;
        return this;
    }

    public MyGridCircleAdapter setOnPriceClickListener(OnPriceClickListener onPriceClickListener) {
        this.onPriceClickListener = onPriceClickListener;
        return this;
    }

    public MyGridCircleAdapter setOnAddCircleClickListener(OnAddCircleClickListener onAddCircleClickListener) {
        this.onAddCircleClickListener = onAddCircleClickListener;
        return this;
    }

    /**
     * Moves the entry in the list given to the constructor, as the view moves it, so the caller's
     * list is reordered as well. Both positions must be below the list size.
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        data.add(toPosition, data.remove(fromPosition));
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    /**
     * Fields stay package-private so the binding class can assign them directly.
     */
    public static class ContentViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.avatar_iv)
        ImageView avatar_iv;
        @BindView(R.id.name_tv)
        EmojiconTextView name_tv;
        @BindView(R.id.red_point_v)
        View red_point_v;
        @BindView(R.id.user_tv)
        EmojiconTextView user_tv;
        @BindView(R.id.price_tv)
        TextView price_tv;

        public ContentViewHolder(View view) {
            super(view);

            // The annotated fields are null until this bind assigns them from the item view.
            ButterKnife.bind(this, view);
        }

        public static ContentViewHolder newInstance(View view) {
            return new ContentViewHolder(view);
        }
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.add_tv)
        TextView add_tv;

        public FooterViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public static FooterViewHolder newInstance(View view) {
            return new FooterViewHolder(view);
        }
    }
}
