/*
 * onCreateDialog inflates the sheet and binds the three size rows with ButterKnife. It places the
 * window at the bottom at full width and marks the row that matches the level stored in Cache. A
 * tap on a size row goes to onClick, which maps the row to a Constants level and a dimension
 * resource, stores the level, reports the pixel size and dismisses. A tap on cancel only
 * dismisses. The listener arrives only through Builder.create.
 */
package renrolin.ui.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.braratia.shesis.R;

import renrolin.Constants.Constants;
import renrolin.config.Cache;

/**
 * Bottom sheet of a post's page for the size of the post's text: small, middle or big. The level
 * is kept (Cache.setFontSize) and its text size in pixels handed to the listener; the current size
 * shows selected.
 */
public class FontSizeDialog extends DialogFragment {
    @BindView(R.id.small_font_tv)
    TextView small_font_tv;
    @BindView(R.id.middle_font_tv)
    TextView middle_font_tv;
    @BindView(R.id.big_font_tv)
    TextView big_font_tv;
    private OnTextSizeChangeListener onTextSizeChangeListener;

    public interface OnTextSizeChangeListener {
        void onTextSizeChange(int textSize);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.BottomSheetStyle);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_font_size_dialog, null);
        // Binding happens here rather than in onCreateView, so the row fields are set only once
        // the dialog is created; the @OnClick handlers are wired by the same call.
        ButterKnife.bind(this, view);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        int size = Cache.getFontSize(getActivity());
        // At most one row is selected. A stored level that matches none of the three leaves all
        // rows unselected.
        small_font_tv.setSelected(size == Constants.FONT_SMALL);
        middle_font_tv.setSelected(size == Constants.FONT_MIDDLE);
        big_font_tv.setSelected(size == Constants.FONT_BIG);
        return dialog;
    }

    @OnClick({R.id.small_font_tv, R.id.middle_font_tv, R.id.big_font_tv, R.id.cancel_tv})
    public void onClick(View v) {
        int size;
        int dimen;
        switch (v.getId()) {
            case R.id.small_font_tv:
                size = Constants.FONT_SMALL;
                dimen = R.dimen.fontSubtitle;
                break;
            case R.id.middle_font_tv:
                size = Constants.FONT_MIDDLE;
                dimen = R.dimen.fontMiddle;
                break;
            case R.id.big_font_tv:
                size = Constants.FONT_BIG;
                dimen = R.dimen.fontHighlight;
                break;
            default:
                // cancel_tv ends up here: no level is stored and no callback is made.
                dismiss();
                return;
        }
        // The level is stored before the listener is told, even when no listener is set.
        Cache.setFontSize(getActivity(), size);
        // the listener sets a text size in pixels: the dimension SubjectDetailsActivity maps the level to
        if (onTextSizeChangeListener != null) onTextSizeChangeListener.onTextSizeChange(getResources().getDimensionPixelSize(dimen));
        dismiss();
    }

    public static class Builder {
        private OnTextSizeChangeListener onTextSizeChangeListener;

        public Builder setOnTextSizeChangeListener(OnTextSizeChangeListener onTextSizeChangeListener) {
            this.onTextSizeChangeListener = onTextSizeChangeListener;
            return this;
        }

        public FontSizeDialog create() {
            FontSizeDialog dialog = new FontSizeDialog();
            dialog.onTextSizeChangeListener = onTextSizeChangeListener;
            return dialog;
        }
    }
}
