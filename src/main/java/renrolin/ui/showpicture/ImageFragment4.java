/*
 * Shows one picture among several positions in a full-screen viewer. It reads the image URLs, size
 * and thumbnail geometry from its arguments, downloads the file with Glide and hands it to a
 * SubsamplingScaleImageView. When opened with anim, the view first sits scaled and shifted over
 * the thumbnail rectangle and is then animated to full screen. close() plays the same transform in
 * reverse before asking the activity to finish. ShowPictureActivity's start position, current
 * position and first-display flag decide which page animates and when the background fades to
 * black.
 */
package renrolin.ui.showpicture;

import android.animation.Animator;
import android.animation.FloatEvaluator;
import android.animation.ValueAnimator;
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

public class ImageFragment4 extends BaseFragment {
    public BaseActivity activity;
    @BindView(R.id.img_photoview)
    SubsamplingScaleImageView photoView;
    @BindView(R.id.head_big_image)
    View v_parent;
    /**
     * Thumbnail's screen position; with width and hight it gives the start translation, and
     * without arguments it defaults to the screen centre.
     */
    private int x, y;
    private AlphaAnimation bgAlphaAnimation;
    private ValueAnimator valueAnimator;
    /**
     * Scale that makes the image's original width match the screen width, e.g. 1080 / 540 = 2; it
     * is also the open animation's target scale and the scale used for the big image.
     */
    float scaleFullWidth;
    private String imgData;
    private String imgId;
    private String bigImgData;
    /**
     * Byte size of the big image as parsed in newInstance, 0 when the bean had none; exposed
     * through getBigFileSize().
     */
    private int bigFileSize = 0;
    /**
     * True once the big image is shown, or when the bean or Cache says to start with it; chooses
     * bigImgData over imgData when loading.
     */
    private boolean isShowBigImg = false;
    private int position;
    private int width;
    private int hight;
    private int screenWidth;
    private int screenHeight;
    private boolean anim;
    /**
     * Pixel size of the source image; every image scale and anchor point below is computed from
     * these.
     */
    private int imgOriginalWidth;
    private int imgOriginalHeight;
    /**
     * Image scale at the start of the open animation and the end of the close one: the fit-width
     * scale, raised if needed so the image height covers the screen.
     */
    float pendingScale;
    /**
     * Start translation and view scale that put the full-screen view over the thumbnail; set in
     * showPhoto and reused by close() to shrink back to the same spot.
     */
    private float transX, transY;
    float viewScaleX, viewScaleY;
    /**
     * Length in milliseconds of the zoom animations and of the background fade.
     */
    private final int NORMAL_SCALE_DURATION = 300;

    public boolean isShowBigImg() {
        return isShowBigImg;
    }

    public int getBigFileSize() {
        return bigFileSize;
    }

