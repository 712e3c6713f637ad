// Stand-in replacing BGASwipeBackLayout (cn.bingoogolapple.swipebacklayout), which no registry
// serves.
package cn.bingoogolapple.swipebacklayout;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.view.WindowCallbackWrapper;

/**
 * Stand-in for BGASwipeBackLayout's BGASwipeBackHelper (not served by any registry).
 *
 * Made before the activity's super.onCreate, it wraps the window's callback to watch touches.
 * A drag to the right that starts at the left edge (or anywhere, unless only the left edge is
 * tracked) slides the window content along with the finger and reports the slide offset; on
 * release past the threshold (a fraction of the width) the delegate gets
 * onSwipeBackLayoutExecuted, otherwise the content slides back and it gets
 * onSwipeBackLayoutCancel. backward() closes the activity. The shadow and navigation-bar settings
 * are kept but draw nothing.
 */
public class BGASwipeBackHelper {

    /** Width of the left edge a swipe must start in, in dp. */
    private static final int EDGE_DP = 24;

    private final Activity mActivity;
    private final Delegate mDelegate;
    /** The window callback that was there before; it gets every touch not taken by a swipe. */
    private final Window.Callback mWrapped;
    private boolean mSwipeBackEnable = true;
    private boolean mIsOnlyTrackingLeftEdge = true;
    private boolean mIsWeChatStyle = true;
    private int mShadowResId;
    private boolean mIsNeedShowShadow = true;
    private boolean mIsShadowAlphaGradient = true;
    private float mSwipeBackThreshold = 0.3f;
    private boolean mIsNavigationBarOverlap;

    private boolean mTracking;
    private boolean mSliding;
    private float mDownX;
    private float mDownY;

    public BGASwipeBackHelper(Activity activity, Delegate delegate) {
        mActivity = activity;
        mDelegate = delegate;
        Window window = activity.getWindow();
        mWrapped = window.getCallback();
        window.setCallback(new WindowCallbackWrapper(mWrapped) {
            @Override
            public boolean dispatchTouchEvent(MotionEvent event) {
                if (onTouch(event)) {
                    return true;
                }
                return super.dispatchTouchEvent(event);
            }
        });
    }

    public BGASwipeBackHelper setSwipeBackEnable(boolean swipeBackEnable) {
        mSwipeBackEnable = swipeBackEnable;
        return this;
    }

    public BGASwipeBackHelper setIsOnlyTrackingLeftEdge(boolean isOnlyTrackingLeftEdge) {
        mIsOnlyTrackingLeftEdge = isOnlyTrackingLeftEdge;
        return this;
    }

    public BGASwipeBackHelper setIsWeChatStyle(boolean isWeChatStyle) {
        mIsWeChatStyle = isWeChatStyle;
        return this;
    }

    public BGASwipeBackHelper setShadowResId(int shadowResId) {
        mShadowResId = shadowResId;
        return this;
    }

    public BGASwipeBackHelper setIsNeedShowShadow(boolean isNeedShowShadow) {
        mIsNeedShowShadow = isNeedShowShadow;
        return this;
    }

    public BGASwipeBackHelper setIsShadowAlphaGradient(boolean isShadowAlphaGradient) {
        mIsShadowAlphaGradient = isShadowAlphaGradient;
        return this;
    }

    /** Fraction of the width (0..1) a released swipe must pass to go back. */
    public BGASwipeBackHelper setSwipeBackThreshold(float threshold) {
        if (threshold >= 0.0f && threshold <= 1.0f) {
            mSwipeBackThreshold = threshold;
        }
        return this;
    }

    public BGASwipeBackHelper setIsNavigationBarOverlap(boolean overlap) {
        mIsNavigationBarOverlap = overlap;
        return this;
    }

    /** True while a swipe is being dragged. */
    public boolean isSliding() {
        return mSliding;
    }

    /** Goes back: closes the activity. */
    public void backward() {
        mActivity.finish();
    }

    /** Goes back after a completed swipe: the content has already slid away, so no animation. */
    public void swipeBackward() {
        mActivity.finish();
        mActivity.overridePendingTransition(0, 0);
    }

    private boolean onTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mSliding = false;
                mDownX = event.getX();
                mDownY = event.getY();
                float edge = EDGE_DP * mActivity.getResources().getDisplayMetrics().density;
                mTracking = mSwipeBackEnable && mDelegate.isSupportSwipeBack()
                        && (!mIsOnlyTrackingLeftEdge || mDownX <= edge);
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!mTracking) {
                    return false;
                }
                float dx = event.getX() - mDownX;
                if (!mSliding) {
                    int slop = ViewConfiguration.get(mActivity).getScaledTouchSlop();
                    if (Math.abs(event.getY() - mDownY) > slop && Math.abs(event.getY() - mDownY) > dx) {
                        mTracking = false;
                        return false;
                    }
                    if (dx <= slop) {
                        return false;
                    }
                    mSliding = true;
                    // The views under the finger lose the gesture.
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    mWrapped.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                slideTo(Math.max(0f, dx));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTracking = false;
                if (!mSliding) {
                    return false;
                }
                View content = content();
                float offset = content.getWidth() > 0 ? content.getTranslationX() / content.getWidth() : 0f;
                boolean executed = event.getActionMasked() == MotionEvent.ACTION_UP && offset >= mSwipeBackThreshold;
                mSliding = false;
                if (executed) {
                    mDelegate.onSwipeBackLayoutExecuted();
                } else {
                    content.animate().translationX(0f).setDuration(150).start();
                    mDelegate.onSwipeBackLayoutCancel();
                }
                return true;
            default:
                return mSliding;
        }
    }

    private void slideTo(float x) {
        View content = content();
        content.setTranslationX(x);
        if (content.getWidth() > 0) {
            mDelegate.onSwipeBackLayoutSlide(Math.min(1f, x / content.getWidth()));
        }
    }

    /** The view that slides: the window's whole content under the decor. */
    private View content() {
        View decor = mActivity.getWindow().getDecorView();
        if (decor instanceof ViewGroup && ((ViewGroup) decor).getChildCount() > 0) {
            return ((ViewGroup) decor).getChildAt(0);
        }
        return decor;
    }

    /** What the activity tells and is told about swipes. */
    public interface Delegate {

        /** Whether this activity may be closed by a swipe. */
        boolean isSupportSwipeBack();

        /** The content has slid by slideOffset (0..1 of the width). */
        void onSwipeBackLayoutSlide(float slideOffset);

        /** The swipe was released before the threshold; the content slides back. */
        void onSwipeBackLayoutCancel();

        /** The swipe passed the threshold; the activity should go back (swipeBackward()). */
        void onSwipeBackLayoutExecuted();
    }
}
