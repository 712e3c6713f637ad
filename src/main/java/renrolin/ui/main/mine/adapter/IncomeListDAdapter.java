/*
 * Holds the Income records shown by IncomeDetailsActivity and renders each one into an
 * income_list_item row. setData replaces the whole list and notifies the view, while addMore only
 * appends, so its caller must notify. Each row's view fields are bound by ButterKnife when its
 * ViewHolder is created.
 */
package renrolin.ui.main.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braratia.shesis.R;

import java.util.ArrayList;
import java.util.List;

import renrolin.net.bean.Income;

public class IncomeListDAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    
    private Context mContext;
    private List<Income> mDataList = new ArrayList<Income>();
    
    public IncomeListDAdapter(Context context) {
        this.mContext = context;
    }
    
    /**
     * Clears then adds, so the list is a copy of the given items and later changes to the caller's
     * list do not reach it.
     */
    public void setData(List<Income> data) {
        mDataList.clear();
        mDataList.addAll(data);
        notifyDataSetChanged();
    }
    
    /**
     * No notification is sent here, so appended rows stay invisible until the caller notifies the
     * adapter.
     */
    public void addMore(List<Income> data) {
        mDataList.addAll(data);
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ViewHolder.newInstance(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.income_list_item, parent, false));
    }
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder vh = (ViewHolder) holder;
        // Guards against a position outside the list; in that case the row is left as it is.
        if (position < mDataList.size()) {
            Income data = mDataList.get(position);
            vh.Tv_Title.setText(data.getSubject());
            // Type "1" shows the amount with a plus sign and type "0" shows it with a minus sign;
            // no other type sets this text.
            if ("1".equals(data.getType())) {
                vh.Tv_GetMoney.setText("+" + data.getAmount());
            } else if ("0".equals(data.getType())) {
                vh.Tv_GetMoney.setText("-" + data.getAmount());
            }
            vh.Tv_Time.setText(data.getCreateTime());
            // The status name appears only for status "3" on a type other than "1": type "0" with
            // status "3" shows it, type "1" with status "3" shows an empty string.
            if ("3".equals(data.getStatus()) && !"1".equals(data.getType())) {
                vh.Tv_TotalMoney.setText(data.getStatusName());
            } else {
                vh.Tv_TotalMoney.setText("");
            }
        }
    }
    
    @Override
    public int getItemCount() {
        return mDataList.size();
    }
    
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView Tv_Title;
        @BindView(R.id.Tv_GetMoney)
        TextView Tv_GetMoney;
        @BindView(R.id.Tv_Time)
        TextView Tv_Time;
        @BindView(R.id.Tv_TotalMoney)
        TextView Tv_TotalMoney;
        
        public static ViewHolder newInstance(View v) {
            return new ViewHolder(v);
        }
        
        public ViewHolder(View v) {
            super(v);
            // Binding in the constructor means every holder created by newInstance already has all
            // four TextViews set.
            ButterKnife.bind(this, v);
        }
    }
}
