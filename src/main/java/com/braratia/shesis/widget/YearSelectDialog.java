/*
 * Shows a bottom-anchored, screen-wide dialog with three wheel pickers for year, month and day,
 * and keeps mYear, mMouth and mDay in step with whatever the wheels report. The starting values
 * come from the supplied Handler_Time. A year change may replace the month list, and every year or
 * month change rebuilds the day list through createDayData. Confirming passes "year,month,day" to
 * the callback and dismisses, so setDialogCallback must be called before the confirm button can be
 * tapped.
 */
package com.braratia.shesis.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.format.Time;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.pc.util.Handler_Time;
import com.braratia.shesis.R;
import com.braratia.shesis.utils.StringUtil;

import java.util.ArrayList;
import java.util.Calendar;

public class YearSelectDialog {
    private TextView mTv_entry, mTv_cancel, Tv_MoneyFlag;
    private Dialog dialog;

    private ArrayList<String> mList_HeightYeay, mList_HeightMonth, mList_HeightDay;
    private Context context;
    /**
     * Current selection read by the confirm handler; mMouth is 1-based because getDaysByYearMonth
     * subtracts 1 from it.
     */
    private int mYear = 0;
    private int mMouth = 0;
    private int mDay = 0;
    /**
     * Index in the day list of the entry equal to mDay, found during the last createDayData
     * rebuild.
     */
    private int dayPosition = 0;
    /**
     * Last index picked on the day wheel, reused and clamped when a year or month change rebuilds
     * the days.
     */
    private int dayLastPosition = 0;
    private HeightWheelDialogcallback dialogcallback;
    private HeightPicker mHeightPicker;
    private HeightPicker HeightPicker2, HeightPicker3;
    private Handler_Time mTime;
    /**
     * Compared against the picked year and the first year entry to choose which month list to
     * install.
     */
    private int currentYear = 0;

