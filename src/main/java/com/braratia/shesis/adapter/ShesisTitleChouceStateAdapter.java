/*
 * Shows a RecyclerView list of StageVo stages, each row with the stage name and the thesis title
 * after a fixed label prefix. When canEdit is true, each row shows a check box reflecting
 * isSelect(), and a tap passes the row position to the listener set through
 * setOnItemClickListener. When canEdit is false, the check box is hidden and no click listener is
 * attached. The list is held by reference, so selection changes the caller makes in it show after
 * the adapter is notified.
 */
package com.braratia.shesis.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braratia.shesis.R;
import com.braratia.shesis.vo.StageVo;

import java.util.List;

public class ShesisTitleChouceStateAdapter  extends RecyclerView.Adapter<ShesisTitleChouceStateAdapter.ItemHolder> {
    private List<StageVo> list;
    private Context context;
    private OnItemClickListener onItemClickListener;
    private boolean canEdit;

    LayoutInflater inflater;

    public ShesisTitleChouceStateAdapter(List<StageVo> list, Context context, boolean canEdit) {
        this.list = list;
        this.context = context;
        this.canEdit = canEdit;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ItemHolder(inflater.inflate(R.layout.item_shesis_title_chouce_state, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        if (canEdit) {
            holder.checkCb.setVisibility(View.VISIBLE);
            // The mark is shown through setSelected rather than setChecked, so the check box's
            // selected state, not its checked state, reflects isSelect().
            holder.checkCb.setSelected(list.get(position).isSelect());
            // The position is stored in the tag and parsed back in onClick, so the listener
            // reports the position the row was last bound with.
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int index = Integer.parseInt(view.getTag().toString());
                    // When canEdit is true, the listener must be set before the first tap, because
                    // it is called without a null check.
                    onItemClickListener.onItemClick(index);
                }
            });
        } else {
            holder.checkCb.setVisibility(View.GONE);
        }
        holder.stateTv.setText(list.get(position).getName());
        holder.stateTitleTv.setText("论文题目：" + list.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.check_cb)
        CheckBox checkCb;
        @BindView(R.id.state_tv)
        TextView stateTv;
        @BindView(R.id.state_title_tv)
        TextView stateTitleTv;

        public ItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
