/*
 * Connects EmojiMainFragment's two annotated fields to views found by id in source, and fails at
 * bind time if either is missing or of the wrong type. unbind nulls both fields and drops its
 * target, so a second call throws IllegalStateException.
 */
package renrolin.ui.widget.emoji;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

public class EmojiMainFragment_ViewBinding implements Unbinder {
  private EmojiMainFragment target;

  public EmojiMainFragment_ViewBinding(EmojiMainFragment target, View source) {
    this.target = target;

    target.ll_emotion_layout = Utils.findRequiredViewAsType(source, R.id.ll_emotion_layout, "field 'll_emotion_layout'", LinearLayout.class);
    target.vp_emotionview_layout = Utils.findRequiredViewAsType(source, R.id.vp_emotionview_layout, "field 'vp_emotionview_layout'", ViewPager2.class);
  }

  @Override
  public void unbind() {
    EmojiMainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_emotion_layout = null;
    target.vp_emotionview_layout = null;
  }
}
