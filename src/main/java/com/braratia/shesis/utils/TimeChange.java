/*
 * Turns an epoch-millisecond time into short Chinese display text relative to now: a full date for
 * earlier years, the clock time for today, 昨天 for yesterday, and otherwise a count of days or
 * months ago. Zero, negative input and any exception give an empty string.
 */
package com.braratia.shesis.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeChange {
	/**
	 * 根据时间差转为：日期、今天的时间、昨天、几天前、几个月前、几年前
	 */
	public static String changeLongTime(long startTine) {

		String resuString = "";
		if (startTine <= 0) {
			return "";
		}

		try {
			Date startDate = new Date(startTine);
			Date endDate = new Date();
			//获取今年
			SimpleDateFormat yearDate = new SimpleDateFormat("yyyy");
			SimpleDateFormat yearDatedayFormat = new SimpleDateFormat("yyyy-MM-dd");
			String nowYear = yearDate.format(endDate);

			// Midnight at the start of the current year and at the start of today are found by
			// formatting now and parsing it back. yesterdayDate is one day before today's
			// midnight.
			Date nowYearDate = new Date(yearDate.parse(nowYear).getTime());
			Date nowDayDate = new Date(yearDatedayFormat.parse(yearDatedayFormat.format(endDate)).getTime());
			Date yesterdayDate = new Date(nowDayDate.getTime() - (long)24 * 60 * 60*1000);

			SimpleDateFormat otherDaySimpleDateFormat = new SimpleDateFormat("MM月dd日");

			long diff = endDate.getTime() - startDate.getTime();
			if(startDate.before(nowYearDate)){
	  			//今年之前
		    	SimpleDateFormat changeYearSdf = new SimpleDateFormat("yyyy年MM月dd日");
		    	resuString = changeYearSdf.format(startDate);
			}else if(diff < (long)24*1*60*60*1000 && startDate.after(nowDayDate)){
				//今天
				SimpleDateFormat calSdf = new SimpleDateFormat("HH:mm");
				// A time later than now also lands here, because its negative diff is below one
				// day.
				resuString =  "" + calSdf.format(startDate);
			}else if(startDate.after(yesterdayDate)&&startDate.before(nowDayDate)){
				//昨天
				resuString =  "昨天";
			}else if(diff/1000 < 2592000){
				//一个月之内显示天
				int howLong = (int) Math.ceil(diff/(24*60*60*1000.0));
				// Example: at 10:00, a start 36 hours earlier falls before yesterday's midnight,
				// so diff/86400000.0 = 1.5 rounds up to 2天前.
				resuString =  howLong + "天前";
			}else if(diff/1000 < (long)365*24*60*60){
				//显示月
				int howLong = (int) Math.ceil(diff/(30*24*60*60)/1000);
				// These divisions are on longs, so the value is already truncated before ceil. For
				// 45 days: 3888000000 / 2592000 / 1000 = 1, shown as 1个月前.
				resuString = howLong + "个月前";
			}else if(diff/1000 < 60L * 60 * 24 * 365 * 100){
				//显示年
				int howLong = (int) Math.ceil(diff/(365*24*60*60)/1000);
				resuString = howLong + "年前";
			}else{
				SimpleDateFormat fromatSdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
				resuString = fromatSdf.format(startDate);
		    	resuString = TimeUtils.changeYear(resuString, TimeUtils.noLine);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return resuString;

	}
}
