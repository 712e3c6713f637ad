/*
 * Shows one picture of the ShowPictureActivity viewer, chosen by position, and animates it between
 * the thumbnail rectangle it was opened from and full screen. newInstance packs the file data and
 * the thumbnail's size and margins into the arguments, and initData reads them back and calls
 * showPhoto. showPhoto places the view over the thumbnail rectangle, loads the bitmap with Glide
 * and then calls fullScreen to grow it. Taps and vertical flings call finishFlash, which either
 * finishes the activity at once or runs close to shrink the picture back before finishing.
 * bitMapHeight, set on each load, is shared with close.
 */
package renrolin.ui.showpicture;

import android.animation.Animator;
import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.braratia.shesis.R;

import renrolin.config.Cache;
import renrolin.net.bean.FileBean;
import renrolin.ui.base.BaseActivity;
import renrolin.ui.base.BaseFragment;
import renrolin.ui.widget.photoview.PhotoView;
import renrolin.utils.CommonUtils;
import renrolin.utils.ScreenUtils;

/**
 * 不要为Fragment的成员变量赋值，将参数放入到Arguments里
 */
public class ImageFragment extends BaseFragment {
    /**
     * Set in initViews and cast to ShowPictureActivity by most methods, so the host activity must
     * be of that type.
     */
    public BaseActivity activity;
    /**
     * Size of the source thumbnail: the start of the open animation and the end of the close
     * animation.
     */
    private int        width, hight;
    @BindView(R.id.head_big_image)
    View               v_parent;
    @BindView(R.id.img_photoview)
    PhotoView          photoView;
    private int        screenWidth;
    private int        screenHeight;
    /**
     * Shared by fullScreen and close; each call replaces the previous animator.
     */
    private ValueAnimator valueAnimator;
    private String     imgData;
    private String     imgId;
    private String     bigImgData;
    private int        bigFileSize = 0;
    /**
     * Chooses whether showPhoto loads bigImgData or imgData.
     */
    private boolean    isShowBigImg = false;
    private int        position;
    private AlphaAnimation bgAlphaAnimation;
    /**
     * Left and top margins of the thumbnail inside the RelativeLayout parent.
     */
    private int        x, y;
    private final int NORMAL_SCALE_DURATION = 300;
    //缩放后图片显示的高度，不超过屏幕高度
    private int  bitMapHeight;
    private int  errorTime = 0;

    public boolean isShowBigImg() {
        return isShowBigImg;
    }

    public int getBigFileSize() {
        return bigFileSize;
    }

    //图片的缩放类型，不超过屏幕高度的图片为1(CENTER_INSIDE),超过屏幕高度的为2(CENTER_CROP)
    private int closeScaleType = 1;

