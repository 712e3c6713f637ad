/*
 * Shows a circle's title and intro plus the inviting user's avatar and nickname, then fetches the
 * circle's share content and renders its URL as a QR code, embedding the circle logo loaded with
 * Glide or, if that fails, the launcher icon. beforeInit reads the circle and user beans from
 * intent extras, initViews fills the views from them, and initData sends the share request; the
 * later two depend on the beans set by the first. The more button offers saving the QR card to the
 * gallery. Once storage permission is granted, the card view is drawn to a bitmap, written as a
 * PNG under DCIM on a background thread, and handed to the media scanner.
 */
package renrolin.ui.circle.invitation;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.braratia.shesis.R;
import com.braratia.shesis.permission.PermissionCheckUtil;
import com.braratia.shesis.utils.PermissionsConstant;

import de.hdodenhof.circleimageview.CircleImageView;

import io.github.rockerhieu.emojicon.EmojiconTextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import renrolin.config.Cache;
import renrolin.config.Configure;
import renrolin.net.base.BaseData;
import renrolin.net.base.BaseSubscriber;
import renrolin.net.bean.CircleBean;
import renrolin.net.bean.ShareContentBean;
import renrolin.net.bean.UserBean;
import renrolin.net.dao.ShareTypeDao;
import renrolin.net.modules.RetrofitRequest;
import renrolin.ui.base.BaseActivity;
import renrolin.ui.widget.ActionSheetDialog;
import renrolin.zxing.BuildUtils;

public class CircleQrCodeActivity extends BaseActivity
{
    @BindView(R.id.circle_title_tv)
    EmojiconTextView circle_title_tv;
    
    @BindView(R.id.qr_code_iv)
    ImageView qr_code_iv;
    
    @BindView(R.id.qr_code_container_ll)
    LinearLayout qr_code_container_ll;
    
    @BindView(R.id.avatar_iv)
    CircleImageView avatar_iv;
    
    @BindView(R.id.name_tv)
    EmojiconTextView name_tv;
    
    @BindView(R.id.intro_tv)
    EmojiconTextView intro_tv;
    
    /**
     * Current QR bitmap shown in qr_code_iv. It is owned here, recycled by create2QR2 before it is
     * replaced and by onDestroy, and null before the first build or after a failed one.
     */
    Bitmap bitmap;
    
    //圈子或社群信息
    CircleBean circleBean;
    
    /**
     * Optional; when the user_bean extra is absent, the avatar and nickname views are left
     * untouched.
     */
    UserBean userBean;
    
    /**
     * Created in beforeInit and used in initData to serialize the ShareTypeDao into the request's
     * type data.
     */
    Gson gson;
    
    @Override
    protected RelativeLayout getContainerView()
    {
        return null;
    }
    
    @Override
    protected int getContentView()
    {
        return R.layout.activity_circle_qr_code;
    }
    
    @Override
    protected View getDataView()
    {
        return null;
    }
    
    @Override
    public void beforeInit()
    {
        super.beforeInit();
        gson = new Gson();
        
        circleBean = (CircleBean) getIntent().getSerializableExtra(
                "circle_bean");
        userBean = (UserBean) getIntent().getSerializableExtra(
                "user_bean");
        // A missing circle_bean extra is replaced by an empty CircleBean so initViews and
        // initData, which run later and call its getters, have an object to work on.
        if (circleBean == null)
        {
            circleBean = new CircleBean();
        }
    }
    
    @Override
    public void initViews()
    {
        super.initViews();
        
        // String concatenation turns a null title into the text null inside the quotation marks.
        circle_title_tv.setText("“" + circleBean.getTitle() + "”");
        intro_tv.setText(circleBean.getIntrol());
        
        if (userBean != null)
        {
            Configure.getAvatarLoader().displayImage(this, userBean.getLogo(),
                    avatar_iv);
            name_tv.setText(userBean.getUserNickname());
        }
        
    }
    
    @Override
    public void initData()
    {
        super.initData();
        // The request names the circle by its id and share type 3, and the DAO is sent in its JSON
        // form.
        ShareTypeDao shareTypeDao = new ShareTypeDao(circleBean.getId());
        shareTypeDao.setSetType("3");
        getShareContent(gson.toJson(shareTypeDao));
    }
    
