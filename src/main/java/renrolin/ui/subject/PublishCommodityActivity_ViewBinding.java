/*
 * Binds the views of a PublishCommodityActivity layout to the activity's fields and sends clicks
 * on five of those views to its onClick, then undoes all of it in unbind. The constructor looks up
 * each view by id under a source view (the window's decor view when only the activity is given)
 * and casts it to the field's type. For each clickable view it attaches a
 * DebouncingOnClickListener and keeps the view in a field, so the listener can be detached later.
 * unbind may run only once: it clears target first, then nulls every bound field and removes each
 * stored listener.
 */
package renrolin.ui.subject;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

import io.github.rockerhieu.emojicon.EmojiconTextView;

import renrolin.ui.widget.mention.MentionEditText;

public class PublishCommodityActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; a null value here is how unbind recognises a
     * second call.
     */
    private PublishCommodityActivity target;

    /**
     * These fields hold the views that received click listeners, and exist only so unbind can
     * detach those listeners; return_iv, label_fl and price_ll have no field on the activity, so
     * this is their only reference.
     */
    private View view7f0908e5;
    private View view7f0903cc;
    private View view7f09070e;
    private View view7f090531;
    private View view7f0906ae;

    public PublishCommodityActivity_ViewBinding(PublishCommodityActivity target) {
        // Using the decor view as the search root lets the lookups reach every view in the
        // activity's window content.
        this(target, target.getWindow().getDecorView());
    }

    public PublishCommodityActivity_ViewBinding(final PublishCommodityActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or the view has another type, and uses
        // the quoted string to name the field in that error.
        target.editEmojicon = Utils.findRequiredViewAsType(source, R.id.editEmojicon, "field 'editEmojicon'", MentionEditText.class);
        target.photo_recycler = Utils.findRequiredViewAsType(source, R.id.photo_recycler, "field 'photo_recycler'", RecyclerView.class);
        // website_analysis_ll is both a field and a click target, so it is found once, cast into
        // the field, and also kept for unbind.
        view = Utils.findRequiredView(source, R.id.website_analysis_ll, "field 'website_analysis_ll' and method 'onClick'");
        target.website_analysis_ll = Utils.castView(view, R.id.website_analysis_ll, "field 'website_analysis_ll'", LinearLayout.class);
        view7f0908e5 = view;
        // The debouncing listener merges rapid repeat taps into a single call, and every clickable
        // view forwards to the same target.onClick, which tells them apart by the view passed in.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.website_analysis_tv = Utils.findRequiredViewAsType(source, R.id.website_analysis_tv, "field 'website_analysis_tv'", TextView.class);
        target.text_length_tv = Utils.findRequiredViewAsType(source, R.id.text_length_tv, "field 'text_length_tv'", TextView.class);
        target.circle_title_tv = Utils.findRequiredViewAsType(source, R.id.circle_title_tv, "field 'circle_title_tv'", EmojiconTextView.class);
        view = Utils.findRequiredView(source, R.id.complete_tv, "field 'complete_tv' and method 'onClick'");
        target.complete_tv = Utils.castView(view, R.id.complete_tv, "field 'complete_tv'", TextView.class);
        view7f0903cc = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.emoticon_fl = Utils.findRequiredViewAsType(source, R.id.emoticon_fl, "field 'emoticon_fl'", FrameLayout.class);
        target.content_scroll = Utils.findRequiredViewAsType(source, R.id.content_scroll, "field 'content_scroll'", NestedScrollView.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
        target.price_tv = Utils.findRequiredViewAsType(source, R.id.price_tv, "field 'price_tv'", TextView.class);

        // return_iv, label_fl and price_ll are click targets only; no activity field receives
        // them.
        view = Utils.findRequiredView(source, R.id.return_iv, "method 'onClick'");
        view7f09070e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.label_fl, "method 'onClick'");
        view7f090531 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.price_ll, "method 'onClick'");
        view7f0906ae = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // The local copy lets the already-cleared check and the reset of this.target happen before
        // any field is touched, so a second call throws instead of dereferencing null views.
        PublishCommodityActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.editEmojicon = null;
        target.photo_recycler = null;
        target.website_analysis_ll = null;
        target.website_analysis_tv = null;
        target.text_length_tv = null;
        target.circle_title_tv = null;
        target.complete_tv = null;
        target.emoticon_fl = null;
        target.content_scroll = null;
        target.webView = null;
        target.price_tv = null;

        // Detaching the listeners stops these views from keeping the activity reachable through
        // the anonymous listeners that capture target.
        view7f0908e5.setOnClickListener(null);
        view7f0908e5 = null;
        view7f0903cc.setOnClickListener(null);
        view7f0903cc = null;
        view7f09070e.setOnClickListener(null);
        view7f09070e = null;
        view7f090531.setOnClickListener(null);
        view7f090531 = null;
        view7f0906ae.setOnClickListener(null);
        view7f0906ae = null;
    }
}
