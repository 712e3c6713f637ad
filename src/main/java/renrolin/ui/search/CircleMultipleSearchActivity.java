/*
 * Offers a menu of search kinds inside one circle and passes control to TypeSearchActivity for the
 * chosen kind. The circle id is read from the launching intent in beforeInit and passed on
 * unchanged. The cancel option simply closes this screen, while every search option closes it
 * after starting the next one.
 */
package renrolin.ui.search;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.OnClick;

import com.braratia.shesis.R;

import renrolin.ui.base.BaseActivity;

public class CircleMultipleSearchActivity extends BaseActivity {

  /**
   * Read once in beforeInit; it is null when the launcher supplied no circle_id extra, and then it
   * is passed on as null.
   */
  private String circleId;

  @Override
  public void beforeInit() {
    super.beforeInit();
    final Intent intent = getIntent();
    circleId = intent.getStringExtra("circle_id");
  }

  @Override
  protected int getContentView() {
    return R.layout.activity_circle_multiple_search;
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
  public void networkRetry() {

  }

  /**
   * All six ids share this handler, which tells them apart by view id.
   */
  @OnClick({R.id.cancel_tv, R.id.multiple_search_ll, R.id.search_file_ll, R.id.search_label_ll
    , R.id.search_subject_ll, R.id.search_user_ll})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.cancel_tv:
        sceneFinish();
        break;
      case R.id.multiple_search_ll:
        // Every search option builds the same intent except for the FLAG value, which selects the
        // kind of search.
        Intent intent = new Intent(this, TypeSearchActivity.class);
        intent.putExtra(TypeSearchActivity.FLAG, TypeSearchActivity.FLAG_CIRCLE_MULTIPLE);
        intent.putExtra("circle_id", circleId);
        intent.putExtra("boolean_extra", true);
        sceneTransition(intent);
        // This screen closes once the next one starts, so pressing back skips it;
        // overridePendingTransition(0, 0) removes the animation for that close.
        finish();
        overridePendingTransition(0, 0);
        break;
      case R.id.search_label_ll:
        // Reuses the intent variable declared in the multiple_search case, because all cases of a
        // switch share one scope.
        intent = new Intent(this, TypeSearchActivity.class);
        intent.putExtra(TypeSearchActivity.FLAG, TypeSearchActivity.FLAG_CIRCLE_LABEL);
        intent.putExtra("circle_id", circleId);
        intent.putExtra("boolean_extra", true);
        sceneTransition(intent);
        finish();
        overridePendingTransition(0, 0);
        break;
      case R.id.search_subject_ll:
        intent = new Intent(this, TypeSearchActivity.class);
        intent.putExtra(TypeSearchActivity.FLAG, TypeSearchActivity.FLAG_CIRCLE_SUBJECT);
        intent.putExtra("circle_id", circleId);
        intent.putExtra("boolean_extra", true);
        sceneTransition(intent);
        finish();
        overridePendingTransition(0, 0);
        break;
      case R.id.search_user_ll:
        intent = new Intent(this, TypeSearchActivity.class);
        intent.putExtra(TypeSearchActivity.FLAG, TypeSearchActivity.FLAG_CIRCLE_USER);
        intent.putExtra("circle_id", circleId);
        intent.putExtra("boolean_extra", true);
        sceneTransition(intent);
        finish();
        overridePendingTransition(0, 0);
        break;
      case R.id.search_file_ll:
        intent = new Intent(this, TypeSearchActivity.class);
        intent.putExtra(TypeSearchActivity.FLAG, TypeSearchActivity.FLAG_CIRCLE_FILE);
        intent.putExtra("circle_id", circleId);
        intent.putExtra("boolean_extra", true);
        sceneTransition(intent);
        finish();
        overridePendingTransition(0, 0);
        break;
    }
  }
}
