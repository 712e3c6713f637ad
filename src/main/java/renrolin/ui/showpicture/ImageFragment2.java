/*
 * Shows one picture inside a SubsamplingScaleImageView, growing it from the thumbnail's on-screen
 * rectangle (width, hight, x, y from the newInstance arguments) to full screen, and shrinking it
 * back on close. initData reads the arguments and decides whether the original-size file is shown,
 * then calls showPhoto. showPhoto downloads the file through Glide and, on success or failure,
 * calls fullScreen. The host must be a ShowPictureActivity: its position, isFirst and
 * current-position values decide whether the grow animation and background fade run, and close and
 * finishFlash end by calling its finishAct.
 */
package renrolin.ui.showpicture;

import android.animation.Animator;
import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.braratia.shesis.R;

import java.io.File;

import renrolin.config.Cache;
import renrolin.net.bean.FileBean;
import renrolin.ui.base.BaseActivity;
import renrolin.ui.base.BaseFragment;
import renrolin.utils.ScreenUtils;

public class ImageFragment2 extends BaseFragment {
    @BindView(R.id.img_photoview)
    SubsamplingScaleImageView photoView;
    @BindView(R.id.head_big_image)
    View v_parent;
    /**
     * imgData is the normal URL and bigImgData the original-size URL; isShowBigImg picks which one
     * showPhoto loads.
     */
    private String imgData, imgId, bigImgData;
    private int bigFileSize = 0, imgOriginalWidth, imgOriginalHeight;
    private boolean isShowBigImg = false;
    private ValueAnimator valueAnimator;
    /**
     * width, hight, x and y are the thumbnail's size and left/top margins; they are the start of
     * fullScreen and the end of close, while bitMapHeight starts as hight and is replaced once the
     * image loads.
     */
    private int width, hight, position, x, y, bitMapHeight;
    public BaseActivity activity;
    private AlphaAnimation bgAlphaAnimation;
    private int screenWidth;
    private int screenHeight;
    private final int NORMAL_SCALE_DURATION = 300;

    /**
     * Lets the activity read whether the original-size image is the one being shown.
     */
    public boolean isShowBigImg() {
        return isShowBigImg;
    }

    public int getBigFileSize() {
        return bigFileSize;
    }

    /**
     * Packs the FileBean fields and the thumbnail rectangle into arguments that initData reads
     * back. An empty file size is stored as 0, while a non-numeric one makes Integer.valueOf throw
     * NumberFormatException.
     */
    public static ImageFragment2 newInstance(FileBean fileBean, int width, int hight, int position, int x, int y) {
        ImageFragment2 mFragment = new ImageFragment2();
        Bundle args = new Bundle();
        args.putSerializable("imgData", fileBean.getFileUrl());
        args.putString("imgId", fileBean.getId());
        args.putString("bigImgData", fileBean.getFileUrl2());
        args.putInt("bigImgSize", TextUtils.isEmpty(fileBean.getFileSize()) ? 0 : Integer.valueOf(fileBean.getFileSize()));
        args.putBoolean("isShowBigImg", fileBean.isShowBigImg());
        args.putInt("imgOriginalWidth", fileBean.getImageWidth());
        args.putInt("imgOriginalHeight", fileBean.getImageHeight());
        args.putSerializable("width", width);
        args.putSerializable("hight", hight);
        args.putSerializable("position", position);
        args.putSerializable("x", x);
        args.putSerializable("y", y);
        mFragment.setArguments(args);
        return mFragment;
    }

    @Override
    protected int getContentView() {
        return R.layout.layout_big_image_item2;
    }

    @Override
    protected View getDataView() {
        return null;
    }

    @Override
    protected RelativeLayout getContainerView() {
        return null;
    }

    @Override
    public void initViews() {
        super.initViews();
        // Every later cast to ShowPictureActivity relies on this activity being one; any other
        // BaseActivity makes those casts throw ClassCastException.
        activity = (BaseActivity) getActivity();
        photoView.setMinimumScaleType(3);
        //设置缩小的倍数
        photoView.setMinScale(0.5f);
        //设置放大倍数
        photoView.setMaxScale(10);
    }

