/*
 * Converts between millisecond timestamps, Date objects and date strings, and dates files by their
 * last-modified time. timeFormat is the formatter behind both formatPhotoDate overloads. The path
 * overload reads the file's last-modified time and falls back to a fixed string when the file is
 * missing. checkHasSevenDayAfter here tests a 72-hour span.
 */
package renrolin.utils;

import android.text.TextUtils;

import java.io.File;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    private static final String PATTERN = "yyyy-MM-dd";

    /**
     * 时间格式化
     *
     * @param timeStamp 毫秒值时间截
     * @param pattern   格式化样式
     * @return string
     */
    public static String timeFormat(long timeStamp, String pattern) {
        // Locale.CHINA fixes language-dependent fields such as month and AM/PM names; the time
        // zone stays the device default.
        SimpleDateFormat dataFormat = new SimpleDateFormat(pattern, Locale.CHINA);
        Date date = new Date(timeStamp);
        return dataFormat.format(date);
    }

    /**
     * 判断所选日期与所给日期是否超过72小时
     *
     * @param time 起始时间
     * @param endTime 结束时间
     * @return bool
     */
    public static boolean checkHasSevenDayAfter(String time, String endTime) {
        if (time == null || "".equals(time)) {
            return true;
        }
        try {
            Date preTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time);
            Date targetTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(endTime);
            long timeDis = targetTime.getTime() - preTime.getTime();
            // 1000*60*60*24*3 is 259,200,000 ms, or 72 hours. The comparison is strict, so exactly
            // 72 hours returns false; a null or empty start returns true and unparseable text
            // returns false.
            return timeDis > 1000 * 60 * 60 * 24 * 3;//72小时
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * 格式化时间
     *
     * @param photoTimeStamp 传入的图片时间戳
     * @return String
     */
    public static String formatPhotoDate(long photoTimeStamp) {
        String date;
        date = timeFormat(photoTimeStamp, PATTERN);
        return date;
    }

    /**
     * 格式化时间
     *
     * @param path 传入的照片(或者任何文件)路径
     * @return String
     */
    public static String formatPhotoDate(String path) {
        File file = new File(path);
        if (file.exists()) {
            long photoTimeStamp = file.lastModified();
            return formatPhotoDate(photoTimeStamp);
        }
        // A missing file yields this fixed string rather than null.
        return "2017-01-01";
    }

    /**
     * 时间戳转换成  yyyy/MM/dd格式
     *
     * @param time 13位时间戳
     * @return string
     */
    public static String stampToDate(String time) {
        // Null or empty input returns null, not an empty string.
        if (time == null || TextUtils.isEmpty(time)) {
            return null;
        }
        String res;
        // Long.valueOf throws NumberFormatException on non-numeric text, and it is not caught
        // here.
        long lt = Long.valueOf(time);
        Date date = new Date(lt);
        // 设置时间显示格式
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
        res = simpleDateFormat.format(date);
        return res;
    }

    /**
     * 时间戳转换成  MM/dd hh:mm a格式
     *
     * @param time 13位时间戳
     * @return string
     */
    public static String stampToRelayDate(String time) {
        if (time == null || TextUtils.isEmpty(time)) {
            return null;
        }
        String res;
        long lt = Long.valueOf(time);
        Date date = new Date(lt);
        // 设置时间显示格式
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd hh:mm a");
        res = simpleDateFormat.format(date);
        return res;
    }

    /**
     * 时间对象格式化为字符串
     *
     * @param date   时间对象
     * @param format date pattern
     * @return string
     */
    public static String format(Date date, String format) {
        String result = "";
        if (date != null) {
            try {
                // An invalid pattern throws here, and the catch turns that into an empty result.
                result = new SimpleDateFormat(format).format(date);
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * 字符串转换为时间对象
     * @param strDate str格式时间
     * @return date对象
     */
    public static Date stringToDate(String strDate) {
        ParsePosition pos = new ParsePosition(0);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Parsing with a ParsePosition returns null instead of throwing when the text does not
        // match, and any text after the seconds is ignored.
        Date strtodate = formatter.parse(strDate, pos);
        return strtodate;
    }
}
