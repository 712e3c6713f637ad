/*
 * Static helpers that start an activity from a source activity, given a target class, a class with
 * a String extra or a Bundle, or a ready Intent. The skipActivity variants delegate to the
 * matching showActivity and then finish the source activity.
 */
package com.braratia.shesis.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class ActivityUtils {

    /* 跳转到目标activity并且关闭当前的activity */
    public static void skipActivity(Activity srcActivity, Class<?> desActivity) {
        showActivity(srcActivity, desActivity);
        // finish runs after startActivity, so the source closes only once the new activity has
        // been requested.
        srcActivity.finish();
    }

    /* 跳转到目标activity并且关闭当前的activity */
    public static void skipActivity(Activity srcActivity, Intent intent) {
        showActivity(srcActivity, intent);
        srcActivity.finish();
    }

    /* 跳转到目标activity并且关闭当前的activity */
    public static void skipActivity(Activity srcActivity, Class<?> desActivity, Bundle bundle) {
        showActivity(srcActivity, desActivity, bundle);
        srcActivity.finish();
    }

    /* 跳转到目标activity */
    public static void showActivity(Activity srcActivity, Class<?> desActivity) {
        Intent intent = new Intent();
        intent.setClass(srcActivity, desActivity);
        srcActivity.startActivity(intent);
    }

    /* 跳转到目标activity */
    public static void showActivity(Activity srcActivity, Class<?> desActivity, String str) {
        Intent intent = new Intent();
        // The value is stored under the key "string", which the target must use to read it back.
        intent.putExtra("string", str);
        intent.setClass(srcActivity, desActivity);
        srcActivity.startActivity(intent);
    }

    /* 跳转到目标activity */
    public static void showActivity(Activity srcActivity, Intent intent) {
        srcActivity.startActivity(intent);
    }

    /* 跳转到目标activity */
    public static void showActivity(Activity srcActivity, Class<?> desActivity, Bundle bundle) {
        Intent intent = new Intent();
        // putExtras copies the bundle's entries into the intent before the target class is set.
        intent.putExtras(bundle);
        intent.setClass(srcActivity, desActivity);
        srcActivity.startActivity(intent);
    }

}
