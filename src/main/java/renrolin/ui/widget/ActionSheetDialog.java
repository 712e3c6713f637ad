/*
 * builder() must be called first. It inflates the sheet, wires the cancel row and creates the
 * Dialog that setCancelable, setCanceledOnTouchOutside and show all use. addSheetItem only queues
 * entries. show turns each queued entry into a 45dp white row, numbered from 1 in the order added,
 * and then shows the dialog. Tapping a row calls that entry's listener, if it has one, and then
 * dismisses the dialog.
 */
package renrolin.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braratia.shesis.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的操作菜单：若干条目加一个“取消”。
 * new ActionSheetDialog(context).builder().addSheetItem(...).show()
 */
public class ActionSheetDialog {
    private final Context context;
    private Dialog dialog;
    private LinearLayout sheetLayout;
    private final List<SheetItem> sheetItemList = new ArrayList<>();

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_action_sheet, null);
        // The minimum width is the full screen width in pixels, so the sheet spans the screen even
        // when its rows are narrow.
        view.setMinimumWidth(context.getResources().getDisplayMetrics().widthPixels);
        sheetLayout = view.findViewById(R.id.sheet_ll);
        TextView cancelTv = view.findViewById(R.id.cancel_tv);
        // dialog is read when the row is tapped, not now; it is assigned a few lines below, before
        // any tap can happen.
        cancelTv.setOnClickListener(v -> dialog.dismiss());

        dialog = new Dialog(context, R.style.MyDialog);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            // START|BOTTOM with x and y at 0 pins the window to the bottom-left corner; together
            // with the full-width view this makes it sit as a bottom sheet.
            window.setGravity(Gravity.START | Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.x = 0;
            lp.y = 0;
            window.setAttributes(lp);
        }
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * @param strItem  条目文字
     * @param color    条目文字颜色，null 时为蓝色
     * @param listener 点击回调，which 从 1 开始
     */
    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color, OnSheetItemClickListener listener) {
        sheetItemList.add(new SheetItem(strItem, color, listener));
        return this;
    }

    public void show() {
        float density = context.getResources().getDisplayMetrics().density;
        // Rows are appended to sheetLayout on every call and never cleared, so calling show twice
        // on one instance lists each item twice.
        for (int i = 1; i <= sheetItemList.size(); i++) {
            // The index is captured per row and starts at 1: the first item added reports which =
            // 1, the third reports 3.
            final int index = i;
            SheetItem sheetItem = sheetItemList.get(i - 1);
            TextView textView = new TextView(context);
            textView.setText(sheetItem.name);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundColor(Color.WHITE);
            SheetItemColor color = sheetItem.color == null ? SheetItemColor.Blue : sheetItem.color;
            textView.setTextColor(Color.parseColor(color.getName()));
            // Converts 45dp to pixels with rounding. At density 2.0, 45*2 + 0.5 = 90.5, which
            // casts to 90 px; at 1.5, 67.5 + 0.5 = 68 px.
            textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (45 * density + 0.5f)));
            textView.setOnClickListener(v -> {
                if (sheetItem.itemClickListener != null) {
                    sheetItem.itemClickListener.onClick(index);
                }
                // The dialog closes after every row tap, including rows added with a null
                // listener.
                dialog.dismiss();
            });
            sheetLayout.addView(textView);
        }
        dialog.show();
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private static class SheetItem {
        final String name;
        final OnSheetItemClickListener itemClickListener;
        final SheetItemColor color;

        SheetItem(String name, SheetItemColor color, OnSheetItemClickListener itemClickListener) {
            this.name = name;
            this.color = color;
            this.itemClickListener = itemClickListener;
        }
    }

    public enum SheetItemColor {
        /**
         * Each constant carries a #RRGGBB string that show hands to Color.parseColor.
         */
        Blue("#037BFF"), Red("#FD4A2E"), Black("#333333");

        private final String name;

        SheetItemColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
