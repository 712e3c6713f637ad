/*
 * Builds a bottom-anchored, full-width Dialog with one button per FiltrateBean in the supplied
 * list, and returns the tapped bean through a HeightWheelDialogcallback. The constructor inflates
 * a button for each entry and a divider between neighbours, labels each button with getDict_Value
 * and tags it with its index. On a tap, the index is read back from the tag and used to fetch the
 * bean from the stored list. The callback must be set before show.
 */
package com.braratia.shesis.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.braratia.shesis.R;
import com.braratia.shesis.vo.FiltrateBean;

import java.util.ArrayList;
import java.util.List;

public class SelectTeacherFiltrateDialog {
    private Context context;
    private Dialog dialog;

    private HeightWheelDialogcallback dialogcallback;

    private LinearLayout Button_ll;
    /**
     * The constructor replaces this initial list with the caller's list by reference, so later
     * changes to that list change which bean an index resolves to, while the button labels stay as
     * built.
     */
    private List<FiltrateBean> itemDataList = new ArrayList<>();

    private Button btn_cancel;

    public SelectTeacherFiltrateDialog(Context context, WindowManager windowManager, List<FiltrateBean> itemDataList) {
        this.context = context;
        this.itemDataList = itemDataList;

        dialog = new Dialog(this.context, R.style.MessageDialog);
        dialog.setContentView(R.layout.select_teacher_filtrate_dialog);
        Button_ll = dialog.findViewById(R.id.Button_ll);
        btn_cancel = dialog.findViewById(R.id.btn_cancel);

        // An empty list adds no buttons, leaving only cancel; a null list throws
        // NullPointerException here.
        for (int i = 0; i < itemDataList.size(); i++) {
            // attachToRoot is false, so the button takes its layout params from Button_ll but is
            // attached only by the explicit addView below.
            Button button = (Button) LayoutInflater.from(this.context).inflate(R.layout.select_teacher_filtrate_item, Button_ll, false);
            if (i == 0) {
                button.setBackground(ContextCompat.getDrawable(this.context, R.drawable.btn_back_select_top));
            }
            View view = null;
            // A one-item list meets both conditions, and this later setBackground replaces the top
            // drawable, so a single button gets only the bottom background.
            if (i == itemDataList.size() - 1) {
                button.setBackground(ContextCompat.getDrawable(this.context, R.drawable.btn_back_select_bottom));
            } else {
                // Dividers go after every button except the last, so three items give five
                // children: button, line, button, line, button.
                view = LayoutInflater.from(this.context).inflate(R.layout.item_line, Button_ll, false);

            }
            Button_ll.addView(button);
            if (view != null) {
                Button_ll.addView(view);
            }

            button.setText(itemDataList.get(i).getDict_Value());

            // The tag is an autoboxed Integer; on a tap, toString and parseInt turn it back into
            // the same i, e.g. tag 2 gives the third bean.
            button.setTag(i);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int index = Integer.parseInt(((Button) view).getTag().toString());
                    // Reads from the stored field rather than the constructor parameter; both are
                    // the same list object.
                    dialogcallback.dialogdo(SelectTeacherFiltrateDialog.this.itemDataList.get(index), dialog);
                    dismiss();
                }
            });
        }

        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogAnimationStyle);
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = display.getWidth();

        window.setAttributes(params);

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public interface HeightWheelDialogcallback {
        /**
         * Gets the FiltrateBean itself rather than a key string, together with the Dialog still
         * showing.
         */
        void dialogdo(FiltrateBean bean, Dialog dialog);
    }

    public void setDialogCallback(HeightWheelDialogcallback dialogcallback) {
        this.dialogcallback = dialogcallback;
    }

    // 显示dialog
    public void show() {
        dialog.show();
    }

    // 隐藏dialog
    public void hide() {
        // Keeps the Dialog and its built buttons for a later show; dismiss tears the window down.
        dialog.hide();
    }

    // 销毁dialog
    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * 设置点击dialog外部任意区域关闭dialog
     */
    public void setCanceledOnTouchOutside() {
        dialog.setCanceledOnTouchOutside(true);
    }
}
