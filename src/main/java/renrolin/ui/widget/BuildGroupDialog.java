/*
 * Builds a dialog for entering a group name of one to eight characters. create inflates the
 * layout, focuses the field, fills in any preset text and wires a text watcher, a clear icon and
 * the cancel and confirm buttons. Confirm either shows a note under the field or hands the text to
 * the listener and closes the dialog; the watcher hides that note once the text is valid again.
 */
package renrolin.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.braratia.shesis.R;

public class BuildGroupDialog extends Dialog {
    public BuildGroupDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private Context context;
        private OnConfirmClickListener onConfirmClickListener;
        private String text;
        private BuildGroupDialog dialog;
        public Builder setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
            this.onConfirmClickListener = onConfirmClickListener;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Each call builds a new dialog and overwrites the stored one; the caller still has to
         * show it.
         */
        public BuildGroupDialog create() {
            BuildGroupDialog dialog = new BuildGroupDialog(context, R.style.MyEditDialog);
            this.dialog = dialog;
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_build_group, null);
            dialog.addContentView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            CopyNoStyleEditText name_et = view.findViewById(R.id.name_et);
            ImageView clear_iv = view.findViewById(R.id.clear_iv);
            TextView note_tv = view.findViewById(R.id.note_tv);
            name_et.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable edt) {
                    // The clear icon shows only while there is text.
                    clear_iv.setVisibility(TextUtils.isEmpty(edt) ? View.GONE : View.VISIBLE);
                    // Hides the note only for lengths 1 to 8, so a too-long warning stays until
                    // the text is cut to 8 or fewer; the watcher never shows the note itself.
                    if (note_tv.getVisibility() == View.VISIBLE && edt.length() > 0 && edt.length() <= 8) {
                        note_tv.setVisibility(View.GONE);
                    }
                }
            });
            name_et.setFocusable(true);
            name_et.setFocusableInTouchMode(true);
            name_et.requestFocus();
            if(!TextUtils.isEmpty(text)){
                name_et.setText(text);
                // Puts the cursor after the preset text.
                name_et.setSelection(text.length());
            }
            clear_iv.setOnClickListener(v -> {
                // Clearing triggers the watcher, which hides the clear icon again.
                name_et.setText("");
            });
            view.findViewById(R.id.cancel_tv).setOnClickListener(v -> {
                dialog.dismiss();
            });
            view.findViewById(R.id.sure_tv).setOnClickListener(v -> {
                Editable editable = name_et.getText();
                // Only zero length counts as empty, so a name of spaces passes; length counts
                // UTF-16 chars, so 9 is the first rejected length.
                if (TextUtils.isEmpty(editable)) {
                    note_tv.setText("分组名称不能为空");
                    note_tv.setVisibility(View.VISIBLE);
                } else if (editable.length() > 8) {
                    note_tv.setText("不能超过8个字");
                    note_tv.setVisibility(View.VISIBLE);
                } else {
                    if (onConfirmClickListener != null) {
                        // The listener runs before dismiss, and only for valid text.
                        onConfirmClickListener.onConfirm(editable.toString());
                    }
                    dialog.dismiss();
                }
            });
            dialog.setContentView(view,
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
            return dialog;
        }

    }

    public interface OnConfirmClickListener {
        /**
         * Receives the name as typed, untrimmed.
         */
        void onConfirm(String text);
    }

}
