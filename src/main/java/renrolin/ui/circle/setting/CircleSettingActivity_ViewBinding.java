/*
 * Connects a CircleSettingActivity to its layout. The constructor looks up the refresh layout and
 * the text, image, switch and divider views by id and stores each one on an activity field. For
 * fourteen views it also attaches a click listener that forwards to the activity's onClick. Nine
 * of those clickable views are also stored on the activity, while return_iv, share_circle_ll,
 * my_calling_card_ll, circle_info_ll and back_reward_ll get only a listener. Six avatar image
 * views are gathered into one list field. unbind reverses all of this once: it nulls every
 * activity field, removes each listener and drops the stored views.
 */
package renrolin.ui.circle.setting;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

import de.hdodenhof.circleimageview.CircleImageView;

import io.github.rockerhieu.emojicon.EmojiconTextView;

import renrolin.ui.widget.SwitchView;

public class CircleSettingActivity_ViewBinding implements Unbinder {
  /**
   * Activity being filled. unbind sets this to null, which also marks the binding as cleared.
   */
  private CircleSettingActivity target;

  /**
   * The fourteen view fields below are the views with listeners. Each is kept so unbind can detach
   * its listener, whether or not the activity also holds that view.
   */
  private View view7f0905b5;

  private View view7f090529;

  private View view7f090397;

  private View view7f090514;

  private View view7f090465;

  private View view7f0905d4;

  private View view7f0902e2;

  private View view7f0906c6;

  private View view7f09076c;

  private View view7f09070e;

  private View view7f090766;

  private View view7f0905fd;

  private View view7f090390;

  private View view7f0902fe;

