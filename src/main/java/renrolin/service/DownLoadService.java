/*
 * Downloads an update package with the system DownloadManager into a fixed file in the public
 * Downloads folder, then opens the package installer for it. onStartCommand reads the "url" extra,
 * registers a completion receiver, and calls startDownload only when storage permission is granted
 * and no download is running. The receiver matches the enqueue id, clears the busy flags, opens
 * the installer through install on success and stops the service.
 */
package renrolin.service;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.PermissionUtils;
import com.braratia.shesis.utils.PermissionsConstant;

import java.io.File;

public class DownLoadService extends Service {
    private String downloadUrl;
    private BroadcastReceiver receiver;
    private DownloadManager dm;
    /**
     * Id returned by DownloadManager.enqueue; the completion receiver ignores broadcasts carrying
     * any other id.
     */
    private long enqueue;
    /**
     * Per-instance guard that stops a repeated start command from queueing a second download while
     * one is running; cleared by the completion receiver.
     */
    private boolean isDowning = false;
    /**
     * True from the moment an update download is queued until it completes; read by the screens
     * that offer an update so they do not offer it again meanwhile.
     */
    public static boolean isDownload = false;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or missing extras stops the service without downloading.
        if (intent == null) {
            this.stopSelf();
            return Service.START_REDELIVER_INTENT;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            this.stopSelf();
            return Service.START_REDELIVER_INTENT;
        }
        downloadUrl = bundle.getString("url");
        // Each start command replaces the completion receiver, so repeated starts leave only one
        // registered.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                // Completion broadcasts for other downloads are ignored by comparing ids.
                if (id != enqueue) {
                    return;
                }
                isDowning = false;
                isDownload = false;
                // Both flags are cleared and the service stops whether the download succeeded or
                // failed; only success opens the installer.
                if (isSuccessful(id)) {
                    install(context);
                }
                DownLoadService.this.stopSelf();
            }
        };
        registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        // Without storage permission the service stops at once, and the receiver stays registered
        // until onDestroy unregisters it.
        if (PermissionUtils.isGranted(PermissionsConstant.PERMISSIONS_EXTERNAL_WRITE_READ)) {
            if (!isDowning) {
                startDownload(downloadUrl);
            }
        } else {
            this.stopSelf();
        }
        return Service.START_REDELIVER_INTENT;
    }

    public static void install(Context context) {
        // Same fixed path that startDownload writes to.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "shesis.apk");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
// 由于没有在Activity环境下启动Activity,设置下面的标签
        if (Build.VERSION.SDK_INT >= 24) { //判读版本是否在7.0以上
            // From API 24 the file goes through this FileProvider authority with read access
            // granted to the receiving app; older versions get a plain file Uri.
            Uri apkUri = FileProvider.getUriForFile(context, "com.braratia.shesis.fileprovider", file);
            //添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");//数据源
        context.startActivity(intent);
    }

    private boolean isSuccessful(long id) {
        // dm is only set by startDownload, so a completion seen before any download was started
        // reads as failure.
        if (dm == null) {
            return false;
        }
        Cursor c = dm.query(new DownloadManager.Query().setFilterById(id));
        if (c == null) {
            return false;
        }
        try {
            // Success requires a row for the id whose status column equals STATUS_SUCCESSFUL; the
            // cursor is closed in every case.
            return c.moveToFirst() && c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL;
        } finally {
            c.close();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    private void startDownload(String url) {

        dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);

        DownloadManager.Request request = new DownloadManager.Request(
                Uri.parse(url));
        request.setMimeType("application/vnd.android.package-archive");
        // An earlier package at the target path is deleted before the new download is queued to
        // that same path.
        File old = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "shesis.apk");
        if (old.exists()) {
            old.delete();
        }
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "shesis.apk");
// 下载中及完成后都显示通知
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setTitle("下载新版本");
        // The id is stored before the flags are set; the receiver compares each broadcast against
        // it.
        enqueue = dm.enqueue(request);
        isDowning = true;
        isDownload = true;

    }
}
