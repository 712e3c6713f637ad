/*
 * Builds a themed dialog showing an optional message, a website string and a copy button that
 * closes the dialog and passes the website to a listener. Builder setters return the builder for
 * chaining, and create inflates the layout, fills in the text and attaches it as the dialog's
 * content.
 */
package renrolin.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braratia.shesis.R;

public class PublicNumberDialog extends Dialog {
    public PublicNumberDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private Context context;
        private String msg;
        private String website;
        private OnCopyListener onCopyListener;
        private PublicNumberDialog dialog;

        public Builder setMsg(String msg) {
            this.msg = msg;
            return this;
        }

        public Builder setWebsite(String website) {
            this.website = website;
            return this;
        }

        public Builder setOnCopyListener(OnCopyListener onCopyListener) {
            this.onCopyListener = onCopyListener;
            return this;
        }

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Each call makes a new dialog and overwrites the dialog field, which the copy handler
         * reads at click time.
         */
        public PublicNumberDialog create() {
            // instantiate the dialog with the custom Theme
            dialog = new PublicNumberDialog(context, R.style.MyDialog);
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_public_number, null);

            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            // A null or empty msg leaves the layout's own text in place.
            if (!TextUtils.isEmpty(msg)) {
                ((TextView) layout.findViewById(R.id.msg_tv)).setText(msg);
            }

            ((TextView) layout.findViewById(R.id.website_tv)).setText(website);

            // Dismisses first, then calls back with the builder's current website value; with no
            // listener the tap only closes the dialog.
            layout.findViewById(R.id.copy_tv).setOnClickListener(v -> {
                dialog.dismiss();
                if (onCopyListener != null) {
                    onCopyListener.onCopy(website);
                }
            });

            dialog.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return dialog;
        }

        public interface OnCopyListener {
            void onCopy(String text);
        }
    }
}
