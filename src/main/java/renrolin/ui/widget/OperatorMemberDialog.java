/*
 * A bottom-sheet dialog offering up to four actions, each with text, an icon and a click handler.
 * The Builder collects ActionItems, and create() hands a copy of them to a new dialog. When the
 * dialog window is built, the layout is bound and init() shows one slot per item. Tapping a slot
 * cancels the dialog and then runs the item's handler; the submit button only cancels.
 */
package renrolin.ui.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.braratia.shesis.R;

import java.util.ArrayList;
import java.util.List;

public class OperatorMemberDialog extends DialogFragment {
    private List<ActionItem> actionItems = new ArrayList<>();

    /**
     * The three view lists are parallel: index i in each belongs to the same action slot.
     */
    @BindViews({R.id.operator_1_ll, R.id.operator_2_ll, R.id.operator_3_ll, R.id.operator_4_ll})
    List<LinearLayout> containerList;

    @BindViews({R.id.operator_1_tv, R.id.operator_2_tv, R.id.operator_3_tv, R.id.operator_4_tv})
    List<TextView> textViewList;

    @BindViews({R.id.operator_1_iv, R.id.operator_2_iv, R.id.operator_3_iv, R.id.operator_4_iv})
    List<ImageView> imageViewList;

    public static class Builder {
        private List<ActionItem> actionItems = new ArrayList<>();

        public Builder setActionItems(List<ActionItem> actionItems) {
            // Items are copied into the builder's own list, so later changes to the caller's list
            // are not seen; calling this twice appends both sets.
            this.actionItems.addAll(actionItems);
            return this;
        }

        public OperatorMemberDialog create() {
            OperatorMemberDialog dialog = new OperatorMemberDialog();
            dialog.setActionItems(actionItems);
            return dialog;
        }
    }

    public void setActionItems(List<ActionItem> actionItems) {
        this.actionItems.addAll(actionItems);
    }

    @OnClick(value = {R.id.submit_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit_tv:
                getDialog().cancel();
                break;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity(), R.style.BottomSheetStyle);
        dialog.setCanceledOnTouchOutside(true);

        // 我们可以自己编写底部的布局
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_operator_member_dialog, null);
        // Binding must come before init(), which reads the bound view lists.
        ButterKnife.bind(this, contentView);
        init();
        dialog.setContentView(contentView);

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        // Zero padding together with a MATCH_PARENT width lets the sheet span the bottom of the
        // screen from edge to edge.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        return dialog;
    }

    private void init() {
        for (int i = 0; i < actionItems.size(); i++) {
            ActionItem item = actionItems.get(i);
            // Only as many items as there are slots are shown: with six items, the fifth and sixth
            // are skipped. Slots without an item keep the visibility set in the layout.
            if (containerList.size() > i) {
                containerList.get(i).setVisibility(View.VISIBLE);
                textViewList.get(i).setText(item.text);
                imageViewList.get(i).setImageResource(item.imageId);
                containerList.get(i).setOnClickListener(v -> {
                    getDialog().cancel();
                    if (item.onClickListener != null) {
                        // The handler receives null instead of the tapped view.
                        item.onClickListener.onClick(null);
                    }
                });
            }
        }
    }

    public static class ActionItem {
        View.OnClickListener onClickListener;
        String text;
        int imageId;

        public ActionItem(View.OnClickListener onClickListener, String text, int imageId) {
            this.onClickListener = onClickListener;
            this.text = text;
            this.imageId = imageId;
        }
    }
}
