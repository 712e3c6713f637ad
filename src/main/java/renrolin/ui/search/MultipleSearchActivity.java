/*
 * Offers a menu of search types; each entry opens TypeSearchActivity with a flag that selects what
 * it searches. After starting the search screen the menu finishes itself with no exit animation,
 * so going back from that screen skips the menu. The cancel entry only closes the menu.
 */
package renrolin.ui.search;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.OnClick;

import com.braratia.shesis.R;

import renrolin.ui.base.BaseActivity;

public class MultipleSearchActivity extends BaseActivity {

    @Override
    protected int getContentView() {
        return R.layout.activity_multiple_search;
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
     * One handler serves all five click targets and dispatches on the view id.
     */
    @OnClick({R.id.multiple_search_ll, R.id.search_circle_ll, R.id.cancel_tv, R.id.search_file_ll,R.id.search_subject_ll})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_circle_ll:
                Intent intentSearchContent = new Intent(this, TypeSearchActivity.class);
                // The flag must match what TypeSearchActivity reads; FLAG_CIRCLE, FLAG_MULTIPLE,
                // FLAG_FILE and FLAG_SUBJECT are the only values sent from here.
                intentSearchContent.putExtra(TypeSearchActivity.FLAG, TypeSearchActivity.FLAG_CIRCLE);
                sceneTransition(intentSearchContent);
                // Finishing right after the transition removes this menu from the back stack.
                // overridePendingTransition(0, 0) drops the window animation for that close, and
                // every search branch repeats this pair.
                finish();
                overridePendingTransition(0, 0);
                break;
            // Closes the menu through sceneFinish without opening a search.
            case R.id.cancel_tv:
                sceneFinish();
                break;
            case R.id.multiple_search_ll:
                Intent intentSearchTotal = new Intent(this, TypeSearchActivity.class);
                intentSearchTotal.putExtra(TypeSearchActivity.FLAG, TypeSearchActivity.FLAG_MULTIPLE);
                sceneTransition(intentSearchTotal);
                finish();
                overridePendingTransition(0, 0);
                break;
            // The braces give each case its own scope, so both can declare a local named intent.
            case R.id.search_file_ll: {
                Intent intent = new Intent(this, TypeSearchActivity.class);
                intent.putExtra(TypeSearchActivity.FLAG, TypeSearchActivity.FLAG_FILE);
                sceneTransition(intent);
                finish();
                overridePendingTransition(0, 0);
                break;
            }
            case R.id.search_subject_ll: {
                Intent intent = new Intent(this, TypeSearchActivity.class);
                intent.putExtra(TypeSearchActivity.FLAG, TypeSearchActivity.FLAG_SUBJECT);
                sceneTransition(intent);
                finish();
                overridePendingTransition(0, 0);
                break;
            }
        }
    }
}
