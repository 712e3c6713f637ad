/*
 * Fills the chat row holder's view fields from an inflated row and clears them again, as
 * ButterKnife's Unbinder contract expects. The constructor finds each field's view in the row by
 * its resource id, and unbind sets the same fields back to null, so the two lists must name the
 * same fields. ButterKnife.bind in the holder's constructor reaches this class by name: the holder
 * class name followed by _ViewBinding. That name and the (target, source) constructor must
 * therefore stay as they are.
 */
package renrolin.ui.main.message.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

import de.hdodenhof.circleimageview.CircleImageView;

import io.github.rockerhieu.emojicon.EmojiconTextView;

public class ChatAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled; kept so unbind knows whose fields to clear, and set to null once they
   * are cleared.
   */
  private ChatAdapter.ViewHolder target;

  /**
   * Each required lookup searches source for the id and throws IllegalStateException when the view
   * is absent; the AsType form also throws when the view is not of the given class. The row layout
   * must hold every id below, or creating a holder fails. The quoted text is the field name used
   * in that error message.
   */
  public ChatAdapter$ViewHolder_ViewBinding(ChatAdapter.ViewHolder target, View source) {
    this.target = target;

    target.to_head = Utils.findRequiredViewAsType(source, R.id.to_head, "field 'to_head'", CircleImageView.class);
    target.from_head = Utils.findRequiredViewAsType(source, R.id.from_head, "field 'from_head'", CircleImageView.class);
    target.from_text = Utils.findRequiredViewAsType(source, R.id.from_text, "field 'from_text'", EmojiconTextView.class);
    target.to_text = Utils.findRequiredViewAsType(source, R.id.to_text, "field 'to_text'", EmojiconTextView.class);
    target.tv_week = Utils.findRequiredViewAsType(source, R.id.tv_week, "field 'tv_week'", TextView.class);
    target.Btn_sendStatus = Utils.findRequiredViewAsType(source, R.id.Btn_sendStatus, "field 'Btn_sendStatus'", TextView.class);
    // These fields are declared as plain View, so the lookup needs no cast.
    target.from = Utils.findRequiredView(source, R.id.from, "field 'from'");
    target.to = Utils.findRequiredView(source, R.id.to, "field 'to'");
    target.Relative_From = Utils.findRequiredView(source, R.id.Relative_From, "field 'Relative_From'");
    target.space = Utils.findRequiredView(source, R.id.space, "field 'space'");
    target.ll_timeShow = Utils.findRequiredView(source, R.id.ll_timeShow, "field 'll_timeShow'");
    target.Linear_Item = Utils.findRequiredViewAsType(source, R.id.Linear_Item, "field 'Linear_Item'", LinearLayout.class);
    target.Relative_Voice = Utils.findRequiredViewAsType(source, R.id.Relative_Voice, "field 'Relative_Voice'", RelativeLayout.class);
    // A field name need not match its id: iv_voice_image_anim fills mIvVoiceAnim, and the voice
    // icon lines that follow work the same way.
    target.mIvVoiceAnim = Utils.findRequiredViewAsType(source, R.id.iv_voice_image_anim, "field 'mIvVoiceAnim'", ImageView.class);
    target.mIvVoice = Utils.findRequiredViewAsType(source, R.id.iv_voice_image, "field 'mIvVoice'", ImageView.class);
    target.Relative_Voice_Right = Utils.findRequiredViewAsType(source, R.id.Relative_Voice_Right, "field 'Relative_Voice_Right'", RelativeLayout.class);
    target.mIvVoiceAnim_Right = Utils.findRequiredViewAsType(source, R.id.iv_voice_image_anim_Right, "field 'mIvVoiceAnim_Right'", ImageView.class);
    target.mIvVoice_Right = Utils.findRequiredViewAsType(source, R.id.iv_voice_image_Right, "field 'mIvVoice_Right'", ImageView.class);
    target.tv_From_Content = Utils.findRequiredViewAsType(source, R.id.tv_From_Content, "field 'tv_From_Content'", LinearLayout.class);
    target.tv_To_Content = Utils.findRequiredViewAsType(source, R.id.tv_To_Content, "field 'tv_To_Content'", RelativeLayout.class);
    target.sendingImageView = Utils.findRequiredViewAsType(source, R.id.sendingImageView, "field 'sendingImageView'", ImageView.class);
    target.Re_From_Image = Utils.findRequiredViewAsType(source, R.id.Re_From_Image, "field 'Re_From_Image'", RelativeLayout.class);
    target.Re_To_Image = Utils.findRequiredViewAsType(source, R.id.Re_To_Image, "field 'Re_To_Image'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ChatAdapter.ViewHolder target = this.target;
    // A second call finds target already null and throws, so each binding can be unbound once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field lets the row views be released even while the holder object is still
    // referenced.
    target.to_head = null;
    target.from_head = null;
    target.from_text = null;
    target.to_text = null;
    target.tv_week = null;
    target.Btn_sendStatus = null;
    target.from = null;
    target.to = null;
    target.Relative_From = null;
    target.space = null;
    target.ll_timeShow = null;
    target.Linear_Item = null;
    target.Relative_Voice = null;
    target.mIvVoiceAnim = null;
    target.mIvVoice = null;
    target.Relative_Voice_Right = null;
    target.mIvVoiceAnim_Right = null;
    target.mIvVoice_Right = null;
    target.tv_From_Content = null;
    target.tv_To_Content = null;
    target.sendingImageView = null;
    target.Re_From_Image = null;
    target.Re_To_Image = null;
  }
}
