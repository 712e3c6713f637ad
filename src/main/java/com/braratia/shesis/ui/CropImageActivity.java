/*
 * Shows an image from an input URI in a gesture crop view, writes the cropped bitmap to an output
 * URI, and returns that URI to the caller. init configures the view with scaling on, rotation off,
 * a rectangular frame and no grid. setImageData then reads the URIs, an optional aspect ratio and
 * an optional maximum size from extras keyed under "com.kevin.crop.". When the image finishes
 * loading, the listener fades the crop view in and fits the image to the crop bounds. The header
 * confirm crops, compresses as PNG or JPEG by the input path's extension, and sets RESULT_OK. A
 * load failure or an exception while cropping finishes the activity with no result set.
 */
package com.braratia.shesis.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.kevin.crop.util.BitmapLoadUtils;
import com.kevin.crop.view.GestureCropImageView;
import com.kevin.crop.view.OverlayView;
import com.kevin.crop.view.TransformImageView;
import com.kevin.crop.view.UCropView;
import com.braratia.shesis.R;
import com.braratia.shesis.base.ExtraActivity;
import com.braratia.shesis.utils.StatusBackSetting;
import com.braratia.shesis.widget.SwipeBackLayout;

import java.io.OutputStream;

/**
 * 裁切照片
 */
@InjectLayer(parent = R.id.content, value = R.layout.activity_crop_image)
public class CropImageActivity extends ExtraActivity implements View.OnClickListener {

    /**
     * Not injected; both views are taken from mUCropView in init, so they are null until init
     * runs.
     */
    GestureCropImageView mGestureCropImageView;
    OverlayView mOverlayView;
    @InjectView
    UCropView mUCropView;
    @InjectView
    FrameLayout frameLayout;


    private int RequestCode = 4;
    private int Report = 5;

    private SwipeBackLayout swipe;

    /**
     * Destination of the compressed crop, and the same URI is returned to the caller.
     */
    private Uri mOutputUri;

    /**
     * Path of the input URI; it picks the background colour here and the compression format when
     * saving.
     */
    private String path;

    @Override
    protected void onHeaderRightClick(View v) {
        cropAndSaveImage();
    }

    @InjectInit
    private void init() {
        StatusBackSetting.setBackColor(this);
        setTitle("图片剪切");
        setRight("确定");
        setRightColor("#000000");
        mGestureCropImageView = mUCropView.getCropImageView();
        mOverlayView = mUCropView.getOverlayView();
        mGestureCropImageView.setScaleEnabled(true);
        mGestureCropImageView.setRotateEnabled(false);
        mOverlayView.setDimmedColor(Color.parseColor("#AA000000"));
        mOverlayView.setOvalDimmedLayer(false);
        mOverlayView.setShowCropFrame(true);
        mOverlayView.setShowCropGrid(false);
        setImageData(getIntent());
        mGestureCropImageView.setTransformImageListener(mImageListener);
    }

