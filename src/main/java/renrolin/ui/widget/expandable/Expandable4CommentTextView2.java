/*
 * Renders a comment as styled text in which every match of urlPattern becomes a tappable span that
 * passes the address to a listener, and an optional character range is covered by a lock icon.
 * setCommentText stores the text, range and listener, then getNewTextByConfig builds the
 * spannable. Touches go first to the LinkTouchMovementMethod2 set in init, so the spans receive
 * the clicks.
 */
package renrolin.ui.widget.expandable;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.braratia.shesis.R;

import io.github.rockerhieu.emojicon.EmojiconTextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import renrolin.net.dao.UrlDao;
import renrolin.ui.widget.PostContentView;
import renrolin.ui.widget.mention.LinkTouchMovementMethod2;
import renrolin.ui.widget.mention.MyImageSpan;
import renrolin.ui.widget.mention.TouchableSpan;
import renrolin.utils.CommonUtils;

public class Expandable4CommentTextView2 extends EmojiconTextView {

    private CharSequence mOrigText;

    int color_blue;

    int color_light_gray;

    /**
     * Matches an http, https or ftp scheme, a host containing a dot and a 2 or 3 letter segment,
     * an optional port, then any run of path, query and punctuation characters.
     */
    Pattern urlPattern = Pattern.compile("(http|https|ftp)\\://[a-zA-Z0-9\\-\\.]+\\.[a-zA-Z]{2,3}(:[a-zA-Z0-9]*)?([a-zA-Z0-9\\-\\._\\?\\,\\'/\\\\\\+&$%\\$#\\=~])*");

    private Expandable4CommentTextView.UserRange privateRange;
    private PostContentView.OnContentUrlClickListener onContentUrlClickListener;

    private void init() {
        color_blue = ContextCompat.getColor(getContext(), R.color.fontDarkBlue);
        color_light_gray = ContextCompat.getColor(getContext(), R.color.fontLightGray);

        setMovementMethod(new LinkTouchMovementMethod2());
    }

    public Expandable4CommentTextView2(Context context) {
        super(context);
        init();
    }

    public Expandable4CommentTextView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Expandable4CommentTextView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * The movement method gets the touch first so span clicks fire; the cast assumes the current
     * text is Spannable. Events it does not claim fall through to normal TextView handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getMovementMethod() != null) {
            if (getMovementMethod().onTouchEvent(this, (Spannable) getText(), event)) {
                return true;
            }
        }

        return super.onTouchEvent(event);
    }

    /**
     * origText must be non-null because toString is called on it. The range and listener are
     * stored before setText because getNewTextByConfig reads both.
     */
    public void setCommentText(CharSequence origText, Expandable4CommentTextView.UserRange privateRange, PostContentView.OnContentUrlClickListener onContentUrlClickListener) {
        this.mOrigText = CommonUtils.removeEndLineBreak(origText.toString());
        this.onContentUrlClickListener = onContentUrlClickListener;

        this.privateRange = privateRange;

        setText(getNewTextByConfig());
    }

    private CharSequence getNewTextByConfig() {
        if (TextUtils.isEmpty(mOrigText)) return mOrigText;
        SpannableStringBuilder ssb = new SpannableStringBuilder(mOrigText);

        Matcher matcher = urlPattern.matcher(mOrigText);
        while (matcher.find()) {
            final String url = matcher.group();
            // Each match gets its own span, and url is captured per iteration, so a click reports
            // the address it covers, trimmed, in a UrlDao whose first argument is empty.
            ssb.setSpan(new TouchableSpan(color_blue, color_light_gray, true) {
                @Override
                public void onClick(View widget) {
                    if(onContentUrlClickListener != null) {
                        onContentUrlClickListener.onContentUrlClick(new UrlDao("", url.trim()));
                    }
                }
            }, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (this.privateRange != null) {
            // privateRange.start and end must lie within the built text, or setSpan throws
            // IndexOutOfBoundsException.
            ssb.setSpan(new MyImageSpan(getContext(), R.mipmap.icon_details_lock), this.privateRange.start, this.privateRange.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ssb;
    }
}
