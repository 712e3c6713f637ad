/*
 * RecyclerView adapter that shows one row per CodeBean with its name and reports row taps to an
 * optional listener, passing the tapped bean and its position. It keeps the caller's list by
 * reference, so the owner changes that list and then calls notifyDataSetChanged.
 */
package renrolin.ui.sale;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braratia.shesis.R;

import java.util.List;

import renrolin.net.bean.CodeBean;

/**
 * 快递列表适配器
 */

public class ExpressAdapter extends RecyclerView.Adapter<ExpressAdapter.ViewHolder> {
    List<CodeBean> data;

    public ExpressAdapter(List<CodeBean> data) {
        this.data = data;
    }

    @Override
    public ExpressAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return ExpressAdapter.ViewHolder.newInstance(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_express, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ExpressAdapter.ViewHolder viewHolder, int i) {
        CodeBean codeBean = data.get(i);
        viewHolder.title_tv.setText(codeBean.getName());
        if (onItemClickListener != null) {
            // The click handler is attached at bind time and captures this bind's position. A
            // listener set after rows are bound takes effect only on their next bind.
            viewHolder.itemView.setOnClickListener(v -> onItemClickListener.onItemClick(codeBean, i));
        }
    }

    private OnItemClickListener onItemClickListener;

    /**
     * Returns the adapter so it can be created and wired in one expression.
     */
    public ExpressAdapter setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return data == null ? 0 : data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        public static ExpressAdapter.ViewHolder newInstance(View itemView) {
            return new ExpressAdapter.ViewHolder(itemView);
        }

        @BindView(R.id.title_tv)
        TextView title_tv;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    public interface OnItemClickListener {
        void onItemClick(CodeBean codeBean, int position);
    }
}
