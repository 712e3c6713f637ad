/*
 * Date-text helpers for "yyyy-MM-dd ..." strings. changeYear shortens a timestamp to month and day
 * when it falls in the current year, and otherwise renders the full date in one of three styles
 * picked by lineDivider. changeDataString gives a Chinese-labelled date plus a 24-hour time.
 * checkHasSevenDayAfter compares two timestamps against a seven-day span, and getTimeNow returns
 * the current time as digits only.
 */
package renrolin.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

public class TimeUtil {

    /**
     * A shared static formatter, used only to turn the current date into a year string in
     * changeYear.
     */
    private static SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
    /**
     * Overwritten on each changeYear call with the current year.
     */
    private static String mYear;
    //时间字符串中间的分割符，flag[0]表示-，flag[1]表示／
    public static String[] flag = {"-", "/"};
    /**
     * These three values match the lineDivider branches in changeYear: noLine gives Chinese
     * labels, line gives "-" and xLine gives "/".
     */
    public static int noLine = -1;
    public static int line = 0;
    public static int xLine = 1;
    /**
     * 用于将时间字符串转换为时间格式
     *
     * @param time        传入时间字符串
     * @param lineDivider 是否用分隔符将时间连接成-/还是用无形的中文
     */
    public static String changeYear(String time, int lineDivider) {
        // Input must match "yyyy-MM-dd hh:mm:ss". Null, empty or non-matching input returns "".
        String str = "";
        //字符串为空
        if (time == null || "".equals(time)) {
            return str;
        }
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        Date date = null;
        try {
            date = sDateFormat.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            return str;
        }
        GregorianCalendar ca = new GregorianCalendar();
        ca.setTime(date);
        // Prints the parsed date to standard output; it has no effect on the result.
        System.out.println(ca.get(GregorianCalendar.YEAR) + "-" + (ca.get(GregorianCalendar.MONTH) + 1) + "-" + ca.get(GregorianCalendar.DAY_OF_MONTH));
        mYear = yearFormat.format(new Date());
        String year = ca.get(GregorianCalendar.YEAR) + "";
        // Calendar months are zero-based, hence the +1, and single digits are padded: month 3
        // gives "03", month 11 stays "11".
        String month = (ca.get(GregorianCalendar.MONTH) + 1 >= 10) ? "" + (ca.get(GregorianCalendar.MONTH) + 1) : "0" + (ca.get(GregorianCalendar.MONTH) + 1);
        String day = (ca.get(GregorianCalendar.DAY_OF_MONTH) >= 10) ? "" + ca.get(GregorianCalendar.DAY_OF_MONTH) : "0" + ca.get(GregorianCalendar.DAY_OF_MONTH);
        // Current-year dates ignore lineDivider; for example, the fifth of March this year gives
        // "03月05日".
        if (mYear.equals(ca.get(GregorianCalendar.YEAR) + "")) { // 显示月日
            str = month + "月" + day + "日";
        } else if (lineDivider == -1) {
            str = year + "年" + month + "月" + day + "日";
        } else if (lineDivider == 0) {
            str = year + "-" + month + "-" + day;
        } else if (lineDivider == 1) {
            // For a date outside the current year, any lineDivider other than -1, 0 or 1 leaves
            // str empty.
            str = year + "/" + month + "/" + day;
        }
        return str;
    }

    /**
     * 用于将时间字符串转换为中文日期时间字符串
     */
    public static String changeDataString(String time) {
        // This method parses with HH (24-hour), unlike changeYear's hh.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = sDateFormat.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        GregorianCalendar ca = new GregorianCalendar();
        ca.setTime(date);
        String year = ca.get(GregorianCalendar.YEAR) + "";
        String month = (ca.get(GregorianCalendar.MONTH) + 1 >= 10) ? "" + (ca.get(GregorianCalendar.MONTH) + 1) : "0" + (ca.get(GregorianCalendar.MONTH) + 1);
        String day = (ca.get(GregorianCalendar.DAY_OF_MONTH) >= 10) ? "" + ca.get(GregorianCalendar.DAY_OF_MONTH) : "0" + ca.get(GregorianCalendar.DAY_OF_MONTH);
        // For example, a time of 14:30:00 on the fifth of March yields year年03月05日, then two
        // spaces and "14:30".
        return year + "年" + month + "月" + day + "日" + "  " + new SimpleDateFormat("HH:mm").format(date);
    }

    /**
     * 判断所选日期与所给日期是否超过七天
     * @param time 起始时间
     * @param endTime 结束时间
     */
    public static boolean checkHasSevenDayAfter(String time, String endTime) {
        // A null or empty start counts as past the limit and returns true, while an unparseable
        // start or end returns false.
        if (time == null || "".equals(time)) {
            return true;
        }
        try {
            Date preTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time);
            Date targetTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(endTime);
            long timeDis = targetTime.getTime() - preTime.getTime();
            // 1000*60*60*24*7 is 604,800,000 ms, which fits in an int. The comparison is strict,
            // so exactly seven days, or a negative span, returns false.
            if (timeDis > 1000 * 60 * 60 * 24 * 7) {
                return true;
            } else {
                return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * 获取当前系统时间
     */
    public static String getTimeNow() {
        // The result is 14 digits: a four-digit year, then month, day, 24-hour hour, minute and
        // second at two digits each.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyyMMddHHmmss");
        Date date = new Date(System.currentTimeMillis());
        return simpleDateFormat.format(date);
    }

}
