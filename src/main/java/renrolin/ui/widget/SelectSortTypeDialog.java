/*
 * Shows a bottom sheet with three sort orders, highlights the row at selectedPosition, and reports
 * a tap through OnSubmitClickListener. The Builder sets the listener and the index on a new
 * fragment. onCreateDialog inflates and sizes the sheet, and init marks the current row and
 * attaches the clicks. A row tap cancels the sheet, then sends the sort code, its label and the
 * index.
 */
package renrolin.ui.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import com.braratia.shesis.R;

public class SelectSortTypeDialog extends DialogFragment {

    private OnSubmitClickListener onSubmitClickListener;
    /**
     * Row index 0, 1 or 2 in the order smart, reply, post; any other value leaves no row selected.
     */
    int selectedPosition;

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setOnSubmitClickListener(OnSubmitClickListener onSubmitClickListener) {
        this.onSubmitClickListener = onSubmitClickListener;
    }

    private void init(View view) {
        LinearLayout smartLl = view.findViewById(R.id.type_smart_ll);
        LinearLayout replyLl = view.findViewById(R.id.type_reply_ll);
        LinearLayout postLl = view.findViewById(R.id.type_post_ll);
        smartLl.setSelected(selectedPosition == 0);
        replyLl.setSelected(selectedPosition == 1);
        postLl.setSelected(selectedPosition == 2);
        // Without a listener the rows are inert, and only submit_tv or a touch outside closes the
        // sheet. With one, each row sends its index both as a string code and as an int: the reply
        // row sends "1" and 1.
        if (onSubmitClickListener != null) {
            smartLl.setOnClickListener(view1 -> {
                getDialog().cancel();
                onSubmitClickListener.onSubmitClick("0", "智能排序", 0);
            });
            replyLl.setOnClickListener(view1 -> {
                getDialog().cancel();
                onSubmitClickListener.onSubmitClick("1", "回复时间", 1);
            });
            postLl.setOnClickListener(view1 -> {
                getDialog().cancel();
                onSubmitClickListener.onSubmitClick("2", "发帖时间", 2);
            });
        }
        // Closes through cancel without reporting anything, leaving the caller's current sort
        // unchanged.
        view.findViewById(R.id.submit_tv).setOnClickListener(view1 -> getDialog().cancel());
    }

    /**
     * Window attributes are applied after setContentView: bottom gravity, zero decor padding, full
     * width and content height.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.BottomSheetStyle);
        dialog.setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_select_sort_type_dialog, null);
        init(view);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        return dialog;
    }

    public interface OnSubmitClickListener {
        void onSubmitClick(String selectedType, String selectedTypeName, int selectedPosition);
    }

    public static class Builder {

        OnSubmitClickListener onSubmitClickListener;
        int selectedPosition;

        public Builder setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
            return this;
        }

        public Builder setOnSubmitClickListener(OnSubmitClickListener onSubmitClickListener) {
            this.onSubmitClickListener = onSubmitClickListener;
            return this;
        }

        public SelectSortTypeDialog create() {
            SelectSortTypeDialog dialog = new SelectSortTypeDialog();
            dialog.setOnSubmitClickListener(onSubmitClickListener);
            dialog.setSelectedPosition(selectedPosition);
            return dialog;
        }
    }
}
