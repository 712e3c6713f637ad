package com.braratia.shesis.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.DatePicker;
import android.widget.NumberPicker;

import java.lang.reflect.Field;
import java.util.Locale;

/**
 * The date wheel of ChouceDataTimeActivity's date sheet: a spinner DatePicker read and set as
 * "yyyy-MM-dd" (the shape the screen shows and saves), its divider lines in a colour resource.
 */
public class CustomDatePicker extends DatePicker {

    public CustomDatePicker(Context context) {
        super(context);
    }

    public CustomDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** "yyyy-MM-dd"; anything else leaves the date as it is. */
    public void setDate(String date) {
        if (date == null) {
            return;
        }
        String[] parts = date.trim().split("-");
        if (parts.length != 3) {
            return;
        }
        try {
            updateDate(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()) - 1, Integer.parseInt(parts[2].trim()));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    public String getDate() {
        return String.format(Locale.CHINA, "%04d-%02d-%02d", getYear(), getMonth() + 1, getDayOfMonth());
    }

    /** Recolours the divider of each wheel inside (the NumberPickers the spinner mode holds). */
    public void setDividerColor(int colorRes) {
        setDividerColor(this, new ColorDrawable(getResources().getColor(colorRes)));
    }

    private void setDividerColor(android.view.ViewGroup group, ColorDrawable drawable) {
        for (int i = 0; i < group.getChildCount(); i++) {
            android.view.View child = group.getChildAt(i);
            if (child instanceof NumberPicker) {
                try {
                    Field field = NumberPicker.class.getDeclaredField("mSelectionDivider");
                    field.setAccessible(true);
                    field.set(child, drawable);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (child instanceof android.view.ViewGroup) {
                setDividerColor((android.view.ViewGroup) child, drawable);
            }
        }
    }
}
