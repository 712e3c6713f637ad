/*
 * Shows a website address in a dialog with a copy button. The Builder holds the address and a copy
 * callback. create() puts the address into the layout and, when copy is tapped, dismisses the
 * dialog and then hands the same address to the callback, which does the copying itself.
 */
package renrolin.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braratia.shesis.R;

public class InviteWebsiteDialog extends Dialog {
    public InviteWebsiteDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder{
        private InviteWebsiteDialog dialog;
        private String website;
        private Context mContext;
        private OnCopyListener onCopyListener;

        public Builder(Context context){
            this.mContext = context;
        }

        public Builder setWebsite(String website){
            this.website = website;
            return this;
        }

        public Builder setOnCopyListener(OnCopyListener onCopyListener){
            this.onCopyListener = onCopyListener;
            return this;
        }

        public InviteWebsiteDialog create(){
            dialog = new InviteWebsiteDialog(mContext, R.style.MyDialog);
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View layout = inflater.inflate(R.layout.dialog_invite_website, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            ((TextView)layout.findViewById(R.id.website_tv)).setText(website);

            // The dialog is dismissed even when no callback was set. website is read from the
            // Builder at tap time, so a later setWebsite changes what is passed but not the text
            // already shown.
            layout.findViewById(R.id.copy_tv).setOnClickListener(v -> {
                dialog.dismiss();
                if (onCopyListener != null) {
                    onCopyListener.onCopy(website);
                }
            });

            dialog.setContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return dialog;
        }

        /**
         * Receives the address to copy; the dialog itself does not touch the clipboard.
         */
        public interface OnCopyListener{
            void onCopy(String content);
        }
    }
}
