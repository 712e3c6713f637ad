/*
 * Backs a list or grid of PayTypeBean options with a BaseAdapter, showing each option's name and
 * drawing the one at selectedPosition as selected. A tap passes its position and bean to the
 * listener. The adapter never changes the selection itself: the caller calls setSelectedPosition
 * and then notifyDataSetChanged to redraw.
 */
package renrolin.ui.circle.build;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braratia.shesis.R;

import java.util.List;

import renrolin.net.bean.PayTypeBean;

/**
 * Grid of the charge types (by the month, quarter, year ...) of SetCoastActivity. The selected
 * position (-1 = none, e.g. while the course type is chosen) is drawn selected; a tap is handed
 * to the listener with its position and type.
 */
public class PayTypeAdapter extends BaseAdapter {

    public interface OnItemClickListener {
        void onItemClick(int position, PayTypeBean bean);
    }

    private final List<PayTypeBean> data;
    /**
     * -1 matches no position, so no option is drawn selected.
     */
    private int selectedPosition = -1;
    private OnItemClickListener onItemClickListener;

    public PayTypeAdapter(List<PayTypeBean> data) {
        this.data = data;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Only stores the index; views update after the caller's notifyDataSetChanged.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public PayTypeBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row view when one is given and inflates only when there is none.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pay_type, parent, false);
        }
        TextView name_tv = convertView.findViewById(R.id.name_tv);
        PayTypeBean bean = data.get(position);
        name_tv.setText(bean.getName());
        // With selectedPosition 2, only the third row is selected; setSelected lets a state-list
        // background or text color show it.
        name_tv.setSelected(position == selectedPosition);
        // The listener is set on every bind, so a reused view reports the position and bean it
        // shows now.
        convertView.setOnClickListener(v -> {
            if (onItemClickListener != null) onItemClickListener.onItemClick(position, bean);
        });
        return convertView;
    }
}
