/*
 * Builds a loading dialog from the dialog_progress layout in the MyDialog style. The back key
 * cancels it, but a touch outside does not.
 */
package renrolin.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.braratia.shesis.R;

/**
 * 网络请求时显示的加载框。Builder.create() 生成。
 */
public class ProgressDialog extends Dialog {

    public ProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private final Context mContext;

        public Builder(Context context) {
            this.mContext = context;
        }

        /**
         * Each call inflates a new layout and returns a new dialog that has not been shown yet;
         * the caller must show it.
         */
        public ProgressDialog create() {
            ProgressDialog dialog = new ProgressDialog(mContext, R.style.MyDialog);
            View layout = LayoutInflater.from(mContext).inflate(R.layout.dialog_progress, null);
            dialog.setContentView(layout);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }
    }
}
