/*
 * Builds a two-button message dialog. The Builder stores the title, message, button labels,
 * colours and callbacks, and create() copies them onto an inflated layout. Both buttons follow the
 * same pattern: dismiss first, then call the optional callback. Labels and colours left unset keep
 * the layout's own values.
 */
package renrolin.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.braratia.shesis.R;

public class MessageAlertDialog extends Dialog {
    public MessageAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private MessageAlertDialog dialog;
        private Context mContext;
        private String title;
        private String msg;
        private String cancelText;
        private OnButtonClickListener onCancelListener;
        private String confirmText;
        private OnButtonClickListener onConfirmListener;
        /**
         * -1 marks that no colour was chosen; any other value is treated as a colour resource id
         * and resolved through ContextCompat.getColor.
         */
        private int confirmTextColor = -1;
        private int cancelTextColor = -1;

        public Builder(Context context) {
            this.mContext = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMsg(String msg) {
            this.msg = msg;
            return this;
        }

        /**
         * A null listener is allowed; the button then only dismisses the dialog.
         */
        public Builder setCancelButton(String cancelText, OnButtonClickListener onCancelListener) {
            this.cancelText = cancelText;
            this.onCancelListener = onCancelListener;
            return this;
        }

        public Builder setConfirmButton(String confirmText, OnButtonClickListener onConfirmListener) {
            this.confirmText = confirmText;
            this.onConfirmListener = onConfirmListener;
            return this;
        }

        public Builder setConfirmButtonColor(int color) {
            this.confirmTextColor = color;
            return this;
        }

        public Builder setCancelButtonColor(int color) {
            this.cancelTextColor = color;
            return this;
        }

        public MessageAlertDialog create() {
            dialog = new MessageAlertDialog(mContext, R.style.MyDialog);
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View layout = inflater.inflate(R.layout.dialog_alert_message, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            TextView title_tv = layout.findViewById(R.id.title_tv);
            // TextUtils.isEmpty treats null and empty alike, so a title that was never set hides
            // the view, and GONE also removes its space.
            title_tv.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            title_tv.setText(title);

            ((TextView) layout.findViewById(R.id.msg_tv)).setText(msg);

            TextView cancel_tv = layout.findViewById(R.id.cancel_tv);
            // A null or empty label keeps the text from the layout rather than blanking the
            // button.
            if (!TextUtils.isEmpty(cancelText)) {
                cancel_tv.setText(cancelText);
            }
            if (cancelTextColor != -1) {
                cancel_tv.setTextColor(ContextCompat.getColor(mContext, cancelTextColor));
            }
            cancel_tv.setOnClickListener(v -> {
                // The dialog is already dismissed when the callback runs, and it is dismissed even
                // when no callback was given.
                dialog.dismiss();
                if (onCancelListener != null) {
                    onCancelListener.onButtonClick();
                }
            });

            TextView confirm_tv = layout.findViewById(R.id.confirm_tv);
            if (!TextUtils.isEmpty(confirmText)) {
                confirm_tv.setText(confirmText);
            }
            if (confirmTextColor != -1) {
                confirm_tv.setTextColor(ContextCompat.getColor(mContext, confirmTextColor));
            }

            confirm_tv.setOnClickListener(v -> {
                dialog.dismiss();
                if (onConfirmListener != null) {
                    onConfirmListener.onButtonClick();
                }
            });

            dialog.setContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return dialog;
        }
    }

    /**
     * Shared by both buttons; it takes no arguments, so which button fired is known only from
     * where the listener was registered.
     */
    public interface OnButtonClickListener {
        void onButtonClick();
    }
}
