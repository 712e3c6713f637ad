/*
 * A bottom-anchored, screen-wide dialog with three wheel pickers (year, month, day) that returns
 * the chosen date through HeightWheelDialogcallback. The month and day lists are rebuilt from the
 * current selection, so the current year only offers months from the reference month onward, and
 * the current month only offers days from today onward. Picker listeners update mYear, mMouth and
 * mDay: a year change rebuilds months and then days, and a month change rebuilds days. When the
 * confirm button is tapped, the three values are joined as "year,month,day" and passed to the
 * callback, then the dialog is dismissed.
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

public class DelayYearDialog {
    private Context context;
    private Dialog dialog;
    private TextView mTv_entry;
    private TextView mTv_cancel;
    private HeightPicker mHeightPicker;

    /**
     * The year and month lists are the caller's own objects, kept by reference, so CreatMonthData
     * clears and refills the caller's month list too; all three lists hold plain decimal strings
     * such as "7".
     */
    private ArrayList<String> mList_HeightYeay;
    private ArrayList<String> mList_HeightMonth;
    private ArrayList<String> mList_HeightDay;

    /**
     * Must be set through setDialogCallback before confirm is tapped, because the confirm handler
     * calls it without a null check.
     */
    private HeightWheelDialogcallback dialogcallback;
    private Handler_Time mTime;
    private HeightPicker HeightPicker2;
    private HeightPicker HeightPicker3;

    /**
     * The selected year, month (1 to 12, not Calendar's zero-based month) and day; these are what
     * confirm reports.
     */
    private int mYear = 0;
    private int mMouth = 0;
    private int mDay = 0;

    /**
     * dayPosition is the index of mDay found during the last day-list build; dayLastPosition is
     * the index the user last settled on, which is restored, clamped, when the day list is
     * rebuilt.
     */
    private int dayPosition = 0;
    private int dayLastPosition = 0;
    private TextView Tv_MoneyFlag;


    HeightPicker.OnChangeListener onchanghelistenerYear;
    HeightPicker.OnChangeListener onchanghelistenerMouth;
    HeightPicker.OnChangeListener onchanghelistenerDay;

    public DelayYearDialog(Context context,
                           WindowManager wmanager, ArrayList<String> mList_HeightYeay, ArrayList<String> mList_HeightMonth, Handler_Time mTime, final int DefaultYear, final int DefaultMonth) {
        this.mList_HeightYeay = mList_HeightYeay;
        this.mList_HeightMonth = mList_HeightMonth;
        this.context = context;
        this.mTime=mTime;
        mList_HeightDay = new ArrayList<String>();
        dialog = new Dialog(this.context, R.style.WheelDialog);
        dialog.setContentView(R.layout.dialog_year_birth);
        mTv_entry = (TextView) dialog.findViewById(R.id.dialog_height_entry);
        mTv_cancel = (TextView) dialog.findViewById(R.id.dialog_height_cancel);
        Tv_MoneyFlag = (TextView) dialog.findViewById(R.id.Tv_MoneyFlag);
        mHeightPicker = (HeightPicker) dialog.findViewById(R.id.HeightPicker);
        HeightPicker2 = (HeightPicker) dialog.findViewById(R.id.HeightPicker2);
        HeightPicker3 = (HeightPicker) dialog.findViewById(R.id.HeightPicker3);

        // The selection starts from mTime, not from DefaultYear or DefaultMonth, which only move
        // the wheels.
        mYear = this.mTime.getYear();
        mMouth = this.mTime.getMonth();
        mDay = this.mTime.getDay();
        // This runs before the month picker gets its data, so the month list already holds only
        // the months allowed for mTime's year.
        CreatMonthData(this.mTime.getYear(), this.mTime.getMonth());
        mHeightPicker.setData(this.mList_HeightYeay, context, false);
        HeightPicker2.setData(this.mList_HeightMonth, context, false);
        // true makes the day wheel select mDay's own index and records it as the remembered
        // position.
        createDayData(true);
        Log.i("=====mYear=======", "=========" + mYear + "/" + mMouth + "/" + mDay);
        // DefaultYear and DefaultMonth are list indexes, not year or month values; the listeners
        // are attached only further down.
        mHeightPicker.setCurrentItem(DefaultYear);
        HeightPicker2.setCurrentItem(DefaultMonth);

        onchanghelistenerYear = new HeightPicker.OnChangeListener() {
            @Override
            public void onChange(String data) {
                // Empty values are ignored. The month list is rebuilt (a month it no longer holds
                // becomes its first), then the day list for the new year and month.
                if (!StringUtil.isEmpty(data)) {
                    mYear = Integer.parseInt(data);
                    CreatMonthData(mYear, mMouth);
                    // If the kept month is not offered for the new year, the first month is used,
                    // e.g. mMouth 3 with a list starting at "5" gives index -1, so position 0 and
                    // mMouth 5.
                    int monthPosition = mList_HeightMonth.indexOf(mMouth + "");
                    if (monthPosition < 0) {
                        monthPosition = 0;
                        mMouth = Integer.parseInt(mList_HeightMonth.get(0));
                    }
                    HeightPicker2.setCurrentItem(monthPosition);
                    // false keeps the previously chosen day index, clamped to the new list, and
                    // rewrites mDay from it.
                    createDayData(false);
                }
            }
        };
        onchanghelistenerMouth = new HeightPicker.OnChangeListener() {
            @Override
            public void onChange(String data) {
                // The day list depends on both year and month, so it is rebuilt after every month
                // change.
                mMouth = Integer.parseInt(data);
                createDayData(false);
            }
        };
        onchanghelistenerDay = new HeightPicker.OnChangeListener() {
            @Override
            public void onChange(String data) {
                mDay = Integer.parseInt(data);
                // The last match wins, and the list holds each day once, so dayLastPosition is the
                // wheel index of mDay.
                for (int i = 0; i < mList_HeightDay.size(); i++) {
                    if (mList_HeightDay.get(i).equals(mDay + "")) {
                        dayLastPosition = i;
                    }
                }
            }
        };


        mHeightPicker.setOnChangeListener(onchanghelistenerYear);
        HeightPicker2.setOnChangeListener(onchanghelistenerMouth);
        HeightPicker3.setOnChangeListener(onchanghelistenerDay);
        // 设置Dialog位于屏幕下方，全屏显示
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);// 底部显示
        window.setWindowAnimations(R.style.dialogAnimationStyle);// 设置窗口弹出动画
        // 获取屏幕尺寸
        Display display = wmanager.getDefaultDisplay();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Sets the width to the full display width so the bottom sheet spans the screen.
        lp.width = display.getWidth();// 设置全屏显示
        window.setAttributes(lp);
        // 确定
        mTv_entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Numbers are not zero-padded, so month 5 is sent as "5".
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

    /**
     * 显示Dialog
     */
    public void show() {
        dialog.show();
    }

    /**
     * Hide Dialog
     */
    public void hide() {
        dialog.hide();
    }

    /**
     * 隐藏Dialog
     */
    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * 设置点击Dialog其他区域是否隐藏
     */
    public void setCanceledOnTouchOutside() {
        dialog.setCanceledOnTouchOutside(true);
    }

    // 回调类
    public interface HeightWheelDialogcallback {
        public void dialogdo(String time, Dialog dialog);
    }

    /**
     * Rebuilds the day list for mYear and mMouth, selecting mDay when bl is true and the
     * remembered index when false. If mDay is not in the new list, dayPosition keeps its old
     * value.
     */
    public void createDayData(boolean bl) {
        // The "today" used for trimming days comes from the Handler_Time singleton, not from the
        // mTime passed to the constructor.
        Handler_Time mTimeAll = Handler_Time.getInstance();
        int Yeay = mTimeAll.getYear();
        int Month = mTimeAll.getMonth();
        int Day = mTimeAll.getDay();
        mList_HeightDay.clear();
        // In the current month the list starts at today's day, so indexes are offset: with today
        // as day 20 the list is 20..31 and day 25 sits at index 5.
        if (mYear == Yeay && mMouth == Month) {
            int Maxday = getDaysByYearMonth(mYear, mMouth);
            for (int i = Day; i <= Maxday; i++) {
                mList_HeightDay.add(i + "");
                if (i == mDay) {
                    dayPosition = mList_HeightDay.size() - 1;
                }
            }
            HeightPicker3.NotifyData(mList_HeightDay, context, false);
            if (bl == true) {
                dayLastPosition = dayPosition;
                HeightPicker3.setCurrentItem(dayPosition);
            } else {
                // Clamps the remembered index to the last day, e.g. index 30 (day 31) in a 28-day
                // month selects index 27.
                if (dayLastPosition > mList_HeightDay.size() - 1) {
                    HeightPicker3.setCurrentItem(mList_HeightDay.size() - 1);
                } else {
                    HeightPicker3.setCurrentItem(dayLastPosition);
                }
                // Uses the same clamp as the wheel so mDay matches the displayed item, e.g. 28 in
                // the case above.
                mDay = Integer.parseInt(mList_HeightDay.get(Math.min(dayLastPosition, mList_HeightDay.size() - 1)));
            }

        } else {
            int Maxday2 = getDaysByYearMonth(mYear, mMouth);
            for (int i = 1; i <= Maxday2; i++) {
                mList_HeightDay.add(i + "");
                if (i == mDay) {
                    dayPosition = mList_HeightDay.size() - 1;
                }
            }
            HeightPicker3.NotifyData(mList_HeightDay, context, false);
            if (bl == true) {
                dayLastPosition = dayPosition;
                HeightPicker3.setCurrentItem(dayPosition);
            } else {
                if (dayLastPosition > mList_HeightDay.size() - 1) {
                    HeightPicker3.setCurrentItem(mList_HeightDay.size() - 1);
                } else {
                    HeightPicker3.setCurrentItem(dayLastPosition);
                }
                mDay = Integer.parseInt(mList_HeightDay.get(Math.min(dayLastPosition, mList_HeightDay.size() - 1)));
            }
        }

    }

    /**
     * The mYear and mMonth parameters shadow the fields; only the mYear parameter decides which
     * months are listed.
     */
    public void CreatMonthData(int mYear, int mMonth) {
        mList_HeightMonth.clear();
        int currentyear = mTime.getYear();
        if (mYear == currentyear) {
            for (int i = 1; i <= 12; i++) {
                // Months before mTime's month are left out, e.g. a reference month of 9 gives
                // "9".."12".
                if (i >= mTime.getMonth()) {
                    mList_HeightMonth.add(i + "");
                }
            }
            HeightPicker2.NotifyData(mList_HeightMonth, context, false);
        } else {
            // getMaxMonthByYear returns a zero-based month, and the loop adds 1 to each value, so
            // 11 yields "1".."12".
            int MaxMonth = getMaxMonthByYear(mYear, mMonth);
            for (int i = 0; i <= MaxMonth; i++) {
                mList_HeightMonth.add((i + 1) + "");
            }
            HeightPicker2.NotifyData(mList_HeightMonth, context, false);
        }
    }

    // 根据年月获     取该月的天数；
    public static int getDaysByYearMonth(int year, int month) {

        // month is 1-based and is shifted to Calendar's zero-based MONTH. Setting day 1 and then
        // rolling DATE by -1 wraps to the last day of that same month without changing the month,
        // e.g. 29 for February of a leap year.
        Calendar a = Calendar.getInstance();
        a.set(Calendar.YEAR, year);
        a.set(Calendar.MONTH, month - 1);
        a.set(Calendar.DATE, 1);
        a.roll(Calendar.DATE, -1);
        int maxDate = a.get(Calendar.DATE);
        return maxDate;
    }

    public static int getMaxMonthByYear(int mYear, int mMonth) {
        // The year and month come from the system clock in the GMT+8 zone; t.month is zero-based.
        Time t = new Time("GMT+8"); // 加上Time Zone资料。
        t.setToNow(); // 取得系统时间。
        int year = t.year;
        int month = t.month;
        boolean bls;
        if (mYear == year) {
            bls = true;
        } else {
            bls = false;
        }
        // Returns the zero-based current month for the current year, otherwise 11, the index of
        // December.
        if (bls == true) {
            month = t.month;
            Log.i("====bl========", "==============" + bls);
        } else {
            Log.i("====bl========", "==============" + bls);
            month = 11;
        }

        return month;
    }

}
