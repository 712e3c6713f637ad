/*
 * Formats an integer amount as a short string in ten-thousands (万), thousands (千) or whole yuan
 * (元), with at most one decimal. Each method rounds to the needed precision with Math.round,
 * divides by 10 to get one decimal, and trims a trailing ".0" with NumberUtil.subZeroAndDot. The
 * chaneg* methods pick the unit from the amount, and the changeMoneyWith* methods force one unit.
 * change(low, high) formats a range whose unit is picked from the upper bound.
 */
package com.braratia.shesis.utils;

public class MoneyUtils {
    // 变成以万为单位的
    public static String chanegMoney(int money) {
        String temp = "";
        // 大于得话则转为以万为单位的
        if (money >= 10000) {
            // Rounds to the nearest thousand, then divides by 10 to give ten-thousands with one
            // decimal: 12345 → 12.345 → 12 → 1.2, and 20000 → 20 → 2.0, which is trimmed to "2".
            temp = Math.round(Double.parseDouble(money + "") / 1000) + "";
            temp = NumberUtil.subZeroAndDot(temp);
            temp = Double.parseDouble(temp) / 10 + "";

        } else if (money >= 100) {
            // Amounts from 100 to 9999 come out in thousands with one decimal: 350 → 3.5 → 4 (half
            // rounds up) → 0.4.
            temp = Math.round(Double.parseDouble(money + "") / 100) + "";
            temp = NumberUtil.subZeroAndDot(temp);
            temp = Double.parseDouble(temp) / 10 + "";
        } else {
            // Below 100, negatives included, the whole number is kept: 50 → "50.0" → trimmed to
            // "50".
            temp = Math.round(Double.parseDouble(money + "")) + "";
            temp = NumberUtil.subZeroAndDot(temp);
            temp = Double.parseDouble(temp) + "";
        }
        temp = NumberUtil.subZeroAndDot(temp);
        return temp;
    }
    // 带单位的
    public static String chanegMoneyWithUnit(int money) {
        String temp = "";
        // 大于得话则转为以万为单位的
        if (money >= 10000) {
            temp = Math.round(Double.parseDouble(money + "") / 1000) + "";
            temp = NumberUtil.subZeroAndDot(temp);
            temp = Double.parseDouble(temp) / 10 + "";
            temp = NumberUtil.subZeroAndDot(temp) + "万";
        } else if (money >= 100) {
            // Here the 千 unit starts at 100, so 500 gives "0.5千", whereas chanegMoneyWithUnit1
            // gives "500元" for the same amount.
            temp = Math.round(Double.parseDouble(money + "") / 100) + "";
            temp = NumberUtil.subZeroAndDot(temp);
            temp = Double.parseDouble(temp) / 10 + "";
            temp = NumberUtil.subZeroAndDot(temp) + "千";
        } else {
            temp = Math.round(Double.parseDouble(money + "")) + "";
            temp = NumberUtil.subZeroAndDot(temp);
            temp = Double.parseDouble(temp) + "";
            temp = NumberUtil.subZeroAndDot(temp) + "元";
        }
        return temp;
    }

    // 带单位的
    public static String chanegMoneyWithUnit1(int money) {
        String temp = "";
        // 大于得话则转为以万为单位的
        if (money >= 10000) {
            temp = Math.round(Double.parseDouble(money + "") / 1000) + "";
            temp = NumberUtil.subZeroAndDot(temp);
            temp = Double.parseDouble(temp) / 10 + "";
            temp = NumberUtil.subZeroAndDot(temp) + "万";
        } else if (money >= 1000) {
            // Between 1000 and 9999: 1500 → 15 → 1.5 → "1.5千".
            temp = Math.round(Double.parseDouble(money + "") / 100) + "";
            temp = NumberUtil.subZeroAndDot(temp);
            temp = Double.parseDouble(temp) / 10 + "";
            temp = NumberUtil.subZeroAndDot(temp) + "千";
        } else {
            temp = Math.round(Double.parseDouble(money + "")) + "";
            temp = NumberUtil.subZeroAndDot(temp);
            temp = Double.parseDouble(temp) + "";
            temp = NumberUtil.subZeroAndDot(temp) + "元";
        }
        return temp;
    }



    /**
     * Uses the same scaling as the 万 branch but for any amount, so 800 → 1 → 0.1.
     */
    public static String changeMoneyWith10000(int money) {
        String temp = Math.round(Double.parseDouble(money + "") / 1000) + "";
        temp = NumberUtil.subZeroAndDot(temp);
        temp = Double.parseDouble(temp) / 10 + "";
        temp = NumberUtil.subZeroAndDot(temp);

        return temp;
    }
    public static String changeMoneyWith1000(int money) {
        String temp = Math.round(Double.parseDouble(money + "") / 100) + "";
        temp = NumberUtil.subZeroAndDot(temp);
        temp = Double.parseDouble(temp) / 10 + "";
        temp = NumberUtil.subZeroAndDot(temp);
        return temp;
    }
    public static String changeMoneyWith100(int money) {
        String temp = Math.round(Double.parseDouble(money + "")) + "";
        temp = NumberUtil.subZeroAndDot(temp);
        temp = Double.parseDouble(temp) + "";
        temp = NumberUtil.subZeroAndDot(temp);
        return temp;
    }
    // 单位万
    public static String changeMoneyWith10000_1(int money) {
        String temp = Math.round(Double.parseDouble(money + "") / 1000) + "";
        temp = NumberUtil.subZeroAndDot(temp);
        temp = Double.parseDouble(temp) / 10  + "";
        temp = NumberUtil.subZeroAndDot(temp) + "万";
        return temp;
    }
    // 单位千
    public static String changeMoneyWith1000_1(int money) {
        String temp = Math.round(Double.parseDouble(money + "") / 100) + "";
        temp = NumberUtil.subZeroAndDot(temp);
        temp = Double.parseDouble(temp) / 10 + "";
        temp = NumberUtil.subZeroAndDot(temp) + "千";
        return temp;
    }
    public static String changeMoneyWith100_1(int money) {
        String temp = Math.round(Double.parseDouble(money + "")) + "";
        temp = NumberUtil.subZeroAndDot(temp);
        temp = Double.parseDouble(temp) + "";
        temp = NumberUtil.subZeroAndDot(temp) + "元";
        return temp;
    }

    public  static  String change(int money){
        // A single amount uses the variant whose 千 unit starts at 1000.
        return chanegMoneyWithUnit1(money);
    }

    public  static  String change(int moneyLow,int moneyHigh){
        // Both bounds use the unit picked from moneyHigh, and only the upper bound carries it:
        // change(8000, 15000) → "0.8-1.5万".
        if(moneyHigh >= 10000){
            return   changeMoneyWith10000(moneyLow)+"-"+changeMoneyWith10000_1(moneyHigh);
        }else if(moneyHigh>= 1000){
             return  changeMoneyWith1000(moneyLow)+"-"+changeMoneyWith1000_1(moneyHigh);
        }else{
            return  changeMoneyWith100(moneyLow)+"-"+changeMoneyWith100_1(moneyHigh);
        }
    }

}
