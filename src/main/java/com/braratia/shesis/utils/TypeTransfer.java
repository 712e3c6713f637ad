/*
 * Static helpers that turn job settlement codes into Chinese display labels, format Date values as
 * single days or ranges, and test strings against email, mobile number, digits-only and URI rules.
 * Every method is independent and keeps no state. Date formatters and regex patterns are created
 * anew on each call.
 */
package com.braratia.shesis.utils;

import android.net.Uri;

import com.android.pc.util.Handler_Time;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @类说明: 常用数据处理类
 */

public class TypeTransfer {

  /**
   * @方法描述 获取String类型的结算方式
   * @param type:结算方式（"day","week","month"）
   * @return
   */
  public static String getJobSettlement(String type) {
    if ("day".equals(type)) {
      return "日结";
    } else if ("week".equals(type)) {
      return "周结";
    } else if ("month".equals(type)) {
      return "月结";
    }
    // Any other value, null included, falls through to the "settle when done" label rather than
    // failing.
    return "做完结算";
  }

  /**
   * @方法描述 获取String类型的结算方式单元
   * @param type:结算方式（"day","hour","week","month","year"）
   * @return
   */
  public static String getJobSettlementUnit(String type) {
    // A switch on a String throws NullPointerException when type is null, unlike getJobSettlement.
    // "times" is also accepted, and unknown codes give an empty string.
    switch (type) {
      case "hour":
        return "元/小时";
      case "day":
        return "元/天";
      case "week":
        return "元/周";
      case "month":
        return "元/月";
      case "year":
        return "元/年";
      case "times":
        return "元/次";
    }
    return "";
  }

  /**
   * @方法描述 Date类型转换成String类型（MM.dd）
   * @param
   * @return
   */
  public static String getDate(Date startDate, Date endDate) {
    if (startDate == null || endDate == null) {
      return "";
    }
    // The one Handler_Time instance is reused, so start month and day must be read before set()
    // overwrites it with the end time. The ints are concatenated unpadded, so single-digit parts
    // stay one digit.
    Handler_Time handlerTime = Handler_Time.getInstance(startDate.getTime());
    int month = handlerTime.getMonth();
    int date = handlerTime.getDay();
    handlerTime.set(endDate.getTime());
    return month + "." + date + "~" + handlerTime.getMonth() + "." + handlerTime.getDay();
  }

  /**
   * @方法描述 Date类型转换成String类型（yyyy-MM-dd）
   * @param
   * @return
   */
  public static String getDate2(Date startDate, Date endDate) {
    if (startDate == null || endDate == null) {
      return "";
    }
    // A fresh formatter per call avoids sharing SimpleDateFormat, which is not thread-safe. The
    // result is the two dates joined by "至".
    DateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    return sDateFormat.format(startDate) + "至" + sDateFormat.format(endDate);
  }

  /**
   * @方法描述 Date类型转换成String类型（yyyy-MM-dd）
   * @param
   * @return
   */
  public static String getDate(Date date) {
    if (date == null) {
      return "";
    }
    SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    return sDateFormat.format(date);
  }

  /**
   * @方法描述 Date类型转换成String类型（yyyy-MM-dd）
   * @param
   * @return
   */
  public static String getDate(long date) {
    // Epoch milliseconds are wrapped in a Date, which is never null, so this overload always
    // formats.
    return getDate(new Date(date));
  }



  /**
   * @方法描述 检查邮箱地址合法性
   * @param email:邮箱地址
   * @return boolean
   */
  public static boolean isEmail(String email) {
    // ^([a-zA-Z0-9_\-\.]+)@((\[[0-9]{1,3}\.[0-9]{1,3}\.[0-9]{1,3}\.)|(([a-zA-Z0-9\-]+\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\]?)$
    String str =
        "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
    // matches() needs the whole string to fit. The domain is either a bracketed three-number
    // prefix or dot-ended labels, followed by a 2–4 letter suffix or 1–3 digits. A null email
    // throws from matcher().
    Pattern p = Pattern.compile(str);
    Matcher m = p.matcher(email);
    return m.matches();
  }

  /**
   * @方法描述 验证手机号规则
   * @param mobileNo
   * @return
   */
  public static boolean isMobileNO(String mobileNo) {
    // ^((13[0-9])|(17[0-9])|(16[0-9])|(12[0-9])|(14[0-9])|(19[0-9])|(15[^4,\D])|(18[0-9]))\d
    // {8}$
    String str =
        "^((13[0-9])|(17[0-9])|(16[0-9])|(12[0-9])|(14[0-9])|(19[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$";
    // A valid number is three prefix digits plus \d{8}, so exactly 11 digits. For example,
    // "13800000000" matches, while "154…" fails because the 15 group excludes 4.
    Pattern p = Pattern.compile(str);
    Matcher m = p.matcher(mobileNo);
    return m.matches();
  }

  /**
   * @方法描述 验证是否是数字
   * @param
   * @return
   */
  public static boolean isNumeric(String value) {
    /**
     * 0-9
     */
    String str = "[0-9]*";
    Pattern p = Pattern.compile(str);
    Matcher m = p.matcher(value);
    // Because of the * quantifier, an empty string counts as numeric. Signs or decimal points
    // fail.
    return m.matches() ? true : false;
  }

  /**
   * @方法描述 验证字符串是否满足Android uri规则
   * @param
   * @return
   */
  public static boolean isValidURI(String uriStr) {
    // Whitespace of these two kinds rejects at once, and the null check keeps indexOf from
    // throwing.
    if (uriStr == null || uriStr.indexOf(' ') >= 0 || uriStr.indexOf('\n') >= 0) {
      return false;
    }

    Uri uri = Uri.parse(uriStr);
    if (uri.getScheme() == null) {
      return false;
    }

    int dot = uriStr.indexOf('.');
    // A dot among the last two characters rejects. When there is no dot, -1 passes this test.
    if (dot >= uriStr.length() - 2) {
      return false;
    }

    int colon = uriStr.indexOf(':');
    // At least one dot or colon is required.
    if (dot < 0 && colon < 0) {
      return false;
    }
    if (colon >= 0) {
      // Verify the port is a number
      if (dot >= 0 && dot <= colon) {
        if (colon >= uriStr.length() - 2) {
          return false;
        }
        for (int i = colon + 1; i < colon + 3; i++) {
          char ch = uriStr.charAt(i);
          if (ch < '0' || ch > '9') {
            return false;
          }
        }
      } else {
        // Otherwise the colon ends a scheme, and every character before it must be an ASCII
        // letter.
        for (int i = 0; i < colon; i++) {
          char ch = uriStr.charAt(i);
          if ((ch < 'a' || ch > 'z') && (ch < 'A' || ch > 'Z')) {
            return false;
          }
        }
      }
    }
    return true;
  }
}