    /**
     * position and position1 are the starting indices of the year and month wheels, but the first
     * day list is built from the year and month read from time, not from the entries at those
     * indices.
     */
    public YearSelectDialog(Context context, WindowManager windowmanager, ArrayList mList_HeightYeay,
                            ArrayList mList_HeightMonth, Handler_Time time, int position, int position1,
                            int crruentyear) {
        this.mList_HeightYeay = mList_HeightYeay;
        this.mList_HeightMonth = mList_HeightMonth;
        this.context = context;
        currentYear = crruentyear;
        this.mTime = time;
        mList_HeightDay = new ArrayList<String>();
        dialog = new Dialog(this.context, R.style.WheelDialog);
        dialog.setContentView(R.layout.dialog_year_birth);
        mTv_entry = (TextView) dialog.findViewById(R.id.dialog_height_entry);
        mTv_cancel = (TextView) dialog.findViewById(R.id.dialog_height_cancel);
        Tv_MoneyFlag = (TextView) dialog.findViewById(R.id.Tv_MoneyFlag);
        mHeightPicker = (HeightPicker) dialog.findViewById(R.id.HeightPicker);
        HeightPicker2 = (HeightPicker) dialog.findViewById(R.id.HeightPicker2);
        HeightPicker3 = (HeightPicker) dialog.findViewById(R.id.HeightPicker3);
        mYear = this.mTime.getYear();
        mMouth = this.mTime.getMonth();
        mDay = this.mTime.getDay();
        mHeightPicker.setData(this.mList_HeightYeay, context, false);
        HeightPicker2.setData(this.mList_HeightMonth, context, false);
        // Runs before the listeners are attached, with true so the day wheel lands on the day
        // taken from time.
        createDayData(true);
        Log.i("=====mYear=======", "=========" + mYear + "/" + mMouth + "/" + mDay);
        mHeightPicker.setCurrentItem(position);
        HeightPicker2.setCurrentItem(position1);
        mHeightPicker.setOnChangeListener(onchanghelistenerYear);
        HeightPicker2.setOnChangeListener(onchanghelistenerMouth);
        HeightPicker3.setOnChangeListener(onchanghelistenerDay);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogAnimationStyle);
        Display display = windowmanager.getDefaultDisplay();
        WindowManager.LayoutParams layoutparams = window.getAttributes();
        // Sets the window width to the display width so the bottom sheet spans the screen.
        layoutparams.width = display.getWidth();
        window.setAttributes(layoutparams);
        mTv_entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Numbers are unpadded and the month is 1-based, joined with commas in year,
                // month, day order.
                dialogcallback.dialogdo(mYear + "," + mMouth + "," + mDay, dialog);
                dismiss();
            }
        });
        mTv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setDialogCallback(HeightWheelDialogcallback dialogcallback) {
        this.dialogcallback = dialogcallback;
    }

    public void show() {
        dialog.show();
    }

    public void hide() {
        dialog.hide();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void setCanceledOnTouchOutside() {
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * An empty year entry cannot stay selected. The wheel moves to index 1 if that entry has text,
     * else index 0. Each branch sets mMouth to the first entry of the month list it installs, which
     * the month wheel then shows, and the day wheel is rebuilt for it. The year list needs at least
     * two entries.
     */
    HeightPicker.OnChangeListener onchanghelistenerYear = new HeightPicker.OnChangeListener() {

        @Override
        public void onChange(String S) {
            if (!StringUtil.isEmpty(S)) {
                mYear = Integer.parseInt(S);
                // With two usable years, the month list shrinks to a window around currentYear:
                // for years [Y, Y+1] with currentYear Y, picking Y gives "11","12" and picking Y+1
                // gives "1"; for [Y-1, Y], picking Y gives "1","2" and picking Y-1 gives "12".
                if (!StringUtil.isEmpty(mList_HeightYeay.get(1))) {
                    if (mYear == currentYear) {
                        if (Integer.parseInt(mList_HeightYeay.get(0)) == currentYear) {
                            ArrayList<String> month = new ArrayList<String>();
                            month.add("11");
                            month.add("12");
                            mMouth = 11;
                            HeightPicker2.NotifyData(month, context, false);
                        } else {
                            ArrayList<String> month = new ArrayList<String>();
                            month.add("1");
                            month.add("2");
                            mMouth = 1;
                            HeightPicker2.NotifyData(month, context, false);
                        }
                    } else {
                        if (Integer.parseInt(mList_HeightYeay.get(0)) == currentYear) {
                            ArrayList<String> month = new ArrayList<String>();
                            month.add("1");
                            mMouth = 1;
                            HeightPicker2.NotifyData(month, context, false);
                        } else {
                            ArrayList<String> month = new ArrayList<String>();
                            month.add("12");
                            mMouth = 12;
                            HeightPicker2.NotifyData(month, context, false);
                        }
                    }
                } else {
                    // With a single year, the full month list given to the constructor is
                    // restored.
                    mMouth = Integer.parseInt(mList_HeightMonth.get(0));
                    HeightPicker2.NotifyData(mList_HeightMonth, context, false);
                }
                // Index 0 matches mMouth, which each branch above set to the first month entry.
                HeightPicker2.setCurrentItem(0);
                createDayData(false);
            } else {
                if (StringUtil.isEmpty(mList_HeightYeay.get(1))) {
                    mHeightPicker.setCurrentItem(0);
                } else {
                    mHeightPicker.setCurrentItem(1);
                }
            }
        }
    };
    HeightPicker.OnChangeListener onchanghelistenerMouth = new HeightPicker.OnChangeListener() {
        @Override
        public void onChange(String S) {
            // Assumes every month entry is numeric; an empty string would throw here.
            mMouth = Integer.parseInt(S);
            // For example, day index 30 (day 31) moving to a 30-day month clamps to index 29, so
            // mDay becomes 30.
            createDayData(false);
        }
    };
    HeightPicker.OnChangeListener onchanghelistenerDay = new HeightPicker.OnChangeListener() {

        @Override
        public void onChange(String dah) {
            mDay = Integer.parseInt(dah);
            // Entries are "1".."n", so the match found is always index mDay - 1.
            for (int i = 0; i < mList_HeightDay.size(); i++) {
                if (mList_HeightDay.get(i).equals("" + mDay)) {
                    dayLastPosition = i;
                }
            }
        }
    };

    /**
     * Rebuilds the day wheel as "1".."n" for mYear/mMouth. When true, selects mDay; a day past the
     * month's end leaves dayPosition at its earlier value. When false, keeps the last picked
     * index, clamped to the new length, and mDay follows it.
     */
    public void createDayData(boolean falg) {
        Handler_Time time = Handler_Time.getInstance();
        int year = time.getYear();// 当前
        int month = time.getMonth();
        int day = time.getDay();
        int theYear = mYear;
        int theMonth = mMouth;
        int theDay = mDay;

        // The same list object is cleared and refilled, and then handed to the day wheel again.
        mList_HeightDay.clear();
        int daycount = getDaysByYearMonth(theYear, theMonth);
        for (int i = 1; i <= daycount; i++) {
            mList_HeightDay.add(i + "");
            if (i == theDay) {
                dayPosition = mList_HeightDay.size() - 1;
            }
        }
        HeightPicker3.NotifyData(mList_HeightDay, context, false);
        if (falg) {
            dayLastPosition = dayPosition;
            HeightPicker3.setCurrentItem(dayPosition);
        } else {
            if (dayLastPosition > mList_HeightDay.size() - 1) {
                HeightPicker3.setCurrentItem(mList_HeightDay.size() - 1);
            } else {
                HeightPicker3.setCurrentItem(dayLastPosition);
            }
            // For example, dayLastPosition 30 with a 28-entry list gives min(30, 27) + 1 = 28.
            mDay = Math.min(dayLastPosition, mList_HeightDay.size() - 1) + 1;
        }
    }

    /**
     * Fills the month wheel with "1" up to getMaxMonthByYear + 1: the current year in GMT+8 stops
     * at the current month, and any other year gets "1".."12".
     */
    public void CreatMonthData(int year, int month) {
        int currentInt = 0;
        currentInt = getMaxMonthByYear(year, month);

        ArrayList<String> list = new ArrayList<String>();
        int i = 0;
        for (i = 0; i <= currentInt; i++) {
            list.add((i + 1) + "");
        }
        HeightPicker2.NotifyData(list, context, false);
    }

    /**
     * Takes a 1-based month, moves to day 1 of it, then rolls the date back by one; roll wraps
     * within the same month, so the result is the month's last day, such as 29 for February of a
     * leap year.
     */
    public static int getDaysByYearMonth(int year, int month) {
        Calendar a = Calendar.getInstance();
        a.set(Calendar.YEAR, year);
        a.set(Calendar.MONTH, month - 1);
        a.set(Calendar.DATE, 1);
        a.roll(Calendar.DATE, -1);
        int maxDate = a.get(Calendar.DATE);
        return maxDate;
    }

    //获取当前年月的最大月
    public static int getMaxMonthByYear(int year, int month) {
        Time time = new Time("GMT+8");
        time.setToNow();
        int currentYear = time.year;
        int currentInt = time.month;
        boolean bl = false;
        if (year == currentYear) {
            bl = true;
        }
        if (bl) {
            Log.i("====bl========", "==============" + bl);
            currentInt = time.month;
        } else {
            currentInt = 11;
            Log.i("====bl========", "==============" + bl);
        }
        return currentInt;
    }


    /**
     * Receives the joined "year,month,day" text together with the dialog being closed.
     */
    public interface HeightWheelDialogcallback {
        void dialogdo(String height, Dialog dialog);
    }
}