  /**
   * Uses the window's decor view as the root, so the activity's content view must be set before
   * this runs. Otherwise the first required lookup throws.
   */
  public CircleSettingActivity_ViewBinding(CircleSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source can be any view whose subtree holds all these ids. Every lookup below searches under
   * it.
   */
  public CircleSettingActivity_ViewBinding(final CircleSettingActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing under source or the view is not of the
    // requested class. A layout lacking any of these views therefore fails at binding time, not
    // later through a null field.
    target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SwipeRefreshLayout.class);
    target.circle_avatar_iv = Utils.findRequiredViewAsType(source, R.id.circle_avatar_iv, "field 'circle_avatar_iv'", CircleImageView.class);
    target.circle_title_tv = Utils.findRequiredViewAsType(source, R.id.circle_title_tv, "field 'circle_title_tv'", EmojiconTextView.class);
    target.owner_name_tv = Utils.findRequiredViewAsType(source, R.id.owner_name_tv, "field 'owner_name_tv'", EmojiconTextView.class);
    target.circle_code_tv = Utils.findRequiredViewAsType(source, R.id.circle_code_tv, "field 'circle_code_tv'", EmojiconTextView.class);
    target.nickname_tv = Utils.findRequiredViewAsType(source, R.id.nickname_tv, "field 'nickname_tv'", EmojiconTextView.class);
    target.member_count_tv = Utils.findRequiredViewAsType(source, R.id.member_count_tv, "field 'member_count_tv'", TextView.class);
    // A view that is both a field and a click target is found once without a type. It is then cast
    // separately into the field, and the same untyped reference is kept for unbind. The cast
    // throws if the view is not a LinearLayout.
    view = Utils.findRequiredView(source, R.id.member_container_ll, "field 'member_container_ll' and method 'onClick'");
    target.member_container_ll = Utils.castView(view, R.id.member_container_ll, "field 'member_container_ll'", LinearLayout.class);
    view7f0905b5 = view;
    // Every listener here calls the same onClick with the tapped view, so onClick must branch on
    // that view. The debouncing listener drops a click that comes while an earlier click from any
    // such listener is still pending, so a double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Binding only stores references. Nothing here sets text, visibility or switch state, so the
    // activity drives all view content after construction.
    target.join_type_tv = Utils.findRequiredViewAsType(source, R.id.join_type_tv, "field 'join_type_tv'", TextView.class);
    target.ask_type_tv = Utils.findRequiredViewAsType(source, R.id.ask_type_tv, "field 'ask_type_tv'", TextView.class);
    target.expiry_date_tv = Utils.findRequiredViewAsType(source, R.id.expiry_date_tv, "field 'expiry_date_tv'", TextView.class);
    // The two switches are bound as plain fields without listeners. Any reaction to toggling them
    // has to be wired by the activity itself.
    target.accept_subject_sw = Utils.findRequiredViewAsType(source, R.id.accept_subject_sw, "field 'accept_subject_sw'", SwitchView.class);
    target.accept_new_theme_sw = Utils.findRequiredViewAsType(source, R.id.accept_new_theme_sw, "field 'accept_new_theme_sw'", SwitchView.class);
    view = Utils.findRequiredView(source, R.id.join_type_ll, "field 'join_type_ll' and method 'onClick'");
    target.join_type_ll = Utils.castView(view, R.id.join_type_ll, "field 'join_type_ll'", LinearLayout.class);
    view7f090529 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.circle_permission_ll, "field 'circle_permission_ll' and method 'onClick'");
    target.circle_permission_ll = Utils.castView(view, R.id.circle_permission_ll, "field 'circle_permission_ll'", LinearLayout.class);
    view7f090397 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.invite_guest_ll, "field 'invite_guest_ll' and method 'onClick'");
    target.invite_guest_ll = Utils.castView(view, R.id.invite_guest_ll, "field 'invite_guest_ll'", LinearLayout.class);
    view7f090514 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.expiry_date_ll, "field 'expiry_date_ll' and method 'onClick'");
    target.expiry_date_ll = Utils.castView(view, R.id.expiry_date_ll, "field 'expiry_date_ll'", LinearLayout.class);
    view7f090465 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.more_iv, "field 'more_iv' and method 'onClick'");
    // more_iv is cast to FrameLayout, not ImageView, so the layout must declare a FrameLayout
    // under that id or the cast throws.
    target.more_iv = Utils.castView(view, R.id.more_iv, "field 'more_iv'", FrameLayout.class);
    view7f0905d4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These divider-style views are stored without a type check, so any view class under these ids
    // is accepted.
    target.join_type_v = Utils.findRequiredView(source, R.id.join_type_v, "field 'join_type_v'");
    target.circle_permission_v = Utils.findRequiredView(source, R.id.circle_permission_v, "field 'circle_permission_v'");
    target.invite_guest_v = Utils.findRequiredView(source, R.id.invite_guest_v, "field 'invite_guest_v'");
    target.member_container_v = Utils.findRequiredView(source, R.id.member_container_v, "field 'member_container_v'");
    target.expiry_date_v = Utils.findRequiredView(source, R.id.expiry_date_v, "field 'expiry_date_v'");
    target.expiry_indicator_iv = Utils.findRequiredViewAsType(source, R.id.expiry_indicator_iv, "field 'expiry_indicator_iv'", ImageView.class);
    // Same find, cast and listen steps as member_container_ll. The cast requires a LinearLayout.
    view = Utils.findRequiredView(source, R.id.ask_me_permission_ll, "field 'ask_me_permission_ll' and method 'onClick'");
    target.ask_me_permission_ll = Utils.castView(view, R.id.ask_me_permission_ll, "field 'ask_me_permission_ll'", LinearLayout.class);
    view7f0902e2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ask_me_divider_v = Utils.findRequiredView(source, R.id.ask_me_divider_v, "field 'ask_me_divider_v'");
    target.ask_me_tips_tv = Utils.findRequiredViewAsType(source, R.id.ask_me_tips_tv, "field 'ask_me_tips_tv'", TextView.class);
    target.ask_me_divider_v2 = Utils.findRequiredView(source, R.id.ask_me_divider_v2, "field 'ask_me_divider_v2'");
    target.public_number_v = Utils.findRequiredView(source, R.id.public_number_v, "field 'public_number_v'");
    view = Utils.findRequiredView(source, R.id.public_number_ll, "field 'public_number_ll' and method 'onClick'");
    // Unlike the other clickable rows, this one is stored without a cast, so any view class under
    // this id is accepted.
    target.public_number_ll = view;
    view7f0906c6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_reward_ll, "field 'share_reward_ll' and method 'onClick'");
    target.share_reward_ll = Utils.castView(view, R.id.share_reward_ll, "field 'share_reward_ll'", LinearLayout.class);
    view7f09076c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.share_reward_v = Utils.findRequiredView(source, R.id.share_reward_v, "field 'share_reward_v'");
    // The one-yuan switch and its surrounding row and divider views are plain fields with no
    // listener. Taps on the row are not routed through onClick.
    target.one_yuan_check_sw = Utils.findRequiredViewAsType(source, R.id.one_yuan_check_sw, "field 'one_yuan_check_sw'", SwitchView.class);
    target.one_yuan_check_ll = Utils.findRequiredViewAsType(source, R.id.one_yuan_check_ll, "field 'one_yuan_check_ll'", LinearLayout.class);
    target.one_yuan_check_v = Utils.findRequiredView(source, R.id.one_yuan_check_v, "field 'one_yuan_check_v'");
    target.one_yuan_check_v2 = Utils.findRequiredView(source, R.id.one_yuan_check_v2, "field 'one_yuan_check_v2'");
    target.one_yuan_check_v3 = Utils.findRequiredView(source, R.id.one_yuan_check_v3, "field 'one_yuan_check_v3'");
    target.one_yuan_remark_tv = Utils.findRequiredViewAsType(source, R.id.one_yuan_remark_tv, "field 'one_yuan_remark_tv'", TextView.class);
    target.share_reward_remark_tv = Utils.findRequiredViewAsType(source, R.id.share_reward_remark_tv, "field 'share_reward_remark_tv'", TextView.class);
    target.share_reward_iv = Utils.findRequiredViewAsType(source, R.id.share_reward_iv, "field 'share_reward_iv'", ImageView.class);
    target.share_reward_remark_v = Utils.findRequiredView(source, R.id.share_reward_remark_v, "field 'share_reward_remark_v'");
    target.linear_new_theme = Utils.findRequiredViewAsType(source, R.id.linear_new_theme, "field 'linear_new_theme'", LinearLayout.class);
    target.linear_reward_back = Utils.findRequiredViewAsType(source, R.id.linear_reward_back, "field 'linear_reward_back'", LinearLayout.class);
    // From here to the avatar list, views get listeners but no activity field. Their only
    // reference lives in this object until unbind.
    view = Utils.findRequiredView(source, R.id.return_iv, "method 'onClick'");
    view7f09070e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_circle_ll, "method 'onClick'");
    view7f090766 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_calling_card_ll, "method 'onClick'");
    view7f0905fd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.circle_info_ll, "method 'onClick'");
    view7f090390 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_reward_ll, "method 'onClick'");
    view7f0902fe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Every element comes from a required lookup that throws rather than returning null, so the
    // null filter removes nothing. The list holds avatar_iv1 through avatar_iv6 in that order, at
    // positions 0 to 5.
    target.avatars = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.avatar_iv1, "field 'avatars'", CircleImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.avatar_iv2, "field 'avatars'", CircleImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.avatar_iv3, "field 'avatars'", CircleImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.avatar_iv4, "field 'avatars'", CircleImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.avatar_iv5, "field 'avatars'", CircleImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.avatar_iv6, "field 'avatars'", CircleImageView.class));
  }

  @Override
  public void unbind() {
    CircleSettingActivity target = this.target;
    // Clearing target first makes a second unbind call fail here instead of dereferencing views
    // that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the activity drop its view references. Any activity code that reads
    // these fields after unbind sees null.
    target.swipe = null;
    target.circle_avatar_iv = null;
    target.circle_title_tv = null;
    target.owner_name_tv = null;
    target.circle_code_tv = null;
    target.nickname_tv = null;
    target.member_count_tv = null;
    target.member_container_ll = null;
    target.join_type_tv = null;
    target.ask_type_tv = null;
    target.expiry_date_tv = null;
    target.accept_subject_sw = null;
    target.accept_new_theme_sw = null;
    target.join_type_ll = null;
    target.circle_permission_ll = null;
    target.invite_guest_ll = null;
    target.expiry_date_ll = null;
    target.more_iv = null;
    target.join_type_v = null;
    target.circle_permission_v = null;
    target.invite_guest_v = null;
    target.member_container_v = null;
    target.expiry_date_v = null;
    target.expiry_indicator_iv = null;
    target.ask_me_permission_ll = null;
    target.ask_me_divider_v = null;
    target.ask_me_tips_tv = null;
    target.ask_me_divider_v2 = null;
    target.public_number_v = null;
    target.public_number_ll = null;
    target.share_reward_ll = null;
    target.share_reward_v = null;
    target.one_yuan_check_sw = null;
    target.one_yuan_check_ll = null;
    target.one_yuan_check_v = null;
    target.one_yuan_check_v2 = null;
    target.one_yuan_check_v3 = null;
    target.one_yuan_remark_tv = null;
    target.share_reward_remark_tv = null;
    target.share_reward_iv = null;
    target.share_reward_remark_v = null;
    target.linear_new_theme = null;
    target.linear_reward_back = null;
    // Only the field is cleared. The list object itself is left as it was.
    target.avatars = null;

    // Each anonymous listener captures the activity, so removing it releases that reference from
    // views that may outlive the binding. The field is nulled only afterwards because the call
    // still needs it.
    view7f0905b5.setOnClickListener(null);
    view7f0905b5 = null;
    view7f090529.setOnClickListener(null);
    view7f090529 = null;
    view7f090397.setOnClickListener(null);
    view7f090397 = null;
    view7f090514.setOnClickListener(null);
    view7f090514 = null;
    view7f090465.setOnClickListener(null);
    view7f090465 = null;
    view7f0905d4.setOnClickListener(null);
    view7f0905d4 = null;
    view7f0902e2.setOnClickListener(null);
    view7f0902e2 = null;
    view7f0906c6.setOnClickListener(null);
    view7f0906c6 = null;
    view7f09076c.setOnClickListener(null);
    view7f09076c = null;
    view7f09070e.setOnClickListener(null);
    view7f09070e = null;
    view7f090766.setOnClickListener(null);
    view7f090766 = null;
    view7f0905fd.setOnClickListener(null);
    view7f0905fd = null;
    view7f090390.setOnClickListener(null);
    view7f090390 = null;
    view7f0902fe.setOnClickListener(null);
    view7f0902fe = null;
  }
}