    /**
     * 获取页面实例
     */
    public static ImageFragment4 newInstance(FileBean bean, int width, int hight, int position, int x, int y, boolean anim) {
        // Everything initData needs travels through these arguments, so the values survive
        // fragment recreation.
        ImageFragment4 fragment = new ImageFragment4();
        Bundle bundle = new Bundle();
        bundle.putSerializable("imgData", bean.getFileUrl());
        bundle.putString("imgId", bean.getId());
        bundle.putString("bigImgData", bean.getFileUrl2());
        // A null or empty size is stored as 0; any other string goes through Integer.valueOf, and
        // a non-numeric one throws NumberFormatException.
        bundle.putInt("bigImgSize", TextUtils.isEmpty(bean.getFileSize()) ? 0 : Integer.valueOf(bean.getFileSize()));
        bundle.putBoolean("isShowBigImg", bean.isShowBigImg());
        bundle.putInt("imgOriginalWidth", bean.getImageWidth());
        bundle.putInt("imgOriginalHeight", bean.getImageHeight());
        bundle.putSerializable("width", width);
        bundle.putSerializable("hight", hight);
        bundle.putSerializable("position", position);
        bundle.putSerializable("x", x);
        bundle.putSerializable("y", y);
        bundle.putBoolean("anim", anim);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initViews() {
        super.initViews();
        this.activity = (BaseActivity) getActivity();
        // Pinch zoom is limited to scales from 0.2 to 10.
        photoView.setMinimumScaleType(3);
        photoView.setMinScale(0.2f);
        photoView.setMaxScale(10);
    }

    @Override
    public void initData() {
        super.initData();
        // Screen size must be known before the x/y defaults and before showPhoto, which derives
        // all scales from it.
        screenHeight = ScreenUtils.getScreenHeight(getContext());
        screenWidth = ScreenUtils.getScreenWidth(getContext());
        imgData = getArguments() != null ? getArguments().getString("imgData") : null;
        imgId = getArguments() != null ? getArguments().getString("imgId") : null;
        bigImgData = getArguments() != null ? getArguments().getString("bigImgData") : null;
        bigFileSize = getArguments() != null ? getArguments().getInt("bigImgSize", 0) : 0;
        // Without arguments the thumbnail defaults to 50×50 px, and x and y below fall back to the
        // screen centre.
        width = getArguments() != null ? getArguments().getInt("width") : 50;
        hight = getArguments() != null ? getArguments().getInt("hight") : 50;
        position = getArguments() != null ? getArguments().getInt("position") : 0;
        imgOriginalWidth = getArguments() != null ? getArguments().getInt("imgOriginalWidth") : 0;
        imgOriginalHeight = getArguments() != null ? getArguments().getInt("imgOriginalHeight") : 0;
        anim = getArguments() != null && getArguments().getBoolean("anim");
        x = getArguments() != null ? getArguments().getInt("x") : screenWidth / 2;
        y = getArguments() != null ? getArguments().getInt("y") : screenHeight / 2;
        // An id recorded by showBigImg through Cache.putShowOriginalId overrides the bean flag. A
        // page already switched to the big image therefore reopens with it and with its button
        // hidden.
        if (Cache.isImgShowOriginal(getContext(), imgId)) {
            isShowBigImg = true;
            ((ShowPictureActivity) getActivity()).hideBigImgBtn(position);
        } else {
            isShowBigImg = getArguments() != null && getArguments().getBoolean("isShowBigImg", false);
        }
        showPhoto();

    }

    public void showPhoto() {
        // The start page on first display gets a transparent background so the screen behind shows
        // until setBgAlphaAnimation fades it to black; every other page is black at once.
        if (position == ((ShowPictureActivity) activity).getPositon() && ((ShowPictureActivity) activity).isFirst())
            v_parent.setBackgroundColor(0x00000000);
        else
            v_parent.setBackgroundColor(0xff000000);

        if (anim) {
            // Example: screen 1080×1920 and image 540×720 give scaleFullWidth 2. Since 720 × 2 =
            // 1440 does not cover 1920, pendingScale becomes 1920 / 720 ≈ 2.67.
            scaleFullWidth = screenWidth / (float) imgOriginalWidth;
            // Double tap zooms to twice the fit-width scale.
            photoView.setDoubleTapZoomScale(scaleFullWidth * 2);
            pendingScale = scaleFullWidth;
            if (screenHeight > imgOriginalHeight * pendingScale) {
                pendingScale = screenHeight / (float) imgOriginalHeight;
            }

            // The view scales about its centre, so for a screen-wide view, shifting by x minus the
            // margin left after scaling puts its left edge at x. Example: width 1080, thumbnail
            // 270 wide at x 100 gives scale 0.25 and transX = 100 − 405 = −305, so the view spans
            // 100 to 370.
            viewScaleX = (float) width / (float) screenWidth;
            viewScaleY = (float) hight / (float) screenHeight;
            transX = x - (float) (screenWidth - width) / 2f;
            transY = y - (float) (screenHeight - hight) / 2f;

            // Applied before the download so the view already covers the thumbnail while the file
            // loads.
            photoView.setTranslationX(transX);
            photoView.setTranslationY(transY);
            photoView.setScaleX(viewScaleX);
            photoView.setScaleY(viewScaleY);

            // Only the first display shows the progress dialog.
            if (((ShowPictureActivity) activity).isFirst())
                activity.showProgressDialog();
            // downloadOnly yields a cached file rather than a bitmap, and
            // SubsamplingScaleImageView decodes that file itself.
            Glide.with(this).load(isShowBigImg ? bigImgData : imgData).downloadOnly(new SimpleTarget<File>() {
                @Override
                public void onResourceReady(File file, Transition<? super File> transition) {
                    activity.dismissProgressDialog();
                    PointF oldPointF;
                    // The test equals scaleFullWidth > 1: an image enlarged to fit the width is
                    // anchored at its top centre, otherwise at its centre.
                    if (screenHeight < screenHeight * scaleFullWidth)
                        oldPointF = new PointF(imgOriginalWidth / 2f, 0);
                    else
                        oldPointF = new PointF(imgOriginalWidth / 2f, imgOriginalHeight / 2f);

                    // Starting at pendingScale matches the zoomed-thumbnail framing before
                    // fullScreen animates it.
                    photoView.setImage(ImageSource.uri(Uri.fromFile(file)),
                            new ImageViewState(pendingScale, oldPointF, 0));
                    fullScreen(transX, transY);
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    activity.dismissProgressDialog();
                    // On failure the page still animates to full screen, only without an image.
                    fullScreen(transX, transY);
                }
            });

        } else {
            if (((ShowPictureActivity) activity).isFirst())
                activity.showProgressDialog();
            // Without anim the image appears directly at fit-width scale, and the view keeps its
            // untransformed size and position.
            scaleFullWidth = screenWidth / (float) imgOriginalWidth;
            Glide.with(this).load(isShowBigImg ? bigImgData : imgData).downloadOnly(new SimpleTarget<File>() {
                @Override
                public void onResourceReady(File file, Transition<? super File> transition) {
                    activity.dismissProgressDialog();
                    PointF oldPointF;
                    if (screenHeight < screenHeight * scaleFullWidth)
                        oldPointF = new PointF(imgOriginalWidth / 2f, 0);
                    else
                        oldPointF = new PointF(imgOriginalWidth / 2f, imgOriginalHeight / 2f);
                    photoView.setImage(ImageSource.uri(Uri.fromFile(file)),
                            new ImageViewState(scaleFullWidth, oldPointF, 0));
                    // Only the background fade and the activity UI are triggered here; no zoom
                    // animation runs.
                    setBgAlphaAnimation();
                    ((ShowPictureActivity) activity).setUIVisible(true, position);
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    activity.dismissProgressDialog();
                    setBgAlphaAnimation();
                    ((ShowPictureActivity) activity).setUIVisible(true, position);
                }
            });
        }

    }

    public void showBigImg() {
        // Switches this page to the big image on demand; unlike showPhoto, the dialog shows on
        // every call.
        activity.showProgressDialog();
        Glide.with(this).load(bigImgData).downloadOnly(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(File file, Transition<? super File> transition) {
                activity.dismissProgressDialog();
                // The big image replaces the current one at fit-width scale, centred on the source
                // origin.
                photoView.setImage(ImageSource.uri(Uri.fromFile(file)),
                        new ImageViewState(scaleFullWidth, new PointF(0, 0), 0));
                isShowBigImg = true;
                // Recording the id lets initData start the big image the next time a page with
                // this id is created.
                Cache.putShowOriginalId(getContext(), imgId);
                ((ShowPictureActivity) getActivity()).hideBigImgBtn(position);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                // On failure isShowBigImg and the Cache entry stay unchanged, so the button stays
                // visible.
                activity.dismissProgressDialog();
            }
        });
    }

