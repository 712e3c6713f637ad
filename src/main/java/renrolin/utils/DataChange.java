/*
 * Turns a timestamp string into a short Chinese label relative to now, in five variants that share
 * one skeleton and differ in the labels they pick. Each one parses the input with the caller's
 * pattern, or "yyyy-MM-dd HH:mm:ss" when the pattern is empty. It then derives the start of the
 * current year, today's midnight and yesterday's midnight in the default time zone, and takes the
 * first branch that matches. A time from an earlier year always gets the full "yyyy年MM月dd日" date.
 * formatDisplayTime4 and formatDisplayTime5 first call operateDates, which writes the static
 * monMillis and sunMillis fields that their week test reads. Any exception is printed and the
 * result stays the empty string.
 */
package renrolin.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * 时间转化工具类
 */
public class DataChange {
    /**
     * Labels, in order: "刚刚" under 60 seconds, "HH:mm" for earlier today, "昨天" for yesterday,
     * otherwise TimeUtil.changeYear applied to the raw input with TimeUtil.noLine. A null context
     * or one that fails to parse returns "".
     */
    public static String formatDisplayTime(String context, String ds) {
        String diplayTime = "";
        // Only the empty string gets the default; a null ds reaches the SimpleDateFormat
        // constructor, which throws, and the catch leaves the result empty.
        if ("".equals(ds)) {
            ds = "yyyy-MM-dd HH:mm:ss";
        }
        if (context != null) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(ds);
                Date setDate = format.parse(context);
                Date curDate = new Date();
                SimpleDateFormat year = new SimpleDateFormat("yyyy");
                SimpleDateFormat yearMonthDay = new SimpleDateFormat(
                        "yyyy-MM-dd");
                // Formatting now as "yyyy" and parsing it back drops everything but the year,
                // giving 00:00 on January 1 of this year; the "yyyy-MM-dd" round trip below
                // likewise gives today's 00:00.
                Date yearFirstDay = new Date(year.parse(year.format(curDate))
                        .getTime());
                Date todayFirstDay = new Date(yearMonthDay.parse(
                        yearMonthDay.format(curDate)).getTime());
                // Yesterday's start is today's midnight minus 86,400,000 ms, a product that still
                // fits in int.
                Date yesterdayFisrtDay = new Date(todayFirstDay.getTime()
                        - (60 * 60 * 24 * 1000));

                if (setDate != null) {
                    SimpleDateFormat monthDay = new SimpleDateFormat("MM月dd日");
                    // Here delta is in whole seconds; the other variants keep milliseconds, so
                    // their thresholds carry an extra factor of 1000.
                    long delta = (curDate.getTime() - setDate.getTime()) / 1000;
                    if (setDate.before(yearFirstDay)) {
                        diplayTime = new SimpleDateFormat("yyyy年MM月dd日")
                                .format(setDate);
                    } else {
                        // Future times have a negative delta and so also give "刚刚". Example at
                        // 10:00: 09:59:30 gives delta 30, so "刚刚"; 08:30 gives 5400, which is
                        // under 86400 and after midnight, so "08:30"; 23:00 yesterday is before
                        // today's midnight but after yesterday's, so "昨天".
                        if (delta < 1 * 60) {
                            diplayTime = "刚刚";
                        } else if (delta < 60 * 60 * 24
                                && (setDate.after(todayFirstDay))) {
                            diplayTime = "" + new SimpleDateFormat("HH:mm")
                                    .format(setDate);
                        } else if ((setDate.after(yesterdayFisrtDay))
                                && (setDate.before(todayFirstDay))) {
                            diplayTime = "昨天";
                        } else {
                            // Reached for this year's times before yesterday, and also for a time
                            // exactly at today's or yesterday's midnight, because after and before
                            // are both strict.
                            diplayTime = TimeUtil.changeYear(context,
                                    TimeUtil.noLine);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return diplayTime;
    }

    /**
     * Like formatDisplayTime but without "刚刚": after the today and yesterday checks it counts back
     * in days under 30 days, months under 365 days and years under 100 years, with
     * TimeUtil.changeYear as the last fallback. Here delta stays in milliseconds.
     */
    public static String formatDisplayTime2(String context, String ds) {
        String diplayTime = "";
        if ("".equals(ds)) {
            ds = "yyyy-MM-dd HH:mm:ss";
        }
        if (context != null) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(ds);
                Date setDate = format.parse(context);
                Date curDate = new Date();
                SimpleDateFormat year = new SimpleDateFormat("yyyy");
                SimpleDateFormat yearMonthDay = new SimpleDateFormat(
                        "yyyy-MM-dd");
                Date yearFirstDay = new Date(year.parse(year.format(curDate))
                        .getTime());
                Date todayFirstDay = new Date(yearMonthDay.parse(
                        yearMonthDay.format(curDate)).getTime());
                Date yesterdayFisrtDay = new Date(todayFirstDay.getTime()
                        - (60 * 60 * 24 * 1000));

                if (setDate != null) {
                    SimpleDateFormat monthDay = new SimpleDateFormat("MM月dd日");
                    long delta = (curDate.getTime() - setDate.getTime());
                    if (setDate.before(yearFirstDay)) {
                        diplayTime = new SimpleDateFormat("yyyy年MM月dd日")
                                .format(setDate);
                    } else {
                        // A future time passes here too, because its negative delta is under one
                        // day and it is after today's midnight, so it shows as "HH:mm".
                        if ((delta <60*60*24*1000) && (setDate.after(todayFirstDay))) {
                            diplayTime = "" + new SimpleDateFormat("HH:mm")
                                    .format(setDate);
                        } else if ((setDate.after(yesterdayFisrtDay))
                                && (setDate.before(todayFirstDay))) {
                            diplayTime = "昨天";
                        } else if (delta /1000 < 60 * 60 * 24 *30 ) {
                            // Whole days rounded up: 2 days 20 hours gives "3天前". A time before
                            // yesterday's midnight but under 48 hours old gives "2天前".
                            diplayTime = ((int) Math.ceil(delta/(1000.0*60*60*24))) + "天前";
                        } else if (delta /1000 <60 * 60 * 24 * 365){
                            diplayTime = ((int) Math.ceil(delta/60/60/24/30/1000)) + "个月前";
                        } else if (delta/1000 < (60L * 60 * 24 * 365 * 100)){
                            // 60L makes the 100-year product a long; computed in int,
                            // 3,153,600,000 seconds would exceed Integer.MAX_VALUE.
                            diplayTime = ((int) Math.ceil(delta/60/60/24/365/1000)) + "年前";
                        }else {
                            diplayTime = TimeUtil.changeYear(context,
                                    TimeUtil.noLine);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return diplayTime;
    }
    /**
     * Relative-age variant: "刚刚" under a minute, "N分钟前" under an hour, "N小时前" for earlier today,
     * "昨天" for yesterday, else TimeUtil.changeYear. Future times give "刚刚" because delta is
     * negative.
     */
    public static String formatDisplayTime3(String context, String ds) {
        String diplayTime = "";
        if ("".equals(ds)) {
            ds = "yyyy-MM-dd HH:mm:ss";
        }
        if (context != null) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(ds);
                Date setDate = format.parse(context);
                Date curDate = new Date();
                SimpleDateFormat year = new SimpleDateFormat("yyyy");
                SimpleDateFormat yearMonthDay = new SimpleDateFormat(
                        "yyyy-MM-dd");
                Date yearFirstDay = new Date(year.parse(year.format(curDate))
                        .getTime());
                Date todayFirstDay = new Date(yearMonthDay.parse(
                        yearMonthDay.format(curDate)).getTime());
                Date yesterdayFisrtDay = new Date(todayFirstDay.getTime()
                        - (60 * 60 * 24 * 1000));

                if (setDate != null) {
                    SimpleDateFormat monthDay = new SimpleDateFormat("MM月dd日");
                    long delta = (curDate.getTime() - setDate.getTime()) ;
                    if (setDate.before(yearFirstDay)) {
                        diplayTime = new SimpleDateFormat("yyyy年MM月dd日")
                                .format(setDate);
                    } else {
                        if (delta < 1 * 60*1000) {
                            diplayTime = "刚刚";
                        } else if (delta < 60 *60*1000 ) {
                            diplayTime = ((int) Math.ceil(delta/1000/60))+"分钟前";
                        }  else if (delta < 60 * 60 * 24 *1000
                                && (setDate.after(todayFirstDay))) {
                            // Long division works through the units: 5,400,000 ms becomes 5400 s,
                            // then 90 min, then 1, giving "1小时前".
                            diplayTime = ((int) Math.ceil(delta/1000/60/60))+"小时前";
                        } else if ((setDate.after(yesterdayFisrtDay))
                                && (setDate.before(todayFirstDay))) {
                            diplayTime = "昨天";
                        } else {
                            diplayTime = TimeUtil.changeYear(context,
                                    TimeUtil.noLine);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return diplayTime;
    }
    /**
     * Clock-style variant: each label after the year check carries "HH:mm": bare for today, "昨天
     * HH:mm" for yesterday, a weekday name plus the time inside the range set by operateDates,
     * else TimeUtil.changeYear output plus the time.
     */
    public static String formatDisplayTime4(String context, String ds) {
        String diplayTime = "";
        if ("".equals(ds)) {
            ds = "yyyy-MM-dd HH:mm:ss";
        }
        if (context != null) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(ds);
                Date setDate = format.parse(context);
                Date curDate = new Date();
                SimpleDateFormat year = new SimpleDateFormat("yyyy");
                SimpleDateFormat yearMonthDay = new SimpleDateFormat(
                        "yyyy-MM-dd");
                Date yearFirstDay = new Date(year.parse(year.format(curDate))
                        .getTime());
                Date todayFirstDay = new Date(yearMonthDay.parse(
                        yearMonthDay.format(curDate)).getTime());
                Date yesterdayFisrtDay = new Date(todayFirstDay.getTime()
                        - (60 * 60 * 24 * 1000));

                if (setDate != null) {
                    SimpleDateFormat monthDay = new SimpleDateFormat("MM月dd日");
                    long delta = (curDate.getTime() - setDate.getTime());
                    if (setDate.before(yearFirstDay)) {
                        diplayTime = new SimpleDateFormat("yyyy年MM月dd日")
                                .format(setDate);
                    } else {
                        // Must run before the week test below, which reads the monMillis and
                        // sunMillis this call writes; earlier-year inputs return before this point
                        // and never touch them.
                        operateDates();
                        if ( (delta < 60 * 60 * 24 *1000) && (setDate.after(todayFirstDay))) {
                            diplayTime = "" + new SimpleDateFormat("HH:mm")
                                    .format(setDate);
                        } else if ((setDate.after(yesterdayFisrtDay))
                                && (setDate.before(todayFirstDay))) {
                            diplayTime = "昨天 " + new SimpleDateFormat("HH:mm").format(setDate);
                        } else if (setDate.getTime()>monMillis && setDate.getTime()<sunMillis) {
                            Calendar cd = Calendar.getInstance();
                            cd.setTime(setDate);
                            diplayTime =  getWeekByData(cd)+ " " + new SimpleDateFormat("HH:mm").format(setDate);
                        }else {
                            diplayTime = TimeUtil.changeYear(context,
                                    TimeUtil.noLine) + " " + new SimpleDateFormat("HH:mm").format(setDate);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return diplayTime;
    }
    /**
     * Same as formatDisplayTime4, but without the times and with "刚刚" under a minute. It calls
     * operateDates first, so the week test uses the current week.
     */
    public static String formatDisplayTime5(String context, String ds) {
        String diplayTime = "";
        if ("".equals(ds)) {
            ds = "yyyy-MM-dd HH:mm:ss";
        }
        if (context != null) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(ds);
                Date setDate = format.parse(context);
                Date curDate = new Date();
                SimpleDateFormat year = new SimpleDateFormat("yyyy");
                SimpleDateFormat yearMonthDay = new SimpleDateFormat(
                        "yyyy-MM-dd");
                Date yearFirstDay = new Date(year.parse(year.format(curDate))
                        .getTime());
                Date todayFirstDay = new Date(yearMonthDay.parse(
                        yearMonthDay.format(curDate)).getTime());
                Date yesterdayFisrtDay = new Date(todayFirstDay.getTime()
                        - (60 * 60 * 24 * 1000));

                if (setDate != null) {
                    SimpleDateFormat monthDay = new SimpleDateFormat("MM月dd日");
                    long delta = (curDate.getTime() - setDate.getTime());
                    if (setDate.before(yearFirstDay)) {
                        diplayTime = new SimpleDateFormat("yyyy年MM月dd日")
                                .format(setDate);
                    } else {
                        operateDates();
                        // As in formatDisplayTime, a future time has a negative delta and gives
                        // "刚刚".
                        if (delta < 1 * 60 * 1000) {
                            diplayTime = "刚刚";
                        }else if ( (delta < 60 * 60 * 24 *1000) && (setDate.after(todayFirstDay))) {
                            diplayTime = "" + new SimpleDateFormat("HH:mm")
                                    .format(setDate);
                        } else if ((setDate.after(yesterdayFisrtDay))
                                && (setDate.before(todayFirstDay))) {
                            diplayTime = "昨天";
                        } else if (setDate.getTime()>monMillis && setDate.getTime()<sunMillis) {
                            Calendar cd = Calendar.getInstance();
                            cd.setTime(setDate);
                            // Weekday name only, for example "星期三", with no time appended.
                            diplayTime =  getWeekByData(cd);
                        }else {
                            diplayTime = TimeUtil.changeYear(context,
                                    TimeUtil.noLine);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return diplayTime;
    }

    /**
     * Bounds of the week range in epoch milliseconds, 0 until operateDates first runs. Only
     * operateDates writes them, and formatDisplayTime4 and formatDisplayTime5 read them right
     * after calling it.
     */
    private static long monMillis;
    private static long sunMillis;

    /**
     * Sets monMillis to Monday of the current week and sunMillis to a later Sunday, both at
     * midnight. Which week counts as current depends on the calendar's
     * first day of week, which comes from the default locale.
     */
    public static void operateDates(){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cd = Calendar.getInstance();
        // 设置为本周周一，时区为 GMT+8
        cd.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        // 2 is Calendar.MONDAY. The zone was switched to GMT+8 after getInstance, so these are
        // GMT+8 midnights, while the today and yesterday cutoffs in the format methods use the
        // default zone.
        cd.set(Calendar.DAY_OF_WEEK, 2);
        cd.set(Calendar.HOUR_OF_DAY, 0);
        cd.set(Calendar.MINUTE, 0);
        cd.set(Calendar.SECOND, 0);
        cd.set(Calendar.MILLISECOND, 0);
        cd.add(Calendar.WEEK_OF_YEAR, 0);    // 0 表示同一周, 1 向后算一周, -1 向前退一周
        long monDay = cd.getTimeInMillis();
        monMillis = monDay;
        sdf.format(cd.getTime()); // 获取开始日期
        // SUNDAY is resolved within the calendar's current week. With a Sunday-first week it is
        // the day before Monday, so adding a week lands six days after Monday. With a Monday-first
        // week it is the week's last day, and adding a week lands thirteen days after Monday.
        cd.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        cd.add(Calendar.WEEK_OF_YEAR, 1);    // 1表示向后算一周
        // The range ends at that Sunday's 00:00 and the format methods test with <, so times later
        // on that Sunday fall outside it.
        long sunDay = cd.getTimeInMillis();
        sunMillis = sunDay;
        String sunDayStr = sdf.format(cd.getTime()); // 结束日期
    }

    /**
     * Maps DAY_OF_WEEK, 1 (SUNDAY) through 7 (SATURDAY), to its Chinese name, so a Calendar set to
     * a Wednesday gives 4 and then "星期三". The field is always 1 to 7, so each value is replaced.
     */
    public static String getWeekByData(Calendar sdate) {
        String data = String.valueOf(sdate.get(Calendar.DAY_OF_WEEK));
        if ("1".equals(data)) {
            data = "星期天";
        } else if ("2".equals(data)) {
            data = "星期一";
        } else if ("3".equals(data)) {
            data = "星期二";
        } else if ("4".equals(data)) {
            data = "星期三";
        } else if ("5".equals(data)) {
            data = "星期四";
        } else if ("6".equals(data)) {
            data = "星期五";
        } else if ("7".equals(data)) {
            data = "星期六";
        }
        return data;
    }
}