    @Override
    public void initData() {
        super.initData();
        // Screen size is read first because the x and y fallbacks below centre on it.
        screenHeight = ScreenUtils.getScreenHeight(getContext());
        screenWidth = ScreenUtils.getScreenWidth(getContext());
        // Each value has a fallback used when the fragment has no arguments.
        imgData = getArguments() != null ? getArguments().getString("imgData") : null;
        imgId = getArguments() != null ? getArguments().getString("imgId") : null;
        bigImgData = getArguments() != null ? getArguments().getString("bigImgData") : null;
        bigFileSize = getArguments() != null ? getArguments().getInt("bigImgSize", 0) : 0;
        width = getArguments() != null ? getArguments().getInt("width") : 50;
        hight = getArguments() != null ? getArguments().getInt("hight") : 50;
        position = getArguments() != null ? getArguments().getInt("position") : 0;
        imgOriginalWidth = getArguments() != null ? getArguments().getInt("imgOriginalWidth") : 0;
        imgOriginalHeight = getArguments() != null ? getArguments().getInt("imgOriginalHeight") : 0;
        x = getArguments() != null ? getArguments().getInt("x") : screenWidth / 2;
        y = getArguments() != null ? getArguments().getInt("y") : screenHeight / 2;
        bitMapHeight = hight;
        // A choice saved in Cache to show the original for this id wins over the flag passed in,
        // and the activity is told to hide its button for this position.
        if (Cache.isImgShowOriginal(getContext(), imgId)) {
            isShowBigImg = true;
            ((ShowPictureActivity) getActivity()).hideBigImgBtn(position);
        } else {
            isShowBigImg = getArguments() != null && getArguments().getBoolean("isShowBigImg", false);
        }

        showPhoto();

    }

    /**
     * 加载图片
     */
    public void showPhoto() {
        // The first-opened page starts transparent so the fade in setBgAlphaAnimation can be seen;
        // every other page turns black at once.
        if (position == ((ShowPictureActivity) activity).getPositon() && ((ShowPictureActivity) activity).isFirst()) {
            v_parent.setBackgroundColor(0);
        } else {
            v_parent.setBackgroundColor(Color.BLACK);
        }
        // The view first takes the thumbnail's size and margins, so the grow animation starts
        // where the thumbnail sat.
        photoView.getLayoutParams().width = width;
        photoView.getLayoutParams().height = hight;

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) photoView.getLayoutParams();
        layoutParams.topMargin = y;
        layoutParams.leftMargin = x;
        photoView.setLayoutParams(layoutParams);

        // The dialog shows only while the first page loads, and both Glide callbacks dismiss it.
        if (((ShowPictureActivity) activity).isFirst()) activity.showProgressDialog();

