/*
 * Connects EmotionCompleteFragment's indicator and ViewPager fields to views found by id in
 * source, and fails at bind time if either is missing or of another type. unbind nulls both fields
 * and drops its target, so calling it twice throws IllegalStateException.
 */
package renrolin.ui.widget.emoji;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

public class EmotionCompleteFragment_ViewBinding implements Unbinder {
  private EmotionCompleteFragment target;

  public EmotionCompleteFragment_ViewBinding(EmotionCompleteFragment target, View source) {
    this.target = target;

    target.ll_point_group = Utils.findRequiredViewAsType(source, R.id.ll_point_group, "field 'll_point_group'", EmojiIndicatorView.class);
    target.vp_complete_emotion_layout = Utils.findRequiredViewAsType(source, R.id.vp_complete_emotion_layout, "field 'vp_complete_emotion_layout'", ViewPager.class);
  }

  @Override
  public void unbind() {
    EmotionCompleteFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_point_group = null;
    target.vp_complete_emotion_layout = null;
  }
}
