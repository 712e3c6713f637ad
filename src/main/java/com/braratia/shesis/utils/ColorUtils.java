/*
 * Returns two fixed colours, each parsed from a hex string.
 */
package com.braratia.shesis.utils;

import android.graphics.Color;

public class ColorUtils {
    public static int getBlackColor(){
        return Color.parseColor("#3568ff");
    }
    public static int getGuideColor(){
        return Color.parseColor("#ffffff");
    }
}
