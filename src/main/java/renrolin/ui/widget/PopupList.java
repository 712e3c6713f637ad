/*
 * Shows a horizontal strip of menu words over a view after a long press. bind installs a
 * long-click listener that, when the item list is non-empty and the optional listener agrees
 * through showPopupList, builds a new popup in showPopupListWindow. Tapping a word reports its
 * index through onPopupListClick and then closes the popup through hidePopupListWindow. The single
 * window field holds only the latest popup, so hidePopupListWindow can reach only that one.
 */
package renrolin.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * A row of menu words shown above a view on long press (copy / delete on chat messages).
 */
public class PopupList {
    private final Context mContext;
    private PopupWindow mPopupWindow;

    public PopupList(Context context) {
        this.mContext = context;
    }

    /**
     * A null anchor gets no listener at all; returning false from the long click leaves the press
     * to the view's other handling.
     */
    public void bind(final View anchorView, final List<String> popupItemList, final PopupListListener popupListListener) {
        if (anchorView == null) {
            return;
        }
        anchorView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (popupItemList == null || popupItemList.isEmpty()) {
                    return false;
                }
                // The listener gets the pressed view as both arguments and position 0; answering
                // false cancels the popup and the long press counts as unhandled.
                if (popupListListener != null && !popupListListener.showPopupList(v, v, 0)) {
                    return false;
                }
                showPopupListWindow(v, popupItemList, popupListListener);
                return true;
            }
        });
    }

    private void showPopupListWindow(final View contextView, List<String> popupItemList, final PopupListListener popupListListener) {
        float density = mContext.getResources().getDisplayMetrics().density;
        // Padding is in dp: at density 2 this is 24 px across and 16 px down.
        int padH = (int) (12 * density);
        int padV = (int) (8 * density);
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setBackgroundColor(0xCC000000);
        for (int i = 0; i < popupItemList.size(); i++) {
            // The index is copied to a final local so each word's click listener reports its own
            // position.
            final int position = i;
            TextView textView = new TextView(mContext);
            textView.setText(popupItemList.get(i));
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setPadding(padH, padV, padH, padV);
            textView.setGravity(Gravity.CENTER);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupListListener != null) {
                        // contextPosition is always 0 here, matching the value given to
                        // showPopupList.
                        popupListListener.onPopupListClick(contextView, 0, position);
                    }
                    hidePopupListWindow();
                }
            });
            layout.addView(textView);
        }
        // The window is focusable and, with a background drawable set and outside touches allowed,
        // a touch outside it closes it.
        mPopupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(true);
        // The strip is measured before it is shown so its size can be used to place it.
        layout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Centres the strip over the anchor: an anchor 300 px wide and a strip 200 px wide give
        // xOff 50.
        int xOff = (contextView.getWidth() - layout.getMeasuredWidth()) / 2;
        // showAsDropDown places the popup under the anchor, so moving it up by both heights puts
        // its bottom edge on the anchor's top. An anchor 100 px high and a strip 40 px high give
        // -140.
        int yOff = -contextView.getHeight() - layout.getMeasuredHeight();
        mPopupWindow.showAsDropDown(contextView, xOff, yOff);
    }

    /**
     * Does nothing if no popup has been built or the latest one is already closed.
     */
    public void hidePopupListWindow() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * showPopupList decides whether the popup opens; onPopupListClick receives the tapped word's
     * index.
     */
    public interface PopupListListener {
        boolean showPopupList(View adapterView, View contextView, int contextPosition);

        void onPopupListClick(View contextView, int contextPosition, int position);
    }
}
