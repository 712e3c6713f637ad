/*
 * Supplies the ItemTouchHelper rules for reordering rows by drag: drags in all four directions, no
 * swiping, and no drag started by long press, so a drag begins only when code calls
 * ItemTouchHelper.startDrag. When the helper asks to move one row over another, onMove refuses
 * rows of different view types and otherwise hands both adapter positions to the
 * OnItemMoveListener, such as MyCircleAdapter, which reorders its list. While a row is dragged its
 * background is tinted, and clearView paints it white once the interaction ends, both only when
 * changeBackground is true.
 */
package renrolin.ui.main.circle;

import android.graphics.Color;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class ItemDragHelperCallback extends ItemTouchHelper.Callback {

    /**
     * Receives every accepted move; it must be non-null, since onMove calls it without a check.
     */
    private OnItemMoveListener mOnItemMoveListener;

    /**
     * When false, neither the drag tint nor the white reset in clearView touches the row
     * background.
     */
    private boolean changeBackground = true;

    /**
     * Optional; told of every selection change after the tint has been applied.
     */
    private ItemDragHelperCallback.OnSelectedChangedListener onSelectedChangedListener;

    public ItemDragHelperCallback(OnItemMoveListener mOnItemMoveListener, boolean changeBackground) {
        this.mOnItemMoveListener = mOnItemMoveListener;
        this.changeBackground = changeBackground;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // 设置拖拽方向
        return makeMovementFlags(setDragFlags(recyclerView), 0);
    }


    /**
     * 设置可拖拽的方向
     */
    private int setDragFlags(RecyclerView recyclerView) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        int dragFlags =
                ItemTouchHelper.UP |
                        ItemTouchHelper.DOWN |
                        ItemTouchHelper.LEFT |
                        ItemTouchHelper.RIGHT;
        if (manager instanceof GridLayoutManager) {//表格
        } else if (manager instanceof StaggeredGridLayoutManager) {//流式、瀑布流布局
        }
        return dragFlags;
    }


    @Override
    public boolean onMove(RecyclerView recyclerView,
                          RecyclerView.ViewHolder source,
                          RecyclerView.ViewHolder target) {

        // Returning false leaves both rows where they are; in MyCircleAdapter this keeps content
        // rows from swapping with the footer, whose view type differs.
        if (isDifferentItemViewType(source, target)) {
            return false;
        }

        // The listener's answer goes back to ItemTouchHelper, which treats true as a completed
        // move and then calls onMoved.
        return mOnItemMoveListener.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
    }

    /**
     * 限制 如果 ItemViewType不同 不可以交换位置
     */
    private boolean isDifferentItemViewType(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        return source.getItemViewType() != target.getItemViewType();
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

        // 恢复Item的背景颜色
        if (changeBackground) {
            // clearView runs when the drop or cancel animation finishes, so the row goes back to
            // white after the drag.
            viewHolder.itemView.setBackgroundColor(Color.parseColor("#ffffff"));
        }

        super.clearView(recyclerView, viewHolder);
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);

        // 设置Item的背景颜色
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && changeBackground) {
            viewHolder.itemView.setBackgroundColor(Color.parseColor("#f0f0f2"));
        }

        // The listener is called for every state, including the idle state on release, for which
        // ItemTouchHelper may pass a null holder.
        if (onSelectedChangedListener != null) {
            onSelectedChangedListener.onSelectedChanged(viewHolder, actionState);
        }
    }


    public void setOnSelectedChangedListener(OnSelectedChangedListener onSelectedChangedListener) {
        this.onSelectedChangedListener = onSelectedChangedListener;
    }

    /**
     * 拖拽Item的回调接口
     */
    public interface OnItemMoveListener {
        boolean onItemMove(int from_position, int to_position);
    }

    /**
     * 拖拽选中时的监听器
     */
    public interface OnSelectedChangedListener {
        void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState);
    }

    @Override
    public void onMoved(final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder, int fromPos, 
                        final RecyclerView.ViewHolder target, final int toPos, int x, int y) {
        super.onMoved(recyclerView, viewHolder, fromPos, target, toPos, x, y);
    }
}
