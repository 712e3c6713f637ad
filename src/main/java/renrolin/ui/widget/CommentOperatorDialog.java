/*
 * A small popup offering Copy and Delete for one comment, sized to 80% of the screen width.
 * Builder collects the context, two list positions, the comment id, its text and the listeners;
 * create then inflates the layout and wires each action to its listener. An action is shown only
 * when its listener is set, and Delete also needs deleteVisible. Each listener receives the dialog
 * so it can close it.
 */
package renrolin.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.braratia.shesis.R;

public class CommentOperatorDialog extends Dialog {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // A 1080-pixel-wide display gives 864; the int cast drops any fraction.
        lp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8); // 宽度
        dialogWindow.setAttributes(lp);
    }


    /**
     * Both positions and the id come back exactly as given to the Builder. The listener is what
     * acts on them.
     */
    public interface OnDeleteClickListener {
        void onDelete(int firstPosition, int secondPosition, String id, CommentOperatorDialog dialog);
    }
    public interface OnCopyClickListener {
        void onCopy(String text, CommentOperatorDialog dialog);
    }


    public CommentOperatorDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);

    }

    public static class Builder {

        private Context context;
        private OnDeleteClickListener onDeleteClickListener;
        private OnCopyClickListener onCopyClickListener;
        /**
         * These stay 0, 0 and null when the one-argument constructor is used.
         */
        private int firstPosition;
        private int secondPosition;
        private String commentId;


        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder setDeleteVisible(boolean deleteVisible) {
            this.deleteVisible = deleteVisible;
            return this;
        }

        private String text;
        /**
         * False unless set, so Delete stays hidden by default even when a delete listener is
         * given.
         */
        private boolean deleteVisible ;

        public Builder setOnCopyClickListener(OnCopyClickListener onCopyClickListener) {
            this.onCopyClickListener = onCopyClickListener;
            return this;
        }

        public Builder setOnDeleteClickListener(OnDeleteClickListener onDeleteClickListener) {
            this.onDeleteClickListener = onDeleteClickListener;
            return this;
        }


        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The position argument is stored as secondPosition.
         */
        public Builder(Context context, int firstPosition, int position, String commentId,String text) {
            this.context = context;
            this.commentId = commentId;
            this.firstPosition = firstPosition;
            this.secondPosition = position;
            this.text=text;
        }


        /**
         * Each action's visibility is decided during this call, so setters called afterwards
         * cannot show or hide an action on the created dialog.
         */
        public CommentOperatorDialog create() {
            // instantiate the dialog with the custom Theme
            final CommentOperatorDialog dialog =
                    new CommentOperatorDialog(context, R.style.MyDialog);
            final LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_comment_operator_dialog, null);
            TextView copy_tv = (TextView) layout.findViewById(R.id.copy_tv);
            TextView delete_tv = (TextView) layout.findViewById(R.id.delete_tv);

            if (onDeleteClickListener != null&&deleteVisible) {
                delete_tv.setVisibility(View.VISIBLE);
                delete_tv.setOnClickListener(click -> {
                    onDeleteClickListener.onDelete(firstPosition, secondPosition, commentId, dialog);
                });
            } else {
                delete_tv.setVisibility(View.GONE);
            }

            if (onCopyClickListener != null) {
                copy_tv.setVisibility(View.VISIBLE);
                copy_tv.setOnClickListener(click -> {
                    onCopyClickListener.onCopy(text, dialog);
                });
            } else {
                copy_tv.setVisibility(View.GONE);
            }

            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setContentView(layout);
            dialog.setCanceledOnTouchOutside(true);
            return dialog;
        }
    }
}
