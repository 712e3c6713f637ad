/*
 * Tells the user that their login was cancelled, through a dialog built on the UI thread. Pressing
 * its button or cancelling it clears the cached token. The one-argument overload delegates with a
 * null message, so the default text is used.
 */
package renrolin.utils;

import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import renrolin.config.Cache;
import renrolin.net.bean.MessageBean;
import renrolin.net.bean.UserBean;

/**
 * APP被取消登录的处理
 */

public class AppCanCleLoginUtils {

    /**
     * 取消登录
     *
     * @param activity
     */
    public static void disLogin(AppCompatActivity activity) {
        // A null message makes the overload below fall back to its default text built from the
        // cached user's name.
        disLogin(activity, null);
    }

    /**
     * 取消登录
     *
     * @param mActivity
     * @param msg
     */
    public static void disLogin(final AppCompatActivity mActivity, String msg) {
        // With a null activity nothing is shown and the token stays as it is.
        if (mActivity != null) {
            final UserBean userBean = Cache.getUserInfo(mActivity);
            // The message counts as absent when it is null or empty. In that case the cached
            // user's name is put into the default sentence.
            String tips = TextUtils.isEmpty(msg) ? ("亲爱的" + userBean.getName() + "用户,此账号已在其他地方登录。请重新登录！") : msg;
            // The dialog is built and shown on the UI thread, since building it needs a looper.
            mActivity.runOnUiThread(() -> {
                AlertDialog alertDialog = new AlertDialog.Builder(mActivity).setTitle("温馨提示")
                        .setMessage(tips).setPositiveButton("登录", (dialogInterface, i) -> {
                            dialogInterface.dismiss();
                            // Dismissing through the button clears the cached token.
                            Cache.setToken(mActivity, null);
                        }).create();
                // Touching outside the dialog does not close it, so the user must press the button
                // or cancel it.
                alertDialog.setCanceledOnTouchOutside(false);
                // Cancelling, for example with the back key, also clears the token, so it has the
                // same effect as the button.
                alertDialog.setOnCancelListener(dialogInterface -> Cache.setToken(mActivity, null));
                alertDialog.show();
            });
        }
    }

    /**
     * 处理新消息
     *
     * @param mActivity
     * @param messageBean
     */
    public static void onGetMessage(AppCompatActivity mActivity, MessageBean messageBean) {

    }
}
