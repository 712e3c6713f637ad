/*
 * Shows the labels of the circle whose id comes in the intent, and returns the label the user taps
 * as the activity result. On start it loads the full label map through the presenter with a
 * progress dialog. Typing in the search field sends a search, and the presenter answers through
 * the view methods here, tagging failures and empty results FLAG_GET or FLAG_SEARCH. Retry and
 * pull-to-refresh reload either the map or the search, depending on whether the search field is
 * empty. labelMapBean keeps the last loaded map, so a failed reload shows a toast instead of
 * replacing the list.
 */
package renrolin.ui.label;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.braratia.shesis.R;

import java.util.List;

import renrolin.config.Cache;
import renrolin.net.bean.LabelBean;
import renrolin.net.bean.LabelMapBean;
import renrolin.net.bean.UserBean;
import renrolin.net.dao.LabelSearchDao;
import renrolin.ui.base.BaseActivity;
import renrolin.ui.widget.CopyNoStyleEditText;

public class LabelActivity extends BaseActivity implements LabelContract.View, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;
    @BindView(R.id.container_rl)
    RelativeLayout container_rl;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.search_et)
    CopyNoStyleEditText search_et;

    LabelPresenter presenter;
    /**
     * Last map delivered by onGetLabelResult; null until the first successful load. The failure
     * callbacks check it to choose between a full-screen prompt and a toast.
     */
    LabelMapBean labelMapBean;
    String circleId;
    String userId;
    /**
     * Built once in beforeInit from the circle and user ids. afterTextChanged sets its name before
     * each search, so retries and refreshes resend the last typed text.
     */
    LabelSearchDao searchDao;

    @Override
    protected int getContentView() {
        return R.layout.activity_label;
    }

    @Override
    protected View getDataView() {
        return recycler;
    }

    @Override
    protected RelativeLayout getContainerView() {
        return container_rl;
    }

    /**
     * Repeats whichever request matches the field content, using the refresh variants so the
     * progress dialog is shown again.
     */
    @Override
    public void networkRetry() {
        if (TextUtils.isEmpty(search_et.getText().toString())) {
            presenter.refreshLabel(circleId);
        } else {
            presenter.refreshSearchLabel(searchDao);
        }
    }

    @Override
    public void beforeInit() {
        super.beforeInit();
        // searchDao needs circleId and userId, so both are read before it is built.
        circleId = getIntent().getStringExtra("circle_id");

        UserBean userBean = Cache.getUserInfo(this);
        // With no cached user the id stays null and goes into the search object as null.
        userId = userBean == null ? null : userBean.getId();
        searchDao = new LabelSearchDao(circleId, userId);
    }

    /**
     * Uses getLabel/searchLabel, which skip showProgress, so only the swipe spinner shows;
     * dismissProgress stops it when the request ends.
     */
    @Override
    public void onRefresh() {
        if (TextUtils.isEmpty(search_et.getText().toString())) {
            presenter.getLabel(circleId);
        } else {
            presenter.searchLabel(searchDao);
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        // The lifecycle transformer from bindToLifecycle is handed to the presenter so its
        // requests follow this activity's lifecycle.
        presenter = new LabelPresenter(this, bindToLifecycle(), this);

        swipe.setColorSchemeColors(Color.BLUE, Color.CYAN, Color.GREEN, Color.YELLOW);
        swipe.setOnRefreshListener(this);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setItemAnimator(new DefaultItemAnimator());

        // The first load runs with the progress dialog while the search field is still empty.
        presenter.refreshLabel(circleId);

    }

    /**
     * Puts the chosen label under "label_bean" with RESULT_OK and closes; the caller reads it from
     * the result intent.
     */
    private void onLabelClick(LabelBean labelBean) {
        Intent intent = new Intent();
        intent.putExtra("label_bean", labelBean);
        setResult(RESULT_OK, intent);
        sceneFinish();
    }

    @Override
    public void initEvents() {
        super.initEvents();
        search_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only non-empty text sends a search, one request per text change. Clearing the
                // field sends nothing and leaves the current list shown.
                if (!TextUtils.isEmpty(s)) {
                    searchDao.setName(s.toString());
                    presenter.searchLabel(searchDao);
                }
            }
        });

    }

    /**
     * Cancel closes the screen without setting a result.
     */
    @OnClick({R.id.cancel_tv})
    public void onCLick(View view) {
        switch (view.getId()) {
            case R.id.cancel_tv:
                sceneFinish();
                break;
        }
    }

    /**
     * For FLAG_GET, the full-screen prompt replaces the list only when no map has loaded yet;
     * otherwise the old list stays and a toast appears. Search failures always toast.
     */
    @Override
    public void onNetworkFail(Long code, int flag) {
        switch (flag) {
            case LabelContract.FLAG_GET:
                if (labelMapBean == null || labelMapBean.isEmpty()) {
                    showNetworkPromptView(R.mipmap.default_network, R.string.network_error_prompt);
                } else {
                    showToast(R.string.network_error_prompt);
                }
                break;
            case LabelContract.FLAG_SEARCH:
                showToast(R.string.network_error_prompt);
                break;

        }
    }


    /**
     * Same split as onNetworkFail, but with the offline message.
     */
    @Override
    public void onNetWorkOffline(int flag) {
        switch (flag) {
            case LabelContract.FLAG_GET:
                if (labelMapBean == null || labelMapBean.isEmpty()) {
                    showNetworkPromptView(R.mipmap.default_network, R.string.network_offline_prompt);
                } else {
                    showToast(R.string.network_offline_prompt);
                }
                break;
            case LabelContract.FLAG_SEARCH:
                showToast(R.string.network_offline_prompt);
                break;
        }
    }

    /**
     * An empty load shows the no-data prompt only if nothing was loaded before. An empty search
     * result does nothing here.
     */
    @Override
    public void onDataEmpty(int flag) {
        switch (flag) {
            case LabelContract.FLAG_GET:
                if (labelMapBean == null || labelMapBean.isEmpty()) {
                    showNetworkPromptView(R.mipmap.default_news, R.string.not_data_prompt);
                }
                break;
            case LabelContract.FLAG_SEARCH:
        }
    }

    @Override
    public void showProgress() {
        showProgressDialog();
    }

    /**
     * Stops both the swipe spinner and the dialog, since either path may have started one. swipe
     * is null-checked because unbind clears it.
     */
    @Override
    public void dismissProgress() {
        if (swipe != null) {
            swipe.setRefreshing(false);
        }
        dismissProgressDialog();
    }

    @Override
    public void onGetLabelResult(LabelMapBean labelMapBean) {
        this.labelMapBean = labelMapBean;
        showDataView();
        // Each result sets a new adapter, replacing whichever list, full map or search, was shown.
        recycler.setAdapter(new LabelAdapter(labelMapBean).setOnItemClickListener(labelBean -> onLabelClick(labelBean)));
    }

    @Override
    public void onSearchLabelResult(List<LabelBean> labelBeans) {
        showDataView();
        // Search results replace the list but leave labelMapBean as it was, so the failure
        // callbacks still treat the map as loaded.
        recycler.setAdapter(new SearchLabelAdapter(labelBeans).setOnItemClickListener(labelBean -> onLabelClick(labelBean)));
    }
}
