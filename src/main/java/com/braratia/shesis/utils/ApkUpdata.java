/*
 * Shows an app-update prompt built from an ApkMessage and, when the user confirms, starts
 * DownLoadService with the download url and the showNext flag. The dialog and context are static
 * and shared between calls, and a call made while the dialog is showing returns at once. With
 * showNext true the user may close the prompt, which stores today's date and suppresses further
 * showNext prompts for the rest of that day. With showNext false the close button is hidden, so
 * confirming is the only way out. getVerName reads the installed version name.
 */
package com.braratia.shesis.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.braratia.shesis.R;
import renrolin.service.DownLoadService;
import com.braratia.shesis.vo.ApkMessage;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ApkUpdata {
    /**
     * Url picked up when the user confirms; empty until then.
     */
    private static String apkDwonloadUrl = "";
    /**
     * Shared by every call; a showing dialog blocks a second prompt.
     */
    public static Dialog alertDialog = null;

    /**
     * Formats to the day only, so the stored reminder date matches for a whole calendar day.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private static Context mContext;

    public static void showUpdateDialog(Context context, final ApkMessage apkMessage, final boolean showNext) {
        if (null != alertDialog && alertDialog.isShowing()) {
            return;
        }
        mContext = context;
        final String currentTime = dateFormat.format(new Date(System.currentTimeMillis()));
        // If the prompt was closed earlier today, the stored date equals currentTime and a
        // showNext call returns without showing; a call with showNext false is shown regardless.
        if (currentTime.equals(SharedPreferencesHelper.getStringProcess(mContext, "UpdateNotifyTime", ""))
                && showNext)
            return;
        alertDialog = new Dialog(mContext, R.style.BottomUpSheetStyle);
        // Not cancelable, so neither the back key nor a touch outside closes it.
        alertDialog.setCancelable(false);

        View unbindDialogView = LayoutInflater.from(mContext).inflate(R.layout.apk_up_data_dialog, null, false);

        final TextView appVersionTV = (TextView) unbindDialogView.findViewById(R.id.appversion_tv);
        final TextView appModifiedTV = (TextView) unbindDialogView.findViewById(R.id.appmodified_tv);
        final TextView okTextV = (TextView) unbindDialogView.findViewById(R.id.up_ok_tv);
        final ImageView cancleTV = (ImageView) unbindDialogView.findViewById(R.id.cancle_tv);

        appVersionTV.setText("最新版本：" + apkMessage.getAppversion());
        appModifiedTV.setText(apkMessage.getAppmodified());
        okTextV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                apkDwonloadUrl = apkMessage == null ? "" : apkMessage.Appurl;
                // The service starts only for a non-empty url; otherwise confirming just closes
                // the dialog.
                if (!StringUtil.isEmpty(apkDwonloadUrl)) {
                    Intent intent = new Intent(mContext, DownLoadService.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", apkDwonloadUrl);
                    bundle.putBoolean("showNext", showNext);
                    intent.putExtras(bundle);
                    mContext.startService(intent);
                }
            }
        });
        if (showNext) {
            cancleTV.setVisibility(View.VISIBLE);
            cancleTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Saves today's date so that later showNext calls on the same day are skipped.
                    SharedPreferencesHelper.putStringProcess(mContext, "UpdateNotifyTime", currentTime);
                    alertDialog.dismiss();
                }
            });
        } else {
            cancleTV.setVisibility(View.GONE);
        }

        alertDialog.setContentView(unbindDialogView);
        Window window = alertDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Wraps the width, fills the height and keeps the window centered with no decor padding.
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        alertDialog.show();
    }

    /**
     * 获取版本名
     */
    public static String getVerName(Context context) {
        String verName = "";
        try {
            // Looks up a fixed package name; if it is not installed, the empty string is returned.
            verName = context.getPackageManager().getPackageInfo("com.braratia.shesis", 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verName;
    }
}
