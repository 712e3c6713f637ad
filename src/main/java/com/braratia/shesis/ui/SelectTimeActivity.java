/*
 * Lets the user pick an end date, shown as "yyyy-MM-dd 23:59", and return it to the caller. init
 * reads the intent extras and sets timeStart and timeEnd. With a "Content" date, both are set to
 * that date; without one, they are set to today and to today plus seven days. init also fills the
 * year and month lists used by DelayYearDialog. When isEdit is set, a click on linear_time finds
 * timeEnd's year and month in those lists and opens the dialog, whose callback replaces timeEnd
 * and the label. The header's right button, also only when editing, returns the label's date part
 * as the "Value" result and finishes.
 */
package com.braratia.shesis.ui;

import android.app.Dialog;
import android.content.Intent;
import android.text.format.Time;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.util.Handler_Time;
import com.braratia.shesis.R;
import com.braratia.shesis.base.ExtraActivity;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.utils.StatusBackSetting;
import com.braratia.shesis.utils.StringUtil;
import com.braratia.shesis.vo.StageTime;
import com.braratia.shesis.widget.DelayYearDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

@InjectLayer(value = R.layout.activity_select_time, parent = R.id.content)
public class SelectTimeActivity extends ExtraActivity implements View.OnClickListener{

    @InjectView
    private LinearLayout linear_time;

    @InjectView
    private TextView tv_time;

    /**
     * Date text from the "Content" extra; when it is non-empty it seeds both timeStart and timeEnd
     * instead of today's date.
     */
    private String time;
    private boolean isShowRight = false;
    private boolean isEdit = false;
    /**
     * timeStart is passed to the dialog unchanged, while timeEnd follows the date shown in tv_time
     * and is read by onClick to preselect the wheels.
     */
    private Handler_Time timeStart;
    private Handler_Time timeEnd;