    /**
     * Values go into the Bundle, as the class comment asks; an empty file size becomes 0, and a
     * non-numeric one makes Integer.valueOf throw NumberFormatException here.
     */
    public static ImageFragment newInstance(FileBean fileBean, int width, int hight, int position, int x, int y) {
        ImageFragment fragment = new ImageFragment();
        Bundle        bundle   = new Bundle();
        bundle.putSerializable("imgData", fileBean.getFileUrl());
        bundle.putString("imgId", fileBean.getId());
        bundle.putString("bigImgData",fileBean.getFileUrl2());
        bundle.putInt("bigImgSize",TextUtils.isEmpty(fileBean.getFileSize())?0:Integer.valueOf(fileBean.getFileSize()));
        bundle.putBoolean("isShowBigImg",fileBean.isShowBigImg());
        bundle.putSerializable("width", width);
        bundle.putSerializable("hight", hight);
        bundle.putSerializable("position", position);
        bundle.putSerializable("x", x);
        bundle.putSerializable("y", y);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void initViews() {
        super.initViews();
        activity = (BaseActivity) getActivity();
        // Lets the user zoom from 0.3x to 5x.
        photoView.setMinimumScale(0.3f);
        photoView.setMaximumScale(5.0f);
    }

    @Override
    public void initData() {
        super.initData();
        // Screen size is read first because the x and y defaults below use it.
        screenHeight = ScreenUtils.getScreenHeight(getContext());
        screenWidth = ScreenUtils.getScreenWidth(getContext());
        imgData = (getArguments() != null ? getArguments().getString("imgData") : null);
        imgId = (getArguments() != null ? getArguments().getString("imgId") : null);
        bigImgData = (getArguments() != null ? getArguments().getString("bigImgData") : null);
        bigFileSize = (getArguments() != null ? getArguments().getInt("bigImgSize",0) : 0);
        // With no arguments the picture starts as a 50x50 box at the screen centre.
        width = (getArguments() != null ? getArguments().getInt("width") : 50);
        hight = (getArguments() != null ? getArguments().getInt("hight") : 50);
        position = (getArguments() != null ? getArguments().getInt("position") : 0);
        x = (getArguments() != null ? getArguments().getInt("x") : screenWidth / 2);
        y = (getArguments() != null ? getArguments().getInt("y") : screenHeight / 2);
        // Seeds the close height with the thumbnail height, so close still has a value if no
        // bitmap ever loads.
        bitMapHeight = hight;
        // An id recorded by showBigImg loads the original directly, and the activity is told to
        // hide the original-image button for this page.
        if(Cache.isImgShowOriginal(getContext(),imgId)){
            isShowBigImg = true;
            ((ShowPictureActivity) getActivity()).hideBigImgBtn(position);
        }else{
            isShowBigImg =(getArguments() != null && getArguments().getBoolean("isShowBigImg",false));
        }

        photoView.setDrawingCacheEnabled(true);
        // Must run after initViews, because showPhoto uses activity as well as the screen size and
        // margins read above.
        showPhoto();

    }

    public void showPhoto() {
        //判断是不是第一张图,用来控制是否需要动画
        if (position == ((ShowPictureActivity) activity).getPositon() && ((ShowPictureActivity) activity).isFirst()) {
            // Only the page the viewer opened on, during the first open, starts transparent so
            // setBgAlphaAnimation can fade the black in; other pages start opaque.
            v_parent.setBackgroundColor(0x00000000);
        } else {
            v_parent.setBackgroundColor(0xff000000);
        }
        // The view starts exactly over the thumbnail; the mutated params are set back so the
        // layout is updated.
        photoView.getLayoutParams().width = width;
        photoView.getLayoutParams().height = hight;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) photoView.getLayoutParams();
        params.topMargin = y;
        params.leftMargin = x;
        photoView.setLayoutParams(params);

        if (((ShowPictureActivity) activity).isFirst()) {
            activity.showProgressDialog();
        }
        // Both callbacks dismiss the dialog even if it was not shown, and both go on to
        // fullScreen, so a failed load still expands the page.
        Glide.with(getContext()).asBitmap().load(isShowBigImg ? bigImgData : imgData).diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                activity.dismissProgressDialog();
                bitmap = CommonUtils.zoomImage(bitmap, screenWidth, screenHeight);
                // Caps the height used by close at the screen height; for a screen 1920 high, a
                // 2400-high bitmap gives 1920 and CENTER_CROP, and a 1200-high bitmap gives 1200
                // and CENTER_INSIDE.
                bitMapHeight = bitmap.getHeight() > screenHeight ? screenHeight : bitmap.getHeight();
                //高度不超过屏幕的图片用CENTER_INSIDE，超过屏幕高度的长图用CENTER_CROP
                if (screenHeight >= bitmap.getHeight()) {
                    closeScaleType = 1;
                    photoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                } else {
                    closeScaleType = 2;
                    photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                photoView.setImageBitmap(bitmap);
                fullScreen(x, y);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                activity.dismissProgressDialog();
                fullScreen(x, y);
            }
        });
    }

    /**
     * Loads the original on demand; on success it hides this page's button and records the id in
     * Cache so a later initData starts with the original, and on failure isShowBigImg stays
     * unchanged.
     */
    public void showBigImg() {
        activity.showProgressDialog();
        Glide.with(getContext()).asBitmap().load(bigImgData).diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
               activity.dismissProgressDialog();
               ((ShowPictureActivity) getActivity()).hideBigImgBtn(position);
               bitmap = CommonUtils.zoomImage(bitmap, screenWidth, screenHeight);
               bitMapHeight = bitmap.getHeight() > screenHeight ? screenHeight : bitmap.getHeight();
               //高度不超过屏幕的图片用CENTER_INSIDE，超过屏幕高度的长图用CENTER_CROP
               if (screenHeight >= bitmap.getHeight()) {
                    closeScaleType = 1;
                    photoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
               } else {
                    closeScaleType = 2;
                    photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
               }
               photoView.setImageBitmap(bitmap);
               isShowBigImg = true;
               Cache.putShowOriginalId(getContext(),imgId);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                activity.dismissProgressDialog();
            }
        });
    }

    /**
     * Runs once: clearing the activity's first flag makes later calls, and other pages, skip the
     * fade, and setFillAfter keeps the background opaque after it ends.
     */
    public void setBgAlphaAnimation() {
        if (position == ((ShowPictureActivity) activity).getPositon() && ((ShowPictureActivity) activity).isFirst()) {
            ((ShowPictureActivity) activity).setFirst(false);
            v_parent.setBackgroundColor(0xff000000);
            bgAlphaAnimation = new AlphaAnimation(0, 1);
            bgAlphaAnimation.setDuration(NORMAL_SCALE_DURATION);
            bgAlphaAnimation.setFillAfter(true);
            v_parent.startAnimation(bgAlphaAnimation);
        }
    }

    /**
     * activity开启后的图片放大动画
     */
    public void fullScreen(int x, int y) {
        // Only the opening page on first open, or the current page, animates; any other page jumps
        // straight to full screen without animation.
        if ((((ShowPictureActivity) activity).isFirst() && ((ShowPictureActivity) activity).getPositon() == position) || ((ShowPictureActivity) activity).getCurrentPosition() == position) {
            setBgAlphaAnimation();
            // Runs from 0 to 100 and is divided by 100 to get a fraction; at 0.5 with hight 300
            // and screenHeight 1920, IntEvaluator gives 300 + 0.5 × 1620 = 1110, and a y of 400
            // gives a top margin of 200.
            valueAnimator = ValueAnimator.ofFloat(0, 100);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                private IntEvaluator mEvaluator = new IntEvaluator();

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float                        percent = ((float) animation.getAnimatedValue()) / 100.0f;
                    RelativeLayout.LayoutParams params  = (RelativeLayout.LayoutParams) photoView.getLayoutParams();
                    params.height = mEvaluator.evaluate(percent, hight, screenHeight);
                    params.width = mEvaluator.evaluate(percent, width, screenWidth);
                    params.topMargin = mEvaluator.evaluate(percent, y, 0);
                    params.leftMargin = mEvaluator.evaluate(percent, x, 0);
                    photoView.setLayoutParams(params);
                }
            });

            valueAnimator.setDuration(NORMAL_SCALE_DURATION);
            valueAnimator.start();
            ((ShowPictureActivity) activity).setUIVisible(true, position);
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) photoView.getLayoutParams();
            params.leftMargin = 0;
            params.topMargin = 0;
            params.height = screenHeight;
            params.width = screenWidth;
            photoView.setLayoutParams(params);
        }
    }

    /**
     * 页面跳转过来的图片关闭时候要还原的动画
     */
    public void close() {
        // The shrink animation runs only when the activity's column count is not 1 and position is
        // at most 8; otherwise the activity finishes at once.
        boolean needCloseAnimation =(((ShowPictureActivity) activity).getColumnNum() != 1 && position <=8);
        if (needCloseAnimation) {
            ((ShowPictureActivity) activity).setUIVisible(false, position);
            v_parent.setBackgroundColor(0x00000000);
            photoView.setBackgroundColor(0x00000000);
            // CENTER_CROP makes the bitmap fill the rectangle as it shrinks toward the thumbnail
            // size.
            photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            final int closeHight=bitMapHeight;
            // The picture's vertical band on screen is the start of the shrink; a 1200-high image
            // on a 1920-high screen starts with a top margin of 360.
            final int closeMarginTop=(screenHeight-bitMapHeight)/2;

            valueAnimator = ValueAnimator.ofFloat(0, 100);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                private IntEvaluator mEvaluator = new IntEvaluator();

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float                        percent = ((float) animation.getAnimatedValue()) / 100.0f;
                    RelativeLayout.LayoutParams params  = (RelativeLayout.LayoutParams) photoView.getLayoutParams();
                    params.height = mEvaluator.evaluate(percent, closeHight,hight);
                    params.width = mEvaluator.evaluate(percent, screenWidth,width);
                    params.topMargin = mEvaluator.evaluate(percent, closeMarginTop, y);
                    params.leftMargin = mEvaluator.evaluate(percent, 0, x);
                    photoView.setLayoutParams(params);
                }
            });

            valueAnimator.setDuration(300);
            // finishAct runs only from onAnimationEnd, so the activity closes after the picture
            // reaches the thumbnail rectangle.
            valueAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    ((ShowPictureActivity) activity).finishAct();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            valueAnimator.start();
        } else {
            ((ShowPictureActivity) activity).finishAct();
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.layout_big_image_item;
    }

    @Override
    protected RelativeLayout getContainerView() {
        return null;
    }

    @Override
    protected View getDataView() {
        return null;
    }

    @Override
    public void networkRetry() {

    }

    @Override
    public void initEvent() {
        super.initEvent();
        // The page closes only on clearly vertical flings, where the vertical speed is more than
        // twice the horizontal; vy 3000 with vx 1000 closes it, while vx 1600 returns false and
        // leaves the gesture to PhotoView.
        photoView.setOnSingleFlingListener((e1, e2, velocityX, velocityY) -> {
            if(Math.abs(velocityY)>Math.abs(velocityX)*2){
                finishFlash();
                return true;
            }else{
                return false;
            }
        });

        // A tap on the photo or on the view around it also closes the viewer.
        photoView.setOnPhotoTapListener((view, x, y) -> finishFlash());

        photoView.setOnViewTapListener((view, x, y) -> finishFlash());
    }



    /**
     * Marks the activity as finishing; a page other than the opening one finishes without
     * animation when the activity is not animating, and otherwise close decides whether to
     * animate.
     */
    public void finishFlash(){
        ((ShowPictureActivity) activity).setFinish(true);
        if (!((ShowPictureActivity) activity).isAnimation() && position != ((ShowPictureActivity) activity).getPositon()) {
            ((ShowPictureActivity) activity).finishAct();
        } else {
            close();
        }
    }
}
