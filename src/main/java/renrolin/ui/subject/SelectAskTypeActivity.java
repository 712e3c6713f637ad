/*
 * Offers two mutually exclusive options, tracked by a public checkbox and a private checkbox, and
 * reports the choice back to the caller. The incoming "isOpen" extra sets the starting state ("1"
 * checks public, "0" checks private). Tapping either row updates both checkboxes and the stored
 * value. finish() returns the current value with RESULT_OK.
 */
package renrolin.ui.subject;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.braratia.shesis.R;

import renrolin.ui.base.BaseActivity;

public class SelectAskTypeActivity extends BaseActivity {

  @BindView(R.id.checkbox_private)
  CheckBox checkbox_private;

  @BindView(R.id.checkbox_public)
  CheckBox checkbox_public;

  /**
   * "1" is only the default before beforeInit(), which replaces it with the extra. If that extra
   * is absent, the value becomes null, neither box is checked, and null is returned.
   */
  private String isOpen="1";

  @Override
  public void beforeInit() {
    super.beforeInit();
    isOpen = getIntent().getStringExtra("isOpen");
  }


  @Override
  public void initViews() {
    super.initViews();

    // Uses constant-first equals so a null isOpen leaves both boxes unchecked instead of throwing.
    checkbox_private.setChecked("0".equals(isOpen));
    checkbox_public.setChecked("1".equals(isOpen));
  }

  @Override
  protected RelativeLayout getContainerView() {
    return null;
  }

  @Override
  protected View getDataView() {
    return null;
  }

  @Override
  protected int getContentView() {
    return R.layout.activity_select_ask_type;
  }

  @Override
  public void networkRetry() {

  }

  @Override
  public void finish() {
    // Any path that reaches finish() reports RESULT_OK with the current choice, even if the user
    // changed nothing.
    Intent intent = new Intent();
    intent.putExtra("isOpen",isOpen);
    setResult(RESULT_OK,intent);
    super.finish();
  }

  @OnClick({R.id.return_iv, R.id.public_ll, R.id.private_ll})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.return_iv: {
        sceneFinish();
      }
      break;
      case R.id.public_ll: {
        // Sets both boxes each time so that exactly one stays checked, whatever the previous
        // state.
        checkbox_public.setChecked(true);
        checkbox_private.setChecked(false);
        isOpen = "1";
      }
      break;
      case R.id.private_ll: {
        checkbox_public.setChecked(false);
        checkbox_private.setChecked(true);
        isOpen = "0";
      }
      break;
    }
  }
}
