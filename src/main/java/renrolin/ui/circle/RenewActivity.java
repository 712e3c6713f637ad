/*
 * Shows the renewal options for one circle as plain text rows. onCreate reads the CircleBean
 * passed under "circle_bean" and closes at once if it is absent. It then sets up a ListView whose
 * ArrayAdapter shares the terms list, and asks the server for that circle id's renewal options.
 * The callback rebuilds terms from the response and notifies the adapter, so the empty view stays
 * visible until rows arrive.
 */
package renrolin.ui.circle;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.braratia.shesis.R;
import com.trello.rxlifecycle4.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import renrolin.config.Cache;
import renrolin.net.base.BaseSubscriber;
import renrolin.net.base.ListBaseData;
import renrolin.net.bean.CircleBean;
import renrolin.net.bean.RenewPayBean;
import renrolin.net.modules.RetrofitRequest;

/**
 * Renewal of a paid circle ("circle_bean"). Lists the renewal terms the server offers. The result
 * stays unset (not RESULT_OK) because no payment is completed here, so callers keep the circle expired.
 */
public class RenewActivity extends RxAppCompatActivity {

    CircleBean circleBean;
    /**
     * Held by reference by the adapter, so the callback only has to change this list and notify.
     */
    List<String> terms = new ArrayList<>();
    ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renew);
        circleBean = (CircleBean) getIntent().getSerializableExtra("circle_bean");
        // With no circle there is no id to query, and returning right after finish keeps getData
        // from dereferencing a null circleBean.
        if (circleBean == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.circle_name_tv)).setText(circleBean.getTitle());
        ListView listView = findViewById(R.id.renew_list);
        // The empty view shows while terms is empty: before the response arrives, and when the
        // server returns nothing.
        listView.setEmptyView(findViewById(R.id.empty_tv));
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, terms);
        listView.setAdapter(adapter);
        getData();
    }

    private void getData() {
        // bindToLifecycle ties the request to this activity's lifecycle, so a late response is
        // dropped rather than delivered after the activity is gone.
        RetrofitRequest.Circle.getRenewPayList(bindToLifecycle(), Cache.getToken(this), circleBean.getId(),
                new BaseSubscriber<ListBaseData<RenewPayBean>>() {
                    @Override
                    public void onStopProgress() {
                    }

                    @Override
                    public void onFinish(ListBaseData<RenewPayBean> response) {
                        // Clearing first means each response replaces the rows rather than
                        // appending to them; a null response or null data leaves the list empty.
                        terms.clear();
                        if (response != null && response.getData() != null) {
                            for (RenewPayBean bean : response.getData()) {
                                // Each option becomes one line built from its count, unit name and
                                // amount, in the layout the string resource gives those three
                                // values.
                                terms.add(getString(R.string.circle_renew_term, bean.getCount(), bean.getUnitName(), bean.getAmount()));
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onNetworkError(Throwable e) {
                    }
                });
    }
}
