/*
 * Runs the network requests of the newest-post screen and turns each response into a call on
 * NewestContract.View. Every request goes through RetrofitRequest.Circle with the lifecycle
 * transformer it was given, so callbacks are tied to the view's lifecycle. getNewestPost also
 * keeps an isLoading flag that the fragment checks before reloading on resume. The isLoadMore
 * argument chooses the type code passed back, which lets the view ignore empty or failed load-more
 * pages.
 */
package renrolin.ui.main.find.newest;

import com.trello.rxlifecycle4.LifecycleTransformer;

import renrolin.net.base.BaseData;
import renrolin.net.base.BaseSubscriber;
import renrolin.net.base.BaseTotalData;
import renrolin.net.bean.CirclePostDetailsBean;
import renrolin.net.bean.ShareContentBean;
import renrolin.net.modules.RetrofitRequest;

public class NewestPresenter implements NewestContract.Presenter {
    final NewestContract.View view;
    final LifecycleTransformer lifecycleTransformer;
    /**
     * True from the start of getNewestPost until its onStopProgress runs. The other requests leave
     * it unchanged.
     */
    private boolean isLoading = false;

    public NewestPresenter(NewestContract.View view, LifecycleTransformer lifecycleTransformer) {
        this.view = view;
        this.lifecycleTransformer = lifecycleTransformer;
    }

    public boolean isLoading() {
        return isLoading;
    }

    @Override
    public void getNewestPost(String token, String json, boolean isLoadMore) {
        isLoading = true;
        RetrofitRequest.Circle.getNewestPost(lifecycleTransformer, token, json, new BaseSubscriber<BaseData<BaseTotalData<CirclePostDetailsBean>>>() {
            @Override
            public void onStopProgress() {
                view.dismissProgress();
                view.setLoadMoreStatus(false);
                isLoading = false;
            }

            @Override
            public void onFinish(BaseData<BaseTotalData<CirclePostDetailsBean>> body) {
                // The list is shown only if success comes with a non-empty data list. An empty
                // success gives type 1 or 0, a failure with code 500 gives 1 or 500, and any other
                // failure gives 1 or 0 to onNetworkFail.
                if (body.isSuccess()) {
                    if (body.getData() != null && body.getData().getData() != null && !body.getData().getData().isEmpty()) {
                        view.onGetPostListResult(body.getData());
                    } else
                        view.onDataEmpty(isLoadMore ? 1 : 0);
                } else
                    if (body.getCode().longValue() == 500L) view.onDataEmpty(isLoadMore ? 1 : 500);
                    else view.onNetworkFail(body.getCode(), isLoadMore ? 1 : 0);
            }

            @Override
            public void onNetworkError(Throwable e) {
                // A transport error carries no code, so it is sent as offline instead.
                view.onNetWorkOffline(isLoadMore ? 1 : 0);
            }
        });
    }

    @Override
    public void setLikes(String token, String json, int position) {
        // The response is ignored: no progress is shown and no view method is called.
        RetrofitRequest.Circle.setLikes(lifecycleTransformer, token, json, new BaseSubscriber<BaseData<String>>() {
            @Override
            public void onStopProgress() {

            }

            @Override
            public void onFinish(BaseData<String> body) {

            }

            @Override
            public void onNetworkError(Throwable e) {

            }
        });
    }

    @Override
    public void setCirclePostStatus(String token, String json, int type, int position) {
        // The position is only passed through, so the success callback can update the same row.
        view.showProgress();
        RetrofitRequest.Circle.setCommunityPostStatus(lifecycleTransformer, token, json, new BaseSubscriber<BaseData<String>>() {
            @Override
            public void onStopProgress() {
                view.dismissProgress();
            }

            @Override
            public void onFinish(BaseData<String> body) {
                if (body.isSuccess()) view.onSetCirclePostStatusSucceed(body.getMsg(), type, position);
                else view.onSetCirclePostStatusFail(body.getMsg(), type);
            }

            @Override
            public void onNetworkError(Throwable e) {
                // A network error and a failed response both reach onSetCirclePostStatusFail. Here
                // the message is null.
                view.onSetCirclePostStatusFail(null, type);
            }
        });
    }

    @Override
    public void getPostShareContent(String token, String jsonDao, int type) {
        view.showProgress();
        RetrofitRequest.Circle.getPostShareContent(lifecycleTransformer, token, jsonDao, new BaseSubscriber<BaseData<ShareContentBean>>() {
            @Override
            public void onStopProgress() {
                view.dismissProgress();
            }


            @Override
            public void onFinish(BaseData<ShareContentBean> body) {
                // A success with null data is treated as a failure, so the view never gets a null
                // ShareContentBean.
                if (body.isSuccess() && body.getData() != null) view.onGetShareContentSucceed(body.getData(), type);
                else view.onGetShareContentFail();
            }

            @Override
            public void onNetworkError(Throwable e) {
                view.onGetShareContentFail();
            }
        });
    }
}
