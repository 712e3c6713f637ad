/*
 * Lists GroupBean rows followed by one trailing add row, so the item count is the list size plus
 * one. Each group row shows its name and circle count, with a null count shown as "0". Edit mode,
 * switched through setEdit, shows the rename and delete icons on every row and keeps row taps from
 * reaching the click listener. Callbacks come through chainable setters and get the row's current
 * position and GroupBean. The list is held by reference for the caller to change and notify.
 */
package renrolin.ui.circle.group;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braratia.shesis.R;

import java.util.List;

import renrolin.net.bean.GroupBean;

/**
 * The user's own groups of circles, one row each (name and how many circles it holds), then a
 * row that adds a group. In edit mode each row shows its rename and delete buttons; out of it a
 * tap on a row opens the group's circles. Holds the list the activity fills.
 */
public class MyGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types telling group rows from the single add row.
     */
    private static final int TYPE_CONTENT = 0;
    private static final int TYPE_ADD = 1;

    private final List<GroupBean> data;
    private boolean edit;
    private OnAddListener onAddListener;
    private OnGroupListener onClickListener;
    private OnGroupListener onEditListener;
    private OnGroupListener onDeleteListener;

    public MyGroupAdapter(List<GroupBean> data) {
        this.data = data;
    }

    public MyGroupAdapter setOnAddListener(OnAddListener onAddListener) {
        this.onAddListener = onAddListener;
        return this;
    }

    public MyGroupAdapter setOnClickListener(OnGroupListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }

    public MyGroupAdapter setOnEditListener(OnGroupListener onEditListener) {
        this.onEditListener = onEditListener;
        return this;
    }

    public MyGroupAdapter setOnDeleteListener(OnGroupListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
        return this;
    }

    public boolean isEdit() {
        return edit;
    }

    /**
     * Redraws every row so each visible row shows or hides its icons at once.
     */
    public void setEdit(boolean edit) {
        this.edit = edit;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The position one past the last group is the add row: with 3 groups, positions 0 to 2 are
        // groups and 3 is add.
        return position == data.size() ? TYPE_ADD : TYPE_CONTENT;
    }

    @Override
    public int getItemCount() {
        // The +1 is the add row, so an empty list still shows a way to add a group.
        return data.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_ADD) {
            return new AddHolder(inflater.inflate(R.layout.item_my_group_add, parent, false));
        }
        return new GroupHolder(inflater.inflate(R.layout.item_my_group, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The add row has no data, so it only needs its click.
        if (holder instanceof AddHolder) {
            holder.itemView.setOnClickListener(v -> {
                if (onAddListener != null) onAddListener.onAdd();
            });
            return;
        }
        GroupHolder h = (GroupHolder) holder;
        GroupBean group = data.get(position);
        h.name_tv.setText(group.getName());
        h.count_tv.setText(h.itemView.getContext().getString(R.string.discovery_group_count,
                group.getCommunityCount() == null ? "0" : group.getCommunityCount()));
        h.edit_iv.setVisibility(edit ? View.VISIBLE : View.GONE);
        h.delete_iv.setVisibility(edit ? View.VISIBLE : View.GONE);
        // In edit mode a row tap does nothing, so only the icons act.
        h.itemView.setOnClickListener(v -> {
            if (!edit && onClickListener != null) {
                // The position is read when the tap happens rather than at bind, so a row that
                // moved since binding reports its current index and group.
                onClickListener.onGroup(h.getLayoutPosition(), data.get(h.getLayoutPosition()));
            }
        });
        h.edit_iv.setOnClickListener(v -> {
            if (onEditListener != null) onEditListener.onGroup(h.getLayoutPosition(), data.get(h.getLayoutPosition()));
        });
        h.delete_iv.setOnClickListener(v -> {
            if (onDeleteListener != null) onDeleteListener.onGroup(h.getLayoutPosition(), data.get(h.getLayoutPosition()));
        });
    }

    static class GroupHolder extends RecyclerView.ViewHolder {
        final TextView name_tv;
        final TextView count_tv;
        final ImageView edit_iv;
        final ImageView delete_iv;

        GroupHolder(View itemView) {
            super(itemView);
            name_tv = itemView.findViewById(R.id.name_tv);
            count_tv = itemView.findViewById(R.id.count_tv);
            edit_iv = itemView.findViewById(R.id.edit_iv);
            delete_iv = itemView.findViewById(R.id.delete_iv);
        }
    }

    static class AddHolder extends RecyclerView.ViewHolder {
        AddHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnAddListener {
        void onAdd();
    }

    /**
     * One shape serves the click, edit and delete callbacks.
     */
    public interface OnGroupListener {
        void onGroup(int position, GroupBean group);
    }
}