        // downloadOnly hands back a local file, which the scale view then reads by URI itself
        // instead of receiving a decoded bitmap.
        Glide.with(ImageFragment2.this).load(isShowBigImg ? bigImgData : imgData).downloadOnly(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(File resource, Transition<? super File> transition) {
                activity.dismissProgressDialog();
                //计算出缩放比例，以适配屏幕宽度
                float ratio = (float) screenWidth / imgOriginalWidth;
                // This is the starting height for close(), the displayed height capped at the
                // screen. For example, a displayed height of 2400 on a 1920 screen gives 1920.
                bitMapHeight = Math.min((int) (imgOriginalHeight * ratio), screenHeight);
                // Double tap zooms to the fit-width scale, and the image opens at that scale with
                // its saved centre at source point (0,0) and orientation 0.
                photoView.setDoubleTapZoomScale(ratio);
                photoView.setImage(ImageSource.uri(Uri.fromFile(resource)), new ImageViewState(ratio, new PointF(0, 0), 0));
                // fullScreen runs only after the download, so the grow animation shows the image
                // rather than an empty view.
                fullScreen(x, y);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                activity.dismissProgressDialog();
                // On failure the view still expands, so the page does not stay thumbnail-sized.
                fullScreen(x, y);
            }
        });
    }

    /**
     * Loads the original-size file on demand and swaps it in at the fit-width scale. The flag is
     * set and the id saved in Cache only on success, so initData shows the original directly next
     * time.
     */
    public void showBigImg() {
        activity.showProgressDialog();
        Glide.with(ImageFragment2.this).load(bigImgData).downloadOnly(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(File resource, Transition<? super File> transition) {
                activity.dismissProgressDialog();
                float ratio = (float) screenWidth / imgOriginalWidth;
                photoView.setImage(ImageSource.uri(Uri.fromFile(resource)), new ImageViewState(ratio, new PointF(0, 0), 0));
                isShowBigImg = true;
                Cache.putShowOriginalId(getContext(), imgId);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                activity.dismissProgressDialog();
            }
        });
    }

    /**
     * 背景渐渐显示的动画
     */
    public void setBgAlphaAnimation() {
        // Runs at most once: setting the activity's first flag to false makes later calls, and
        // other pages, skip the fade.
        if (position == ((ShowPictureActivity) activity).getPositon() && ((ShowPictureActivity) activity).isFirst()) {
            ((ShowPictureActivity) activity).setFirst(false);
            v_parent.setBackgroundColor(Color.BLACK);
            //执行渐渐显示的动画
            bgAlphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            bgAlphaAnimation.setDuration(NORMAL_SCALE_DURATION);
            // fillAfter keeps the background at full opacity once the 300 ms fade ends.
            bgAlphaAnimation.setFillAfter(true);
            v_parent.startAnimation(bgAlphaAnimation);
        }

    }

    @Override
    public void initEvent() {
        super.initEvent();
        // A tap on the image closes the viewer through finishFlash.
        photoView.setOnClickListener(v -> finishFlash());
    }

    /**
     * 图片从缩略位置放大到全屏
     */
    public void fullScreen(int x, int y) {
        // Animates only the first-opened page or the page currently shown; any other page jumps
        // straight to full screen.
        if (((((ShowPictureActivity) activity).isFirst() && ((ShowPictureActivity) activity).getPositon() == position) || ((ShowPictureActivity) activity).getCurrentPosition() == position)) {
            setBgAlphaAnimation();
            // The animator runs from 0 to 100, and each frame divides the value by 100 to get a
            // fraction.
            valueAnimator = ValueAnimator.ofFloat(0, 100);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                //布局尺寸对应值的变化
                private IntEvaluator mEvaluator = new IntEvaluator();

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float fraction = (float) animation.getAnimatedValue() / 100.0f;
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) photoView.getLayoutParams();
                    // IntEvaluator returns start + fraction * (end - start): with hight 200,
                    // screenHeight 1920 and fraction 0.5 the height is 1060, while the margins
                    // move from the thumbnail's y and x to 0.
                    layoutParams.height = mEvaluator.evaluate(fraction, hight, screenHeight);
                    layoutParams.width = mEvaluator.evaluate(fraction, width, screenWidth);
                    //布局的边距随动画变化
                    layoutParams.topMargin = mEvaluator.evaluate(fraction, y, 0);
                    layoutParams.leftMargin = mEvaluator.evaluate(fraction, x, 0);
                    photoView.setLayoutParams(layoutParams);
                }
            });
            valueAnimator.setDuration(NORMAL_SCALE_DURATION);
            valueAnimator.start();
            ((ShowPictureActivity) activity).setUIVisible(true, position);
        } else {
            // Pages that are not animated take the full screen immediately.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) photoView.getLayoutParams();
            layoutParams.leftMargin = 0;
            layoutParams.topMargin = 0;
            layoutParams.height = screenHeight;
            layoutParams.width = screenWidth;
            photoView.setLayoutParams(layoutParams);
        }

    }

    /**
     * Shrinks the image back to the thumbnail rectangle, then finishes the activity.
     */
    public void close() {
        boolean isShowAnimation = false;
        // A column count of 1, or a position above 8, skips the animation and finishes at once.
        if (((ShowPictureActivity) activity).getColumnNum() != 1) {
            isShowAnimation = true;
        }
        if (position > 8) {
            isShowAnimation = false;
        }

        if (isShowAnimation) {
            ((ShowPictureActivity) activity).setUIVisible(false, position);
            // Clearing both backgrounds lets whatever lies behind show through while the image
            // shrinks.
            v_parent.setBackgroundColor(Color.TRANSPARENT);
            photoView.setBackgroundColor(Color.TRANSPARENT);
            int closeHeight = bitMapHeight;
            // The shrink starts from the image height centred vertically: with screenHeight 1920
            // and bitMapHeight 1080 the top margin is 420.
            int marginTop = (screenHeight - bitMapHeight) / 2;
            valueAnimator = ValueAnimator.ofFloat(0, 100);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                //布局尺寸对应值的变化
                private IntEvaluator mEvaluator = new IntEvaluator();

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float fraction = (float) animation.getAnimatedValue() / 100.0f;
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) photoView.getLayoutParams();
                    layoutParams.height = mEvaluator.evaluate(fraction, closeHeight, hight);
                    layoutParams.width = mEvaluator.evaluate(fraction, screenWidth, width);
                    //布局的边距随动画变化
                    layoutParams.topMargin = mEvaluator.evaluate(fraction, marginTop, y);
                    layoutParams.leftMargin = mEvaluator.evaluate(fraction, 0, x);
                    photoView.setLayoutParams(layoutParams);
                }
            });
            valueAnimator.setDuration(NORMAL_SCALE_DURATION);
            // finishAct waits for the shrink to end; a cancelled animation does not finish the
            // activity.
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
    public void networkRetry() {

    }

    public void finishFlash() {
        ((ShowPictureActivity) activity).setFinish(true);
        // Marks the activity as finishing, then skips the shrink only when the activity reports no
        // animation and this page is not the first-opened one; otherwise close decides.
        if (!((ShowPictureActivity) activity).isAnimation() && position != ((ShowPictureActivity) activity).getPositon()) {
            ((ShowPictureActivity) activity).finishAct();
        } else {
            close();
        }

    }
}
