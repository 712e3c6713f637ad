/*
 * Only the paste menu action is changed: it reads the first clipboard item as text and writes it
 * over the current selection, while every other action goes to EmojiconEditText unchanged.
 */
package renrolin.ui.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;

import io.github.rockerhieu.emojicon.EmojiconEditText;

/**
 * The circle module's text box (emoji aware): what is pasted into it comes in as plain text,
 * without the styles it was copied with.
 */
public class CopyNoStyleEditText extends EmojiconEditText {

    public CopyNoStyleEditText(Context context) {
        super(context);
    }

    public CopyNoStyleEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CopyNoStyleEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.paste) {
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = clipboard == null ? null : clipboard.getPrimaryClip();
            if (clip != null && clip.getItemCount() > 0) {
                // coerceToText turns a styled, URI or intent item into text, and toString then
                // drops any spans it carried.
                CharSequence text = clip.getItemAt(0).coerceToText(getContext()).toString();
                // Selection ends can be -1 when there is no cursor, and start can exceed end for a
                // backwards selection; both cases are normalised before replace.
                int start = Math.max(getSelectionStart(), 0);
                int end = Math.max(getSelectionEnd(), 0);
                getText().replace(Math.min(start, end), Math.max(start, end), text);
            }
            // Returns true even when the clipboard is empty or unavailable, so the default paste
            // never runs.
            return true;
        }
        return super.onTextContextMenuItem(id);
    }
}
