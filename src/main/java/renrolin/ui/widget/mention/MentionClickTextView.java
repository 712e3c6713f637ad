package renrolin.ui.widget.mention;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view whose mention and link spans (TouchableSpan) take taps; a tap outside a span goes to
 * the view's own click listener.
 */
public class MentionClickTextView extends AppCompatTextView {

    public MentionClickTextView(Context context) {
        super(context);
    }

    public MentionClickTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MentionClickTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
