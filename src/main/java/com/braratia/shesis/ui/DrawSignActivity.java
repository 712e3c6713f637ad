/*
 * Lets the user draw a signature on a DrawView canvas sized to the screen and return the result as
 * an image path. The canvas starts blank, or over an image loaded from the URL in the "imageSign"
 * extra, or over a photo picked from the gallery. Saving writes the canvas as a PNG under SignUrl
 * and sends it to a 1:1 UCrop crop. handleCropResult then saves the cropped picture as another PNG
 * and returns its path under "signImage". The header button opens CameraDialog, whose callback
 * starts either the camera (request 200) or the picker (request 127), and both of those also lead
 * into the crop.
 */
package com.braratia.shesis.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.kevin.crop.UCrop;
import com.braratia.shesis.App;
import com.braratia.shesis.R;
import com.braratia.shesis.base.ExtraActivity;
import com.braratia.shesis.imageMultipleChoice.ImageMultipleChoiceActivity;
import com.braratia.shesis.permission.PermissionCheckUtil;
import com.braratia.shesis.utils.ImageLoaderUtils;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.utils.PermissionsConstant;
import com.braratia.shesis.utils.SharedPreferencesHelper;
import com.braratia.shesis.utils.StatusBackSetting;
import com.braratia.shesis.utils.file.FileUtil;
import com.braratia.shesis.widget.CameraDialog;
import com.braratia.shesis.widget.DrawView;
import com.braratia.shesis.widget.MyProgressDialog;
import com.braratia.shesis.widget.SwipeBackLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

@InjectLayer(value = R.layout.activity_draw_sign, parent = R.id.content)
public class DrawSignActivity extends ExtraActivity implements View.OnClickListener{

    private String imageSign;
    private String login_id;
    private int RequestCode = 4;
    private boolean isTeacher = false;
    private boolean BtnSureCanClick = false;
    private SwipeBackLayout swipe;
    //屏幕高度
    private int ScreenHeight;
    /**
     * Screen width in pixels; it is passed as the DrawView width.
     */
    private int ScreenWrith;
    /**
     * Status bar height read from shared preferences; it is 0 when nothing was stored.
     */
    private int stausBasHeight;

    private DrawView drawView;

    @InjectView
    private TextView Tv_Delete, Tv_Save;
    @InjectView
    private ImageView imageView;
    @InjectView
    private RelativeLayout Relative_Main;
    /**
     * Directory that ends with a slash, so SignUrl + picName forms a full path; it holds the drawn
     * PNGs, the crop output and the camera captures.
     */
    private  String SignUrl = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.braratia.shesis/SignPng/";
    /**
     * Goes false on start and on clear and true after any stroke, together with the Save text
     * switching between "#503568ff" (alpha 0x50, dimmed) and full "#3568ff".
     */
    private boolean canCommit = true;
    /**
     * Fixed crop destination cropImage.jpeg, overwritten by every crop.
     */
    private Uri mDestinationUri;

    private CameraDialog cameraDialog;
    private CameraDialog.HeightWheelDialogcallback mCallback_Camera;
    private String pathCamera;
    private int Report = 5;

    @Override
    protected void onHeaderRightClick(View v) {
        // A new dialog is built on each click; mCallback_Camera is only assigned in init, so this
        // relies on init having run.
        cameraDialog = new CameraDialog(getActivity(), getActivity().getWindowManager(), false);
        cameraDialog.setCanceledOnTouchOutside();
        cameraDialog.setDialogCallback(mCallback_Camera);
        cameraDialog.show();
    }

