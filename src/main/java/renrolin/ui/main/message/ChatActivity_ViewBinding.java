package renrolin.ui.main.message;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

import renrolin.ui.widget.CopyNoStyleEditText;

/**
 * ButterKnife binding for ChatActivity: its views, and taps on return and send routed to onClick.
 */
public class ChatActivity_ViewBinding implements Unbinder {
  private ChatActivity target;

  private View view_return_iv;

  private View view_Button_Send;

  public ChatActivity_ViewBinding(ChatActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChatActivity_ViewBinding(final ChatActivity target, View source) {
    this.target = target;

    View view;
    target.container_rl = Utils.findRequiredViewAsType(source, R.id.container_rl, "field 'container_rl'", RelativeLayout.class);
    target.Tv_SetAllRead = Utils.findRequiredViewAsType(source, R.id.Tv_SetAllRead, "field 'Tv_SetAllRead'", TextView.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SwipeRefreshLayout.class);
    target.chat_record = Utils.findRequiredViewAsType(source, R.id.chat_record, "field 'chat_record'", ImageView.class);
    target.Linear_More = Utils.findRequiredViewAsType(source, R.id.Linear_More, "field 'Linear_More'", LinearLayout.class);
    target.Linear_Main = Utils.findRequiredViewAsType(source, R.id.Linear_Main, "field 'Linear_Main'", LinearLayout.class);
    target.chat_tv_sound_notice = Utils.findRequiredViewAsType(source, R.id.chat_tv_sound_notice, "field 'chat_tv_sound_notice'", TextView.class);
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    target.Edit_Content = Utils.findRequiredViewAsType(source, R.id.Edit_Content, "field 'Edit_Content'", CopyNoStyleEditText.class);
    target.Button_Send = Utils.findRequiredViewAsType(source, R.id.Button_Send, "field 'Button_Send'", Button.class);
    target.Linear_SelectPhoto = Utils.findRequiredViewAsType(source, R.id.Linear_SelectPhoto, "field 'Linear_SelectPhoto'", LinearLayout.class);
    target.emoji_fl = Utils.findRequiredViewAsType(source, R.id.emoji_fl, "field 'emoji_fl'", FrameLayout.class);
    target.Linear_TakePhoto = Utils.findRequiredViewAsType(source, R.id.Linear_TakePhoto, "field 'Linear_TakePhoto'", LinearLayout.class);
    target.keyboard_container_fl = Utils.findRequiredViewAsType(source, R.id.keyboard_container_fl, "field 'keyboard_container_fl'", FrameLayout.class);
    target.voice_keyboard_ll = Utils.findRequiredViewAsType(source, R.id.voice_keyboard_ll, "field 'voice_keyboard_ll'", LinearLayout.class);
    target.voice_fl = Utils.findRequiredViewAsType(source, R.id.voice_fl, "field 'voice_fl'", FrameLayout.class);
    target.more_fl = Utils.findRequiredViewAsType(source, R.id.more_fl, "field 'more_fl'", FrameLayout.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.chat_tv_sound_length, "field 'mTvTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.return_iv, "method 'onClick'");
    view_return_iv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.Button_Send, "method 'onClick'");
    view_Button_Send = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ChatActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container_rl = null;
    target.Tv_SetAllRead = null;
    target.recycler = null;
    target.swipe = null;
    target.chat_record = null;
    target.Linear_More = null;
    target.Linear_Main = null;
    target.chat_tv_sound_notice = null;
    target.title_tv = null;
    target.Edit_Content = null;
    target.Button_Send = null;
    target.Linear_SelectPhoto = null;
    target.emoji_fl = null;
    target.Linear_TakePhoto = null;
    target.keyboard_container_fl = null;
    target.voice_keyboard_ll = null;
    target.voice_fl = null;
    target.more_fl = null;
    target.mTvTime = null;

    view_return_iv.setOnClickListener(null);
    view_return_iv = null;

    view_Button_Send.setOnClickListener(null);
    view_Button_Send = null;
  }
}
