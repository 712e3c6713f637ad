/*
 * Feeds a RecyclerView with a list of product or service orders and decides, for each row, which
 * of three action views to show, with what text, color, background and click handler.
 * onCreateViewHolder inflates one row layout. onBindViewHolder fills the product details and then
 * switches on the order status (0 to 4), on userType (0 takes the branches the code marks as
 * buyer) and on type (4 selects logistics and shipping wording). Callers register handlers through
 * chained setters, and each handler receives the order bean and its bound position. Colors and
 * background templates are loaded on the first bind and reused by later ones.
 */
package renrolin.ui.user.product;

import android.graphics.drawable.Drawable;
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
import renrolin.net.bean.ProductOrderBean;

public class MyOrderAdapter extends RecyclerView.Adapter<MyOrderAdapter.ViewHolder> {

    /**
     * Read by position on each bind. A null list counts as empty in getItemCount. The caller's
     * list object is kept as is, so later changes to it appear once the adapter is notified.
     */
    List<ProductOrderBean> data;
    /**
     * Optional row-action handlers, each null until its setter runs. A null handler means binding
     * attaches no click listener for that action.
     */
    private OnItemClickListener onItemClickListener, onPhotoClickListener, onConfirmReceivedClickListener,
            onConfirmDeliverListener, onRemindDeliverListener, onRemindPayListener, onBugAgainClickListener,
            onCancelOrderListener,// 取消订单
            onPayOrderListener,// 去支付
            onLogisticsClickListener,// 查看物流
            onDeleteClickListener;// 删除订单

    /**
     * userType 0 takes the buyer branches and any other value takes the other ones. type 1 shows
     * the unit name beside the price, and type 4 picks logistics and shipping labels over service
     * labels.
     */
    private int userType, type;
    /**
     * -1 marks a color that has not been resolved yet. They are filled on the first bind because
     * that is the first point where the adapter can reach a Context.
     */
    int fontBlack = -1, fontBlue = -1;
    /**
     * Background templates that are loaded once and never set on a view directly. Each use goes
     * through copyOf.
     */
    Drawable border_gray_corner_5_white = null, border_blue_corner_5_white = null;

    public MyOrderAdapter(List<ProductOrderBean> data, int userType, int type) {
        this.data = data;
        this.userType = userType;
        this.type = type;
    }

    /**
     * Each setter stores one handler and returns the adapter so registrations can be chained.
     * Handlers are attached during binding, so a handler set later reaches only rows bound after
     * that.
     */
    public MyOrderAdapter setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    public MyOrderAdapter setOnConfirmDeliverListener(OnItemClickListener onConfirmDeliverListener) {
        this.onConfirmDeliverListener = onConfirmDeliverListener;
        return this;
    }

    public MyOrderAdapter setOnRemindDeliverListener(OnItemClickListener onRemindDeliverListener) {
        this.onRemindDeliverListener = onRemindDeliverListener;
        return this;
    }

    public MyOrderAdapter setOnRemindPayListener(OnItemClickListener onRemindPayListener) {
        this.onRemindPayListener = onRemindPayListener;
        return this;
    }

    public MyOrderAdapter setOnCancelOrderListener(OnItemClickListener onCancelOrderListener) {
        this.onCancelOrderListener = onCancelOrderListener;
        return this;
    }

    public MyOrderAdapter setOnPayOrderListener(OnItemClickListener onPayOrderListener) {
        this.onPayOrderListener = onPayOrderListener;
        return this;
    }

    public MyOrderAdapter setOnPhotoClickListener(OnItemClickListener onPhotoClickListener) {
        this.onPhotoClickListener = onPhotoClickListener;
        return this;
    }

    public MyOrderAdapter setOnDeleteClickListener(OnItemClickListener onDeleteClickListener) {
        this.onDeleteClickListener = onDeleteClickListener;
        return this;
    }

    public MyOrderAdapter setOnLogisticsClickListener(OnItemClickListener onLogisticsClickListener) {
        this.onLogisticsClickListener = onLogisticsClickListener;
        return this;
    }