    public void setBgAlphaAnimation() {
        // Runs only for the start page while the activity's first flag is set, and clears that
        // flag, so the fade happens once.
        if (position == ((ShowPictureActivity) activity).getPositon() && ((ShowPictureActivity) activity).isFirst()) {
            ((ShowPictureActivity) activity).setFirst(false);
            v_parent.setBackgroundColor(0xff000000);
            bgAlphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            bgAlphaAnimation.setDuration(NORMAL_SCALE_DURATION);
            // fillAfter keeps the background at full alpha after the fade ends.
            bgAlphaAnimation.setFillAfter(true);
            v_parent.startAnimation(bgAlphaAnimation);
        }
    }

    /**
     * x and y here are the start translations (callers pass transX and transY) and hide the
     * thumbnail-position fields.
     */
    public void fullScreen(final float x, final float y) {
        PointF oldPointF;
        if (screenHeight < screenHeight * scaleFullWidth)
            oldPointF = new PointF(imgOriginalWidth / 2f, 0);
        else
            oldPointF = new PointF(imgOriginalWidth / 2f, imgOriginalHeight / 2f);
        // Only the start page during first display, or the current page, animates; other pages
        // snap straight to the full-screen state.
        if ((((ShowPictureActivity) activity).isFirst() && ((ShowPictureActivity) activity).getPositon() == position)
                || ((ShowPictureActivity) activity).getCurrentPosition() == position) {
            // This clears the first flag, but the branch has already been chosen.
            setBgAlphaAnimation();

            final PointF pivot = oldPointF;
            // 从缩略图位置放大到全屏
            valueAnimator = ValueAnimator.ofFloat(0, 100);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                private FloatEvaluator mFloatEvaluator = new FloatEvaluator();

                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float fraction = (float) valueAnimator.getAnimatedValue() / 100f;
                    photoView.setScaleX(mFloatEvaluator.evaluate(fraction, viewScaleX, 1f));
                    photoView.setScaleY(mFloatEvaluator.evaluate(fraction, viewScaleY, 1f));
                    photoView.setTranslationX(mFloatEvaluator.evaluate(fraction, x, 0));
                    photoView.setTranslationY(mFloatEvaluator.evaluate(fraction, y, 0));
                    // Meanwhile the image scale inside the view eases from pendingScale to
                    // scaleFullWidth around the same anchor used when the image was set.
                    photoView.setScaleAndCenter(
                            mFloatEvaluator.evaluate(fraction, pendingScale, scaleFullWidth),
                            pivot);
                }
            });
            valueAnimator.setDuration(NORMAL_SCALE_DURATION);
            valueAnimator.start();
            ((ShowPictureActivity) activity).setUIVisible(true, position);
        } else {
            // Pages that don't animate reset the view transforms to identity and show the image at
            // fit-width scale.
            photoView.setScaleX(1);
            photoView.setScaleY(1);
            photoView.setTranslationX(0);
            photoView.setTranslationY(0);
            photoView.setScaleAndCenter(scaleFullWidth, oldPointF);
        }
    }

    public void close() {
        // Pages opened without anim, or at index 9 or above, finish at once without the shrink
        // animation.
        if (anim && position < 9) {
            ((ShowPictureActivity) activity).setUIVisible(false, position);
            // Both backgrounds go transparent so the screen behind shows as the image shrinks.
            v_parent.setBackgroundColor(0x00000000);
            photoView.setBackgroundColor(0x00000000);
            valueAnimator = ValueAnimator.ofFloat(0, 100);
            // The close animation starts from whatever zoom pinch or double tap left.
            final float startScale = photoView.getScale();
            final PointF center = new PointF(imgOriginalWidth / 2f, imgOriginalHeight / 2f);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                private FloatEvaluator mFloatEvaluator = new FloatEvaluator();

                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float fraction = (float) valueAnimator.getAnimatedValue() / 100f;
                    // Reverse of fullScreen: view scale goes from 1 to viewScale, translation from
                    // 0 to transX/transY, and image scale to pendingScale around the image centre.
                    photoView.setScaleX(mFloatEvaluator.evaluate(fraction, 1f, viewScaleX));
                    photoView.setScaleY(mFloatEvaluator.evaluate(fraction, 1f, viewScaleY));
                    photoView.setTranslationX(mFloatEvaluator.evaluate(fraction, 0, transX));
                    photoView.setTranslationY(mFloatEvaluator.evaluate(fraction, 0, transY));
                    photoView.setScaleAndCenter(
                            mFloatEvaluator.evaluate(fraction, startScale, pendingScale),
                            center);
                }
            });
            valueAnimator.setDuration(NORMAL_SCALE_DURATION);
            // The activity finishes from the end callback, so the shrink plays out first.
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
    public void initEvent() {
        super.initEvent();
        // A single tap on the image closes the viewer.
        photoView.setOnClickListener(v -> finishFlash());
    }

    public void finishFlash() {

        ((ShowPictureActivity) activity).setFinish(true);
        // close() runs when the activity reports animation or this is the start page; close()
        // itself still finishes at once when anim is off.
        if (((ShowPictureActivity) activity).isAnimation() || position == ((ShowPictureActivity) activity).getPositon()) {
            close();
        } else {
            ((ShowPictureActivity) activity).finishAct();
        }
    }

    @Override
    protected int getContentView() {
        // The layout must contain img_photoview and head_big_image, which the view binding looks
        // up.
        return R.layout.layout_big_image_item2;
    }

    /**
     * No retry behaviour; the page loads once from initData.
     */
    @Override
    public void networkRetry() {
    }

    /**
     * The base fragment gets no separate data or container view from this page.
     */
    @Override
    protected View getDataView() {
        return null;
    }

    @Override
    protected RelativeLayout getContainerView() {
        return null;
    }
}
