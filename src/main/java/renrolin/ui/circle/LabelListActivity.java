/*
 * Unlike the BaseActivity screens, this one extends RxAppCompatActivity directly and builds
 * everything in onCreate. It puts an ArrayAdapter over titles, with an empty view that shows while
 * titles has no rows. getData asks for the newest posts for the label's id, replaces titles with
 * each post's title and notifies the adapter.
 */
package renrolin.ui.circle;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.braratia.shesis.R;
import com.trello.rxlifecycle4.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import renrolin.config.Cache;
import renrolin.net.base.BaseData;
import renrolin.net.base.BaseSubscriber;
import renrolin.net.base.BaseTotalData;
import renrolin.net.bean.CirclePostDetailsBean;
import renrolin.net.dao.IdDao;
import renrolin.net.modules.RetrofitRequest;

/**
 * Posts under one label. Opened with the tapped label ("label_bean") and its circle ("circle_id");
 * shows the label's name and the titles of its newest posts.
 */
public class LabelListActivity extends RxAppCompatActivity {

    IdDao labelBean;
    String circleId;
    List<String> titles = new ArrayList<>();
    ArrayAdapter<String> adapter;
    TextView titleTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_label_list);
        labelBean = (IdDao) getIntent().getSerializableExtra("label_bean");
        circleId = getIntent().getStringExtra("circle_id");
        titleTv = findViewById(R.id.label_name_tv);
        ListView listView = findViewById(R.id.post_list);
        // The empty view shows whenever the adapter has no rows, including before the first answer
        // arrives.
        listView.setEmptyView(findViewById(R.id.empty_tv));
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles);
        listView.setAdapter(adapter);
        // The list is set up before this check; without a label the screen closes at once and no
        // request is made.
        if (labelBean == null) {
            finish();
            return;
        }
        titleTv.setText(labelBean.getName());
        getData();
    }

    private void getData() {
        // bindToLifecycle ties the request to this activity, so it is disposed when the activity's
        // lifecycle ends.
        RetrofitRequest.Circle.getNewestPost(bindToLifecycle(), Cache.getToken(this), labelBean.getId(),
                new BaseSubscriber<BaseData<BaseTotalData<CirclePostDetailsBean>>>() {
                    @Override
                    public void onStopProgress() {
                    }

                    @Override
                    public void onFinish(BaseData<BaseTotalData<CirclePostDetailsBean>> response) {
                        // Cleared first, so an answer without data leaves an empty list rather
                        // than old titles.
                        titles.clear();
                        // Any level of the answer may be null; each one is checked before it is
                        // read.
                        if (response != null && response.getData() != null && response.getData().getData() != null) {
                            for (CirclePostDetailsBean bean : response.getData().getData()) {
                                titles.add(bean.getTitle());
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onNetworkError(Throwable e) {
                        // On error the list keeps whatever it already showed.
                        Toast.makeText(LabelListActivity.this, R.string.network_error_prompt, Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
