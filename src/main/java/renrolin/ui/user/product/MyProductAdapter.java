/*
 * Shows the user's products or services as rows in a RecyclerView. The adapter reads the list it
 * was given; the fragment keeps and mutates that same list and then calls the matching notify
 * methods. onBindViewHolder writes title, price, unit, counts and shelf state into each row and
 * colors the price by state. Three optional callbacks (status change, delete and whole-row click)
 * receive the bound bean and its position. They must be set before rows are bound, because binding
 * attaches them only when present.
 */
package renrolin.ui.user.product;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braratia.shesis.R;

import java.util.List;

import renrolin.config.Configure;
import renrolin.net.bean.ProductBean;

public class MyProductAdapter extends RecyclerView.Adapter<MyProductAdapter.ViewHolder> {
    List<ProductBean> data;
    private OnItemClickListener onChangeStatusListener;
    private OnItemClickListener onDeleteClickListener;
    private OnItemClickListener onItemClickListener;


    /**
     * Both colors start at -1 and are resolved from resources on the first bind, when a Context is
     * reachable through a row view. Later rows reuse them.
     */
    int colorGray = -1;
    int colorRed = -1;
    /**
     * A value of 1 shows the "/unit" suffix after the price; any other value hides it.
     */
    int type;

    public MyProductAdapter(List<ProductBean> data, int type) {
        this.data = data;
        this.type = type;
    }

    public MyProductAdapter setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    public MyProductAdapter setOnDeleteClickListener(OnItemClickListener onDeleteClickListener) {
        this.onDeleteClickListener = onDeleteClickListener;
        return this;
    }

    public MyProductAdapter setOnChangeStatusListener(OnItemClickListener onChangeStatusListener) {
        this.onChangeStatusListener = onChangeStatusListener;
        return this;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ViewHolder.newInstance(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_product, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        if (colorGray == -1)
            colorGray = ContextCompat.getColor(holder.itemView.getContext(), R.color.fontGray);
        if (colorRed == -1)
            colorRed = ContextCompat.getColor(holder.itemView.getContext(), R.color.fontRed);

        final ProductBean bean = data.get(position);
        Configure.getImageLoader().displayImage(holder.itemView.getContext(), bean.getImageUrl(), holder.photo_iv);
        holder.name_tv.setText(bean.getTitle());
        holder.unit_name_tv.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        holder.unit_name_tv.setText("/" + bean.getUnitName());
        // State 1 means on sale: price and unit turn red, the status reads "on sale" and the
        // button offers taking the item off the shelf. Any other state gives gray text, "off
        // shelf" and a put-on-shelf button.
        holder.unit_name_tv.setTextColor(1 == bean.getCurrentState() ? colorRed : colorGray);
        holder.price_tv.setText("¥ " + bean.getPrice());
        holder.price_tv.setTextColor(1 == bean.getCurrentState() ? colorRed : colorGray);
        holder.product_status_tv.setText("评论" + bean.getReplyCount() + " . " + "已售" + bean.getSaleCount());
        holder.order_status_tv.setText(1 == bean.getCurrentState() ? "售卖中" : "已下架");
        holder.change_status_tv.setText(1 == bean.getCurrentState() ? "下架" : "上架");

        //将改变状态按钮改为上架或者下架
        if (onChangeStatusListener != null) {
            // The lambda captures position at bind time. After a removal, later rows must be
            // rebound (the fragment calls notifyItemRangeChanged) or their clicks would report old
            // indexes.
            holder.change_status_tv.setOnClickListener((v) -> {
                onChangeStatusListener.onItemClick(bean, position);
            });
        }

        if (onDeleteClickListener != null) {
            holder.delete_tv.setOnClickListener((v) -> {
                    onDeleteClickListener.onItemClick(bean, position);
            });
        }

        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener((v) -> {
                    onItemClickListener.onItemClick(bean, position);
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        return data == null ? 0 : data.size();
    }


    public
    interface OnItemClickListener {
        void onItemClick(ProductBean order, int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.photo_iv)
        ImageView photo_iv;
        @BindView(R.id.name_tv)
        TextView name_tv;
        @BindView(R.id.price_tv)
        TextView price_tv;
        @BindView(R.id.product_status_tv)
        TextView product_status_tv;
        @BindView(R.id.order_status_tv)
        TextView order_status_tv;
        @BindView(R.id.change_status_tv)
        TextView change_status_tv;
        @BindView(R.id.delete_tv)
        TextView delete_tv;
        @BindView(R.id.unit_name_tv)
        TextView unit_name_tv;

        public static ViewHolder newInstance(View view) {
            return new ViewHolder(view);
        }

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills every annotated field from the row view, so all of them are set once
            // construction ends.
            ButterKnife.bind(this, itemView);
        }
    }
}
