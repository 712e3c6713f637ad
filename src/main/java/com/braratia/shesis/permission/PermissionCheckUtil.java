/*
 * Wraps a permission request in app dialogs and reports the outcome through PermissionListener.
 * When every requested permission is already granted, the listener hears true at once. Otherwise
 * an explaining dialog appears first, and only its OK button starts the system request. A denial
 * ends in false on the listener or, when the refusal is permanent or a rationale is due, in a
 * second dialog that offers the app's settings screen, kept in the shared static field.
 */
package com.braratia.shesis.permission;

import android.content.Context;
import android.view.View;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.UtilsTransActivity;
import com.braratia.shesis.R;
import com.braratia.shesis.widget.DialogNotice;

import java.util.List;

public class PermissionCheckUtil {

    /**
     * The listener gets true or false once, or is not called at all when the user picks the
     * settings button or when only part of the set ends up granted.
     */
    public static void checkPermission(Context context, String title, String message, PermissionListener permissionListener, String... permissions) {
        if (PermissionUtils.isGranted(permissions)) {
            permissionListener.onPermission(true);
        } else {
            // Each check keeps its own first dialog, so its click handler dismisses that dialog
            // even when checks overlap.
            final DialogNotice[] noticeDialog = new DialogNotice[1];
            noticeDialog[0] = new DialogNotice(context, R.style.MessageDialog, title, message, "取消", "确定", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // btn_ok is the confirming button, and any other click counts as a refusal and
                    // reports false.
                    if (v.getId() == R.id.btn_ok) {
                        noticeDialog[0].dismiss();
                        PermissionUtils.permission(permissions)
                                .callback(new PermissionUtils.FullCallback() {
                                    @Override
                                    public void onGranted(List<String> permissionsGranted) {
                                        // Re-checks the whole set, so the listener gets true only
                                        // when every requested permission is granted at this
                                        // point.
                                        if (PermissionUtils.isGranted(permissions)) {
                                            permissionListener.onPermission(true);
                                        }
                                    }

                                    @Override
                                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                                        // Only a permanent denial opens the settings dialog. An
                                        // ordinary denial reports false to the listener.
                                        if (permissionsDeniedForever != null && permissionsDeniedForever.size() > 0) {
                                            // The settings choice only opens the app details
                                            // screen and does not call the listener, while the
                                            // refusal choice reports false.
                                            dialog = new DialogNotice(context, R.style.MessageDialog, "权限获取失败", message, "我拒绝", "设置", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    if (v.getId() == R.id.btn_ok) {
                                                        dialog.dismiss();
                                                        PermissionUtils.launchAppDetailsSettings();
                                                    } else {
                                                        dialog.dismiss();
                                                        permissionListener.onPermission(false);
                                                    }
                                                }
                                            });
                                            // An outside tap does not close the dialog, so the
                                            // user must make the choice through its buttons.
                                            dialog.setCanceledOnTouchOutside(false);
                                            dialog.show();
                                        } else {
                                            permissionListener.onPermission(false);
                                        }
                                    }
                                })
                                .rationale(new PermissionUtils.OnRationaleListener() {
                                    @Override
                                    public void rationale(UtilsTransActivity activity, PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
                                        // again(false) declines the library's repeated request and
                                        // then offers the same settings dialog that a permanent
                                        // denial would show.
                                        shouldRequest.again(false);
                                        dialog = new DialogNotice(context, R.style.MessageDialog, "权限获取失败", message, "我拒绝", "设置", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (v.getId() == R.id.btn_ok) {
                                                    dialog.dismiss();
                                                    PermissionUtils.launchAppDetailsSettings();
                                                } else {
                                                    dialog.dismiss();
                                                    permissionListener.onPermission(false);
                                                }
                                            }
                                        });
                                        dialog.setCanceledOnTouchOutside(false);
                                        dialog.show();
                                    }
                                })
                                .request();
                    } else {
                        noticeDialog[0].dismiss();
                        permissionListener.onPermission(false);
                    }
                }
            });
            noticeDialog[0].show();
        }
    }

    /**
     * Holds the latest settings dialog, and the click handlers read it at click time, so they
     * dismiss whichever dialog was assigned last.
     */
    private static DialogNotice dialog;

    /**
     * Receives the result of checkPermission, where true means granted and false means refused in
     * a dialog or by the system.
     */
    public interface PermissionListener {
        void onPermission(boolean state);
    }
}