    @OnClick({ R.id.return_iv, R.id.more_iv })
    public void onClick(View view)
    {
        switch (view.getId())
        {
        case R.id.return_iv:
            sceneFinish();
            break;
        case R.id.more_iv:
            // The sheet has a single save item. Choosing it asks for external read/write
            // permission with a rationale, and saveQrCode runs only when the listener reports it
            // granted, so a denial does nothing.
            new ActionSheetDialog(this).builder()
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(true)
                    .addSheetItem("保存到相册", ActionSheetDialog.SheetItemColor.Black, which ->
                    {
                        PermissionCheckUtil.checkPermission(
                                CircleQrCodeActivity.this,
                                getString(R.string.permissions_apply),
                                "该功能需要开启存储权限，用于保存文件到手机！",
                                new PermissionCheckUtil.PermissionListener()
                                {
                                    @Override
                                    public void onPermission(
                                            boolean hasPermission)
                                    {
                                        if (hasPermission)
                                        {
                                            saveQrCode();
                                        }
                                    }
                                },
                                PermissionsConstant.PERMISSIONS_EXTERNAL_WRITE_READ);
                    })
                    .show();
        default:
            break;
        }
        
    }
    
    /**
     * Draws a laid-out view at its current size into a new ARGB_8888 bitmap. The canvas is cleared
     * to transparent first so areas the view leaves unpainted stay transparent.
     * Bitmap.createBitmap throws IllegalArgumentException when width or height is zero, so the
     * view must already be measured and laid out.
     */
    private Bitmap createViewBitmap(View v)
    {
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        v.draw(canvas);
        return bitmap;
    }
    
