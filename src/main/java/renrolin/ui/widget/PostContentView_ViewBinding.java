/*
 * Binds every child view a PostContentView layout needs into that view's fields and wires two
 * voice bubbles to its click handler, following ButterKnife's Unbinder contract. The two-argument
 * constructor does all the work: it resolves each id under a source view, casts it to the declared
 * type and stores it on the target, so the target's fields are only usable after construction
 * finishes. Its unbind method reverses this by nulling every field and detaching both click
 * listeners, and it may be called once per binding. The binding keeps the target and the two
 * clickable views as shared state between these steps.
 */
package renrolin.ui.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

import de.hdodenhof.circleimageview.CircleImageView;

import io.github.rockerhieu.emojicon.EmojiconTextView;

import renrolin.ui.widget.expandable.Expandable4CommentTextView;
import renrolin.ui.widget.expandable.Expandable4ReplayTextView;
import renrolin.ui.widget.expandable.ExpandableTextView;

public class PostContentView_ViewBinding implements Unbinder {
  /**
   * Holds the view being bound until unbind runs; unbind sets it to null and uses that null to
   * detect a second call.
   */
  private PostContentView target;

  /**
   * Kept only so unbind can remove the click listener set on the publish voice bubble, because the
   * target's field for it is nulled first.
   */
  private View publishVoiceContainerView;

  /**
   * Same role as the publish voice reference, for the answer voice bubble.
   */
  private View answerVoiceContainerView;

  /**
   * Binds a view against its own hierarchy: the target doubles as the source, so every id is
   * looked up among the target's own children.
   */
  public PostContentView_ViewBinding(PostContentView target) {
    this(target, target);
  }

