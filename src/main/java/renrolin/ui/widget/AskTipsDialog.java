/*
 * Builds its content in code rather than from a layout file. The content is a white, padded
 * vertical column holding the note and an OK label whose tap dismisses the dialog. The Builder
 * only holds the context and the note until create, which makes the dialog with the MyDialog
 * style; showing it is left to the caller.
 */
package renrolin.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braratia.shesis.R;

/**
 * Explains how asking works: the note set on the Builder and a button that closes the dialog.
 */
public class AskTipsDialog extends Dialog {
    public AskTipsDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private Context mContext;
        private String note;

        public Builder(Context context) {
            this.mContext = context;
        }

        public Builder setNote(String note) {
            this.note = note;
            return this;
        }

        public AskTipsDialog create() {
            AskTipsDialog dialog = new AskTipsDialog(mContext, R.style.MyDialog);
            // 16dp in pixels, truncated: at density 2.75 this is 44 px, at 1.5 it is 24 px.
            int pad = (int) (16 * mContext.getResources().getDisplayMetrics().density);
            LinearLayout layout = new LinearLayout(mContext);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setBackgroundColor(0xFFFFFFFF);
            layout.setPadding(pad, pad, pad, pad);
            TextView noteTv = new TextView(mContext);
            // A null note leaves the text empty.
            noteTv.setText(note);
            noteTv.setTextColor(0xFF333333);
            layout.addView(noteTv);
            TextView okTv = new TextView(mContext);
            okTv.setText(R.string.ask_tips_ok);
            okTv.setTextColor(0xFF2D8CF0);
            okTv.setGravity(Gravity.CENTER);
            // The OK label has no bottom padding because the column's own padding already sits
            // below it.
            okTv.setPadding(pad, pad, pad, 0);
            okTv.setOnClickListener(v -> dialog.dismiss());
            layout.addView(okTv);
            // The column fills the width, and its height wraps the note and the label.
            dialog.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return dialog;
        }
    }
}