    /**
     * Wheel entries: yearLeft holds four years starting at the current one, yearRight the strings
     * "01" to "12"; yearPosition and mouthPosition are indexes into these lists.
     */
    private ArrayList<String> yearLeft = new ArrayList<>();
    private ArrayList<String> yearRight = new ArrayList<>();
    private int yearPosition = 0;
    private int mouthPosition = 0;
    /**
     * Parses only the leading yyyy-MM-dd of the Content text, because
     * SimpleDateFormat.parse(String) does not require the whole string to be consumed.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
    private DelayYearDialog mYear_Dialog;
    private DelayYearDialog.HeightWheelDialogcallback mCallback_BirthYear;

    @InjectView
    private TextView Tv_StageTime;

    private StageTime stageTime;

    @InjectInit
    private void init(){
        StatusBackSetting.setBackColor(this);
        String title = getIntent().getStringExtra("Title");
        isShowRight = getIntent().getBooleanExtra("isShowRight", false);
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        time = getIntent().getStringExtra("Content");

        stageTime = (StageTime) getIntent().getSerializableExtra("StageTime");
        if (stageTime != null) {
            Tv_StageTime.setText(stageTime.getBegin_time()+"\n至\n"+stageTime.getEnd_time());
        }

        if (!StringUtil.isEmpty(title)) {
            setTitle(title);
        }

        // The header button appears only on request. It is solid black when editing and
        // translucent black otherwise, in line with onHeaderRightClick acting only when isEdit is
        // set.
        if (isShowRight) {
            setRight("确定");
            if (isEdit) {
                setRightColor("#000000");
            }
            else {
                setRightColor("#50000000");
            }
        }

        if (!StringUtil.isEmpty(time)) {
            // Only text longer than a bare date is copied to the label: its first 11 characters
            // are kept and " 23:59" appended. A bare date leaves tv_time untouched.
            if (time.length() > 10) {
                tv_time.setText(time.substring(0, 11) + " 23:59");
            }
            Calendar calendar = Calendar.getInstance();
            try {
                calendar.setTime(format.parse(time));
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH) + 1;
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                // The month is zero-padded to two digits before being passed as a string; the day
                // is not.
                timeStart = Handler_Time.getInstance(year+"", month > 9? month+"":"0" + month, day+"");
                timeEnd = Handler_Time.getInstance(year+"", month > 9? month+"":"0" + month, day+"");
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        else {
            timeStart = Handler_Time.getInstance(System.currentTimeMillis());


            // Adds seven days by hand, spilling into the next month when needed. For Jan 28 in a
            // 31-day month, 35 > 31, so the month becomes 1 % 12 + 1 = 2 and the day 7 - (31 - 28)
            // = 4, giving Feb 4. For Dec 29 the year gains 12 / 12 = 1 and the result is Jan 5.
            if (timeStart.getDay() + 7 > getDaysByYearMonth(timeStart.getYear(), timeStart.getMonth())) {
                timeEnd = Handler_Time.getInstance((timeStart.getYear() + timeStart.getMonth() / 12)+""
                        , timeStart.getMonth() % 12 + 1 > 9? (timeStart.getMonth() % 12 + 1)+"":("0"+(timeStart.getMonth() % 12 + 1))
                        , (7 - (getDaysByYearMonth(timeStart.getYear(), timeStart.getMonth())
                        - timeStart.getDay()))+"");
            }
            else {
                // Stays in the same month, for example the 10th becomes the 17th.
                timeEnd = Handler_Time.getInstance(timeStart.getYear()+""
                        , timeStart.getMonth() > 9? (timeStart.getMonth())+"":("0"+(timeStart.getMonth()))
                        , (timeStart.getDay() + 7)+"");
            }
            // The label always shows the computed end date, with month and day padded to two
            // digits.
            tv_time.setText(timeEnd.getYear()+"-"
                    + (timeEnd.getMonth() > 9? timeEnd.getMonth() : "0" + timeEnd.getMonth()) + "-"
                    + (timeEnd.getDay() > 9? timeEnd.getDay() : "0" + timeEnd.getDay()) + " 23:59");
        }

        creatYearData();

        linear_time.setOnClickListener(this);

        // The value arrives as "year,month,day" in plain numbers, and month and day are padded
        // only for display. timeEnd is replaced so the next click reopens the wheels on the chosen
        // year and month.
        mCallback_BirthYear = new DelayYearDialog.HeightWheelDialogcallback() {

            @Override
            public void dialogdo(String value, Dialog d) {
                String[] values = value.split(",");
                Handler_Time handler_time =Handler_Time.getInstance(Integer.parseInt(values[0]), Integer.parseInt(values[1]), Integer.parseInt(values[2]));
                String month = values[1];
                String day = values[2];
                if (Integer.parseInt(month) < 10) {
                    month = "0" + month;
                }
                if (Integer.parseInt(day) < 10) {
                    day = "0" + day;
                }
                timeEnd = handler_time;
                tv_time.setText(values[0] + "-" + month + "-" + day + " 23:59");
            }
        };
    }

    @Override
    protected void onHeaderRightClick(View v) {
        super.onHeaderRightClick(v);
        // Acts only in edit mode. The first 11 characters of the label are the date plus the
        // following space. The activity finishes even when the label is blank, in which case no
        // result is set.
        if (isEdit) {
            if(!StringUtil.isEmpty(tv_time.getText().toString().trim())){
                Intent it = new Intent();
                it.putExtra("Value", (tv_time.getText().toString().trim()).substring(0,11));
                setResult(RESULT_OK, it);
            }
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        // Taps inside the fast-click window are dropped, so one tap opens at most one dialog.
        if (NoFastClickUtils.isFastClick())
            return;
        switch (view.getId()){
            case R.id.linear_time:
                if (isEdit) {
                    // Moves the wheel preselection to the date currently shown before the dialog
                    // is built with it.
                    findPosition(timeEnd.getYear() + "", timeEnd.getMonth() + "");
                    mYear_Dialog = new DelayYearDialog(SelectTimeActivity.this, this.getWindowManager(), yearLeft, yearRight,timeStart,yearPosition,mouthPosition);
                    mYear_Dialog.setCanceledOnTouchOutside();
                    mYear_Dialog.setDialogCallback(mCallback_BirthYear);
                    mYear_Dialog.show();
                }
                break;
        }
    }

    /**
     * With current year Y, years run from Y to Y+3 and months from "01" to "12". The preselected
     * indexes point at the current year and month as read by Handler_Time.
     */
    public void creatYearData() {
        Handler_Time handler_time = Handler_Time.getInstance(System.currentTimeMillis());
        yearLeft.clear();
        yearRight.clear();
        Time t = new Time("GMT+8");
        t.setToNow();
        int year = t.year + 3;
        for (int i = 3; i >=0; i--) {
            yearLeft.add((year - i) + "");
            if ((year - i) == handler_time.getYear()){
                yearPosition = yearLeft.size() - 1;
            }
        }
        for (int i = 11; i >=0; i--) {
            int month = 11 - i + 1;
            if (month >= 10)
                yearRight.add(month + "");
            else
                yearRight.add("0" + month);
            if (month == handler_time.getMonth()){
                mouthPosition = yearRight.size() - 1;
            }
        }
    }

    /**
     * yearPosition is left unchanged when the year is not in yearLeft. month must parse as an
     * integer; values 1 to 12 map to indexes 0 to 11, and any other value leaves mouthPosition
     * unchanged.
     */
    public void findPosition(String year, String month) {
        for (int i = 0; i < yearLeft.size(); i++) {
            if (year.equals(yearLeft.get(i))) {
                yearPosition = i;
                break;
            }
        }

        for (int i = 1; i <= 12; i++) {
            if (Integer.parseInt(month) == i) {
                mouthPosition = i - 1;
                break;
            }
        }
    }

    /**
     * 通过年份和月份取天数
     * 注意闰年2月是29
     * @param year  2016
     * @param month 2
     * @return 该月的天数
     */
    public static int getDaysByYearMonth(int year, int month) {

        Calendar a = Calendar.getInstance();
        a.set(Calendar.YEAR, year);
        a.set(Calendar.MONTH, month - 1);
        // Day 1 is set before any field is read, so resolution never carries today's day into the
        // next month. Rolling the day back by one then wraps within the same month to its last
        // day; for example, 2016 and 2 give 29.
        a.set(Calendar.DATE, 1);
        a.roll(Calendar.DATE, -1);
        int maxDate = a.get(Calendar.DATE);
        return maxDate;
    }
}
