/*
 * Shows a bottom share sheet with three targets and reports the chosen one as an int through
 * OnSubmitClickListener. The Builder passes the listener and an SMS flag to a new fragment.
 * onCreateDialog inflates and sizes the sheet, and init attaches the clicks.
 */
package renrolin.ui.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import com.braratia.shesis.R;

public class Share2FriendsDialog extends DialogFragment {

    private OnSubmitClickListener onSubmitClickListener;
    /**
     * Starts true, but Builder.create always overwrites it with the Builder's own flag, which is
     * false unless setSmsShareable was called.
     */
    boolean smsShareable = true;

    public void setOnSubmitClickListener(OnSubmitClickListener onSubmitClickListener) {
        this.onSubmitClickListener = onSubmitClickListener;
    }

    public void setSmsShareable(boolean smsShareable) {
        this.smsShareable = smsShareable;
    }

    private void init(View view) {
        // Targets map to fixed codes: share_wechat_ll sends 0, share_moments_ll sends 1 and
        // share_more_ll sends 2. Each handler dismisses the sheet before the listener runs; with
        // no listener these rows do nothing.
        if (onSubmitClickListener != null) {
            view.findViewById(R.id.share_wechat_ll).setOnClickListener(view1 -> {
                dismiss();
                onSubmitClickListener.onSubmitClick(0);
            });
            view.findViewById(R.id.share_moments_ll).setOnClickListener(view1 -> {
                dismiss();
                onSubmitClickListener.onSubmitClick(1);
            });
            view.findViewById(R.id.share_more_ll).setOnClickListener(view1 -> {
                dismiss();
                onSubmitClickListener.onSubmitClick(2);
            });
        }
        // Closes through cancel with no callback, unlike the target rows, which use dismiss.
        view.findViewById(R.id.submit_tv).setOnClickListener(view1 -> getDialog().cancel());

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.BottomSheetStyle);
        dialog.setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_share_dialog, null);
        init(view);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        return dialog;
    }

    public interface OnSubmitClickListener {
        /**
         * shareType is 0, 1 or 2 as assigned in init.
         */
        void onSubmitClick(int shareType);
    }

    public static class Builder {

        OnSubmitClickListener onSubmitClickListener;
        boolean smsShareable;

        public Builder setSmsShareable(boolean smsShareable) {
            this.smsShareable = smsShareable;
            return this;
        }

        public Builder setOnSubmitClickListener(OnSubmitClickListener onSubmitClickListener) {
            this.onSubmitClickListener = onSubmitClickListener;
            return this;
        }

        public Share2FriendsDialog create() {
            Share2FriendsDialog dialog = new Share2FriendsDialog();
            dialog.setOnSubmitClickListener(onSubmitClickListener);
            dialog.setSmsShareable(smsShareable);
            return dialog;
        }
    }
}
