/*
 * Reports a call as fast when it comes under 500 ms after the previous one.
 */
package com.braratia.shesis.utils;

public class NoFastClickUtils {
    private static long lastClickTime;
    private static int spaceTime = 500;

    public static boolean isFastClick()
    {

        long currentTime = System.currentTimeMillis();
        boolean isClick;
        if (currentTime - lastClickTime > spaceTime) {

            isClick =false;
        }else{

            isClick = true;
        }
        // The time is stored even for fast calls, so steady rapid tapping stays blocked.
        lastClickTime = currentTime;
        return isClick;
    }

}
