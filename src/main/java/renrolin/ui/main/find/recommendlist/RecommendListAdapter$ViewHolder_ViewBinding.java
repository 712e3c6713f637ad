/*
 * Fills the six view fields of RecommendListAdapter.ViewHolder from an inflated item_recommend
 * row, and nulls them again on unbind. Each field is looked up by id with its expected type, and
 * any missing or mistyped view throws at bind time rather than later in onBindViewHolder. Calling
 * unbind a second time throws IllegalStateException.
 */
package renrolin.ui.main.find.recommendlist;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.shesis.R;
import com.makeramen.roundedimageview.RoundedImageView;

import io.github.rockerhieu.emojicon.EmojiconTextView;

public class RecommendListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private RecommendListAdapter.ViewHolder target;

    /**
     * Reached through ButterKnife.bind in the ViewHolder constructor, with source set to the row's
     * root view.
     */
    public RecommendListAdapter$ViewHolder_ViewBinding(RecommendListAdapter.ViewHolder target, View source) {
        this.target = target;

        // The three text fields bound as EmojiconTextView show emoji in title, subtitle and signer
        // name. Price and member count use plain TextView.
        target.photo_iv = Utils.findRequiredViewAsType(source, R.id.photo_iv, "field 'photo_iv'", RoundedImageView.class);
        target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", EmojiconTextView.class);
        target.subtitle_tv = Utils.findRequiredViewAsType(source, R.id.subtitle_tv, "field 'subtitle_tv'", EmojiconTextView.class);
        target.sign_tv = Utils.findRequiredViewAsType(source, R.id.sign_tv, "field 'sign_tv'", EmojiconTextView.class);
        target.price_unit_tv = Utils.findRequiredViewAsType(source, R.id.price_unit_tv, "field 'price_unit_tv'", TextView.class);
        target.member_count_tv = Utils.findRequiredViewAsType(source, R.id.member_count_tv, "field 'member_count_tv'", TextView.class);
    }

    @Override
    public void unbind() {
        RecommendListAdapter.ViewHolder target = this.target;
        // Guards against a double unbind, which would otherwise silently null fields a second
        // time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.photo_iv = null;
        target.title_tv = null;
        target.subtitle_tv = null;
        target.sign_tv = null;
        target.price_unit_tv = null;
        target.member_count_tv = null;
    }
}
