/*
 * Binds the child views of a PostDetailsView to its fields and wires two click handlers, then
 * undoes all of it in unbind. The two-argument constructor looks up each view under source by id,
 * checks its class, and stores it on target. Two of those views also get a
 * DebouncingOnClickListener that forwards to target.onClick, and they are kept in fields so unbind
 * can detach those listeners. unbind clears target first, so it works only once, and then nulls
 * every field the constructor set.
 */
package renrolin.ui.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

import de.hdodenhof.circleimageview.CircleImageView;

import io.github.rockerhieu.emojicon.EmojiconTextView;

import renrolin.ui.widget.expandable.Expandable4ReplayTextView;
import renrolin.ui.widget.expandable.ExpandableTextView;

/**
 * Implements ButterKnife's Unbinder, and one instance holds the binding for exactly one target
 * until unbind is called.
 */
public class PostDetailsView_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which treats null here as the sign that the
     * bindings were already cleared.
     */
    private PostDetailsView target;

    /**
     * The answer voice container, held only so unbind can remove the click listener set on it.
     */
    private View view2131296967;
    /**
     * The play voice status view is bound for clicks alone and has no field on target, so this
     * reference exists only for unbind.
     */
    private View view2131297947;

    /**
     * Uses target itself as the root to search, so target must be a View that contains every id
     * bound below.
     */
    public PostDetailsView_ViewBinding(PostDetailsView target) {
        this(target, target);
    }

    /**
     * Each lookup uses a findRequired call, so a missing id or a view of the wrong class throws at
     * once instead of leaving a field null; the quoted strings name the field or method in that
     * error.
     */
    public PostDetailsView_ViewBinding(final PostDetailsView target, View source) {
        this.target = target;

        // Scratch holder, reused for the two views that need a stored reference as well as a
        // listener.
        View view;
        target.publisher_avatar_iv = Utils.findRequiredViewAsType(source, R.id.publisher_avatar_iv, "field 'publisher_avatar_iv'", CircleImageView.class);
        target.publisher_name_tv = Utils.findRequiredViewAsType(source, R.id.publisher_name_tv, "field 'publisher_name_tv'", EmojiconTextView.class);
        target.publish_time_tv = Utils.findRequiredViewAsType(source, R.id.publish_time_tv, "field 'publish_time_tv'", TextView.class);
        target.operator_iv = Utils.findRequiredViewAsType(source, R.id.operator_iv, "field 'operator_iv'", ImageView.class);
        target.ask_status_tv = Utils.findRequiredViewAsType(source, R.id.ask_status_tv, "field 'ask_status_tv'", EmojiconTextView.class);
        target.expand_text_view = Utils.findRequiredViewAsType(source, R.id.expand_text_view, "field 'expand_text_view'", ExpandableTextView.class);
        target.file_container_ll = Utils.findRequiredViewAsType(source, R.id.file_container_ll, "field 'file_container_ll'", LinearLayout.class);
        target.first_file_type_iv = Utils.findRequiredViewAsType(source, R.id.first_file_type_iv, "field 'first_file_type_iv'", ImageView.class);
        target.file_size_tv = Utils.findRequiredViewAsType(source, R.id.file_size_tv, "field 'file_size_tv'", TextView.class);
        target.file_number_tv = Utils.findRequiredViewAsType(source, R.id.file_number_tv, "field 'file_number_tv'", TextView.class);
        target.answer_container_ll = Utils.findRequiredViewAsType(source, R.id.answer_container_ll, "field 'answer_container_ll'", LinearLayout.class);
        target.answerer_avatar_iv = Utils.findRequiredViewAsType(source, R.id.answerer_avatar_iv, "field 'answerer_avatar_iv'", CircleImageView.class);
        // Fetched untyped first because this view serves twice: castView checks its class and
        // assigns it to the field, and the same reference then takes the click listener.
        view = Utils.findRequiredView(source, R.id.answer_voice_container_bl, "field 'answer_voice_container_bl' and method 'onClick'");
        target.answer_voice_container_bl = Utils.castView(view, R.id.answer_voice_container_bl, "field 'answer_voice_container_bl'", BubbleRelativeLayout.class);
        // Kept so unbind can find this view again to clear its listener.
        view2131296967 = view;
        // ButterKnife's DebouncingOnClickListener drops a click that comes too soon after an
        // earlier one, so a quick double tap reaches target.onClick once; the clicked view is
        // passed on so onClick can branch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.answer_text_container_bl = Utils.findRequiredViewAsType(source, R.id.answer_text_container_bl, "field 'answer_text_container_bl'", BubbleRelativeLayout.class);
        target.answer_text_tv = Utils.findRequiredViewAsType(source, R.id.answer_text_tv, "field 'answer_text_tv'", Expandable4ReplayTextView.class);
        target.peek_answer_container_bl = Utils.findRequiredViewAsType(source, R.id.peek_answer_container_bl, "field 'peek_answer_container_bl'", BubbleRelativeLayout.class);
        target.answer_voice_anim_iv = Utils.findRequiredViewAsType(source, R.id.answer_voice_anim_iv, "field 'answer_voice_anim_iv'", ImageView.class);
        target.answer_voice_status_tv = Utils.findRequiredViewAsType(source, R.id.answer_voice_status_tv, "field 'answer_voice_status_tv'", TextView.class);
        target.answer_voice_time_tv = Utils.findRequiredViewAsType(source, R.id.answer_voice_time_tv, "field 'answer_voice_time_tv'", TextView.class);
        target.answer_text_number_tv = Utils.findRequiredViewAsType(source, R.id.answer_text_number_tv, "field 'answer_text_number_tv'", TextView.class);
        // Bound as a plain View with no class check, so any view type at this id is accepted.
        target.answer_voice_anim_v = Utils.findRequiredView(source, R.id.answer_voice_anim_v, "field 'answer_voice_anim_v'");
        target.publish_voice_progress_ll = Utils.findRequiredViewAsType(source, R.id.publish_voice_progress_ll, "field 'publish_voice_progress_ll'", LinearLayout.class);
        target.play_voice_status_iv = Utils.findRequiredViewAsType(source, R.id.play_voice_status_iv, "field 'play_voice_status_iv'", ImageView.class);
        target.voice_current_time_tv = Utils.findRequiredViewAsType(source, R.id.voice_current_time_tv, "field 'voice_current_time_tv'", TextView.class);
        target.timeline = Utils.findRequiredViewAsType(source, R.id.timeline, "field 'timeline'", SeekBar.class);
        target.voice_total_time_tv = Utils.findRequiredViewAsType(source, R.id.voice_total_time_tv, "field 'voice_total_time_tv'", TextView.class);
        target.top_iv = Utils.findRequiredViewAsType(source, R.id.top_iv, "field 'top_iv'", ImageView.class);
        target.original_price_tv = Utils.findRequiredViewAsType(source, R.id.original_price_tv, "field 'original_price_tv'", TextView.class);
        target.price_container_ll = Utils.findRequiredViewAsType(source, R.id.price_container_ll, "field 'price_container_ll'", LinearLayout.class);
        target.price_tv = Utils.findRequiredViewAsType(source, R.id.price_tv, "field 'price_tv'", TextView.class);
        target.product_status_iv = Utils.findRequiredViewAsType(source, R.id.product_status_iv, "field 'product_status_iv'", ImageView.class);
        target.sale_count_tv = Utils.findRequiredViewAsType(source, R.id.sale_count_tv, "field 'sale_count_tv'", TextView.class);
        target.unit_name_tv = Utils.findRequiredViewAsType(source, R.id.unit_name_tv, "field 'unit_name_tv'", TextView.class);
        target.price_unit_tv = Utils.findRequiredViewAsType(source, R.id.price_unit_tv, "field 'price_unit_tv'", TextView.class);
        target.red_packets_money_ll = Utils.findRequiredViewAsType(source, R.id.red_packets_money_ll, "field 'red_packets_money_ll'", LinearLayout.class);
        target.red_packets_money_tv = Utils.findRequiredViewAsType(source, R.id.red_packets_money_tv, "field 'red_packets_money_tv'", TextView.class);
        target.check_wallet_tv = Utils.findRequiredViewAsType(source, R.id.check_wallet_tv, "field 'check_wallet_tv'", TextView.class);
        target.red_packets_status_ll = Utils.findRequiredViewAsType(source, R.id.red_packets_status_ll, "field 'red_packets_status_ll'", LinearLayout.class);
        target.red_packets_status_tv = Utils.findRequiredViewAsType(source, R.id.red_packets_status_tv, "field 'red_packets_status_tv'", TextView.class);
        target.check_receive_details_tv = Utils.findRequiredViewAsType(source, R.id.check_receive_details_tv, "field 'check_receive_details_tv'", TextView.class);
        target.linear_main = Utils.findRequiredViewAsType(source, R.id.linear_main, "field 'linear_main'", LinearLayout.class);
        target.view_loading = Utils.findRequiredViewAsType(source, R.id.view_loading, "field 'view_loading'", ImageView.class);
        // This id has no field on target, only a method binding, which is why the error text names
        // just 'method onClick'.
        view = Utils.findRequiredView(source, R.id.play_voice_status_fl, "method 'onClick'");
        view2131297947 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Shares the handler with the answer voice container, so target.onClick must tell
                // the two apart by view id.
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        PostDetailsView target = this.target;
        // Reading target and then nulling it makes unbind one-shot: a second call finds null and
        // throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls each field the constructor assigned so target no longer points at the views; when
        // a binding is added or removed above, this list has to change with it.
        target.publisher_avatar_iv = null;
        target.publisher_name_tv = null;
        target.publish_time_tv = null;
        target.operator_iv = null;
        target.ask_status_tv = null;
        target.expand_text_view = null;
        target.file_container_ll = null;
        target.first_file_type_iv = null;
        target.file_size_tv = null;
        target.file_number_tv = null;
        target.answer_container_ll = null;
        target.answerer_avatar_iv = null;
        target.answer_voice_container_bl = null;
        target.answer_text_container_bl = null;
        target.answer_text_tv = null;
        target.peek_answer_container_bl = null;
        target.answer_voice_anim_iv = null;
        target.answer_voice_status_tv = null;
        target.answer_voice_time_tv = null;
        target.answer_text_number_tv = null;
        target.answer_voice_anim_v = null;
        target.publish_voice_progress_ll = null;
        target.play_voice_status_iv = null;
        target.voice_current_time_tv = null;
        target.timeline = null;
        target.voice_total_time_tv = null;
        target.top_iv = null;
        target.original_price_tv = null;
        target.price_container_ll = null;
        target.price_tv = null;
        target.product_status_iv = null;
        target.sale_count_tv = null;
        target.unit_name_tv = null;
        target.price_unit_tv = null;
        target.red_packets_money_ll = null;
        target.red_packets_money_tv = null;
        target.check_wallet_tv = null;
        target.red_packets_status_ll = null;
        target.red_packets_status_tv = null;
        target.check_receive_details_tv = null;
        target.linear_main = null;
        target.view_loading = null;

        // The listeners are removed before the references are dropped, so the views no longer hold
        // anonymous listeners that capture target.
        view2131296967.setOnClickListener(null);
        view2131296967 = null;
        view2131297947.setOnClickListener(null);
        view2131297947 = null;
    }
}