    final void saveQrCode()
    {
        showProgressDialog();
        // The snapshot is taken here on the UI thread, where view drawing belongs. Only the file
        // write moves to the background thread, and each UI update from it is posted back with
        // runOnUiThread.
        final Bitmap bitmap = createViewBitmap(qr_code_container_ll);
        
        new Thread()
        {
            @SuppressWarnings("ResultOfMethodCallIgnored")
            @Override
            public void run()
            {
                // Saved at the root of the public DCIM directory under a fixed prefix plus
                // System.currentTimeMillis(), so saves made at different milliseconds get
                // different names.
                File file = new File(
                        android.os.Environment.getExternalStoragePublicDirectory(
                                android.os.Environment.DIRECTORY_DCIM)
                                + File.separator
                                + "微密圈"
                                + System.currentTimeMillis()
                                + ".png");
                OutputStream outputStream = null;
                try
                {
                    outputStream = new FileOutputStream(file);
                    // PNG is lossless, so the quality argument of 100 has no effect on the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100,
                            outputStream);
                    outputStream.close();
                    outputStream.flush();
                    
                    // On success, shows a toast and asks the media scanner to index the new file.
                    // Its completion callback posts back to the UI thread to start loader
                    // LOADER_ALL, which initLoader reuses if it already exists.
                    runOnUiThread(() ->
                    {
                        dismissProgressDialog();
                        showToast("已保存到相册！");
                        MediaScannerConnection.scanFile(
                                CircleQrCodeActivity.this,
                                new String[] { file.getAbsolutePath() },
                                null,
                                (path, uri) -> runOnUiThread(() -> getSupportLoaderManager().initLoader(
                                        LOADER_ALL,
                                        null,
                                        mLoaderCallback)));
                    });
                }
                catch (IOException e)
                {
                    // A failure to open or write the file shows the failure toast; the progress
                    // dialog is closed by the finally block.
                    runOnUiThread(()->showToast("图片储存失败！"));
                }
                finally
                {
                    // Runs on both paths: it closes the stream when one was opened and dismisses
                    // the dialog. A close failure here also reports the save as failed.
                    try
                    {
                        if (outputStream != null)
                        {
                            outputStream.close();
                        }
                        runOnUiThread(()->dismissProgressDialog());
                    }
                    catch (IOException e)
                    {
                        runOnUiThread(()->{
                            dismissProgressDialog();
                            showToast("图片储存失败！");
                        });
                    }
                }
                
            }
        }.start();
    }
    
    /**
     * Loader ids switched on in onCreateLoader; only LOADER_ALL is started in this class.
     */
    private static final int LOADER_ALL = 0;
    
    private static final int LOADER_CATEGORY = 1;
    
    // 扫描图片的索引。
    private LoaderManager.LoaderCallbacks<Cursor> mLoaderCallback = new LoaderManager.LoaderCallbacks<Cursor>()
    {
        // Index 0 (file path) is matched by the category query, and index 2 (date added) orders
        // both queries.
        private final String[] IMAGE_PROJECTION = { MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.Media._ID };
        
        @NonNull
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args)
        {
            // LOADER_ALL lists every external image, newest DATE_ADDED first.
            if (id == LOADER_ALL)
            {
                CursorLoader cursorLoader = new CursorLoader(
                        CircleQrCodeActivity.this,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        IMAGE_PROJECTION,
                        null,
                        null,
                        IMAGE_PROJECTION[2] + " DESC");
                return cursorLoader;
            }
            else if (id == LOADER_CATEGORY)
            {
                // LOADER_CATEGORY keeps images whose path contains the path string from args; for
                // example, path DCIM becomes the LIKE pattern %DCIM%. args must be non-null for
                // this branch.
                CursorLoader cursorLoader = new CursorLoader(
                        CircleQrCodeActivity.this,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        IMAGE_PROJECTION,
                        IMAGE_PROJECTION[0] + " like ?",
                        new String[] { "%" + args.getString("path") + "%" },
                        IMAGE_PROJECTION[2] + " DESC");
                return cursorLoader;
            }
            
            return null;
        }
        
        @Override
        public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data)
        {
        }
        
        @Override
        public void onLoaderReset(@NonNull Loader<Cursor> loader)
        {
            
        }
    };
    
    //获取分享信息
    private void getShareContent(String typeData)
    {
        // Posts the type data with the cached token. bindToLifecycle ties the request to this
        // activity's lifecycle, and onStopProgress closes the dialog shown here.
        showProgressDialog();
        RetrofitRequest.Circle.getShareContent(
                this.<BaseData<ShareContentBean>> bindToLifecycle(),
                Cache.getToken(this),
                typeData,
                new BaseSubscriber<BaseData<ShareContentBean>>()
                {
                    @Override
                    public void onStopProgress()
                    {
                        dismissProgressDialog();
                    }
                    
                    @Override
                    public void onFinish(BaseData<ShareContentBean> shareData)
                    {
                        // A failed response shows the network-error toast, and a successful one
                        // with null data does nothing. Otherwise the circle logo is fetched as a
                        // center-cropped bitmap and the QR is built from the returned URL.
                        if (shareData.isSuccess())
                        {
                            if (shareData.getData() != null)
                            {
                                // This second dialog covers the logo download and is dismissed in
                                // both Glide callbacks.
                                showProgressDialog();
                                Glide.with(CircleQrCodeActivity.this)
                                        .asBitmap()
                                        .load(circleBean.getLogoUrl())
                                        .centerCrop()
                                        .into(new SimpleTarget<Bitmap>()
                                        {
                                            
                                            @Override
                                            public void onResourceReady(
                                                    Bitmap resource,
                                                    Transition<? super Bitmap> transition)
                                            {
                                                dismissProgressDialog();
                                                create2QR2(
                                                        shareData.getData()
                                                                .getUrl(),
                                                        resource);
                                            }
                                            
                                            @Override
                                            public void onLoadFailed(
                                                    Drawable placeholder)
                                            {
                                                // If the logo can't be loaded, the launcher icon is
                                                // decoded and used instead, so the QR still gets an
                                                // image.
                                                super.onLoadFailed(placeholder);
                                                dismissProgressDialog();
                                                create2QR2(
                                                        shareData.getData()
                                                                .getUrl(),
                                                        BitmapFactory.decodeResource(
                                                                getResources(),
                                                                R.mipmap.ic_launcher));
                                            }
                                        });
                                
                            }
                        }
                        else
                        {
                            showToast(R.string.network_error_prompt);
                        }
                    }
                    
                    @Override
                    public void onNetworkError(Throwable e)
                    {
                        showToast(R.string.network_offline_prompt);
                    }
                });
        
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Frees the QR bitmap's pixels when the screen is destroyed, and nulls the field so
        // nothing later reaches a recycled bitmap.
        if (bitmap != null && !bitmap.isRecycled())
        {
            bitmap.recycle();
        }
        bitmap = null;
    }
    
    /**
     * Rebuilds the QR for url, passing the display width in pixels (for example 1080 on a display
     * 1080 pixels wide). It uses createQRImage when a logo is given and createQRCode when logo is
     * null. The old bitmap is recycled first; if BuildUtils throws, the exception is only printed
     * and bitmap stays null.
     */
    private void create2QR2(String url, Bitmap logo)
    {
        if (bitmap != null && !bitmap.isRecycled())
        {
            bitmap.recycle();
        }
        bitmap = null;
        
        try
        {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int width = dm.widthPixels;
            if (logo == null) // 是否有二维码中间头像
            {
                bitmap = BuildUtils.createQRCode(url, width);
            }
            else
            {
                bitmap = BuildUtils.createQRImage(url, width, logo);
            }
            if (bitmap != null)
            {
                qr_code_iv.setImageBitmap(bitmap);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
    }

    @Override
    public void networkRetry() {
        
    }
    
}