    public MyOrderAdapter setOnConfirmReceivedClickListener(OnItemClickListener onConfirmReceivedClickListener) {
        this.onConfirmReceivedClickListener = onConfirmReceivedClickListener;
        return this;
    }

    public MyOrderAdapter setOnBugAgainClickListener(OnItemClickListener onBugAgainClickListener) {
        this.onBugAgainClickListener = onBugAgainClickListener;
        return this;
    }

    /**
     * Every row uses the same layout whatever viewType is. attachToRoot is false because
     * RecyclerView adds the row to its parent itself.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ViewHolder.newInstance(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_order, parent, false));
    }

    /**
     * Fills one row in three steps: resources are loaded if they are still unset, then the product
     * fields are filled, then the action views are chosen by order status.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The row's Context is used to load the resources, and after that the resources stay
        // cached in the adapter.
        if (fontBlack == -1)
            fontBlack = ContextCompat.getColor(holder.itemView.getContext(), R.color.fontBlack);
        if (fontBlue == -1)
            fontBlue = ContextCompat.getColor(holder.itemView.getContext(), R.color.fontBlue);
        if (border_gray_corner_5_white == null)
            border_gray_corner_5_white = ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.border_gray_corner_5_white);
        if (border_blue_corner_5_white == null)
            border_blue_corner_5_white = ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.border_blue_corner_5_white);
        // position comes from RecyclerView and must index into data. The product may be null, in
        // which case the texts are cleared and the image loader is given a null url.
        final ProductOrderBean bean = data.get(position);
        ProductBean productService = bean.getProductService();

        Configure.getImageLoader().displayImage(holder.itemView.getContext(), productService == null ? null : productService.getImageUrl(), holder.photo_iv);
        holder.name_tv.setText(productService == null ? null : productService.getTitle());
        holder.unit_name_tv.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        // The slash is added here, so a unit name of kg shows as "/kg". The text is filled even
        // when the view is hidden.
        holder.unit_name_tv.setText(productService == null ? null : "/" + productService.getUnitName());
        // The price is appended without formatting, so a price of 25 shows as "¥ 25". With no
        // product the row reads "¥ 0".
        holder.price_tv.setText(productService == null ? "¥ 0" : "¥ " + productService.getPrice());
        // Puts the comment count and the sold count in one line, so 3 replies and 10 sales give
        // "评论3 . 已售10".
        holder.product_status_tv.setText(productService == null ? null : "评论"+productService.getReplyCount() + " . 已售" + productService.getSaleCount());
        holder.order_status_tv.setText(bean.getStatusName());

        // The photo and the whole row report clicks to separate handlers. Both pass the position
        // captured at this bind.
        if (onPhotoClickListener != null) {
            holder.photo_iv.setOnClickListener(v -> onPhotoClickListener.onItemClick(bean, position));
        }

        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(v -> onItemClickListener.onItemClick(bean, position));
        }

        // Every case sets the visibility of all three action views. Text, color, background and
        // handler are set only on the views it shows. Only statuses 0 to 4 are handled.
        switch (bean.getStatus()) {
            // Status 0 offers cancel ("取消订单") and pay ("去支付") to the buyer. For example, with type
            // 4 and userType 1, operation_2_tv reads "关闭交易" on grey and is wired to the cancel
            // handler, and operation_3_tv reads "提醒付款" (remind to pay) on blue and is wired to
            // onRemindPayListener.
            case 0:
                holder.operation_1_tv.setVisibility(View.GONE);
                String cancelOrderText = "取消订单";
                String payText = "去支付";
                // For type 4 both sides see two buttons, and only the texts and the operation_3_tv
                // handler depend on userType.
                if (type == 4) {
                    holder.operation_2_tv.setVisibility(View.VISIBLE);
                    holder.operation_2_tv.setTextColor(fontBlack);
                    holder.operation_2_tv.setBackground(copyOf(border_gray_corner_5_white));
                    holder.operation_2_tv.setText(userType == 0 ? cancelOrderText : "关闭交易");
                    // The close-deal button on the non-buyer side also goes to
                    // onCancelOrderListener.
                    if (onCancelOrderListener != null)
                        holder.operation_2_tv.setOnClickListener(v -> onCancelOrderListener.onItemClick(bean, position));
                    holder.operation_3_tv.setVisibility(View.VISIBLE);
                    holder.operation_3_tv.setTextColor(fontBlue);
                    holder.operation_3_tv.setBackground(copyOf(border_blue_corner_5_white));
                    holder.operation_3_tv.setText(userType == 0 ? payText : "提醒付款");
                    if (userType == 0) {
                        if (onPayOrderListener != null)
                            holder.operation_3_tv.setOnClickListener(v -> onPayOrderListener.onItemClick(bean, position));
                    } else if (onRemindPayListener != null) {
                        holder.operation_3_tv.setOnClickListener(v -> onRemindPayListener.onItemClick(bean, position));
                    }
                } else {
                    // Outside type 4 only the buyer gets a cancel button. The other side sees a
                    // single remind-to-pay button.
                    if (userType == 0) {
                        holder.operation_2_tv.setVisibility(View.VISIBLE);
                        holder.operation_2_tv.setTextColor(fontBlack);
                        holder.operation_2_tv.setBackground(copyOf(border_gray_corner_5_white));
                        holder.operation_2_tv.setText(cancelOrderText);

                        holder.operation_3_tv.setVisibility(View.VISIBLE);
                        holder.operation_3_tv.setTextColor(fontBlue);
                        holder.operation_3_tv.setBackground(copyOf(border_blue_corner_5_white));
                        holder.operation_3_tv.setText(payText);

                        if (onCancelOrderListener != null)
                            holder.operation_2_tv.setOnClickListener(v -> onCancelOrderListener.onItemClick(bean, position));

                        if (onPayOrderListener != null)
                            holder.operation_3_tv.setOnClickListener(v -> onPayOrderListener.onItemClick(bean, position));

                    } else {
                        holder.operation_2_tv.setVisibility(View.GONE);
                        holder.operation_3_tv.setVisibility(View.VISIBLE);
                        holder.operation_3_tv.setTextColor(fontBlue);
                        holder.operation_3_tv.setBackground(copyOf(border_blue_corner_5_white));
                        holder.operation_3_tv.setText("提醒付款");

                        if (onRemindPayListener != null)
                            holder.operation_3_tv.setOnClickListener(v -> onRemindPayListener.onItemClick(bean, position));
                    }
                }
                break;
            // Status 1 shows only operation_3_tv. Buyers get a blue button, "提醒发货" for type 4 and
            // "提醒服务" otherwise. The other side gets a grey button, "确认发货" for type 4 and "完成服务"
            // otherwise.
            case 1:
                holder.operation_1_tv.setVisibility(View.GONE);
                holder.operation_2_tv.setVisibility(View.GONE);
                String text1;
                if (userType == 0) {
                    // 买家
                    text1 = type == 4 ? "提醒发货" : "提醒服务";
                    holder.operation_3_tv.setTextColor(fontBlue);
                    holder.operation_3_tv.setBackground(copyOf(border_blue_corner_5_white));
                } else {
                    text1 = type == 4 ? "确认发货" : "完成服务";
                    holder.operation_3_tv.setTextColor(fontBlack);
                    holder.operation_3_tv.setBackground(copyOf(border_gray_corner_5_white));
                }
                holder.operation_3_tv.setVisibility(View.VISIBLE);
                holder.operation_3_tv.setText(text1);

                // The buyer's button goes to onRemindDeliverListener for every type.
                if (userType == 0) {
                    if (onRemindDeliverListener != null) {
                        holder.operation_3_tv.setOnClickListener(v -> onRemindDeliverListener.onItemClick(bean, position));
                    }
                } else {
                    // On the other side, confirming shipment goes to onConfirmDeliverListener.
                    // Completing a service goes to onConfirmReceivedClickListener, which is the
                    // same handler the buyer's "确认收货" uses in status 2.
                    if (type == 4) {
                        if (onConfirmDeliverListener != null)
                            holder.operation_3_tv.setOnClickListener(v -> onConfirmDeliverListener.onItemClick(bean, position));
                    } else {
                        if (onConfirmReceivedClickListener != null)
                            holder.operation_3_tv.setOnClickListener(v -> onConfirmReceivedClickListener.onItemClick(bean, position));
                    }
                }
                break;
            // In status 2, logistics ("查看物流") and confirm receipt exist only for type 4. For any
            // other type, no action view shows on either side.
            case 2:
                holder.operation_1_tv.setVisibility(View.GONE);
                if (userType == 0) {
                    if (type == 4) {
                        holder.operation_2_tv.setVisibility(View.VISIBLE);
                        holder.operation_2_tv.setTextColor(fontBlack);
                        holder.operation_2_tv.setBackground(copyOf(border_gray_corner_5_white));
                        holder.operation_2_tv.setText("查看物流");
                        if (onLogisticsClickListener != null)
                            holder.operation_2_tv.setOnClickListener(v -> onLogisticsClickListener.onItemClick(bean, position));
                        holder.operation_3_tv.setVisibility(View.VISIBLE);
                        holder.operation_3_tv.setTextColor(fontBlue);
                        holder.operation_3_tv.setBackground(copyOf(border_blue_corner_5_white));
                        holder.operation_3_tv.setText("确认收货");
                        if (onConfirmReceivedClickListener != null) {
                            holder.operation_3_tv.setOnClickListener(v -> onConfirmReceivedClickListener.onItemClick(bean, position));
                        }
                    } else {
                        holder.operation_2_tv.setVisibility(View.GONE);
                        holder.operation_3_tv.setVisibility(View.GONE);
                    }
                } else {
                    holder.operation_2_tv.setVisibility(View.GONE);
                    if (type == 4) {
                        holder.operation_3_tv.setVisibility(View.VISIBLE);
                        holder.operation_3_tv.setTextColor(fontBlack);
                        holder.operation_3_tv.setBackground(copyOf(border_gray_corner_5_white));
                        holder.operation_3_tv.setText("查看物流");
                        if (onLogisticsClickListener != null)
                            holder.operation_3_tv.setOnClickListener(v -> onLogisticsClickListener.onItemClick(bean, position));
                    } else {
                        holder.operation_3_tv.setVisibility(View.GONE);
                    }
                }
                break;
            // In status 3 the buyer always gets "再次购买" (buy again) and "删除订单", plus logistics in
            // operation_1_tv for type 4. The other side gets a delete button, plus logistics in
            // operation_2_tv for type 4.
            case 3:
                if (userType == 0) {
                    if (type == 4) {
                        holder.operation_1_tv.setVisibility(View.VISIBLE);
                        holder.operation_1_tv.setTextColor(fontBlack);
                        holder.operation_1_tv.setBackground(copyOf(border_gray_corner_5_white));
                        holder.operation_1_tv.setText("查看物流");
                        if (onLogisticsClickListener != null)
                            holder.operation_1_tv.setOnClickListener(v -> onLogisticsClickListener.onItemClick(bean, position));
                    } else {
                        holder.operation_1_tv.setVisibility(View.GONE);
                    }
                    holder.operation_2_tv.setVisibility(View.VISIBLE);
                    holder.operation_2_tv.setTextColor(fontBlack);
                    holder.operation_2_tv.setBackground(copyOf(border_gray_corner_5_white));
                    holder.operation_2_tv.setText("再次购买");
                    if (onBugAgainClickListener != null)
                        holder.operation_2_tv.setOnClickListener(v -> onBugAgainClickListener.onItemClick(bean, position));
                    holder.operation_3_tv.setVisibility(View.VISIBLE);
                    holder.operation_3_tv.setTextColor(fontBlack);
                    holder.operation_3_tv.setBackground(copyOf(border_gray_corner_5_white));
                    holder.operation_3_tv.setText("删除订单");
                    if (onDeleteClickListener != null)
                        holder.operation_3_tv.setOnClickListener(v -> onDeleteClickListener.onItemClick(bean, position));
                } else {
                    holder.operation_1_tv.setVisibility(View.GONE);
                    if (type == 4) {
                        holder.operation_2_tv.setVisibility(View.VISIBLE);
                        holder.operation_2_tv.setTextColor(fontBlack);
                        holder.operation_2_tv.setBackground(copyOf(border_gray_corner_5_white));
                        holder.operation_2_tv.setText("查看物流");
                        if (onLogisticsClickListener != null)
                            holder.operation_2_tv.setOnClickListener(v -> onLogisticsClickListener.onItemClick(bean, position));
                        holder.operation_3_tv.setVisibility(View.VISIBLE);
                        holder.operation_3_tv.setTextColor(fontBlack);
                        holder.operation_3_tv.setBackground(copyOf(border_gray_corner_5_white));
                        holder.operation_3_tv.setText(type == 4 ? "删除订单" : "删除服务");
                        if (onDeleteClickListener != null)
                            holder.operation_3_tv.setOnClickListener(v -> onDeleteClickListener.onItemClick(bean, position));
                    } else {
                        holder.operation_2_tv.setVisibility(View.GONE);
                        // With type other than 4, this delete button reads "删除服务" and still goes
                        // to onDeleteClickListener.
                        holder.operation_3_tv.setVisibility(View.VISIBLE);
                        holder.operation_3_tv.setTextColor(fontBlack);
                        holder.operation_3_tv.setBackground(copyOf(border_gray_corner_5_white));
                        holder.operation_3_tv.setText(type == 4 ? "删除订单" : "删除服务");
                        if (onDeleteClickListener != null)
                            holder.operation_3_tv.setOnClickListener(v -> onDeleteClickListener.onItemClick(bean, position));
                    }
                }
                break;
            // Status 4 shows a delete button for type 4 orders on both sides. For other types no
            // action view shows.
            case 4:
                holder.operation_1_tv.setVisibility(View.GONE);
                holder.operation_2_tv.setVisibility(View.GONE);
                if (type == 4) {
                    holder.operation_3_tv.setVisibility(View.VISIBLE);
                    holder.operation_3_tv.setTextColor(fontBlack);
                    holder.operation_3_tv.setBackground(copyOf(border_gray_corner_5_white));
                    holder.operation_3_tv.setText(type == 4 ? "删除订单" : "删除服务");
                    if (onDeleteClickListener != null)
                        holder.operation_3_tv.setOnClickListener(v -> onDeleteClickListener.onItemClick(bean, position));
                } else {
                    holder.operation_3_tv.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * A null list reports zero rows, so nothing is bound.
     */
    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * Builds a new Drawable from the template's constant state, so each view holds its own
     * instance and changes such as bounds set during layout stay with that view. The templates are
     * loaded at the start of onBindViewHolder, before any call here.
     */
    private static Drawable copyOf(Drawable drawable) {
        return drawable.getConstantState().newDrawable();
    }

    /**
     * One callback shape serves every row action. position is the value passed to onBindViewHolder
     * when the row was bound, not a position looked up at click time.
     */
    public interface OnItemClickListener {
        void onItemClick(ProductOrderBean bean, int position);
    }

    /**
     * Holds the nine views of one row. The fields have package access so the binding class in this
     * package can assign and clear them.
     */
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
        @BindView(R.id.operation_1_tv)
        TextView operation_1_tv;
        @BindView(R.id.operation_2_tv)
        TextView operation_2_tv;
        @BindView(R.id.operation_3_tv)
        TextView operation_3_tv;
        @BindView(R.id.unit_name_tv)
        TextView unit_name_tv;

        /**
         * Factory equivalent to the constructor, used by onCreateViewHolder.
         */
        public static ViewHolder newInstance(View itemView) {
            return new ViewHolder(itemView);
        }

        public ViewHolder(View itemView) {
            super(itemView);
            // Looks up every @BindView id inside itemView, so a layout missing one of them fails
            // here, when the holder is created.
            ButterKnife.bind(this, itemView);
        }
    }
}
