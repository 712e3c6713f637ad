/*
 * Shows a list of AddressBean items in a RecyclerView, one item_address row per entry, and
 * forwards taps on a row and its edit, delete and default controls to optional callbacks. The
 * caller owns the list passed to the constructor and the adapter reads it live, so the caller must
 * notify the adapter after changing it. Which row shows the selected marker depends on
 * defaultAddressId: while it is null each bean's isDefault flag decides, otherwise the id match
 * decides. Each listener setter returns the adapter for chaining; listeners reach views only when
 * rows are bound.
 */
package renrolin.ui.sale;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braratia.shesis.R;

import java.util.List;

import renrolin.net.bean.AddressBean;

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.ViewHolder> {

    private List<AddressBean> data;
    /**
     * Id picked as default in this session; when non-null it overrides every bean's isDefault flag
     * for the marker.
     */
    private String defaultAddressId;

    public void setDefaultAddressId(String defaultAddressId) {
        this.defaultAddressId = defaultAddressId;
    }

    public AddressAdapter(List<AddressBean> data) {
        this.data = data;
    }

    private OnActionListener onItemClickListener;
    private OnActionListener onSetDefaultListener;
    private OnActionListener onDeleteClickListener;
    private OnActionListener onEditClickListener;

    /**
     * One callback shape for all four actions: the tapped bean and the adapter position the row
     * had when it was bound.
     */
    public interface OnActionListener {
        void onActionClick(AddressBean data, int position);
    }

    public AddressAdapter setOnItemClickListener(OnActionListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    public AddressAdapter setOnSetDefaultListener(OnActionListener onSetDefaultListener) {
        this.onSetDefaultListener = onSetDefaultListener;
        return this;
    }

    public AddressAdapter setOnDeleteClickListener(OnActionListener onDeleteClickListener) {
        this.onDeleteClickListener = onDeleteClickListener;
        return this;
    }

    public AddressAdapter setOnEditClickListener(OnActionListener onEditClickListener) {
        this.onEditClickListener = onEditClickListener;
        return this;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_address, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AddressBean item = data.get(position);

        holder.name_tv.setText(item.getUserName());
        holder.phone_tv.setText(item.getMobile());

        // Null or empty parts become "" so the joined text never shows the word null; e.g.
        // district "X" with a null address shows just "X".
        String districtName = TextUtils.isEmpty(item.getDistrictName()) ? "" : item.getDistrictName();
        String address = TextUtils.isEmpty(item.getAddress()) ? "" : item.getAddress();

        holder.address_tv.setText(districtName + address);

        // Example: with defaultAddressId null, a bean whose isDefault is "1" gets
        // pictures_choice_2 and all others pictures_choice_3; once it is set to "7", only the bean
        // with id "7" gets pictures_choice_2, whatever its flag.
        if (defaultAddressId == null) {
            holder.default_iv.setImageResource("1".equals(item.getIsDefault()) ? R.mipmap.pictures_choice_2 : R.mipmap.pictures_choice_3);
        } else {
            holder.default_iv.setImageResource(defaultAddressId.equals(item.getId()) ? R.mipmap.pictures_choice_2 : R.mipmap.pictures_choice_3);
        }

        // When a listener is null, the view's click handler is left as it was.
        if (onEditClickListener != null) {
            holder.edit_iv.setOnClickListener(v -> onEditClickListener.onActionClick(item, position));
        }
        if (onDeleteClickListener != null) {
            holder.delete_iv.setOnClickListener(v -> onDeleteClickListener.onActionClick(item, position));
        }
        if (onSetDefaultListener != null) {
            holder.default_ll.setOnClickListener(v -> onSetDefaultListener.onActionClick(item, position));
        }
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(v -> onItemClickListener.onActionClick(item, position));
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return data == null ? 0 : data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.name_tv)
        TextView name_tv;
        @BindView(R.id.address_tv)
        TextView address_tv;
        @BindView(R.id.phone_tv)
        TextView phone_tv;
        @BindView(R.id.default_iv)
        ImageView default_iv;
        @BindView(R.id.default_ll)
        LinearLayout default_ll;
        @BindView(R.id.edit_iv)
        ImageView edit_iv;
        @BindView(R.id.delete_iv)
        ImageView delete_iv;

        /**
         * ButterKnife.bind fills the annotated fields from itemView, so every listed id must exist
         * in item_address.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
