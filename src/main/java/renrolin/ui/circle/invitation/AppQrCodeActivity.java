/*
 * Shows the signed-in user's name and avatar beside a QR code built from a share URL fetched from
 * the server, and lets the user save the QR area as a PNG in the public DCIM folder. beforeInit
 * reads the cached user into self, initViews fills the name and avatar, and initData requests the
 * invite share content. On success, create2QR2 renders the QR code with the launcher icon in the
 * centre. The more button opens an action sheet, and once storage permission is granted saveQrCode
 * snapshots the container view, writes it on a background thread, then scans the file into the
 * media store and starts a media loader. The field bitmap holds the current QR image and is
 * recycled when it is replaced or when the activity is destroyed.
 */
package renrolin.ui.circle.invitation;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import butterknife.BindView;
import butterknife.OnClick;

import com.braratia.shesis.R;
import com.braratia.shesis.permission.PermissionCheckUtil;
import com.braratia.shesis.utils.PermissionsConstant;

import de.hdodenhof.circleimageview.CircleImageView;

import io.github.rockerhieu.emojicon.EmojiconTextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import renrolin.config.Cache;
import renrolin.config.Configure;
import renrolin.net.base.BaseData;
import renrolin.net.base.BaseSubscriber;
import renrolin.net.bean.ShareContentBean;
import renrolin.net.bean.UserBean;
import renrolin.net.modules.RetrofitRequest;
import renrolin.ui.base.BaseActivity;
import renrolin.ui.widget.ActionSheetDialog;
import renrolin.utils.JImageUtils;
import renrolin.zxing.BuildUtils;

/**
 * desc:app下载二维码
 */
public class AppQrCodeActivity extends BaseActivity {
    @BindView(R.id.avatar_iv)
    CircleImageView avatar_iv;
    @BindView(R.id.name_tv)
    EmojiconTextView name_tv;
    @BindView(R.id.qr_code_iv)
    ImageView qr_code_iv;
    @BindView(R.id.qr_code_container_ll)
    LinearLayout qr_code_container_ll;

    /**
     * QR image currently shown in qr_code_iv; create2QR2 recycles the previous one before
     * replacing it and onDestroy recycles it last.
     */
    Bitmap bitmap;

    /**
     * Cached user read in beforeInit; it may be null, in which case initViews passes null for both
     * the name and the avatar.
     */
    UserBean self;

    @Override
    protected int getContentView() {
        return R.layout.activity_app_qr_code;
    }

    @Override
    protected RelativeLayout getContainerView() {
        return null;
    }

    @Override
    public void networkRetry() {

    }

    @Override
    protected View getDataView() {
        return null;
    }

    @Override
    public void beforeInit() {
        super.beforeInit();
        // Must run before initViews, which reads self.
        self = Cache.getUserInfo(this);
    }

    @Override
    public void initViews() {
        super.initViews();
        name_tv.setText(self == null ? null : self.getUserName());
        Configure.getAvatarLoader().displayImage(this, self != null ? self.getLogo() : null, avatar_iv);
    }

    @Override
    public void initData() {
        super.initData();
        showProgressDialog();
        // The subscriber's onStopProgress dismisses the dialog opened just above; a successful
        // response with non-null data becomes the QR content, and anything else shows an error
        // toast.
        RetrofitRequest.User.inviteBigMan(bindToLifecycle(), Cache.getToken(this),
                new BaseSubscriber<BaseData<ShareContentBean>>() {
            @Override
            public void onStopProgress() {
                dismissProgressDialog();
            }

            @Override
            public void onFinish(BaseData<ShareContentBean> data) {
                if (data.isSuccess() && data.getData() != null) {
                    // The launcher icon is decoded fresh for the QR centre and recycled as soon as
                    // create2QR2 returns, so it is not kept beyond this call.
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                    create2QR2(data.getData().getUrl(), bitmap);
                    bitmap.recycle();
                } else {
                    showToast(R.string.network_error_prompt);
                }
            }

            @Override
            public void onNetworkError(Throwable e) {
                showToast(R.string.network_offline_prompt);
            }
        });
    }

    @OnClick({R.id.return_iv, R.id.more_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.return_iv:
                sceneFinish();
                break;
            case R.id.more_iv:
                // The sheet has a single item; tapping it asks for storage read/write permission
                // with an explanatory message, and saveQrCode runs only when the listener reports
                // the permission as granted.
                new ActionSheetDialog(this).builder().setCancelable(true).setCanceledOnTouchOutside(true)
                        .addSheetItem("保存到相册", ActionSheetDialog.SheetItemColor.Black,
                                (position) -> {
                                    PermissionCheckUtil.checkPermission(this,
                                            getString(R.string.permissions_apply), "该功能需要开启存储权限，用于保存文件到手机！",
                                            new PermissionCheckUtil.PermissionListener() {
                                                @Override
                                                public void onPermission(boolean hasPermission) {
                                                    if (hasPermission) {
                                                        saveQrCode();
                                                    }
                                                }
                                            }, PermissionsConstant.PERMISSIONS_EXTERNAL_WRITE_READ);
                                }).show();
                break;
        }
    }

