package com.braratia.shesis.utils;

import java.text.DecimalFormat;

/**
 * desc：数字格式转换
 */
public class NumberUtil {
    /**
     * 根据给点的位数，格式化数字
     *
     * @param num 浮点型的数字
     * @param digit 小数位数
     * @return String
     */
    public static String format(Object num, int digit) {
        // A digit of zero or less gives "#0" and rounds to a whole number. DecimalFormat rounds
        // half-even: format(2.5, 0) → "2", and format(3.1, 2) → "3.10" → "3.1".
        String pattern = "";

        for (int i = 0; i < digit; i++) {
            pattern += "0";
        }

        if (!TextUtil.isBlank(pattern)) {
            pattern = "#0." + pattern;
        } else {
            pattern = "#0";
        }
        DecimalFormat df = new DecimalFormat(pattern);
        // Strings must be numeric, or parseDouble throws NumberFormatException.
        if(num instanceof String){

           return subZeroAndDot(df.format(Double.parseDouble(num.toString())));
        }else{

            return subZeroAndDot(df.format(num));
        }
    }

    /**
     * 如果有小数点,就去掉最后的0<br/>
     * 1.2300 => 1.23 <br/>
     * 1.2 => 1.2 <br/>
     * 0 => 0<br/>
     * 10.00 => 10<br/>
     * 12,345.00 => 12,345<br/>
     *
     * @param obj 输入的数字
     * @return String 字符型
     */
    public static String subZeroAndDot(Object obj) {
        if (obj == null) return "";
        String str = obj.toString();
        // Only a '.' after the first character triggers trimming, so integers like "100" keep
        // their zeros.
        if (str.indexOf(".") > 0) {
            str = str.replaceAll("0+?$", "");//去掉多余的0
            str = str.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return str;
    }

}
