/*
 * Shows a caller-supplied content view as a focusable popup just below an anchor view,
 * right-aligned near the screen edge, with the window behind it dimmed. The constructor only
 * stores the views and the context. showPopupWindow builds a new PopupWindow on each call,
 * positions it with calculatePopWindowPos, shows it and then dims it. dismissPopupWindow closes
 * the popup shown last. The content view must contain an ImageView with id up_arrow whose layout
 * params are LinearLayout params.
 */
package renrolin.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.braratia.shesis.R;

public class PopupWindowUtils {
    /**
     * This is null until showPopupWindow runs and is replaced on every call, so dismissPopupWindow
     * only reaches the most recent popup.
     */
    PopupWindow mPopupWindow;
    View contentView;
    Context context;
    View anchorView;

    public PopupWindowUtils(View contentView, View anchorView, Context context) {
        this.contentView = contentView;
        this.anchorView = anchorView;
        this.context = context;
    }

    public void showPopupWindow(){
        mPopupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        // The transparent background leaves only the content view's own drawing visible.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        int[] arr = calculatePopWindowPos(mPopupWindow,contentView,anchorView);
        mPopupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, arr[0],arr[1]);
        // Dimming runs after showAtLocation because the content view has no window-level parent
        // before the popup is shown, and setPopupWindowDim would find nothing to change.
        setPopupWindowDim(mPopupWindow,context);
    }


    public void dismissPopupWindow(){
        if (mPopupWindow != null && mPopupWindow.isShowing()){
            mPopupWindow.dismiss();
        }
    }

    /**
     * Returns screen coordinates {x, y}. y is the anchor's bottom edge, and x puts the popup's
     * right edge a small margin in from the screen's right edge. As side effects it also sets the
     * arrow's right margin and the popup's animation style.
     */
    private int[] calculatePopWindowPos(PopupWindow popupWindow,View contentView,View anchorView){
        final ImageView upArrowIv = (ImageView) contentView.findViewById(R.id.up_arrow);
        int[] arr = new int[2];
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        int height = anchorView.getHeight();
        int windowWidth = ScreenUtils.getScreenWidth(anchorView.getContext());
        // Measuring with UNSPECIFIED gives the content's natural width while it is still detached;
        // without this step getMeasuredWidth would not reflect the content.
        contentView.measure(View.MeasureSpec.UNSPECIFIED,View.MeasureSpec.UNSPECIFIED);
        int viewWidth = contentView.getMeasuredWidth();
        LinearLayout.LayoutParams noticeLp = (LinearLayout.LayoutParams) upArrowIv.getLayoutParams();
        // For example, an anchor whose top is at 200px and whose height is 48 gives y = 248.
        arr[1] = location[1]+height;
        noticeLp.rightMargin = anchorView.getContext().getResources().getDimensionPixelOffset(
                R.dimen.horizontal_normal_margin);
        // For example, a screen width of 1080 from ScreenUtils, content 400 wide and a small
        // margin of 16 give x = 664.
        arr[0] = windowWidth-viewWidth - anchorView.getContext().getResources().getDimensionPixelOffset(
                R.dimen.horizontal_small_margin);
        popupWindow.setAnimationStyle(R.style.PopupWindowUpRightStyle);
        return arr;
    }

    /**
     * Walks up from the content view to the first ancestor whose layout params are
     * WindowManager.LayoutParams, which is the popup's window root. It then adds FLAG_DIM_BEHIND
     * with a 0.2 dim amount and pushes the change to the WindowManager.
     */
    private void setPopupWindowDim(PopupWindow popupWindow, Context ctx){
        View v = popupWindow.getContentView();
        ViewGroup.LayoutParams params = null;
        try {
            // 向上查找弹窗的根视图
            for (ViewParent vp = v.getParent(); vp != null
                    && (vp instanceof View); vp = vp.getParent()) {
                v = (View) vp;
                params = v.getLayoutParams();
                if (params instanceof WindowManager.LayoutParams) {
                    // we are done!
                    break;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // When the walk ends without window-level params, or throws, the popup stays undimmed.
        if (params == null || !(params instanceof WindowManager.LayoutParams))
            return;

        WindowManager.LayoutParams p = (WindowManager.LayoutParams) params;
        p.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        p.dimAmount = 0.2f;
        ((WindowManager)ctx.getSystemService(Context.WINDOW_SERVICE)).updateViewLayout(v, p);
    }
}
