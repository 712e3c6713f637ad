/*
 * Static date-string helpers in the same Chinese styles as TimeChange. changeYear shortens a
 * "yyyy-MM-dd hh:mm:ss" string to month and day when it falls in the current year and otherwise
 * writes the full date in one of three separator styles chosen by noLine, line or xLine. The other
 * methods reformat a timestamp with its time, test a seven-day gap between two timestamps and
 * produce a compact current timestamp.
 */
package renrolin.utils.file;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class TimeUtil {
	/**
	 * Refreshed from the clock on every changeYear call and shared by all callers.
	 */
	private static String mYear;
	private static SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
	public static String[] flag = {"-","/"};
	/**
	 * Style codes for changeYear: -1 writes 年月日, 0 uses dashes, 1 uses slashes.
	 */
	public static int noLine = -1;
	public static int line = 0;
	public static int xLine = 1;

	/**
	 * Inside this method, flag means the int parameter, not the static array of the same name.
	 */
	public static String changeYear(String mdate,int flag){
		String str = "" ;
		// Null or empty input gives "", as does a parse failure below.
		if(mdate==null||"".equals(mdate)){
			return str;
		}
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");//设置日期格式
		Date date = null;
		try {
			date = df.parse(mdate);
		} catch (ParseException e) {
			e.printStackTrace();
			return str;
		}
		GregorianCalendar dataCalendar = new GregorianCalendar();   
		dataCalendar.setTime(date); 
		System.out.println(dataCalendar.get(Calendar.YEAR) + "-"
				+ (dataCalendar.get(Calendar.MONTH) + 1) + "-"
				+ dataCalendar.get(Calendar.DATE));
		mYear = yearFormat.format(new Date());
		String year = dataCalendar.get(Calendar.YEAR)+"";
		// Month and day are zero-padded to two digits, so March becomes "03".
		String month = (dataCalendar.get(Calendar.MONTH) + 1)>=10?(""+(dataCalendar.get(Calendar.MONTH) + 1)):("0"+(dataCalendar.get(Calendar.MONTH) + 1));   
		String day = (dataCalendar.get(Calendar.DATE))>=10?(""+(dataCalendar.get(Calendar.DATE))):("0"+(dataCalendar.get(Calendar.DATE)));   
		// A date in the current year always gets the short month-day form, whatever flag was
		// passed.
		if (mYear.equals(dataCalendar.get(Calendar.YEAR)+"")) { 
			return (month+"月"+day+"日");
		} else{ 
			
			// A flag other than -1, 0 or 1 leaves str empty.
			if(flag == -1){
				str  = (year+"年"+month+"月"+day+"日");
			}else if(flag == 0){
				str  = (year+"-"+month+"-"+day);
			}else if(flag == 1){
				str = (year+"/"+month+"/"+day);
			}
		}
		return str;
	}

	/**
	 * Expects 24-hour "yyyy-MM-dd HH:mm:ss" and returns the Chinese date, two spaces and HH:mm; a
	 * parse failure gives "".
	 */
	public static String changeDataString(String data){
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
		Date date = null;
		try {
			date = df.parse(data);
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}
		GregorianCalendar dataCalendar = new GregorianCalendar();   
		dataCalendar.setTime(date); 
		String year = dataCalendar.get(Calendar.YEAR)+"";
		String month = (dataCalendar.get(Calendar.MONTH) + 1)>=10?(""+(dataCalendar.get(Calendar.MONTH) + 1)):("0"+(dataCalendar.get(Calendar.MONTH) + 1));   
		String day = (dataCalendar.get(Calendar.DATE))>=10?(""+(dataCalendar.get(Calendar.DATE))):("0"+(dataCalendar.get(Calendar.DATE)));   	

		SimpleDateFormat daySdf = new SimpleDateFormat("HH:mm");
		String dayString = daySdf.format(date);
		return year+"年"+month+"月"+day+"日"+"  "+dayString;
	}
	public static boolean checkHasSevenDayAfter(String yuanTime, String nowTime)
	{		
		// A missing original time counts as past the limit; a parse failure on either string
		// counts as not past it.
		if(yuanTime==null||"".equals(yuanTime)){
			return true;
		}
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date1;
		Date date2;
		try {
			date1 = sdf1.parse(yuanTime);
			date2 = sdf2.parse(nowTime);
		} catch (ParseException e) {
			e.printStackTrace();
			return false;
		}
		long time1 = date2.getTime();
		long time2 = date1.getTime();
		// 604800000 ms is 7 × 24 × 60 × 60 × 1000, and the test is strict: exactly seven days, or
		// a nowTime earlier than yuanTime, gives false.
		return time1 - time2 > 604800000;		
	}/**
	 * 获取当前时间
	 */
	public static String getTimeNow() {
		// Fourteen digits, 24-hour clock, default time zone.
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));
	}

}
