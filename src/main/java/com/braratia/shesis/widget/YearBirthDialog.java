/*
 * Shows a full-width dialog at the bottom of the screen with three HeightPicker wheels for year,
 * month and day, and passes the chosen date to a callback as "year,month,day". The caller supplies
 * the year and month lists, and createDayData rebuilds the day list for the selected month.
 * Picking a year rebuilds the month list, limiting it to the current month in the current year,
 * then clamps mMouth and rebuilds the days. Picking a month rebuilds the days. Picking a day
 * stores its index so later rebuilds keep it. mYear, mMouth and mDay are the state the listeners
 * update and the confirm button sends, so callers construct the dialog, call setDialogCallback,
 * then show.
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

public class YearBirthDialog {
	private Context context;
	private Dialog dialog;
	private TextView mTv_entry, mTv_cancel;
	
	private HeightPicker mHeightPicker;
	private HeightPicker HeightPicker2;
	private HeightPicker HeightPicker3;
	private ArrayList<String> mList_HeightYeay;
	private ArrayList<String> mList_HeightMonth;
	private int mYear = 0;
	private int mMouth = 0;
	private int mDay = 0;
	private Handler_Time mTime;
	private TextView Tv_MoneyFlag;
	
	private HeightWheelDialogcallback dialogcallback;
	
	/** 当前日期在天数列表中的下标*/
	private int dayPosition = 0;
	
	/** 跳转到最近选择天数的下标*/
	private int dayLastPosition = 0;
	
	/**
	 * Starting year, month and day come from the passed Handler_Time, while the year and month
	 * wheels are placed by the two position arguments. The change listeners are attached only
	 * after those initial positions are set.
	 */
	public YearBirthDialog(Context context,WindowManager windowManager,ArrayList mList_HeightYeay,ArrayList mList_HeightMonth,Handler_Time mTime,int mYearPosition,int mMouthPosition) {
		super();
		this.mList_HeightYeay = mList_HeightYeay;
		this.mList_HeightMonth = mList_HeightMonth;
		this.context = context;
		this.mTime = mTime;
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
		createDayData(true);
		Log.i("=====mYear=======","========="+mYear+"/"+mMouth+"/"+mDay);
		
		mHeightPicker.setCurrentItem(mYearPosition);
		HeightPicker2.setCurrentItem(mMouthPosition);
		
		onchanghelistenerYear = new HeightPicker.OnChangeListener() {
			@Override
			public void onChange(String s) {
				// An empty value returns early so that Integer.parseInt is never given an empty
				// string.
				if (StringUtil.isEmpty(s)) {
					return;
				}
				mYear = Integer.parseInt(s);
				// getMaxMonthByYear returns a 0-based index, so adding 1 gives a month number. For
				// example, current-month index 4 gives 5, so month 9 is cut to 5 when the current
				// year is picked.
				int maxMouth = getMaxMonthByYear(mYear, mMouth) + 1;
				if (mMouth > maxMouth) {
					mMouth = maxMouth;
				}
				CreatMonthData(mYear,mMouth);
				// The month list holds "1".."n", so month number mMouth is found at index mMouth -
				// 1.
				HeightPicker2.setCurrentItem(mMouth - 1);
				createDayData(false);
			}
		};
		
		onchanghelistenerMouth = new HeightPicker.OnChangeListener() {
			@Override
			public void onChange(String s) {
				mMouth = Integer.parseInt(s);
				createDayData(false);
			}	
		};
		
		onchanghelistenerDay = new HeightPicker.OnChangeListener() {
			
			@Override
			public void onChange(String s) {
				mDay = Integer.parseInt(s);
				
				// The day list holds "1".."n" with no repeats, so the match is always at index
				// mDay - 1.
				for(int i=0;i<mList_HeightDay.size();i++){
					if(mList_HeightDay.get(i).equals(mDay+"")){						
						dayLastPosition = i;
					}
				}
				
			}
		};
		mHeightPicker.setOnChangeListener(onchanghelistenerYear);
		HeightPicker2.setOnChangeListener(onchanghelistenerMouth);
		HeightPicker3.setOnChangeListener(onchanghelistenerDay);
		
		
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setWindowAnimations(R.style.dialogAnimationStyle);
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// The window width is set to the display's full width so the bottom-anchored dialog spans
		// the screen.
		lp.width = display.getWidth(); // 宽度
		dialogWindow.setAttributes(lp);
		mTv_entry.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
		   // setDialogCallback must be called before the confirm view can be tapped, because this
		   // handler calls the callback without checking it.
		   dialogcallback.dialogdo(mYear+","+mMouth+","+mDay,dialog);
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
	// 确认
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
	HeightPicker.OnChangeListener onchanghelistenerYear = null;
	HeightPicker.OnChangeListener onchanghelistenerMouth = null;
	HeightPicker.OnChangeListener onchanghelistenerDay = null;
	/**
	 * The same list instance is cleared and refilled by createDayData and searched by the day
	 * listener.
	 */
	private ArrayList<String> mList_HeightDay;
	public void setCanceledOnTouchOutside() {
		dialog.setCanceledOnTouchOutside(true);
	}
	
	public void createDayData(boolean flag){
		Handler_Time mTime = Handler_Time.getInstance();
		int year = mTime.getYear();
		int month = mTime.getMonth();
		int day = mTime.getDay();
		
		// The list is refilled in place, so the day listener always searches the current month's
		// days.
		mList_HeightDay.clear();
		int date = getDaysByYearMonth(mYear,mMouth);
		for (int i = 1; i <= date; i++) {
			mList_HeightDay.add(""+i);
			// If mDay is beyond the month's length, nothing matches and dayPosition keeps its
			// earlier value.
			if (i==mDay) {
				dayPosition = mList_HeightDay.size() - 1;
			}
		}
			
		HeightPicker3.NotifyData(mList_HeightDay, context, false);
		
		// On first build the day wheel jumps to mDay; on later rebuilds it keeps the last picked
		// index, clamped to the new month's end, so index 30 (day 31) becomes 29 in a 30-day
		// month, and mDay follows the wheel.
		if (flag) {
			dayLastPosition = dayPosition;
			HeightPicker3.setCurrentItem(dayLastPosition);
		}else {
			if(dayLastPosition>mList_HeightDay.size()-1){
				HeightPicker3.setCurrentItem(mList_HeightDay.size()-1);	
			}else{
				HeightPicker3.setCurrentItem(dayLastPosition);
			}
			mDay = Math.min(dayLastPosition, mList_HeightDay.size() - 1) + 1;
		}
	}
	
	public void CreatMonthData(int mYear,int mMouth){
		int max = getMaxMonthByYear(mYear, mMouth);
		ArrayList<String> mMonthList = new ArrayList<String>();
		// The month list holds max + 1 entries. For example, max 4 yields "1" through "5".
		for (int i = 0; i <= max; i++) {
			mMonthList.add(""+(i+1));
		}
		
		
		HeightPicker2.NotifyData(mMonthList, context, false);
	}
	
	
	/**
	 * 根据年月得到天数
	 * @param y
	 * @param m
	 * @return
	 */
	public static int getDaysByYearMonth(int y,int m){
		Calendar a = Calendar.getInstance();
		a.set(Calendar.YEAR, y);
		a.set(Calendar.MONTH, m-1);
		a.set(Calendar.DATE, 1);
		// Setting the date to 1 and then rolling it back by one wraps to the month's last day
		// without changing the month. February of a leap year therefore gives 29. The parameter m
		// is 1-based, so m - 1 is passed to Calendar.
		a.roll(Calendar.DATE,-1);
		int maxDate = a.get(Calendar.DATE);
		return maxDate;
	}
	/**
	 * 根据年份得到可选的最大月份下标（当年为当前月，其余为11）
	 * @param year2 选择的年份
	 * @param year 未使用
	 * @return
	 */
	public static int getMaxMonthByYear(int year2,int year){
		Time  mTimeTime = new Time("GMT+8");
		mTimeTime.setToNow();
		int year21 = mTimeTime.year;
		int month = mTimeTime.month;
		
		boolean bl = false;
		
		// Time.month is 0-based. In the current year the current month's index is returned, so
		// later months are left out. Any other year gets 11, which allows all twelve months.
		if(year2==year21){
			bl = true;
		}else {
			bl = false;
		}
		if(bl){
			int max = month;	
			Log.i("====bl========","=============="+bl);
			return max;
		}else{
			int max = 11;	
			Log.i("====bl========","=============="+bl);
			return max;
		}
		
		
	}
	
	/**
	 * 年龄确认点击事件
	 * 
	 */
	public interface HeightWheelDialogcallback {
		/**
		 * The callback receives the selected values joined as "year,month,day" together with the
		 * dialog, which the confirm handler dismisses right after this call.
		 */
		public void dialogdo(String position,Dialog dialog);
	}
}
