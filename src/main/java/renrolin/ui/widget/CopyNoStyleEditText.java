package renrolin.ui.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Text field that pastes the clipboard as plain text: styles copied along with the text
 * (colours, sizes, links) are dropped.
 */
public class CopyNoStyleEditText extends AppCompatEditText {

    public CopyNoStyleEditText(Context context) {
        super(context);
    }

    public CopyNoStyleEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CopyNoStyleEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.paste) {
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = clipboard == null ? null : clipboard.getPrimaryClip();
            if (clip != null && clip.getItemCount() > 0) {
                CharSequence text = clip.getItemAt(0).coerceToText(getContext());
                int start = Math.max(getSelectionStart(), 0);
                int end = Math.max(getSelectionEnd(), 0);
                getEditableText().replace(Math.min(start, end), Math.max(start, end), text.toString());
                return true;
            }
        }
        return super.onTextContextMenuItem(id);
    }
}
