/*
 * Shows a bottom sheet of seven circle-post filters, highlights the one matching selectedPosition,
 * and reports a tap through OnSubmitClickListener. The Builder copies the listener and the
 * starting index into a new fragment. onCreateDialog inflates and sizes the sheet, and init marks
 * the current row and attaches the clicks. A row tap closes the sheet and then passes the filter's
 * type code, label and index; submit_tv only closes it.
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

public class SelectCircleTypeDialog extends DialogFragment {

    private OnSubmitClickListener onSubmitClickListener;
    /**
     * Index of the row shown as selected, from 0 to 6 in the order the rows are looked up in init.
     * Any other value leaves every row unselected.
     */
    int selectedPosition;

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setOnSubmitClickListener(OnSubmitClickListener onSubmitClickListener) {
        this.onSubmitClickListener = onSubmitClickListener;
    }

    private void init(View view) {
        LinearLayout allLl = view.findViewById(R.id.type_all_ll);
        LinearLayout masterLl = view.findViewById(R.id.type_master_ll);
        LinearLayout essenceLl = view.findViewById(R.id.type_essence_ll);
        LinearLayout askLl = view.findViewById(R.id.type_ask_ll);
        LinearLayout askNotAnswerLl = view.findViewById(R.id.type_ask_not_answer_ll);
        LinearLayout multiTextLl = view.findViewById(R.id.type_multi_text_ll);
        LinearLayout voiceLl = view.findViewById(R.id.type_voice_ll);

        // setSelected is called on all seven rows, so only the row whose index equals
        // selectedPosition is selected. For 3, only askLl is selected and the other six are
        // cleared.
        allLl.setSelected(selectedPosition == 0);
        masterLl.setSelected(selectedPosition == 1);
        essenceLl.setSelected(selectedPosition == 2);
        askLl.setSelected(selectedPosition == 3);
        askNotAnswerLl.setSelected(selectedPosition == 4);
        multiTextLl.setSelected(selectedPosition == 5);
        voiceLl.setSelected(selectedPosition == 6);

        // Row taps are attached only when a listener exists; without one, only submit_tv and a
        // touch outside close the sheet. In each handler the type code is the row index as text:
        // the fourth row sends "3", its label and 3. The sheet is cancelled before the callback
        // runs.
        if (onSubmitClickListener != null) {
            allLl.setOnClickListener(view1 -> {
                getDialog().cancel();
                onSubmitClickListener.onSubmitClick("0", "看贴", 0);
            });
            masterLl.setOnClickListener(view1 -> {
                getDialog().cancel();
                onSubmitClickListener.onSubmitClick("1", "圈主", 1);
            });
            essenceLl.setOnClickListener(view1 -> {
                getDialog().cancel();
                onSubmitClickListener.onSubmitClick("2", "精华", 2);
            });
            askLl.setOnClickListener(view1 -> {
                getDialog().cancel();
                onSubmitClickListener.onSubmitClick("3", "问答", 3);
            });
            askNotAnswerLl.setOnClickListener(view1 -> {
                getDialog().cancel();
                onSubmitClickListener.onSubmitClick("4", "未回答", 4);
            });
            multiTextLl.setOnClickListener(view1 -> {
                getDialog().cancel();
                onSubmitClickListener.onSubmitClick("5", "文件", 5);
            });
            voiceLl.setOnClickListener(view1 -> {
                getDialog().cancel();
                onSubmitClickListener.onSubmitClick("6", "语音", 6);
            });
        }
        // Closes without a callback, so the selection changes only through a row tap.
        view.findViewById(R.id.submit_tv).setOnClickListener(view1 -> getDialog().cancel());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The listener is the caller's and is not restored with the dialog, so a dialog the
        // system restores, which could report nothing, is closed.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
        }
        // Construction continues after the dismiss request because this method still has to return
        // a Dialog.
        Dialog dialog = new Dialog(getActivity(), R.style.BottomSheetStyle);
        dialog.setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_select_circle_type_dialog, null);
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
        /**
         * The type code is always the same number as selectedPosition, written as a string.
         */
        void onSubmitClick(String selectedType, String selectedTypeName, int selectedPosition);
    }

    /**
     * selectedPosition defaults to 0 here, which highlights the first row when never set.
     */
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

        public SelectCircleTypeDialog create() {
            SelectCircleTypeDialog dialog = new SelectCircleTypeDialog();
            dialog.setOnSubmitClickListener(onSubmitClickListener);
            dialog.setSelectedPosition(selectedPosition);
            return dialog;
        }
    }
}
