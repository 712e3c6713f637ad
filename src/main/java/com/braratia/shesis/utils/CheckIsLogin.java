/*
 * When there is a top activity and a logged-in user, shows a dialog saying the account has signed
 * in on another device. Confirming clears the stored login, opens LoginActivity, asks
 * BWActivityManager to finish the other activities, and dismisses the dialog.
 */
package com.braratia.shesis.utils;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.braratia.shesis.App;
import com.braratia.shesis.R;
import com.braratia.shesis.ui.LoginActivity;
import com.braratia.shesis.widget.DialogCancleLogin;

/**
 * 类描述：检测是否登录
 */
public class CheckIsLogin {

    /**
     * Static, so the click listener can dismiss the very dialog it belongs to.
     */
    private static DialogCancleLogin dialogLogin;

    public static void showOutDialog() {
        final Activity activity = BWActivityManager.getInstance().topActivity();
        if (activity != null && null != App.getInstance().getLoginVO()) {
            // The greeting name comes from the teacher or the student record, depending on
            // getIsTeacher.
            String userName = App.getInstance().getLoginVO().getIsTeacher() ? App.getInstance().getLoginVO().getTeacher().name : App.getInstance().getLoginVO().getStudent().name;
            dialogLogin = new DialogCancleLogin(activity.getApplicationContext(), R.style.MessageDialog_Login, "尊敬的" + userName + "用户,此账号已在其他设备登录", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int id = v.getId();
                    // Only the ok button acts; any other click leaves the dialog open.
                    if (id == R.id.btn_ok) {
                        // The login is cleared before the login screen starts, so the new screen
                        // never sees the old session.
                        App.getInstance().setLoginVO(null);
                        Intent it = new Intent(activity, LoginActivity.class);
                        activity.startActivity(it);
                        BWActivityManager.getInstance().finishOthersActivity(LoginActivity.class);
                        dialogLogin.dismiss();
                    }
                }
            });
            dialogLogin.show();
        }
    }

}
