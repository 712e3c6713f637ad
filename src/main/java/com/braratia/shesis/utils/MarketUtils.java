package com.braratia.shesis.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * App markets of the device: which installed apps open "market://" pages, and opening an app's
 * page in one of them.
 */
public class MarketUtils {

    /** Packages of the installed apps that can show a market page (empty when none). */
    public static ArrayList<String> queryInstalledMarketPkgs(Context context) {
        ArrayList<String> pkgs = new ArrayList<>();
        if (context == null) return pkgs;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=android.browser"));
        List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo info : infos) {
            String pkg = info.activityInfo.packageName;
            if (!pkgs.contains(pkg)) pkgs.add(pkg);
        }
        return pkgs;
    }

    /**
     * Opens the market page of appPkg, in the market marketPkg, or in the one the system picks
     * when marketPkg is empty.
     */
    public static void launchAppDetail(Context context, String appPkg, String marketPkg) {
        if (TextUtils.isEmpty(appPkg)) return;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPkg));
        if (!TextUtils.isEmpty(marketPkg)) intent.setPackage(marketPkg);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
