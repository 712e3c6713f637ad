/*
 * Shows a user's circles as rows in a RecyclerView, followed by one extra footer row that triggers
 * either a create-circle or a choose-circle action. The item count is always one more than the
 * list size, and the view type decides which holder onCreateViewHolder builds and which branch
 * onBindViewHolder takes. Clicks, long clicks and price-icon taps go to optional listeners set
 * through chainable setters. As the OnItemMoveListener of ItemDragHelperCallback, the adapter
 * reorders its list in place when a row is dragged over another.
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

import de.hdodenhof.circleimageview.CircleImageView;

import io.github.rockerhieu.emojicon.EmojiconTextView;

import java.util.List;

import renrolin.config.Configure;
import renrolin.net.bean.CircleBean;

public class MyCircleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements ItemDragHelperCallback.OnItemMoveListener {

    /**
     * The two type values only need to differ; ItemDragHelperCallback compares them to keep the
     * footer from swapping with content rows.
     */
    private static final int CIRCLE_CONTENT_TYPE = 34;

    private static final int CIRCLE_FOOT_TYPE = 68;

    /**
     * Parsed as an integer when the footer is bound; it must be empty or numeric, else
     * Integer.valueOf throws. A new value shows only once the footer is bound again.
     */
    private String groupId = "0";

    /**
     * Held by reference, so moves made by onItemMove reorder the caller's list as well.
     */
    private List<CircleBean> data;

    private MyCircleAdapter.OnItemClickListener onItemClickListener;

    private MyCircleAdapter.OnItemSwapListener onItemSwapListener;

    private MyCircleAdapter.OnPriceClickListener onPriceClickListener;

    private MyCircleAdapter.OnAddCircleClickListener onAddCircleClickListener;

    /**
     * Shares the OnAddCircleClickListener type but is used only by the footer when groupId is
     * above 3.
     */
    private MyCircleAdapter.OnAddCircleClickListener onManageCircleListener;

    public MyCircleAdapter(List<CircleBean> data) {
        this.data = data;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 beans, positions 0 to 2 are content and position 3 is the footer; with null data
        // the single row is the footer.
        if (data == null || position == data.size()) {
            return CIRCLE_FOOT_TYPE;
        } else {
            return CIRCLE_CONTENT_TYPE;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == CIRCLE_FOOT_TYPE) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_add_circle, parent, false);
            return MyCircleAdapter.FooterViewHolder.newInstance(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_my_circle, parent, false);
            return MyCircleAdapter.ContentViewHolder.newInstance(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Decides by the position argument, which reflects the current data. Rows below data.size()
        // hold a ContentViewHolder; every other row is the footer.
        if (data != null && position < data.size()) {
            CircleBean bean = null;
            MyCircleAdapter.ContentViewHolder contentViewHolder = (MyCircleAdapter.ContentViewHolder) holder;
            bean = data.get(position);
            Configure.getCircleAvatarLoader().displayImage(
                    contentViewHolder.itemView.getContext(),
                    bean.getLogoUrl(),
                    contentViewHolder.avatar_iv);
            contentViewHolder.name_tv.setText(bean.getTitle());
            // The badge shows only for a non-empty count that parses to non-zero: "5" shows, while
            // "0" or empty makes it INVISIBLE so it keeps its space. A non-numeric count throws.
            if (!TextUtils.isEmpty(bean.getNewCount())
                    && Integer.valueOf(bean.getNewCount()) != 0) {
                contentViewHolder.number_tv.setVisibility(View.VISIBLE);
                contentViewHolder.number_tv.setText(bean.getNewCount());
            } else {
                contentViewHolder.number_tv.setVisibility(View.INVISIBLE);
            }
            // 免费且不是课程时隐藏价格图标
            contentViewHolder.price_iv.setVisibility(Integer.valueOf(bean.getIsFree()) == 1
                    && !"1".equals(bean.getCategory()) ? View.GONE : View.VISIBLE);
            // Worked cases: isFree "1" with category "2" hides the icon; isFree "1" with category
            // "1" shows the course icon; isFree "0" shows the pay icon unless category is "1".
            contentViewHolder.price_iv.setImageResource("1".equals(bean.getCategory())
                    ? R.mipmap.icon_course : R.mipmap.icon_pay);
            contentViewHolder.user_tv.setText(bean.getUserName());
            if (onItemClickListener != null) {
                contentViewHolder.itemView.setOnClickListener(view -> {
                    // The position is read from the holder at click time, not captured at bind, so
                    // after a drag it still names the row's current place.
                    onItemClickListener.onItemClick(holder.getLayoutPosition());
                });
            }
            if (onItemSwapListener != null) {
                // Returning true consumes the long press, so it does not also count as a click.
                contentViewHolder.itemView.setOnLongClickListener(view -> {
                    onItemSwapListener.onItemSwap(holder);
                    return true;
                });
            }
            // The price tap is wired only for items whose isFree is "0"; isFree must be numeric
            // since it is parsed here and above.
            if (onPriceClickListener != null && Integer.valueOf(bean.getIsFree()) == 0) {
                contentViewHolder.price_iv.setOnClickListener(view -> {
                    onPriceClickListener.onPriceClick(holder.getLayoutPosition());
                });
            } else {
                // Holders are recycled, so a listener left from an earlier paid item must be
                // removed here.
                contentViewHolder.price_iv.setOnClickListener(null);
                contentViewHolder.price_iv.setClickable(false);
            }
        } else {
            MyCircleAdapter.FooterViewHolder footerViewHolder = (MyCircleAdapter.FooterViewHolder) holder;
            // Example: groupId "5" gives "选择圈子" with the manage listener; "0", "3" or empty gives
            // "创建圈子" with the add listener.
            if (!TextUtils.isEmpty(groupId) && Integer.valueOf(groupId) > 3) {
                footerViewHolder.add_tv.setText("选择圈子");
                if (onManageCircleListener != null) {
                    holder.itemView.setOnClickListener(view -> {
                        onManageCircleListener.onAddCircleClick();
                    });
                }
            } else {
                footerViewHolder.add_tv.setText("创建圈子");
                if (onAddCircleClickListener != null) {
                    holder.itemView.setOnClickListener(view -> {
                        onAddCircleClickListener.onAddCircleClick();
                    });
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // One row beyond the data for the footer, so an empty or null list still shows it.
        return data != null ? data.size() + 1 : 1;
    }

    /**
     * Each setter returns the adapter for chaining; a listener set after a row was bound reaches
     * that row only when it is bound again.
     */
    public MyCircleAdapter setOnManageCircleListener(MyCircleAdapter.OnAddCircleClickListener onManageCircleListener) {
        this.onManageCircleListener = onManageCircleListener;
        return this;
    }

    public MyCircleAdapter setOnItemClickListener(MyCircleAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    public MyCircleAdapter setOnItemSwapListener(MyCircleAdapter.OnItemSwapListener onItemSwapListener) {
        this.onItemSwapListener = onItemSwapListener;
        return this;
    }

    public MyCircleAdapter setOnPriceClickListener(MyCircleAdapter.OnPriceClickListener onPriceClickListener) {
        this.onPriceClickListener = onPriceClickListener;
        return this;
    }

    public MyCircleAdapter setOnAddCircleClickListener(MyCircleAdapter.OnAddCircleClickListener onAddCircleClickListener) {
        this.onAddCircleClickListener = onAddCircleClickListener;
        return this;
    }

    /**
     * 条目点击
     */
    public interface OnItemClickListener {
        /**
         * on item click
         * @param position position
         */
        void onItemClick(int position);
    }

    /**
     * 长按
     */
    public interface OnItemSwapListener {
        /**
         * on item swap
         * @param holder holder
         */
        void onItemSwap(RecyclerView.ViewHolder holder);
    }

    /**
     * 价格点击事件
     */
    public interface OnPriceClickListener {
        /**
         * on price click
         * @param position position
         */
        void onPriceClick(int position);
    }

    /**
     * 创建圈子
     */
    public interface OnAddCircleClickListener {
        /**
         * on add circle click
         */
        void onAddCircleClick();
    }

    /** 条目交换 **/
    @Override
    public boolean onItemMove(int from_position, int to_position) {
        // Positions must both be inside data, or the move throws. The footer is kept out only by the
        // callback's view-type check. The list item is moved before the notification so it matches
        // the moved views.
        data.add(to_position, data.remove(from_position));
        notifyItemMoved(from_position, to_position);
        // Returning true reports the move as done, so ItemTouchHelper goes on to call onMoved.
        return true;
    }

    public static class ContentViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.avatar_iv)
        CircleImageView avatar_iv;
        @BindView(R.id.name_tv)
        EmojiconTextView name_tv;
        @BindView(R.id.price_iv)
        ImageView price_iv;
        @BindView(R.id.number_tv)
        TextView number_tv;
        @BindView(R.id.user_tv)
        EmojiconTextView user_tv;

        public ContentViewHolder(View v) {
            super(v);
            // ButterKnife.bind fills the @BindView fields through
            // MyCircleAdapter$ContentViewHolder_ViewBinding, which throws if a view id is missing.
            ButterKnife.bind(this, v);
        }

        public static MyCircleAdapter.ContentViewHolder newInstance(View view) {
            return new MyCircleAdapter.ContentViewHolder(view);
        }
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.add_tv)
        TextView add_tv;

        public FooterViewHolder(View v) {
            super(v);
            // Binds add_tv through MyCircleAdapter$FooterViewHolder_ViewBinding.
            ButterKnife.bind(this, v);
        }

        public static MyCircleAdapter.FooterViewHolder newInstance(View view) {
            return new MyCircleAdapter.FooterViewHolder(view);
        }
    }

}
