/*
 * Loads a circle's member groups, filters them by nickname, and changes a member's type, reporting
 * each result to the view. Loads use one of two endpoints chosen by isAt and map the response onto
 * showMember, onDataEmpty, onNetworkFail or onNetWorkOffline with type 0. Member changes report
 * with type 1, which the activity turns into toasts. Each request carries the token from Cache and
 * is handed the lifecycle transformer.
 */
package renrolin.ui.circle.member;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.braratia.shesis.ui.MainActivity;
import com.trello.rxlifecycle4.LifecycleTransformer;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.reactivestreams.Subscription;

import renrolin.config.Cache;
import renrolin.net.base.BaseData;
import renrolin.net.base.BaseSubscriber;
import renrolin.net.base.ListBaseData;
import renrolin.net.bean.CircleMemberBean;
import renrolin.net.bean.UserBean;
import renrolin.net.dao.UserDao;
import renrolin.net.modules.RetrofitRequest;

public class CircleMemberPresenter implements CircleMemberContract.Presenter {

    private CircleMemberContract.View view;

    private LifecycleTransformer lifecycleTransformer;

    private Gson gson;

    private Context context;

    /**
     * True in select mode; it switches getData to the @-member endpoint.
     */
    private boolean isAt = false;

    public CircleMemberPresenter(CircleMemberContract.View view, LifecycleTransformer lifecycleTransformer, Context context, boolean isAt) {
        this.view = view;
        this.lifecycleTransformer = lifecycleTransformer;
        this.context = context;
        this.gson = new Gson();
        this.isAt = isAt;
    }

    @Override
    public void refreshData(String circleId) {
        view.showProgress();
        getData(circleId);
    }

    @Override
    public void getData(String circleId) {

        if (!isAt) {

            JSONObject json = new JSONObject();
            json.put("DatabaseId", MainActivity.userGroupBean.getDatabaseId());
            json.put("GroupUserList", MainActivity.userGroupBean.getUserList());

            RetrofitRequest.Circle.getCircleMember(lifecycleTransformer, Cache.getToken(context), json.toJSONString(), new BaseSubscriber<ListBaseData<CircleMemberBean>>() {
                @Override
                public void onStopProgress() {
                    view.dismissProgress();
                }

                @Override
                public void onFinish(ListBaseData<CircleMemberBean> listBaseData) {
                    // A successful response with null or empty data is reported as empty and never
                    // reaches showMember, so the activity's cache keeps the previous list.
                    if (listBaseData.isSuccess()) {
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

        } else {

            // Same response handling as above, against the @-member endpoint.
            RetrofitRequest.Circle.getAtMember(lifecycleTransformer, Cache.getToken(context), circleId, new BaseSubscriber<ListBaseData<CircleMemberBean>>() {
                @Override
                public void onStopProgress() {
                    view.dismissProgress();
                }

                @Override
                public void onFinish(ListBaseData<CircleMemberBean> listBaseData) {
                    if (listBaseData.isSuccess()) {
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
    }

    /**
     * Builds a filtered copy of every group. Each copy keeps the id and name, holds only users
     * whose nickname contains key ignoring case, and has userCount reset to the match count.
     * Groups with no matches stay in the result with count 0, and users with a null nickname never
     * match.
     */
    @Override
    public void searchData(String key, List<CircleMemberBean> data) {
        Flowable.just(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<List<CircleMemberBean>, List<CircleMemberBean>>() {
                    @Override
                    public List<CircleMemberBean> apply(List<CircleMemberBean> member) {
                        List<CircleMemberBean> tempMember = new ArrayList<>();
                        for (CircleMemberBean circleMemberBean : member) {
                            // New beans are built, so the input groups stay intact and
                            // memberDataCache keeps the full list.
                            CircleMemberBean insideUsers = new CircleMemberBean(circleMemberBean.getId(), circleMemberBean.getName(), circleMemberBean.getUserCount());
                            List<UserBean> userBeans = new ArrayList<>();
                            for (UserBean user : circleMemberBean.getUsers()) {
                                // Example: key "an" keeps "Anna" and "Dan" but not "Bo", so a
                                // group of those three gets count 2.
                                if (user.getUserNickname() != null && user.getUserNickname().toLowerCase().contains(key.toLowerCase())) {
                                    userBeans.add(user);
                                }
                            }
                            insideUsers.setUserCount(String.valueOf(userBeans.size()));
                            insideUsers.setUsers(userBeans);
                            tempMember.add(insideUsers);
                        }
                        return tempMember;
                    }
                })
                .doOnSubscribe(new Consumer<Subscription>() {
                    @Override
                    public void accept(Subscription subscription) {
                        // Shows progress when the stream is subscribed, and the final subscriber
                        // dismisses it when the result arrives.
                        view.showProgress();
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleTransformer)
                .debounce(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<List<CircleMemberBean>>() {
                    @Override
                    public void accept(List<CircleMemberBean> circleMemberBeans) {
                        view.dismissProgress();
                        view.onSearchResult(circleMemberBeans);
                    }
                });
    }

    @Override
    public void setUserType(UserDao dao) {
        view.showProgress();
        // The UserDao is sent as Gson JSON, carrying the user id, community id and setType.
        RetrofitRequest.Circle.setMemberStatus(lifecycleTransformer, Cache.getToken(context), gson.toJson(dao), new BaseSubscriber<BaseData<String>>() {
            @Override
            public void onStopProgress() {
                view.dismissProgress();
            }

            @Override
            public void onFinish(BaseData<String> stringBaseData) {
                if (stringBaseData.isSuccess()) {
                    // On success the activity reloads the list. Failures use type 1, so the shown
                    // list stays and a toast appears.
                    view.onSetUserTypeResult();
                } else {
                    view.onNetworkFail(stringBaseData.getCode(), 1);
                }
            }

            @Override
            public void onNetworkError(Throwable e) {
                view.onNetWorkOffline(1);
            }
        });
    }
}