    @InjectInit
    private void init() {
        StatusBackSetting.setBackColor(this);
        setTitle("导师签名");
        setRight(R.mipmap.icon_add_write  );
        // No scaling and ARGB_8888 keep the loaded signature at its original pixel size when it
        // becomes the DrawView background.
        options = new DisplayImageOptions.Builder().resetViewBeforeLoading(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .imageScaleType(ImageScaleType.NONE)
                .build();
        mDestinationUri = Uri.fromFile(new File(SignUrl, "cropImage.jpeg"));
        login_id = App.getInstance().getLoginVO().login_id + "";
        isTeacher = App.getInstance().getLoginVO().getIsTeacher();


        WindowManager manager = getActivity().getWindowManager();

        // Display size in pixels; the height is reduced below before it sizes the canvas.
        ScreenHeight = manager.getDefaultDisplay().getHeight();
        ScreenWrith = manager.getDefaultDisplay().getWidth();
        //状态栏高度
        stausBasHeight = SharedPreferencesHelper.getIntProcess(getActivity(), "StatusBarHeight", 0);
        Intent intent = getIntent();
        if(intent != null){
            imageSign = intent.getStringExtra("imageSign");

            // With a non-empty URL the canvas is created only in onLoadingComplete, so drawView
            // stays null while loading and onClick returns early until then.
            if(imageSign != null && !"".equals(imageSign)){
                if (myProgressDialog == null) {
                    new MyProgressDialog(getActivity());
                    myProgressDialog = MyProgressDialog.createDialog(getActivity());
                }
                myProgressDialog.setMessage("正在获取数据...");
                myProgressDialog.show();
                ImageLoaderUtils.getInstance(this).displayImage(imageSign, imageView, options, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {
                        Log.i("=====Started===", "==========");
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                        myProgressDialog.dismiss();
                        Toast.makeText(DrawSignActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        myProgressDialog.dismiss();
                        imageView.setImageBitmap(bitmap);
                        // Canvas height is screen height minus the 50dp header minus the status
                        // bar; for example 1920 px at density 3 with a 72 px status bar gives 1920
                        // - 150 - 72 = 1698.
                        drawView = new DrawView(DrawSignActivity.this,ScreenWrith,ScreenHeight-dip2px(DrawSignActivity.this,50)-stausBasHeight,bitmap);
                        Relative_Main.addView(drawView);
                        drawView.setOnDrawListener(new DrawView.onDrawListener() {
                            @Override
                            public void onDraw() {
                                // Any stroke restores full opacity on Save.
                                Tv_Save.setTextColor(Color.parseColor("#3568ff"));
                                canCommit = true;
                            }
                        });
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {
                        myProgressDialog.dismiss();
                        Toast.makeText(DrawSignActivity.this, "下载被取消", Toast.LENGTH_SHORT).show();
                    }

                });
            }else{
                // Blank canvas of the same size as the image case.
                drawView = new DrawView(this,ScreenWrith,ScreenHeight-dip2px(this,50)-stausBasHeight);

                Relative_Main.addView(drawView);
                drawView.setOnDrawListener(new DrawView.onDrawListener() {
                    @Override
                    public void onDraw() {
                        Tv_Save.setTextColor(Color.parseColor("#3568ff"));
                        canCommit = true;
                    }
                });
            }
        }

        Tv_Delete.setOnClickListener(this);
        Tv_Save.setOnClickListener(this);
        // Creates the directory before saveBitmap, the crop or the camera writes into it.
        File file = new File(SignUrl);
        if (!file.exists()) {
            file.mkdirs();
        }

        mCallback_Camera = new CameraDialog.HeightWheelDialogcallback() {

            @Override
            public void dialogdo(String message, Dialog dialog) {
                // "camera" goes through the permission check first; "picture" opens the picker
                // limited to one photo and reports back with request code 127.
                if ("camera".equals(message)) {
                    addCamera();
                } else if ("picture".equals(message)) {
                    Intent intent = new Intent(getActivity(), ImageMultipleChoiceActivity.class);
                    intent.putExtra(Defines.PHOTO_TOP_LIMIT, 1);
                    startActivityForResult(intent, 127);
                }
            }
        };



        // Walks up at most 10 ancestors above Relative_Main's parent and clears canMove on the
        // first SwipeBackLayout found.
        View mrelativeLayout = (View) (Relative_Main.getParent());
        // Save starts dimmed until the first stroke.
        Tv_Save.setTextColor(Color.parseColor("#503568ff"));
        canCommit = false;
        for(int i = 0; i < 10; i++){
            mrelativeLayout = (View) (mrelativeLayout.getParent());
            if(mrelativeLayout instanceof SwipeBackLayout){
                swipe = (SwipeBackLayout) mrelativeLayout;
                swipe.canMove = false;
                break;
            }
        }


    }


    @Override
    public void onClick(View v) {
        // Debounces taps and ignores them while no canvas exists yet.
        if(NoFastClickUtils.isFastClick() || drawView == null){
            return;
        }
        switch (v.getId()) {

            case R.id.Tv_Delete:
                // Clearing returns Save to the dimmed state.
                Tv_Save.setTextColor(Color.parseColor("#503568ff"));
                canCommit = false;
                drawView.clear();
                break;
            case R.id.Tv_Save:
                // The file name is timestamped, for example draw1700000000000.png. The crop is
                // started on that path even if saveBitmap threw.
                Bitmap bitmap = drawView.getPaintBitmap();
                //保存Bitmap到SD卡
                String picName = "draw" + System.currentTimeMillis() + ".png";
                try {
                    saveBitmap(bitmap, picName);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                startCropActivity(Uri.fromFile(new File(SignUrl + picName)));

                break;
            default:
                break;
        }

    }

    /**
     * 保存画板
     *
     * @param bitmap
     * @param picName
     * @throws IOException
     */
    private void saveBitmap(Bitmap bitmap, String picName) throws IOException {
        // Replaces any file of the same name; PNG is lossless, so the quality value 100 has no
        // effect.
        File f = new File(SignUrl, picName);
        if (f.exists()) {
            f.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(f);
            if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                out.flush();
                out.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        // Rounds dp times density to pixels; for example 50dp at density 2.75 gives 137.5 + 0.5,
        // truncated to 138.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        // Results other than RESULT_OK skip the switch and go straight to super.
        if (resultCode == RESULT_OK) {//是否选择，没选择就不会继续
            switch (requestCode) {
                // The crop started by startCropActivity finishes here.
                case UCrop.REQUEST_CROP:
                    handleCropResult(result);
                    break;
                default:
                    break;
                case 127:
                    FileUtil.isExist(Environment.getExternalStorageDirectory()
                            .getAbsolutePath() + "/Android/data/com.braratia.shesis/PressPic/" + (System.currentTimeMillis() + "" + 1) + ".jpg");

                    if (resultCode == RESULT_OK && null != result) {
                        // The picker returns file paths under Defines.PHOTO_PATH; a missing file
                        // shows a toast and is skipped.
                        ArrayList<String> images = result
                                .getStringArrayListExtra(Defines.PHOTO_PATH);
                        if (null != images) {
                            for (String path : images) {
                                final File myFile = new File(path);
                                if (!myFile.exists()) {
                                    Toast.makeText(getActivity(), "未选取照片", Toast.LENGTH_SHORT).show();
                                    continue;
                                }
                                Uri mUri = Uri.fromFile(myFile);
                                Bitmap bitmap_Big = BitmapFactory.decodeFile(mUri.getPath());

                                if (bitmap_Big != null) {
                                    // The old canvas is removed so only the new DrawView, which
                                    // has the picked photo as background, stays in the container.
                                    Relative_Main.removeAllViews();
                                    drawView = new DrawView(this,ScreenWrith,ScreenHeight-dip2px(this,50)-stausBasHeight,bitmap_Big);
                                    Relative_Main.addView(drawView);
                                }

                                // The crop runs on the picked file whether or not it decoded to a
                                // bitmap.
                                startCropActivity(Uri.fromFile(myFile));

                            }
                        }
                    }
                    break;

                // pathCamera was set in callCamera, or restored in onRestoreInstanceState if the
                // activity was recreated.
                case 200:
                    startCropActivity(Uri.fromFile(new File(pathCamera)));
                    break;
            }
        }

        super.onActivityResult(requestCode, resultCode, result);
    }

    private void handleCropResult(Intent result) {
        // Decodes the cropped image through the content resolver, saves it as a new timestamped
        // PNG in SignUrl, returns that path to the caller and closes the activity.
        final Uri resultUri = UCrop.getOutput(result);
        if (resultUri != null) {
            Bitmap bitmap = null;
            try {
                bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), resultUri);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            Log.i("=======bitmap=====","=========="+bitmap.getWidth()+"/"+bitmap.getHeight());
            //保存Bitmap到SD卡
            String picName = System.currentTimeMillis() + ".png";
            try {
                saveBitmap(bitmap, picName);
            } catch (IOException e) {
                e.printStackTrace();
            }

            // The caller receives the saved PNG path, SignUrl plus the file name, in the
            // "signImage" extra.
            Intent  intent = new Intent();
            intent.putExtra("signImage",SignUrl + picName);
            setResult(RESULT_OK,intent);
            finish();

        } else {
            // No output URI in the crop result means there is nothing to save, so the activity
            // stays open.
            Toast.makeText(this, "无法剪切选择图片", Toast.LENGTH_SHORT).show();
        }
    }



    public void startCropActivity(Uri uri) {

        // Square crop with output capped at 480 by 480 pixels, written to mDestinationUri.
        UCrop uCrop =  UCrop.of(uri, mDestinationUri)
                .withAspectRatio( 1,  1)
                .withMaxResultSize(480, 480);

        // Cropping runs in CropImageActivity, and its result returns with UCrop.REQUEST_CROP.
        uCrop.withTargetActivity(CropImageActivity.class);
        uCrop.start(this);
    }

    private DisplayImageOptions options;
    private MyProgressDialog myProgressDialog;
    /**---------Camera-----------------------*/

    public void addCamera() {
        // callCamera runs only when the permission is granted; a denial does nothing further.
        PermissionCheckUtil.checkPermission(
                this,
                getString(R.string.permissions_apply),
                "该功能需要相机权限，用于拍摄上传图像！",
                new PermissionCheckUtil.PermissionListener() {
                    @Override
                    public void onPermission(boolean hasPermission) {
                        if (hasPermission) {
                            callCamera();
                        }
                    }
                },
                PermissionsConstant.PERMISSIONS_CAMERA
        );

    }

    private void callCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Each capture gets a timestamped .jpg in SignUrl; its path is kept in pathCamera because
        // case 200 needs it once the camera returns.
        File file = new File(SignUrl, String.valueOf(System.currentTimeMillis())
                + ".jpg");
        pathCamera = file.getPath();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        startActivityForResult(intent, 200);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the capture path across recreation while the camera app is in front; without it
        // case 200 would build a File from a null path.
        outState.putString("pathCamera", pathCamera);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the path before onActivityResult handles request 200.
        pathCamera = savedInstanceState.getString("pathCamera");
    }
}
