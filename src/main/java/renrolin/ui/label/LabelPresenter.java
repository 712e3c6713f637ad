/*
 * Runs the label requests for the view and turns each response into a single view callback. Every
 * request sends the cached token, and search sends the whole search object as Gson JSON. Success
 * with data goes to the result method, success without data to onDataEmpty, an error code to
 * onNetworkFail, and a thrown network error to onNetWorkOffline, each tagged with the request's
 * flag. onStopProgress always clears the view's progress.
 */
package renrolin.ui.label;

import android.content.Context;

import com.google.gson.Gson;
import com.trello.rxlifecycle4.LifecycleTransformer;

import renrolin.config.Cache;
import renrolin.net.base.BaseData;
import renrolin.net.base.BaseSubscriber;
import renrolin.net.base.ListBaseData;
import renrolin.net.bean.LabelBean;
import renrolin.net.bean.LabelMapBean;
import renrolin.net.dao.LabelSearchDao;
import renrolin.net.modules.RetrofitRequest;

public class LabelPresenter implements LabelContract.Presenter {

    private LabelContract.View view;
    /**
     * Applied to each request so it follows the screen's lifecycle.
     */
    private LifecycleTransformer lifecycleTransformer;
    private Context context;
    private Gson gson;

    public LabelPresenter(LabelContract.View view, LifecycleTransformer lifecycleTransformer, Context context) {
        this.view = view;
        this.lifecycleTransformer = lifecycleTransformer;
        this.context = context;
        gson = new Gson();

    }

    @Override
    public void getLabel(String circleId) {
        RetrofitRequest.Circle.getLabel(lifecycleTransformer, Cache.getToken(context), circleId, new BaseSubscriber<BaseData<LabelMapBean>>() {
            @Override
            public void onFinish(BaseData<LabelMapBean> baseData) {
                if (baseData.isSuccess()) {
                    if (baseData.getData() != null) {
                        view.onGetLabelResult(baseData.getData());
                    } else {
                        view.onDataEmpty(LabelContract.FLAG_GET);
                    }
                } else {
                    view.onNetworkFail(baseData.getCode(), LabelContract.FLAG_GET);
                }
            }

            @Override
            public void onStopProgress() {
                // dismissProgress stops both the swipe spinner and the dialog, whichever path
                // started the request.
                view.dismissProgress();
            }

            @Override
            public void onNetworkError(Throwable e) {
                view.onNetWorkOffline(LabelContract.FLAG_GET);
            }
        });
    }

    @Override
    public void refreshLabel(String circleId) {
        // Shows the dialog before the request, so the later dismissProgress has something to
        // close.
        view.showProgress();
        getLabel(circleId);
    }

    @Override
    public void searchLabel(LabelSearchDao searchDao) {
        // The search object's fields, including the typed name, are sent as one JSON string.
        RetrofitRequest.Circle.searchLabel(lifecycleTransformer, Cache.getToken(context), gson.toJson(searchDao), new BaseSubscriber<ListBaseData<LabelBean>>() {
            @Override
            public void onFinish(ListBaseData<LabelBean> labelBeanListBaseData) {
                if (labelBeanListBaseData.isSuccess()) {
                    // For search, a null or empty list counts as empty, while getLabel checks only
                    // for null data.
                    if (labelBeanListBaseData.getData() != null && !labelBeanListBaseData.getData().isEmpty()) {
                        view.onSearchLabelResult(labelBeanListBaseData.getData());
                    } else {
                        view.onDataEmpty(LabelContract.FLAG_SEARCH);
                    }
                } else {
                    view.onNetworkFail(labelBeanListBaseData.getCode(), LabelContract.FLAG_SEARCH);
                }
            }

            @Override
            public void onStopProgress() {
                view.dismissProgress();
            }

            @Override
            public void onNetworkError(Throwable e) {
                view.onNetWorkOffline(LabelContract.FLAG_SEARCH);
            }
        });
    }

    @Override
    public void refreshSearchLabel(LabelSearchDao searchDao) {
        // Same as searchLabel, with the progress dialog shown first.
        view.showProgress();
        searchLabel(searchDao);
    }
}
