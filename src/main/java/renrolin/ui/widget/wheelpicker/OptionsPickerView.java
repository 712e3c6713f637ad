/*
 * Shows three linked NumberPicker wheels in a bottom dialog and reports the three chosen indexes.
 * setPicker stores the three nested lists and fills each wheel from index 0. Turning the first
 * wheel refills the second from items2 at the new index, then refills the third. Turning the
 * second wheel refills only the third, from items3[first][second]. All refilling goes through
 * fill, which turns a list into string labels and resets the wheel to 0, so setPicker has to run
 * before show for the wheels to hold anything.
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
import android.widget.TextView;

import com.braratia.shesis.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A three-column linked wheel at the bottom of the screen (e.g. province / city / area): the
 * second column shows the entries of the first column's choice, the third those of the first two.
 * Confirm tells the listener the three chosen indexes.
 */
public class OptionsPickerView<T> {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    private final Dialog dialog;
    private final NumberPicker wheel1, wheel2, wheel3;
    private final OnOptionsSelectListener listener;
    /**
     * Kept so the change listeners can look up the entries for a new choice; null until setPicker
     * runs.
     */
    private List<T> items1;
    private List<? extends List<String>> items2;
    private List<? extends List<? extends List<String>>> items3;

    private OptionsPickerView(Builder builder) {
        this.listener = builder.listener;
        dialog = new Dialog(builder.context, R.style.MessageDialog);
        View view = LayoutInflater.from(builder.context).inflate(R.layout.pickerview_options, null);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        if (window != null) {
            // Bottom gravity with full width makes the dialog a sheet along the lower edge of the
            // screen.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        ((TextView) view.findViewById(R.id.tvTitle)).setText(builder.title);
        wheel1 = (NumberPicker) view.findViewById(R.id.options1);
        wheel2 = (NumberPicker) view.findViewById(R.id.options2);
        wheel3 = (NumberPicker) view.findViewById(R.id.options3);
        for (NumberPicker wheel : new NumberPicker[]{wheel1, wheel2, wheel3}) {
            // Stops the wheel's inner text field from taking focus, so tapping a wheel does not
            // open the keyboard.
            wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            // The ends do not wrap, so the last entry is never followed by the first.
            wheel.setWrapSelectorWheel(false);
        }
        wheel1.setOnValueChangedListener((picker, oldVal, newVal) -> {
            // The second wheel is refilled first because fillThird reads its value, which fill has
            // just reset to 0; an index past the end of items2 leaves one blank entry.
            fill(wheel2, items2 != null && newVal < items2.size() ? items2.get(newVal) : null);
            fillThird();
        });
        wheel2.setOnValueChangedListener((picker, oldVal, newVal) -> fillThird());
        view.findViewById(R.id.btnCancel).setOnClickListener(v -> dialog.dismiss());
        // The dialog closes before the listener runs; the values are list indexes, and an empty
        // column reports 0 for its blank entry.
        view.findViewById(R.id.btnSubmit).setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onOptionsSelect(wheel1.getValue(), wheel2.getValue(), wheel3.getValue(), v);
            }
        });
    }

    public void setPicker(List<T> options1Items, List<? extends List<String>> options2Items,
                          List<? extends List<? extends List<String>>> options3Items) {
        this.items1 = options1Items;
        this.items2 = options2Items;
        this.items3 = options3Items;
        fill(wheel1, options1Items);
        // The second wheel starts with the entries of the first item, matching wheel1 at 0.
        fill(wheel2, options2Items != null && !options2Items.isEmpty() ? options2Items.get(0) : null);
        fillThird();
    }

    private void fillThird() {
        // E.g. wheel1 at 2 and wheel2 at 1 show items3.get(2).get(1); an index past either list
        // leaves the third wheel blank.
        int i = wheel1.getValue(), j = wheel2.getValue();
        List<String> areas = null;
        if (items3 != null && i < items3.size() && j < items3.get(i).size()) {
            areas = new ArrayList<>(items3.get(i).get(j));
        }
        fill(wheel3, areas);
    }

    private static void fill(NumberPicker wheel, List<?> items) {
        int n = items == null ? 0 : items.size();
        // A null or empty list still gets one blank label, so the range 0..0 stays valid; three
        // items give labels 0..2 and a max of 2.
        String[] labels = new String[Math.max(n, 1)];
        // Only matters when n is 0, since otherwise the loop overwrites it.
        labels[0] = "";
        for (int i = 0; i < n; i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        // The labels are cleared before the range changes, so the wheel never reads the old,
        // possibly shorter, label array against the new bounds.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(labels.length - 1);
        wheel.setDisplayedValues(labels);
        // Each refill starts at the first entry, which the dependent wheels rely on.
        wheel.setValue(0);
    }

    public void show() {
        dialog.show();
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        /**
         * Defaults to empty so the title view is blank when setTitleText is not called.
         */
        private CharSequence title = "";
        private int contentTextSize;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleText(CharSequence title) {
            this.title = title;
            return this;
        }

        /** Kept for callers; the platform wheel draws its own text size. */
        public Builder setContentTextSize(int size) {
            this.contentTextSize = size;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }
}
