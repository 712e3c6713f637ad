/*
 * Loads the user's circles and circle groups, and saves a circle's position, through
 * RetrofitRequest calls; each outcome is forwarded to the MyCircleContract.View given to the
 * constructor. Every request is bound to the given LifecycleTransformer, and the callbacks of each
 * BaseSubscriber decide which view method runs. The isLoading flag is shared between getData and
 * its subscriber: it is raised when a circle request starts and lowered in onStopProgress.
 * refreshData is the reset path, telling the view to clear before reloading.
 */
package renrolin.ui.main.circle;

import android.text.TextUtils;

import com.trello.rxlifecycle4.LifecycleTransformer;

import java.util.ArrayList;

import renrolin.net.base.BaseData;
import renrolin.net.base.BaseSubscriber;
import renrolin.net.base.ListBaseData;
import renrolin.net.bean.CircleBean;
import renrolin.net.bean.GroupBean;
import renrolin.net.modules.RetrofitRequest;

public class MyCirclePresenter implements MyCircleContract.Presenter {

    private final MyCircleContract.View view;
    private final LifecycleTransformer lifecycleTransformer;
    private boolean isLoading = false;

    public MyCirclePresenter(MyCircleContract.View view, LifecycleTransformer lifecycleTransformer) {
        this.view = view;
        this.lifecycleTransformer = lifecycleTransformer;
    }

    @Override
    public void refreshData(String userId, String page) {
        // The view is told to refresh before the request goes out, so its reset comes ahead of any
        // callback from getData.
        view.refreshData();
        getData(userId, page);
    }

    public boolean isLoading() {
        return isLoading;
    }

    @Override
    public void getData(String userId, String page) {
        // Cleared only in onStopProgress below; saveCirclePosition and getMyGroupData never touch
        // this flag.
        isLoading = true;
        // A null or empty page is sent as "0".
        page = TextUtils.isEmpty(page) ? "0" : page;

        RetrofitRequest.User.getMyCircle(lifecycleTransformer, userId, page, new BaseSubscriber<ListBaseData<CircleBean>>() {
            @Override
            public void onStopProgress() {
                view.dismissProgress();
                isLoading = false;
            }

            @Override
            public void onFinish(ListBaseData<CircleBean> data) {
                if (data.isSuccess()) {
                    // A successful reply with a null or empty list goes to onDataEmpty instead, so
                    // refreshMyCircleData never receives an empty list from here.
                    if (data.getData() != null && !data.getData().isEmpty()) {
                        view.refreshMyCircleData(data.getData());
                    } else {
                        //暂无数据
                        view.onDataEmpty(0);
                    }
                } else {
                    view.onNetworkFail(data.getCode(), 0);
                }
            }

            @Override
            public void onNetworkError(Throwable e) {
                view.onNetWorkOffline(0);
            }
        });
    }

    @Override
    public void saveCirclePosition(String circleId, String position) {
        // All three callbacks are empty, so neither success, a failure code nor a network error
        // reaches the view.
        RetrofitRequest.User.setCirclePosition(lifecycleTransformer, circleId, position, new BaseSubscriber<BaseData<String>>() {
            @Override
            public void onStopProgress() {

            }

            @Override
            public void onFinish(BaseData<String> data) {

            }

            @Override
            public void onNetworkError(Throwable e) {

            }
        });
    }

    @Override
    public void getMyGroupData(String circleId, boolean shouldResetCurrentShowType, String lastAddGroupId) {
        RetrofitRequest.Circle.getMyCircleGroup(lifecycleTransformer, circleId, new BaseSubscriber<ListBaseData<GroupBean>>() {
            @Override
            public void onStopProgress() {

            }

            @Override
            public void onFinish(ListBaseData<GroupBean> data) {
                // On success with a list, the caller's reset flag is passed through; on failure,
                // null data or a network error the view gets an empty list with the flag forced to
                // false, while lastAddGroupId is forwarded unchanged in every case.
                if (data.isSuccess() && data.getData() != null) {
                    view.onGetMyGroupData(data.getData(), shouldResetCurrentShowType, lastAddGroupId);
                } else {
                    view.onGetMyGroupData(new ArrayList<GroupBean>(), false, lastAddGroupId);
                }
            }

            @Override
            public void onNetworkError(Throwable e) {
                view.onGetMyGroupData(new ArrayList<GroupBean>(), false, lastAddGroupId);
            }
        });
    }
}