    private void setImageData(Intent intent) {
        Uri inputUri = intent.getParcelableExtra("com.kevin.crop.InputUri");
        mOutputUri = intent.getParcelableExtra("com.kevin.crop.OutputUri");
        path = inputUri != null ? inputUri.getPath() : null;
        // Input paths containing "draw" get a white backdrop, and all others get black.
        if (path != null && path.contains("draw")) {
            frameLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            frameLayout.setBackgroundColor(Color.parseColor("#000000"));
        }
        // Both URIs are required; if either is missing or the image cannot be set, the activity is
        // finished.
        if (inputUri != null && mOutputUri != null) {
            try {
                mGestureCropImageView.setImageUri(inputUri);
            } catch (Exception e) {
                finish();
            }
        } else {
            finish();
        }
        if (intent.getBooleanExtra("com.kevin.crop.AspectRatioSet", false)) {
            float aspectRatioX = intent.getFloatExtra("com.kevin.crop.AspectRatioX", 0);
            float aspectRatioY = intent.getFloatExtra("com.kevin.crop.AspectRatioY", 0);
            // Both parts must be positive: X=4 and Y=3 give a target ratio of 1.333; otherwise
            // 0.0F is passed.
            if (aspectRatioX > 0 && aspectRatioY > 0) {
                mGestureCropImageView.setTargetAspectRatio(aspectRatioX / aspectRatioY);
            } else {
                mGestureCropImageView.setTargetAspectRatio(0.0F);
            }
        }
        if (intent.getBooleanExtra("com.kevin.crop.MaxSizeSet", false)) {
            int sizeX = intent.getIntExtra("com.kevin.crop.MaxSizeX", 0);
            int sizeY = intent.getIntExtra("com.kevin.crop.MaxSizeY", 0);
            // Both limits must be positive; otherwise only a warning is logged and no limit is
            // set.
            if (sizeX > 0 && sizeY > 0) {
                mGestureCropImageView.setMaxResultImageSizeX(sizeX);
                mGestureCropImageView.setMaxResultImageSizeY(sizeY);
            } else {
                Log.w("", "EXTRA_MAX_SIZE_X and EXTRA_MAX_SIZE_Y must be greater than 0");
            }
        }
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    /**
     * Callback for result when user clicks cropping button
     */
    private void cropAndSaveImage() {
        OutputStream outputStream = null;
        try {
            Bitmap croppedImage = mGestureCropImageView.cropImage();
            // A null crop writes nothing, and the activity stays open.
            if (croppedImage != null) {
                outputStream = getContentResolver().openOutputStream(mOutputUri);
                // The check is case-sensitive, so ".PNG" falls through to JPEG; PNG is lossless
                // and ignores the quality of 85.
                if (path.endsWith(".png")) {
                    croppedImage.compress(Bitmap.CompressFormat.PNG, 85, outputStream);
                } else {
                    croppedImage.compress(Bitmap.CompressFormat.JPEG, 85,outputStream);
                }
                // The bitmap is recycled only after compress has written it, since a recycled
                // bitmap can no longer be read.
                croppedImage.recycle();
                setResultUri(mOutputUri, mGestureCropImageView.getTargetAspectRatio());
                finish();
            }
        } catch (Exception e) {
            finish();
        } finally {
            // Runs on every path, including when the stream was never opened and is still null.
            BitmapLoadUtils.close(outputStream);
        }
    }

    /**
     * Sends the url of the cropped image back to the caller with status RESULT_OK.
     *
     * @param uri         Output image URI
     * @param aspectRatio Selected by user aspect ratio
     */
    private void setResultUri(Uri uri, float aspectRatio) {
        // The caller reads "com.kevin.crop.OutputUri" and "com.kevin.crop.CropAspectRatio" from
        // this intent.
        setResult(RESULT_OK, new Intent()
                .putExtra("com.kevin.crop.OutputUri", uri)
                .putExtra("com.kevin.crop.CropAspectRatio", aspectRatio));
    }

    private TransformImageView.TransformImageListener mImageListener = new TransformImageView.TransformImageListener() {
        @Override
        public void onRotate(float currentAngle) {

        }

        @Override
        public void onScale(float currentScale) {

        }

        @Override
        public void onLoadComplete() {
            // The view is made visible and the image fitted to the crop bounds as the fade starts,
            // so the image appears already placed.
            Animation mAnimationEraser = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.crop_fade_in);
            mAnimationEraser.setAnimationListener(
                    new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            mUCropView.setVisibility(View.VISIBLE);
                            mGestureCropImageView.setImageToWrapCropBounds();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                            // do nothing
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                        }
                    }
            );
            mUCropView.startAnimation(mAnimationEraser);
        }

        @Override
        public void onLoadFailure(Exception e) {
            // A failed load closes the screen without setting a result.
            finish();
        }

    };
}
