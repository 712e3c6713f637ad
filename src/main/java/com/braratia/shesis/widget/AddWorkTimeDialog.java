/*
 * Shows a bottom-anchored, full-width dialog with three wheel pickers for year, month and day, and
 * reports the choice as one comma-joined string. The constructor fills the year and month wheels
 * from the caller's lists, seeds the selected date from mtime and wires listeners that rebuild the
 * dependent wheels. A year change rebuilds the month wheel, capped at the current month for the
 * current year. Both year and month changes rebuild the day wheel to match the month's length.
 * mYear, mMouth, mDay and dayLastPosition are shared across these steps, and setDialogCallback
 * must be called before confirm is tapped.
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

import java.util.ArrayList;
import java.util.Calendar;

public class AddWorkTimeDialog {


    private  Dialog dialog;
    private  TextView mTv_entry;
    private  TextView mTv_cancel;
    private HeightWheelDialogcallback dialogcallback;
    private  HeightPicker mHeightPicker;
    private HeightPicker HeightPicker2;
    private HeightPicker HeightPicker3;
    private  ArrayList<String> mList_HeightYeay;//年数组
    private  ArrayList<String> mList_HeightMonth;//月数组
    private  ArrayList<String> mList_HeightDay;//天数组
    private  Handler_Time mTime = null;
    private  Context context ;
    private  TextView Tv_MoneyFlag;

    public interface HeightWheelDialogcallback {
        void dialogdo(String data, Dialog dialog);
    }


    /**
     * year and monthposition go straight to setCurrentItem on the year and month wheels, so both
     * act as positions in those lists.
     */
    public AddWorkTimeDialog(Context context,
                          WindowManager wm,
                          ArrayList<String> mListHeightYeay,
                          ArrayList<String> mListHeightMonth,
                          Handler_Time mtime,
                          int year,
                          int monthposition)
    {
        this.mList_HeightYeay = mListHeightYeay;
        this.mList_HeightMonth = mListHeightMonth;
        this.context = context;
        this.mTime = mtime;
        mList_HeightDay = new ArrayList<>();

        dialog = new Dialog(this.context, R.style.WheelDialog);
        dialog.setContentView(R.layout.dialog_year_birth);
        mTv_entry = (TextView) dialog.findViewById(R.id.dialog_height_entry);
        mTv_cancel = (TextView) dialog.findViewById(R.id.dialog_height_cancel);
        Tv_MoneyFlag = (TextView) dialog.findViewById(R.id.Tv_MoneyFlag);

        mHeightPicker = (HeightPicker) dialog.findViewById(R.id.HeightPicker);
        HeightPicker2 = (HeightPicker) dialog.findViewById(R.id.HeightPicker2);
        HeightPicker3 = (HeightPicker) dialog.findViewById(R.id.HeightPicker3);

        // The field initializers further down run before this body, so these seeded values are not
        // reset to 0 afterward.
        mYear=mTime.getYear();
        mMouth= mTime.getMonth();
        mDay= mTime.getDay();
        mHeightPicker.setData(mList_HeightYeay, this.context, false);
        HeightPicker2.setData(mList_HeightMonth, this.context, false);
        // Builds the day wheel for the seeded month and, because the argument is true, selects the
        // seeded day.
        createDayData(true);
        Log.i("=====mYear=======", "=========" +
                mYear+"/"+mMouth+"/"+mDay);
        mHeightPicker.setCurrentItem(year);
        HeightPicker2.setCurrentItem(monthposition);

        onchanghelistenerYear = new HeightPicker.OnChangeListener() {
            @Override
            public void onChange(String text) {
                // A changed year rebuilds the month list, which is capped at the current
                // month when the year is the current one, and then the day list.
                mYear = Integer.parseInt(text);
                CreatMonthData(mYear,mMouth);
                // getMaxMonthByYear returns a 0-based month, hence the +1. If the current month
                // index is 4, maxMonth is 5, and a selected month of 9 drops to 5 at wheel
                // position 4.
                int maxMonth = getMaxMonthByYear(mYear, mMouth) + 1;
                if (mMouth > maxMonth) {
                    mMouth = maxMonth;
                    HeightPicker2.setCurrentItem(mMouth - 1);
                }
                createDayData(false);
            }
        };

        onchanghelistenerMouth = new HeightPicker.OnChangeListener() {
            @Override
            public void onChange(String text) {
                mMouth = Integer.parseInt(text);
                createDayData(false);
            }
        };

        onchanghelistenerDay = new HeightPicker.OnChangeListener() {
            @Override
            public void onChange(String text) {
                mDay = Integer.parseInt(text);
                // Records the wheel position of the chosen day; since the list holds "1" to "n",
                // day 15 gives position 14.
                for(int i=0;i<mList_HeightDay.size();i++)
                {
                    if(mList_HeightDay.get(i).equals(""+mDay))
                    {
                        dayLastPosition=i;
                    }
                }
            }
        };
        mHeightPicker.setOnChangeListener(onchanghelistenerYear);
        HeightPicker2.setOnChangeListener(onchanghelistenerMouth);
        HeightPicker3.setOnChangeListener(onchanghelistenerDay);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogAnimationStyle);
        Display d = wm.getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = d.getWidth(); // 设置宽度为屏幕宽度
        window.setAttributes(lp);
        mTv_entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends year, 1-based month and day joined by commas, so month 7 and day 15 give a
                // string ending in ,7,15. The dialog is dismissed only after the callback returns.
                dialogcallback.dialogdo(mYear+","+mMouth+","+mDay, dialog);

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
    public void setDialogCallback(
            HeightWheelDialogcallback dialogcallback) {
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
     * These hold the selected year, 1-based month and day; createDayData keeps the day within 1 to
     * the month's length.
     */
    private int mYear=0;
    private int mMouth=0;
    private int mDay=0;

    /**
     * dayPosition is the index of mDay found during the last rebuild; dayLastPosition is the index
     * to restore after the next rebuild.
     */
    private int dayPosition=0;
    private int dayLastPosition=0;
    HeightPicker.OnChangeListener onchanghelistenerYear;
    HeightPicker.OnChangeListener onchanghelistenerMouth;
    HeightPicker.OnChangeListener onchanghelistenerDay;

    /**
     * 创建天数
     *
     * @param isScroll 为true时选中当前日期所在位置
     */
    public void createDayData(boolean isScroll) {

        Handler_Time mtime = Handler_Time.getInstance();
        int year = mtime.getYear();
        int mouth = mtime.getMonth();
        int day = mtime.getDay();

        // The list is cleared and refilled in place, so the same list object is handed to
        // NotifyData each time.
        mList_HeightDay.clear();
        int daynumber = getDaysByYearMonth(mYear, mMouth);

        // If mDay lies outside 1 to daynumber, nothing matches and dayPosition keeps its earlier
        // value.
        for (int i = 1; i <= daynumber; i++) {
            mList_HeightDay.add("" + i);
            if (i == mDay) {
                dayPosition = mList_HeightDay.size() - 1;
            }
        }


        HeightPicker3.NotifyData(mList_HeightDay, context, false);

        if (isScroll) {
            dayLastPosition = dayPosition;
            HeightPicker3.setCurrentItem(dayLastPosition);
        } else {
            // When the remembered position no longer exists, the last day is chosen. Position 30
            // (day 31) in a 30-day month selects position 29 and sets mDay to 30. dayLastPosition
            // stays 30, so moving back to a 31-day month brings day 31 back.
            if (dayLastPosition > mList_HeightDay.size() - 1) {
                HeightPicker3.setCurrentItem(mList_HeightDay.size() - 1);
                mDay = mList_HeightDay.size();
            } else {
                HeightPicker3.setCurrentItem(dayLastPosition);
                // Positions map to days by adding one, because the list starts at "1".
                mDay = dayLastPosition + 1;
            }

        }
    }

    /**
     * 根据所选年份刷新月份列表
     */
    public void CreatMonthData(int year,int maxmonth)
    {
        // A max index of 4 gives the wheel "1" to "5"; any year other than the current one gives
        // "1" to "12".
        int month = getMaxMonthByYear(year,maxmonth);
        ArrayList<String> mlist = new ArrayList<>();
        for(int i=0;i<=month;i++)
        {
            mlist.add(""+(i+1));
        }
        HeightPicker2.NotifyData(mlist,context ,false);
    }

    /**
     * 根据year年month月的天数
     *
     * @param year  年
     * @param month 月
     * @return 天数
     */
    public static int getDaysByYearMonth(int year, int month) {
        // Calendar.getInstance starts at the current moment; only year, month and date are
        // overwritten.
        Calendar a = Calendar.getInstance();
        a.set(Calendar.YEAR, year);
        // Calendar months count from 0, so the 1-based month is shifted down by one.
        a.set(Calendar.MONTH, month - 1);
        // Setting date 1 first ensures the day exists in the target month before rolling.
        a.set(Calendar.DATE, 1);
        // Rolling back from day 1 wraps to the last day of the same month without changing the
        // month: month 2 in a leap year gives 29, and month 4 gives 30.
        a.roll(Calendar.DATE, -1);
        int maxDate = a.get(Calendar.DATE);
        return maxDate;
    }
    /**
     * Returns a 0-based month index: the current month of the clock read in GMT+8 when year equals
     * that clock's year, otherwise 11.
     */
    public static int getMaxMonthByYear(int year,int month)
    {
        int nowmonth = 11;
        int nowyear ;
        boolean bl;
        int maxmonth;
        // Time.month counts from 0, which matches the index that callers add one to.
        Time t=new Time("GMT+8");
        t.setToNow();
        nowyear = t.year;
        nowmonth = t.month;
        if(year==nowyear)
            bl = true;
        else
            bl =false;
        if(bl)
        {
            maxmonth = nowmonth;
            Log.i("====bl========","=============="+bl);
        }else {
            maxmonth = 11;
            Log.i("====bl========","=============="+bl);
        }
        return maxmonth;
    }
}
