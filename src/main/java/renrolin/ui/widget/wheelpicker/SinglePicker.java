/*
 * Shows one NumberPicker wheel in a bottom dialog and reports the index on the wheel when confirm
 * is pressed. The builder carries the context and the listener. setPicker turns the items into
 * string labels, and setSelectOptions then moves the wheel within that range, so it should be
 * called after setPicker. The two cancelable setters pass straight through to the dialog.
 */
package renrolin.ui.widget.wheelpicker;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;

import com.braratia.shesis.R;

import java.util.List;

/**
 * A one-column wheel at the bottom of the screen: the items (shown by their toString), a cancel
 * and a confirm button. Confirm tells the listener the index of the item on the wheel.
 */
public class SinglePicker {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int item, View view);
    }

    private final Dialog dialog;
    private final NumberPicker wheel;
    private final OnOptionsSelectListener listener;

    private SinglePicker(Builder builder) {
        this.listener = builder.listener;
        dialog = new Dialog(builder.context, R.style.MessageDialog);
        View view = LayoutInflater.from(builder.context).inflate(R.layout.pickerview_single, null);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        wheel = (NumberPicker) view.findViewById(R.id.options_wheel);
        // Keeps the wheel's text field from taking focus, so the keyboard does not open over the
        // wheel.
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        wheel.setWrapSelectorWheel(false);
        view.findViewById(R.id.btnCancel).setOnClickListener(v -> dialog.dismiss());
        view.findViewById(R.id.btnSubmit).setOnClickListener(v -> {
            // The dialog closes before the listener runs; the index matches the position in the
            // list given to setPicker.
            dialog.dismiss();
            if (listener != null) {
                listener.onOptionsSelect(wheel.getValue(), v);
            }
        });
    }

    public void setPicker(List<?> items) {
        // items must not be null; an empty list still yields one blank label, so the range 0..0
        // stays valid.
        String[] labels = new String[Math.max(items.size(), 1)];
        labels[0] = "";
        for (int i = 0; i < items.size(); i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        // The labels are cleared before the range changes, so the previous label array is never
        // read against the new bounds; unlike the three-column picker, the current value is not
        // reset here.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(labels.length - 1);
        wheel.setDisplayedValues(labels);
    }

    public void setSelectOptions(int index) {
        // Takes a list index; call it after setPicker so the index lies inside the range the items
        // set.
        wheel.setValue(index);
    }

    public void setDialogOutSideCancelable(boolean cancelable) {
        dialog.setCanceledOnTouchOutside(cancelable);
    }

    public void setKeyBackCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    public void show() {
        dialog.show();
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public SinglePicker build() {
            return new SinglePicker(this);
        }
    }
}
