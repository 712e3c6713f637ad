/*
 * Loads a circle's member groups over the network and filters them by nickname for the picker
 * screen. getData sends the cached token and the circle id. A finished response maps to an empty,
 * member or failure callback, and a network error maps to the offline callback, all with request
 * id 0; onStopProgress hides progress. searchData builds filtered copies of the groups on an Rx
 * stream bound to the view's lifecycle, showing progress when subscribed and hiding it when the
 * result is delivered.
 */
package renrolin.ui.subject.selectmember;

import android.content.Context;

import com.trello.rxlifecycle4.LifecycleTransformer;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import renrolin.config.Cache;
import renrolin.net.base.BaseSubscriber;
import renrolin.net.base.ListBaseData;
import renrolin.net.bean.CircleMemberBean;
import renrolin.net.bean.UserBean;
import renrolin.net.modules.RetrofitRequest;

public class SelectMemberPresenter implements SelectMemberContract.Presenter {
    private Context context;
    private SelectMemberContract.View view;
    private LifecycleTransformer lifecycleTransformer;

    public SelectMemberPresenter(SelectMemberContract.View view, LifecycleTransformer lifecycleTransformer, Context context) {
        this.view = view;
        this.lifecycleTransformer = lifecycleTransformer;
        this.context = context;
    }

    @Override
    public void refreshData(String circleId) {
        view.showProgress();
        getData(circleId);
    }

    @Override
    public void getData(String circleId) {
        RetrofitRequest.Circle.getSelectMember(lifecycleTransformer, Cache.getToken(context), circleId, new BaseSubscriber<ListBaseData<CircleMemberBean>>() {
            @Override
            public void onStopProgress() {
                view.dismissProgress();
            }

            @Override
            public void onFinish(ListBaseData<CircleMemberBean> listBaseData) {
                if (listBaseData.isSuccess()) {
                    // A successful response with null or empty data counts as empty, not as an
                    // error.
                    if (listBaseData.getData() == null || listBaseData.getData().isEmpty()) {
                        view.onDataEmpty(0);
                    } else {
                        view.showMember(listBaseData.getData());
                    }
                } else {
                    view.onNetworkFail(listBaseData.getCode(), 0);
                }
            }

            @Override
            public void onNetworkError(Throwable e) {
                view.onNetWorkOffline(0);
            }
        });
    }

    @Override
    public void searchData(String key, List<CircleMemberBean> list) {
        // compose applies the lifecycle transformer, so the stream is cut off when the screen's
        // lifecycle ends.
        Flowable.just(list).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(circleMemberBeans -> {
                    List<CircleMemberBean> result = new ArrayList<>();
                    for (CircleMemberBean circleMemberBean : circleMemberBeans) {
                        // Each group is copied so filtering never changes the cached groups. The
                        // copy keeps only matching users, and its user count is recomputed as a
                        // string; for example, 2 matches out of 7 users gives "2".
                        CircleMemberBean copy = new CircleMemberBean(circleMemberBean.getId(), circleMemberBean.getName(), circleMemberBean.getUserCount());
                        List<UserBean> users = new ArrayList<>();

                        for (UserBean userBean : circleMemberBean.getUsers()) {
                            // Matching is a case-insensitive substring test, and users without a
                            // nickname never match.
                            if (userBean.getUserNickname() != null && userBean.getUserNickname().toLowerCase().contains(key.toLowerCase())) {
                                users.add(userBean);
                            }
                        }
                        copy.setUserCount(String.valueOf(users.size()));
                        copy.setUsers(users);
                        result.add(copy);
                    }
                    return result;
                })
                .doOnSubscribe(subscription -> view.showProgress())
                .subscribeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleTransformer)
                .debounce(500, TimeUnit.MILLISECONDS)
                .subscribe(beans -> {
                    view.dismissProgress();
                    // The cast is needed because the raw LifecycleTransformer field loses the
                    // element type.
                    view.onSearchResult((List<CircleMemberBean>) beans);
                });
    }
}
