/*
 * Draws each Trace as one row of a vertical timeline and highlights the first row. It reads the
 * caller's list by reference at bind time, so it shows whatever that list holds when the owner
 * calls notifyDataSetChanged. The drawables, colours and margin are loaded lazily from the first
 * bound row's context, then reused for every later row.
 */
package renrolin.ui.user.product;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braratia.shesis.R;

import java.util.List;

import renrolin.net.bean.Trace;

public class LogisticsDetailsAdapter extends RecyclerView.Adapter<LogisticsDetailsAdapter.ViewHolder> {

    /**
     * This may be null, in which case getItemCount reports 0.
     */
    List<Trace> data;
    Drawable logistics_blue_point = null;
    Drawable logistics_gray_point = null;
    /**
     * The values -1 and 0 mean "not fetched yet". A real resource value equal to its marker is
     * simply fetched again on each bind.
     */
    int colorBlue=-1;
    int colorGray=-1;
    int margin = 0;

    public LogisticsDetailsAdapter(List<Trace> data) {
        this.data = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return ViewHolder.newInstance(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_logistics_details, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (logistics_blue_point == null) {
            logistics_blue_point = ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.logistics_blue_point);
        }
        if (logistics_gray_point == null) {
            logistics_gray_point = ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.logistics_gray_point);
        }
        if (colorBlue == -1) {
            colorBlue = ContextCompat.getColor(holder.itemView.getContext(), R.color.fontBlue);
        }
        if (colorGray == -1) {
            colorGray = ContextCompat.getColor(holder.itemView.getContext(), R.color.fontGray);
        }
        if (margin == 0) {
            margin = holder.itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.horizontal_small_margin);
        }
        // Row 0 gets the blue point, blue text and an extra top margin. Every other row gets gray
        // and a zero margin, which resets recycled holders that last showed row 0. The margin cast
        // assumes point_v sits in a LinearLayout.
        holder.point_v.setBackground(position == 0 ? logistics_blue_point : logistics_gray_point);
        ((LinearLayout.LayoutParams) holder.point_v.getLayoutParams()).topMargin = position == 0 ? margin : 0;
        // The top connector is hidden on the first row and the left line on the last, so the line
        // runs from the first point to the last. With 3 traces, row 0 loses its top border and row
        // 2 its left border. With 1 trace, both are hidden.
        holder.top_border_v.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        holder.left_border_v.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
        holder.msg_tv.setTextColor(position == 0 ? colorBlue : colorGray);
        holder.date_tv.setTextColor(position == 0 ? colorBlue : colorGray);
        Trace trace = data.get(position);
        holder.msg_tv.setText(trace.getAcceptStation());
        holder.date_tv.setText(trace.getAcceptTime());
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is bound.
        return data == null ? 0 : data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.point_v)
        View point_v;
        @BindView(R.id.left_border_v)
        View left_border_v;
        @BindView(R.id.top_border_v)
        View top_border_v;
        @BindView(R.id.msg_tv)
        TextView msg_tv;
        @BindView(R.id.date_tv)
        TextView date_tv;

        public static ViewHolder newInstance(View view) {
            return new ViewHolder(view);
        }

        public ViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind fills the @BindView fields through
            // LogisticsDetailsAdapter$ViewHolder_ViewBinding.
            ButterKnife.bind(this, itemView);
        }
    }
}