  /**
   * Order of the lookups does not matter for correctness, but each one is required:
   * Utils.findRequiredView throws IllegalStateException when an id is missing under source, and
   * the cast helpers throw it when the found view has the wrong class. One bad layout therefore
   * aborts the whole binding, leaving earlier fields set and later ones unset.
   */
  public PostContentView_ViewBinding(final PostContentView target, View source) {
    this.target = target;

    // Scratch variable reused for the two views that need both a field and a click listener.
    View view;
    // Each call finds the id under source and casts it to the class given; the quoted text only
    // feeds the exception message if the lookup or cast fails.
    target.publisher_avatar_iv = Utils.findRequiredViewAsType(source, R.id.publisher_avatar_iv, "field 'publisher_avatar_iv'", CircleImageView.class);
    target.publisher_name_tv = Utils.findRequiredViewAsType(source, R.id.publisher_name_tv, "field 'publisher_name_tv'", EmojiconTextView.class);
    target.publish_time_tv = Utils.findRequiredViewAsType(source, R.id.publish_time_tv, "field 'publish_time_tv'", TextView.class);
    target.circle_name_tv2 = Utils.findRequiredViewAsType(source, R.id.circle_name_tv2, "field 'circle_name_tv2'", TextView.class);
    target.operator_iv = Utils.findRequiredViewAsType(source, R.id.operator_iv, "field 'operator_iv'", ImageView.class);
    target.ask_status_tv = Utils.findRequiredViewAsType(source, R.id.ask_status_tv, "field 'ask_status_tv'", EmojiconTextView.class);
    target.expand_text_view = Utils.findRequiredViewAsType(source, R.id.expand_text_view, "field 'expand_text_view'", ExpandableTextView.class);
    // Looked up as a plain View first so the same instance can be cast for the field and also
    // given a listener below.
    view = Utils.findRequiredView(source, R.id.publish_voice_container_rl, "field 'publish_voice_container_rl' and method 'onClick'");
    // castView fails with IllegalStateException if the layout puts something other than a
    // BubbleRelativeLayout at this id.
    target.publish_voice_container_rl = Utils.castView(view, R.id.publish_voice_container_rl, "field 'publish_voice_container_rl'", BubbleRelativeLayout.class);
    publishVoiceContainerView = view;
    // DebouncingOnClickListener drops a click that arrives before its posted re-enable runs, and
    // that gate is shared by all such listeners, so a quick second tap on any debounced view is
    // ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Both voice bubbles forward to the same onClick, so the target has to tell them apart by
        // the clicked view, for example by its id.
        target.onClick(clickedView);
      }
    });
    target.publish_voice_anim_iv = Utils.findRequiredViewAsType(source, R.id.publish_voice_anim_iv, "field 'publish_voice_anim_iv'", ImageView.class);
    target.publish_voice_status_tv = Utils.findRequiredViewAsType(source, R.id.publish_voice_status_tv, "field 'publish_voice_status_tv'", TextView.class);
    target.publish_voice_time_tv = Utils.findRequiredViewAsType(source, R.id.publish_voice_time_tv, "field 'publish_voice_time_tv'", TextView.class);
    target.file_container_ll = Utils.findRequiredViewAsType(source, R.id.file_container_ll, "field 'file_container_ll'", LinearLayout.class);
    target.first_file_type_iv = Utils.findRequiredViewAsType(source, R.id.first_file_type_iv, "field 'first_file_type_iv'", ImageView.class);
    target.file_size_tv = Utils.findRequiredViewAsType(source, R.id.file_size_tv, "field 'file_size_tv'", TextView.class);
    target.file_number_tv = Utils.findRequiredViewAsType(source, R.id.file_number_tv, "field 'file_number_tv'", TextView.class);
    // MyGridView is bound by exact class, so replacing it in the layout with a plain GridView
    // would make this cast throw.
    target.publish_images = Utils.findRequiredViewAsType(source, R.id.publish_images, "field 'publish_images'", MyGridView.class);
    target.quick_operation_container_ll = Utils.findRequiredViewAsType(source, R.id.quick_operation_container_ll, "field 'quick_operation_container_ll'", LinearLayout.class);
    target.operation_share_iv = Utils.findRequiredViewAsType(source, R.id.operation_share_iv, "field 'operation_share_iv'", ImageView.class);
    target.likes_number_tv = Utils.findRequiredViewAsType(source, R.id.likes_number_tv, "field 'likes_number_tv'", TextView.class);
    target.operation_like_iv = Utils.findRequiredViewAsType(source, R.id.operation_like_iv, "field 'operation_like_iv'", ImageView.class);
    target.comment_number_tv = Utils.findRequiredViewAsType(source, R.id.comment_number_tv, "field 'comment_number_tv'", TextView.class);
    target.operation_comment_iv = Utils.findRequiredViewAsType(source, R.id.operation_comment_iv, "field 'operation_comment_iv'", ImageView.class);
    target.answer_container_ll = Utils.findRequiredViewAsType(source, R.id.answer_container_ll, "field 'answer_container_ll'", LinearLayout.class);
    target.answerer_avatar_iv = Utils.findRequiredViewAsType(source, R.id.answerer_avatar_iv, "field 'answerer_avatar_iv'", CircleImageView.class);
    // Mirrors the publish voice bubble: one lookup, a cast for the field, a saved reference and a
    // debounced click forwarding to target.onClick.
    view = Utils.findRequiredView(source, R.id.answer_voice_container_bl, "field 'answer_voice_container_bl' and method 'onClick'");
    target.answer_voice_container_bl = Utils.castView(view, R.id.answer_voice_container_bl, "field 'answer_voice_container_bl'", BubbleRelativeLayout.class);
    answerVoiceContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Unlike the voice bubble, the answer text bubble gets no listener here, so taps on it are
    // only handled if the target wires them itself.
    target.answer_text_container_bl = Utils.findRequiredViewAsType(source, R.id.answer_text_container_bl, "field 'answer_text_container_bl'", BubbleRelativeLayout.class);
    target.answer_text_tv = Utils.findRequiredViewAsType(source, R.id.answer_text_tv, "field 'answer_text_tv'", Expandable4ReplayTextView.class);
    target.peek_answer_container_bl = Utils.findRequiredViewAsType(source, R.id.peek_answer_container_bl, "field 'peek_answer_container_bl'", BubbleRelativeLayout.class);
    target.answer_voice_anim_iv = Utils.findRequiredViewAsType(source, R.id.answer_voice_anim_iv, "field 'answer_voice_anim_iv'", ImageView.class);
    target.answer_voice_status_tv = Utils.findRequiredViewAsType(source, R.id.answer_voice_status_tv, "field 'answer_voice_status_tv'", TextView.class);
    target.answer_voice_time_tv = Utils.findRequiredViewAsType(source, R.id.answer_voice_time_tv, "field 'answer_voice_time_tv'", TextView.class);
    target.answer_text_number_tv = Utils.findRequiredViewAsType(source, R.id.answer_text_number_tv, "field 'answer_text_number_tv'", TextView.class);
    target.comment_container_ll = Utils.findRequiredViewAsType(source, R.id.comment_container_ll, "field 'comment_container_ll'", LinearLayout.class);
    target.more_comment_container_ll = Utils.findRequiredViewAsType(source, R.id.more_comment_container_ll, "field 'more_comment_container_ll'", LinearLayout.class);
    target.more_comment_tv = Utils.findRequiredViewAsType(source, R.id.more_comment_tv, "field 'more_comment_tv'", TextView.class);
    target.operation_like_ll = Utils.findRequiredViewAsType(source, R.id.operation_like_ll, "field 'operation_like_ll'", LinearLayout.class);
    target.operation_comment_ll = Utils.findRequiredViewAsType(source, R.id.operation_comment_ll, "field 'operation_comment_ll'", LinearLayout.class);
    // These views are bound with findRequiredView and no cast, so the target fields accept any
    // View subclass the layout places at these ids.
    target.publish_voice_anim_v = Utils.findRequiredView(source, R.id.publish_voice_anim_v, "field 'publish_voice_anim_v'");
    target.answer_voice_anim_v = Utils.findRequiredView(source, R.id.answer_voice_anim_v, "field 'answer_voice_anim_v'");
    target.publish_voice_ll = Utils.findRequiredViewAsType(source, R.id.publish_voice_ll, "field 'publish_voice_ll'", LinearLayout.class);
    // Same untyped binding as the voice animation views; divider must still exist in the layout or
    // binding throws.
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    target.operation_with_name_container_ll = Utils.findRequiredViewAsType(source, R.id.operation_with_name_container_ll, "field 'operation_with_name_container_ll'", LinearLayout.class);
    target.editor_iv = Utils.findRequiredViewAsType(source, R.id.editor_iv, "field 'editor_iv'", ImageView.class);
    target.content_container_ll = Utils.findRequiredViewAsType(source, R.id.content_container_ll, "field 'content_container_ll'", LinearLayout.class);
    target.bottom_like_ll = Utils.findRequiredViewAsType(source, R.id.bottom_like_ll, "field 'bottom_like_ll'", LinearLayout.class);
    target.bottom_likes_number_tv = Utils.findRequiredViewAsType(source, R.id.bottom_likes_number_tv, "field 'bottom_likes_number_tv'", TextView.class);
    target.bottom_operation_like_iv = Utils.findRequiredViewAsType(source, R.id.bottom_operation_like_iv, "field 'bottom_operation_like_iv'", ImageView.class);
    target.comment_count_tv = Utils.findRequiredViewAsType(source, R.id.comment_count_tv, "field 'comment_count_tv'", TextView.class);
    target.send_tv = Utils.findRequiredViewAsType(source, R.id.send_tv, "field 'send_tv'", TextView.class);
    target.posting_ll = Utils.findRequiredViewAsType(source, R.id.posting_ll, "field 'posting_ll'", LinearLayout.class);
    // ProgressBar is checked by class, so a subclass in the layout is accepted but any other view
    // type fails the cast.
    target.posting_pb = Utils.findRequiredViewAsType(source, R.id.posting_pb, "field 'posting_pb'", ProgressBar.class);
    target.delete_tv = Utils.findRequiredViewAsType(source, R.id.delete_tv, "field 'delete_tv'", TextView.class);
    target.top_iv = Utils.findRequiredViewAsType(source, R.id.top_iv, "field 'top_iv'", ImageView.class);
    target.original_price_tv = Utils.findRequiredViewAsType(source, R.id.original_price_tv, "field 'original_price_tv'", TextView.class);
    target.price_tv = Utils.findRequiredViewAsType(source, R.id.price_tv, "field 'price_tv'", TextView.class);
    target.product_status_iv = Utils.findRequiredViewAsType(source, R.id.product_status_iv, "field 'product_status_iv'", ImageView.class);
    target.sale_count_tv = Utils.findRequiredViewAsType(source, R.id.sale_count_tv, "field 'sale_count_tv'", TextView.class);
    target.price_container_ll = Utils.findRequiredViewAsType(source, R.id.price_container_ll, "field 'price_container_ll'", LinearLayout.class);
    target.unit_name_tv = Utils.findRequiredViewAsType(source, R.id.unit_name_tv, "field 'unit_name_tv'", TextView.class);
    target.price_unit_tv = Utils.findRequiredViewAsType(source, R.id.price_unit_tv, "field 'price_unit_tv'", TextView.class);
    target.red_packets_container_ll = Utils.findRequiredViewAsType(source, R.id.red_packets_container_ll, "field 'red_packets_container_ll'", LinearLayout.class);
    target.view_count_ll = Utils.findRequiredViewAsType(source, R.id.view_count_ll, "field 'view_count_ll'", LinearLayout.class);
    target.red_packets_iv = Utils.findRequiredViewAsType(source, R.id.red_packets_iv, "field 'red_packets_iv'", ImageView.class);
    target.red_packets_title_tv = Utils.findRequiredViewAsType(source, R.id.red_packets_title_tv, "field 'red_packets_title_tv'", TextView.class);
    target.red_packets_status_tv = Utils.findRequiredViewAsType(source, R.id.red_packets_status_tv, "field 'red_packets_status_tv'", TextView.class);
    target.view_loading = Utils.findRequiredViewAsType(source, R.id.view_loading, "field 'view_loading'", ImageView.class);
    target.view_count_tv = Utils.findRequiredViewAsType(source, R.id.view_count_tv, "field 'view_count_tv'", TextView.class);
    // Builds the list in a fixed order, comment_tv1 at index 0 through comment_tv4 at index 3, so
    // code indexing commentTvList relies on this order. Because each lookup is required and throws
    // rather than returning null, the filtering step never drops an entry and the list always has
    // four elements.
    target.commentTvList = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.comment_tv1, "field 'commentTvList'", Expandable4CommentTextView.class),
        Utils.findRequiredViewAsType(source, R.id.comment_tv2, "field 'commentTvList'", Expandable4CommentTextView.class),
        Utils.findRequiredViewAsType(source, R.id.comment_tv3, "field 'commentTvList'", Expandable4CommentTextView.class),
        Utils.findRequiredViewAsType(source, R.id.comment_tv4, "field 'commentTvList'", Expandable4CommentTextView.class));
  }

  /**
   * Must be called at most once per binding; after it returns, every bound field on the target is
   * null and any later access to them will fail.
   */
  @Override
  public void unbind() {
    PostContentView target = this.target;
    // A second call finds target already cleared and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding itself stops referencing the view even though work
    // continues on the local copy.
    this.target = null;

    // Fields are cleared in the same order they were bound; the order carries no meaning beyond
    // matching the constructor.
    target.publisher_avatar_iv = null;
    target.publisher_name_tv = null;
    target.publish_time_tv = null;
    target.circle_name_tv2 = null;
    target.operator_iv = null;
    target.ask_status_tv = null;
    target.expand_text_view = null;
    target.publish_voice_container_rl = null;
    target.publish_voice_anim_iv = null;
    target.publish_voice_status_tv = null;
    target.publish_voice_time_tv = null;
    target.file_container_ll = null;
    target.first_file_type_iv = null;
    target.file_size_tv = null;
    target.file_number_tv = null;
    target.publish_images = null;
    target.quick_operation_container_ll = null;
    target.operation_share_iv = null;
    target.likes_number_tv = null;
    target.operation_like_iv = null;
    target.comment_number_tv = null;
    target.operation_comment_iv = null;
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
    target.comment_container_ll = null;
    target.more_comment_container_ll = null;
    target.more_comment_tv = null;
    target.operation_like_ll = null;
    target.operation_comment_ll = null;
    target.publish_voice_anim_v = null;
    target.answer_voice_anim_v = null;
    target.publish_voice_ll = null;
    target.divider = null;
    target.operation_with_name_container_ll = null;
    target.editor_iv = null;
    target.content_container_ll = null;
    target.bottom_like_ll = null;
    target.bottom_likes_number_tv = null;
    target.bottom_operation_like_iv = null;
    target.comment_count_tv = null;
    target.send_tv = null;
    target.posting_ll = null;
    target.posting_pb = null;
    target.delete_tv = null;
    target.top_iv = null;
    target.original_price_tv = null;
    target.price_tv = null;
    target.product_status_iv = null;
    target.sale_count_tv = null;
    target.price_container_ll = null;
    target.unit_name_tv = null;
    target.price_unit_tv = null;
    target.red_packets_container_ll = null;
    target.view_count_ll = null;
    target.red_packets_iv = null;
    target.red_packets_title_tv = null;
    target.red_packets_status_tv = null;
    target.view_loading = null;
    target.view_count_tv = null;
    // Drops the list reference only; the list object itself is not emptied, so any other holder of
    // it still sees the four views.
    target.commentTvList = null;

    // Removing the listener matters because the anonymous listener captured the target, so a
    // bubble left holding it would keep the target reachable after unbind.
    publishVoiceContainerView.setOnClickListener(null);
    publishVoiceContainerView = null;
    // Same detach for the answer bubble; both saved references must be non-null here, which holds
    // because the constructor sets them or throws before returning.
    answerVoiceContainerView.setOnClickListener(null);
    answerVoiceContainerView = null;
  }
}