    /**
     * Renders a view into a new ARGB_8888 bitmap of its current size, so the view must already be
     * laid out, because a zero width or height makes createBitmap throw.
     */
    private Bitmap createViewBitmap(View v) {
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Clearing with CLEAR mode zeroes every pixel, so areas the view does not paint stay
        // transparent.
        canvas.drawColor(android.graphics.Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        v.draw(canvas);
        return bitmap;
    }

    final void saveQrCode() {
        showProgressDialog();
        // The snapshot is taken on the UI thread, where views are drawn; only the file writing
        // moves to the worker thread.
        final Bitmap bitmap = createViewBitmap(qr_code_container_ll);
        new Thread() {
            @Override
            public void run() {
                FileOutputStream outputStream = null;
                // The file name is fixed, so each save overwrites the previous image at the same
                // path in the public DCIM folder.
                final File file = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DCIM) + File.separator + "微密圈.png");
                try {
                    outputStream = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                    outputStream.close();
                    outputStream.flush();

                    // After the PNG is written, the UI is updated and the file is handed to
                    // MediaScannerConnection; when the scan completes, the callback returns to the
                    // UI thread and starts the LOADER_ALL query of mLoaderCallback.
                    AppQrCodeActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressDialog();
                            showToast("已保存到相册！");
                            //刷新媒体库中的图片
                            MediaScannerConnection.scanFile(
                                    AppQrCodeActivity.this, new String[]{file.getAbsolutePath()}, null,
                                    (path, uri) -> runOnUiThread(() -> getSupportLoaderManager().initLoader(LOADER_ALL,
                                            null, mLoaderCallback)));
                        }
                    });
                } catch (IOException ex) {
                    // An IOException from opening or writing the file only shows a failure toast;
                    // the finally block below still dismisses the progress dialog.
                    runOnUiThread(() -> showToast("图片储存失败！"));
                } finally {
                    // The stream is closed again here so it is released even when compress or the
                    // earlier close threw.
                    try {
                        if (outputStream != null) outputStream.close();
                        AppQrCodeActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgressDialog();
                            }
                        });
                    } catch (IOException e) {
                        runOnUiThread(() -> {
                            dismissProgressDialog();
                            showToast("图片储存失败！");
                        });
                    }
                }
            }
        }.start();
    }

    private void saveQrCoed() {
        //开启
        qr_code_container_ll.setDrawingCacheEnabled(true);
        qr_code_container_ll.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(qr_code_container_ll.getDrawingCache());
        qr_code_container_ll.setDrawingCacheEnabled(false);
        if (null == bitmap) {
            return;
        }
        try {
            //保存图片,先保存到我们的目录,然后发送广播，让系统去扫描文件
            JImageUtils.insertImage(this.getContentResolver(), bitmap, "qraved" + System.currentTimeMillis(),
                    "邀请大咖", "share");
        } catch (Exception e) {
            e.printStackTrace();
        }

        bitmap.recycle();
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(new File("/sdcard/image.jpg"));
        intent.setData(uri);
        sendBroadcast(intent);

        showToast("已保存到相册！");
    }

    /**
     * Recycles the QR bitmap after the superclass cleanup and clears the field.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
    }

    /**
     * Builds the QR bitmap for text at the screen width in pixels, for example 1080 on a
     * 1080-pixel-wide display. It uses createQRCode when no centre image is given and
     * createQRImage with the image otherwise. Any exception is printed and leaves this.bitmap null
     * without setting a new image.
     */
    private void create2QR2(String text, Bitmap bitmap) {
        // The old QR image is recycled before the new one is made, so the field holds at most one
        // QR bitmap.
        if (this.bitmap != null && !this.bitmap.isRecycled()) {
            this.bitmap.recycle();
        }
        this.bitmap = null;

        try {
            //获取屏幕的尺寸
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            //写入字符串获取二维码
            if (bitmap == null) {
                this.bitmap = BuildUtils.createQRCode(text, dm.widthPixels);
            } else {
                this.bitmap = BuildUtils.createQRImage(text, dm.widthPixels, bitmap);
            }
            // A null result from the builder leaves the image view untouched.
            if (this.bitmap != null) {
                qr_code_iv.setImageBitmap(this.bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loader ids; onCreateLoader picks the query by id and returns null for any other id.
     */
    private final int LOADER_ALL = 0;
    private final int LOADER_CATEGORY = 1;
    /**
     * LOADER_ALL queries every external image sorted by DATE_ADDED, newest first. LOADER_CATEGORY
     * also filters DATA with LIKE %path%, taking path from the args bundle, so that id needs
     * non-null args.
     */
    private LoaderManager.LoaderCallbacks<Cursor> mLoaderCallback = new LoaderManager
            .LoaderCallbacks<Cursor>() {
        private final String[] IMAGE_PROJECTION = {
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.Media._ID
        };

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            if (id == LOADER_ALL)
                return new CursorLoader(AppQrCodeActivity.this,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        IMAGE_PROJECTION,
                        null, null, IMAGE_PROJECTION[2] + " DESC");
            else if (id == LOADER_CATEGORY)
                return new CursorLoader(AppQrCodeActivity.this,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        IMAGE_PROJECTION,
                        IMAGE_PROJECTION[0] + " like ?",
                        new String[]{"%" + args.getString("path") + "%"},
                        IMAGE_PROJECTION[2] + " DESC");
            return null;
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }
    };
}
