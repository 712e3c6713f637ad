package renrolin.ui.main.message;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

import io.github.rockerhieu.emojicon.EmojiconTextView;

/**
 * ButterKnife binding for ContantWithMeActivity: the five "about me" rows, and taps on them and on return routed to onClick.
 */
public class ContantWithMeActivity_ViewBinding implements Unbinder {
  private ContantWithMeActivity target;

  private View view_return_iv;

  private View view_Linear_AnserMe;

  private View view_Linear_QuestionMe;

  private View view_Linear_ZanMe;

  private View view_Linear_RewarMe;

  private View view_Linear_CircleMe;

  public ContantWithMeActivity_ViewBinding(ContantWithMeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ContantWithMeActivity_ViewBinding(final ContantWithMeActivity target, View source) {
    this.target = target;

    View view;
    target.Tv_AnswerMe = Utils.findRequiredViewAsType(source, R.id.Tv_AnswerMe, "field 'Tv_AnswerMe'", EmojiconTextView.class);
    target.Tv_AnswerMe_Num = Utils.findRequiredViewAsType(source, R.id.Tv_AnswerMe_Num, "field 'Tv_AnswerMe_Num'", TextView.class);
    target.Tv_AnswerMe_Time = Utils.findRequiredViewAsType(source, R.id.Tv_AnswerMe_Time, "field 'Tv_AnswerMe_Time'", TextView.class);
    target.Tv_CircleMe = Utils.findRequiredViewAsType(source, R.id.Tv_CircleMe, "field 'Tv_CircleMe'", EmojiconTextView.class);
    target.Tv_CircleMe_Num = Utils.findRequiredViewAsType(source, R.id.Tv_CircleMe_Num, "field 'Tv_CircleMe_Num'", TextView.class);
    target.Tv_CircleMe_Time = Utils.findRequiredViewAsType(source, R.id.Tv_CircleMe_Time, "field 'Tv_CircleMe_Time'", TextView.class);
    target.Tv_QuestionMe = Utils.findRequiredViewAsType(source, R.id.Tv_QuestionMe, "field 'Tv_QuestionMe'", EmojiconTextView.class);
    target.Tv_QuestionMe_Num = Utils.findRequiredViewAsType(source, R.id.Tv_QuestionMe_Num, "field 'Tv_QuestionMe_Num'", TextView.class);
    target.Tv_QuestionMe_Time = Utils.findRequiredViewAsType(source, R.id.Tv_QuestionMe_Time, "field 'Tv_QuestionMe_Time'", TextView.class);
    target.Tv_RewardMe = Utils.findRequiredViewAsType(source, R.id.Tv_RewardMe, "field 'Tv_RewardMe'", EmojiconTextView.class);
    target.Tv_RewardMe_Num = Utils.findRequiredViewAsType(source, R.id.Tv_RewardMe_Num, "field 'Tv_RewardMe_Num'", TextView.class);
    target.Tv_RewardMe_Time = Utils.findRequiredViewAsType(source, R.id.Tv_RewardMe_Time, "field 'Tv_RewardMe_Time'", TextView.class);
    target.Tv_ZanMe = Utils.findRequiredViewAsType(source, R.id.Tv_ZanMe, "field 'Tv_ZanMe'", EmojiconTextView.class);
    target.Tv_ZanMe_Num = Utils.findRequiredViewAsType(source, R.id.Tv_ZanMe_Num, "field 'Tv_ZanMe_Num'", TextView.class);
    target.Tv_ZanMe_Time = Utils.findRequiredViewAsType(source, R.id.Tv_ZanMe_Time, "field 'Tv_ZanMe_Time'", TextView.class);
    target.myLinearLayout = Utils.findRequiredViewAsType(source, R.id.myLinearLayout, "field 'myLinearLayout'", LinearLayout.class);
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.return_iv, "method 'onClick'");
    view_return_iv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.Linear_AnserMe, "method 'onClick'");
    view_Linear_AnserMe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.Linear_QuestionMe, "method 'onClick'");
    view_Linear_QuestionMe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.Linear_ZanMe, "method 'onClick'");
    view_Linear_ZanMe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.Linear_RewarMe, "method 'onClick'");
    view_Linear_RewarMe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.Linear_CircleMe, "method 'onClick'");
    view_Linear_CircleMe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ContantWithMeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.Tv_AnswerMe = null;
    target.Tv_AnswerMe_Num = null;
    target.Tv_AnswerMe_Time = null;
    target.Tv_CircleMe = null;
    target.Tv_CircleMe_Num = null;
    target.Tv_CircleMe_Time = null;
    target.Tv_QuestionMe = null;
    target.Tv_QuestionMe_Num = null;
    target.Tv_QuestionMe_Time = null;
    target.Tv_RewardMe = null;
    target.Tv_RewardMe_Num = null;
    target.Tv_RewardMe_Time = null;
    target.Tv_ZanMe = null;
    target.Tv_ZanMe_Num = null;
    target.Tv_ZanMe_Time = null;
    target.myLinearLayout = null;
    target.title_tv = null;

    view_return_iv.setOnClickListener(null);
    view_return_iv = null;

    view_Linear_AnserMe.setOnClickListener(null);
    view_Linear_AnserMe = null;

    view_Linear_QuestionMe.setOnClickListener(null);
    view_Linear_QuestionMe = null;

    view_Linear_ZanMe.setOnClickListener(null);
    view_Linear_ZanMe = null;

    view_Linear_RewarMe.setOnClickListener(null);
    view_Linear_RewarMe = null;

    view_Linear_CircleMe.setOnClickListener(null);
    view_Linear_CircleMe = null;
  }
}
