package com.braratia.shesis.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;

/**
 * A wheel of text values (years, months, days ...) for the picker dialogs. It is a NumberPicker
 * showing the list's entries; onChange reports the entry that is now in the middle.
 */
public class HeightPicker extends NumberPicker {

    private ArrayList<String> mData = new ArrayList<String>();
    private OnChangeListener mListener;

    public HeightPicker(Context context) {
        this(context, null);
    }

    public HeightPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (mListener != null && newVal >= 0 && newVal < mData.size()) {
                    mListener.onChange(mData.get(newVal));
                }
            }
        });
    }

    /**
     * Shows the entries of data; cyclic = the wheel turns round from the last entry to the first.
     */
    public void setData(ArrayList<String> data, Context context, boolean cyclic) {
        mData = new ArrayList<String>(data);
        int keep = getValue();
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(0, mData.size() - 1));
        setDisplayedValues(mData.isEmpty() ? new String[]{""} : mData.toArray(new String[0]));
        setWrapSelectorWheel(cyclic);
        setValue(Math.min(keep, getMaxValue()));
    }

    /** The list changed: shows the new entries, the selected position kept where it still exists. */
    public void NotifyData(ArrayList<String> data, Context context, boolean cyclic) {
        setData(data, context, cyclic);
    }

    public void setCurrentItem(int position) {
        setValue(Math.max(0, Math.min(position, getMaxValue())));
    }

    public void setOnChangeListener(OnChangeListener listener) {
        mListener = listener;
    }

    public interface OnChangeListener {
        void onChange(String data);
    }
}
