/*
 * Static helpers that turn date-time strings shaped like yyyy-MM-dd HH:mm:ss into Chinese, dashed
 * or slashed display forms. They also check two such strings for a seven-day gap and produce the
 * current time as a compact timestamp. Each method parses with its own new SimpleDateFormat;
 * changeYear also uses the shared year formatter.
 */
package com.braratia.shesis.utils;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class TimeUtils {

	/**
	 * Holds the current year as text, refreshed on every changeYear call before it is compared.
	 */
	private static String mYear;
	private static SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
	public static String[] flag = new String[]{"-","/"};	
	/**
	 * Selectors for changeYear's flagIndex: noLine gives 年月日, line gives dashes, xLine gives
	 * slashes.
	 */
	public static int noLine = -1;	
	public static int line = 0;
	public static int xLine = 1;

	
	/**
	 * @param  flagIndex  只能是TimeUtils.noLine，TimeUtils.line，TimeUtils.xLine
	 */
	public static String changeYear(String timeStr,int flagIndex){		
		// Returned for null or empty input, for a parse failure, and for an unknown flagIndex with
		// a date outside the current year.
		String timeResult = "";
		
		if(timeStr != null && !"".equals(timeStr)){
			// Parses with hh, the 12-hour field, unlike the HH used by the other methods here.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
			Date date = null;
	
			try {
				date = formatter.parse(timeStr);
			} catch (ParseException e) {
				e.printStackTrace();
				return timeResult;
			}

			GregorianCalendar gc = new GregorianCalendar();
			gc.setTime(date);
			System.out.println(gc.get(Calendar.YEAR) + "-" + (gc.get(Calendar.MONTH) + 1) + "-" + gc.get(Calendar.DAY_OF_MONTH));
	
			mYear = yearFormat.format(new Date(System.currentTimeMillis()));

			String yearString = gc.get(Calendar.YEAR)+"";
			String monthString = (gc.get(Calendar.MONTH) + 1>=10?"":"0") + (gc.get(Calendar.MONTH) + 1)+"";
			String dayString = (gc.get(Calendar.DAY_OF_MONTH)>=10?"":"0") + gc.get(Calendar.DAY_OF_MONTH)+"";
			// Dates in the current year drop the year whatever flagIndex is. Month and day are
			// zero-padded, so March 5 becomes 03月05日.
			if(mYear.equals(gc.get(Calendar.YEAR)+"")){
				return monthString+"月" + dayString + "日"; 
			}else{
				 if(flagIndex==noLine){
					 return yearString+"年"+monthString+"月" + dayString + "日";
				 }else if(flagIndex==line){
					 return yearString+"-"+monthString+"-" + dayString;
				 }else if(flagIndex==xLine){
					 return yearString+"/"+monthString+"/" + dayString;
				 }
			}
		}
		
		return timeResult;
	}

	/**
	 * 如 2015-05-21 10:30:00 变为2015年05月21日  10:30
	 */
	public static String changeDataString(String timeStr){
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		try {
			date = formatter.parse(timeStr);
		} catch (ParseException e1) {
			e1.printStackTrace();
			return "";
		}

		GregorianCalendar gc = new GregorianCalendar();
		gc.setTime(date);
		String yearString = gc.get(Calendar.YEAR)+"";
		String monthString = (gc.get(Calendar.MONTH) + 1>=10?"":"0") + (gc.get(Calendar.MONTH) + 1)+"";
		String dayString = (gc.get(Calendar.DAY_OF_MONTH)>=10?"":"0") + gc.get(Calendar.DAY_OF_MONTH)+"";
		SimpleDateFormat changeYearSdf = new SimpleDateFormat("HH:mm");
		String changeYearString = changeYearSdf.format(date);
		return yearString+"年"+monthString+"月" + dayString + "日" + "  " + changeYearString;

	}
	

	/**
	 * Returns true when timeStrPast is null or empty, or when it lies strictly more than seven
	 * days before timeStrNow. A gap of exactly seven days or less, or either string failing to
	 * parse, gives false.
	 */
	public static boolean checkHasSevenDayAfter(String timeStrPast, String timeStrNow){

		if(timeStrPast != null && !"".equals(timeStrPast)){
			SimpleDateFormat formatterPast = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date datePast;
			long longPast,longNow;
			try {
				datePast = formatterPast.parse(timeStrPast);
				longNow = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss").parse(timeStrNow).getTime();
				longPast = datePast.getTime();
			} catch (ParseException e ) {
				e.printStackTrace();
				return false;
			}
			if((longNow-longPast)>(long)7*24*60*60*1000){
				return true;
			}
					
		}else{
			return true;
		}
		return false;
	}


	/**
	 * 获取当前时间戳
	 * @return
	 */
    public static String getTimeNow(){
    	SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");    
    	return sDateFormat.format(new   java.util.Date(System.currentTimeMillis()));  	
    }
	
	/*
	 * 将时间字符串转换为时间
	 */
    public static Date stringToDate(String s) {    
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");    
        // This ParsePosition form of parse returns null instead of throwing when s does not match
        // the pattern, so callers must check for null.
        ParsePosition pos = new ParsePosition(0);    
        Date strtodate = formatter.parse(s, pos);    
        return strtodate;    
    }  
}
