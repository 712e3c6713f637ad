/*
 * Turns a timestamp string into a short Chinese display label based on how far it is from now,
 * such as 刚刚, HH:mm, 昨天, a weekday name or a full date. Each formatDisplayTime variant parses the
 * input with a caller-given pattern. It then builds the start of the current year, today's 00:00
 * and yesterday's 00:00 from the clock, and picks the first matching branch of its own chain.
 * Variants 3, 4 and 5 also compare against a week range that operateDates writes into two static
 * fields, so that call must run before those comparisons. getWeekByData supplies the weekday name,
 * and a parse failure is printed and yields an empty string.
 */
package com.braratia.shesis.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DataChange {


    /**
     * Branch order decides the label. A time before January 1 of this year gets yyyy年MM月dd日; under
     * a minute ago gives 刚刚; earlier today gives HH:mm; yesterday gives 昨天; the rest of this year
     * goes to TimeUtils.changeYear with the raw input. The difference is now minus the parsed
     * time, so a future time is negative and lands on 刚刚. A null input returns "", and a null
     * pattern makes the SimpleDateFormat constructor throw inside the try, which also returns "".
     */
    public static String formatDisplayTime(String mDateTime,String otherT) {
        String formatTime = "";
        // Only the empty string selects the default pattern yyyy-MM-dd HH:mm:ss; any other value
        // is used as given.
        if ("".equals(otherT)){
            otherT = "yyyy-MM-dd HH:mm:ss";
        }
        // 获取Date
        if (mDateTime != null) {
            try {

                Date day = new SimpleDateFormat(otherT)
                        .parse(mDateTime);
                // 当前时间
                Date nowDate = new Date();
                SimpleDateFormat CreateTime_firstA = new SimpleDateFormat("yyyy");
                SimpleDateFormat CreateTime_firstB = new SimpleDateFormat("yyyy-MM-dd");
                String nowYearText = CreateTime_firstA.format(nowDate);
                // Formatting now as yyyy and parsing it back drops everything below the year,
                // giving January 1 00:00 of the current year in the default time zone.
                Date nowYearDate = new Date(CreateTime_firstA.parse(nowYearText).getTime());
                String nowDayText = CreateTime_firstB.format(nowDate);
                // The same round trip with yyyy-MM-dd makes nowyesyerDate today's 00:00.
                Date nowyesyerDate = new Date(CreateTime_firstB.parse(nowDayText).getTime());
                // yesyerDate is a fixed 1000*60*60*24 = 86,400,000 ms earlier, which fits in an
                // int.
                Date yesyerDate = new Date(nowyesyerDate.getTime() - 1000 * 60 * 60 * 24);
                if (day != null) {
                    SimpleDateFormat CreateTime_first = new SimpleDateFormat("MM月dd日");
                    // Positive for past times: an input 90 seconds ago gives 90000, which skips 刚刚
                    // and shows HH:mm if it is after today's 00:00.
                    long lsubM = nowDate.getTime() - day.getTime();
                    if (day.before(nowYearDate)) {
                        SimpleDateFormat CreateTime_last = new SimpleDateFormat("yyyy年MM月dd日");
                        formatTime = CreateTime_last.format(day);
                    } else if (lsubM < (60 * 1000)) {
                        formatTime = "刚刚";
                    } else if (lsubM < (1000 * 60 * 60 * 24) && day.after(nowyesyerDate)) {//当天显示时间
                        SimpleDateFormat formatterHour = new SimpleDateFormat("HH:mm");
                        formatTime = "" + formatterHour.format(day);
                    } else if (day.after(yesyerDate) && day.before(nowyesyerDate)) {
                        formatTime = "昨天";
                    } else {
                        formatTime = TimeUtils.changeYear(mDateTime, TimeUtils.noLine);
                    }

                }
                return formatTime;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return formatTime;
    }

    /**
     * Same start as formatDisplayTime but without 刚刚, and with relative labels for older times
     * this year: N天前 under 30 days, N个月前 under 365 days, N年前 under 100 years, then changeYear. A
     * future time after today's 00:00 gives a negative difference that passes the same-day test
     * and shows HH:mm.
     */
    public static String formatDisplayTime2(String mDateTime,String otherT) {
        String formatTime = "";
        if ("".equals(otherT)){
            otherT = "yyyy-MM-dd HH:mm:ss";
        }
        // 获取Date
        if (mDateTime != null) {
            try {

                Date day = new SimpleDateFormat(otherT)
                        .parse(mDateTime);
                // 当前时间
                Date nowDate = new Date();
                SimpleDateFormat CreateTime_firstA = new SimpleDateFormat("yyyy");
                SimpleDateFormat CreateTime_firstB = new SimpleDateFormat("yyyy-MM-dd");
                String nowYearText = CreateTime_firstA.format(nowDate);
                Date nowYearDate = new Date(CreateTime_firstA.parse(nowYearText).getTime());
                String nowDayText = CreateTime_firstB.format(nowDate);
                Date nowyesyerDate = new Date(CreateTime_firstB.parse(nowDayText).getTime());
                Date yesyerDate = new Date(nowyesyerDate.getTime() - 1000 * 60 * 60 * 24);
                if (day != null) {
                    SimpleDateFormat CreateTime_first = new SimpleDateFormat("MM月dd日");
                    long lubM = nowDate.getTime() - day.getTime();
                    if (day.before(nowYearDate)) {
                        SimpleDateFormat CreateTime_last = new SimpleDateFormat("yyyy年MM月dd日");
                        formatTime = CreateTime_last.format(day);
                    }else  if (lubM < (1000 * 60 * 60 * 24) &&  day.after(nowyesyerDate) ) {//当天显示时间
                        SimpleDateFormat formatterHour = new SimpleDateFormat("HH:mm");
                        formatTime = "" + formatterHour.format(day);
                    }else if(day.after(yesyerDate) && day.before(nowyesyerDate)){
                        formatTime = "昨天";
                    }else if(lubM/1000 < (60 * 60 * 24 * 30)){
                        int days = (int) Math.ceil(lubM / (1000.0 * 60 * 60 * 24));
                        formatTime = days +"天前";
                    }else if(lubM/1000 < (60 * 60 * 24 * 365)){
                        // Both divisions are on longs and truncate before Math.ceil sees the
                        // value: 45 days = 3,888,000,000 ms / 2,592,000 = 1500, then /1000 = 1,
                        // giving 1个月前.
                        int month = (int) Math.ceil((lubM /(60 * 60 * 24 * 30))/1000);
                        formatTime = month +"个月前";
                    }else if(lubM/1000 < 60L * 60 * 24 * 365 * 100){
                        // Years truncate the same way, using 365-day years of 31,536,000 seconds.
                        int year = (int) Math.ceil((lubM /(60 * 60 * 24 * 365))/1000);
                        formatTime = year +"年前";
                    } else {
                        formatTime = TimeUtils.changeYear(mDateTime, TimeUtils.noLine);
                    }

                }
                return formatTime;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return formatTime;
    }


    /**
     * Lower bound of the current week in epoch milliseconds, written by operateDates and read by
     * formatDisplayTime3, 4 and 5; it is 0 until operateDates first runs.
     */
    private static long monMillis;
    /**
     * Upper bound written by the same call; both bounds are compared strictly, so times equal to
     * either one fall outside the range.
     */
    private static long sunMillis;
    /**
     * Times before this year get the full date. Otherwise operateDates refreshes the week range
     * and the last chain sets the label: HH:mm for today, 昨天 HH:mm for yesterday, weekday name
     * plus HH:mm inside the week range, or else the changeYear output.
     */
    public static String formatDisplayTime3(String mDateTime,String otherT) {
        String formatTime = "";
        if ("".equals(otherT)){
            otherT = "yyyy-MM-dd HH:mm:ss";
        }
        // 获取Date
        if (mDateTime != null) {
            try {

                Date day = new SimpleDateFormat(otherT)
                        .parse(mDateTime);
                // 当前时间
                Date nowDate = new Date();
                SimpleDateFormat CreateTime_firstA = new SimpleDateFormat("yyyy");
                SimpleDateFormat CreateTime_firstB = new SimpleDateFormat("yyyy-MM-dd");
                String nowYearText = CreateTime_firstA.format(nowDate);
                Date nowYearDate = new Date(CreateTime_firstA.parse(nowYearText).getTime());
                String nowDayText = CreateTime_firstB.format(nowDate);
                Date nowyesyerDate = new Date(CreateTime_firstB.parse(nowDayText).getTime());
                Date yesyerDate = new Date(nowyesyerDate.getTime() - 1000 * 60 * 60 * 24);
                if (day != null) {
                    SimpleDateFormat CreateTime_first = new SimpleDateFormat("MM月dd日");
                    long lubM = nowDate.getTime() - day.getTime();
                    if (day.before(nowYearDate)) {
                        SimpleDateFormat CreateTime_last = new SimpleDateFormat("yyyy年MM月dd日");
                        formatTime = CreateTime_last.format(day);
                    }else {
                        // Must run before the week comparison below, or the static bounds would be
                        // 0 or left from an earlier week.
                        operateDates();
                        if (lubM < (60 * 1000)) {
                            formatTime = "刚刚";
                        } else if (lubM < (1000 * 60 * 60)) {
                            int min = (int) Math.ceil(lubM / (60 * 1000));
                            formatTime = min + "分钟前";
                        } else {
                            formatTime = "";
                        }

                        if (lubM < (1000 * 60 * 60 * 24) && day.after(nowyesyerDate)) {//当天显示时间
                            SimpleDateFormat formatterHour = new SimpleDateFormat("HH:mm");
                            formatTime = "" + formatterHour.format(day);
                        } else if (day.after(yesyerDate) && day.before(nowyesyerDate)) {
                            SimpleDateFormat formatterHour = new SimpleDateFormat("HH:mm");
                            formatTime = "昨天 " + formatterHour.format(day);
                        }else  if(day.getTime() > monMillis && day.getTime() < sunMillis ){
                            Calendar instance = Calendar.getInstance();
                            instance.setTime(day);
                            formatTime = getWeekByData(instance) + " " + new SimpleDateFormat("HH:mm").format(day);
                        }else {
                            formatTime = TimeUtils.changeYear(mDateTime, TimeUtils.noLine);
                        }
                    }

                }
                return formatTime;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return formatTime;
    }


    /**
     * Same chain as formatDisplayTime3, but the fallback appends HH:mm to the changeYear text, so
     * every label except the full-year date carries a time of day.
     */
    public static String formatDisplayTime4(String mDateTime,String otherT) {
        String formatTime = "";
        if ("".equals(otherT)){
            otherT = "yyyy-MM-dd HH:mm:ss";
        }
        // 获取Date
        if (mDateTime != null) {
            try {

                Date day = new SimpleDateFormat(otherT)
                        .parse(mDateTime);
                // 当前时间
                Date nowDate = new Date();
                SimpleDateFormat CreateTime_firstA = new SimpleDateFormat("yyyy");
                SimpleDateFormat CreateTime_firstB = new SimpleDateFormat("yyyy-MM-dd");
                String nowYearText = CreateTime_firstA.format(nowDate);
                Date nowYearDate = new Date(CreateTime_firstA.parse(nowYearText).getTime());
                String nowDayText = CreateTime_firstB.format(nowDate);
                Date nowyesyerDate = new Date(CreateTime_firstB.parse(nowDayText).getTime());
                Date yesyerDate = new Date(nowyesyerDate.getTime() - 1000 * 60 * 60 * 24);
                if (day != null) {
                    SimpleDateFormat CreateTime_first = new SimpleDateFormat("MM月dd日");
                    long lubM = nowDate.getTime() - day.getTime();
                    if (day.before(nowYearDate)) {
                        SimpleDateFormat CreateTime_last = new SimpleDateFormat("yyyy年MM月dd日");
                        formatTime = CreateTime_last.format(day);
                    }else {
                        operateDates();

                        if (lubM < (1000 * 60 * 60 * 24) && day.after(nowyesyerDate)) {//当天显示时间
                            SimpleDateFormat formatterHour = new SimpleDateFormat("HH:mm");
                            formatTime = "" + formatterHour.format(day);
                        } else if (day.after(yesyerDate) && day.before(nowyesyerDate)) {
                            SimpleDateFormat formatterHour = new SimpleDateFormat("HH:mm");
                            formatTime = "昨天 "+ formatterHour.format(day);
                        }else  if(day.getTime() > monMillis && day.getTime() < sunMillis ){
                            Calendar instance = Calendar.getInstance();
                            instance.setTime(day);
                            formatTime = getWeekByData(instance) + " "+ new SimpleDateFormat("HH:mm").format(day);
                        }else {
                            formatTime = TimeUtils.changeYear(mDateTime, TimeUtils.noLine) + " "+ new SimpleDateFormat("HH:mm").format(day);
                        }
                    }

                }
                return formatTime;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return formatTime;
    }


    /**
     * Same branches as formatDisplayTime plus a weekday name, without a time, for dates in the
     * week range. operateDates runs right after parsing, so the range is refreshed on every call
     * with a non-null input, even when the full-year branch wins. A future time again gives 刚刚.
     */
    public static String formatDisplayTime5(String mDateTime, String otherT) {
        String formatTime = "";
        if ("".equals(otherT)) {
            otherT = "yyyy-MM-dd HH:mm:ss";
        }
        // 获取Date
        if (mDateTime != null) {
            try {
                Date day = new SimpleDateFormat(otherT).parse(mDateTime);
                operateDates();

                // 当前时间
                Date nowDate = new Date();

                SimpleDateFormat CreateTime_firstA = new SimpleDateFormat("yyyy");
                SimpleDateFormat CreateTime_firstB = new SimpleDateFormat("yyyy-MM-dd");
                String nowYearText = CreateTime_firstA.format(nowDate);
                Date nowYearDate = new Date(CreateTime_firstA.parse(nowYearText).getTime());
                String nowDayText = CreateTime_firstB.format(nowDate);
                Date nowyesyerDate = new Date(CreateTime_firstB.parse(nowDayText).getTime());
                Date yesyerDate = new Date(nowyesyerDate.getTime() - 1000 * 60 * 60 * 24);
                if (day != null) {
                    SimpleDateFormat CreateTime_first = new SimpleDateFormat("MM月dd日");
                    long lubM = nowDate.getTime() - day.getTime();
                    if (day.before(nowYearDate)) {
                        SimpleDateFormat CreateTime_last = new SimpleDateFormat("yyyy年MM月dd日");
                        formatTime = CreateTime_last.format(day);
                    } else if (lubM < (60 * 1000)) {
                        formatTime = "刚刚";
                    } else if (lubM < (1000 * 60 * 60 * 24) && day.after(nowyesyerDate)) {//当天显示时间
                        SimpleDateFormat formatterHour = new SimpleDateFormat("HH:mm");
                        formatTime = "" + formatterHour.format(day);
                    } else if (day.after(yesyerDate) && day.before(nowyesyerDate)) {
                        formatTime = "昨天";
                    } else if (day.getTime() > monMillis && day.getTime() < sunMillis) {
                        // 使用上次 operateDates() 计算出的本周范围
                        Calendar instance = Calendar.getInstance();
                        instance.setTime(day);
                        formatTime = getWeekByData(instance);
                    } else {
                        formatTime = TimeUtils.changeYear(mDateTime, TimeUtils.noLine);
                    }

                }
                return formatTime;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return formatTime;
    }


    /**
     * Stores the current week's range in the static monMillis/sunMillis fields shared by the
     * formatters. The time of day is reset to midnight, so both bounds fall at the start of their
     * day.
     */
    public static void operateDates() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        // The week bounds are built in GMT+8, while the formatters parse input and build midnights
        // in the default time zone.
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        // Which week a weekday is set within follows the Calendar's first day of week, which comes
        // from the default locale.
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.WEEK_OF_YEAR, 0);
        // Monday 00:00 of that week becomes the lower bound.
        monMillis = calendar.getTimeInMillis();
        f.format(calendar.getTime());
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        // Moving to Sunday and then one week forward gives the upper bound.
        calendar.add(Calendar.WEEK_OF_YEAR, 1);
        sunMillis = calendar.getTimeInMillis();
        f.format(calendar.getTime());
    }

    /**
     * Maps Calendar.DAY_OF_WEEK, where 1 is Sunday and 7 is Saturday, to its Chinese weekday name
     * by comparing the number's string form. The calendar's own time zone decides which day a
     * moment falls on.
     */
    public static String getWeekByData(Calendar calendar) {
        String week = String.valueOf(calendar.get(Calendar.DAY_OF_WEEK));
        if ("1".equals(week)) {
            week = "星期天";
        } else if ("2".equals(week)) {
            week = "星期一";
        } else if ("3".equals(week)) {
            week = "星期二";
        } else if ("4".equals(week)) {
            week = "星期三";
        } else if ("5".equals(week)) {
            week = "星期四";
        } else if ("6".equals(week)) {
            week = "星期五";
        } else if ("7".equals(week)) {
            week = "星期六";
        }
        return week;
    }
}
