/*
 * Sends the recommend screen's four requests through RetrofitRequest.User and turns each response
 * into a view callback. Every request takes the shared lifecycle transformer and a BaseSubscriber;
 * its onFinish checks isSuccess and then whether the list is non-empty. The banner and
 * recommendation requests report empty, offline and failed results to the view, tagged 0 and 1.
 * The course-type and course-list requests drop those cases. Each subscriber's onStopProgress
 * calls dismissProgress.
 */
package renrolin.ui.main.find.recommend;

import com.google.gson.Gson;
import com.trello.rxlifecycle4.LifecycleTransformer;

import renrolin.net.base.BaseData;
import renrolin.net.base.BaseSubscriber;
import renrolin.net.base.BaseTotalData;
import renrolin.net.base.ListBaseData;
import renrolin.net.bean.BannerBean;
import renrolin.net.bean.CircleBean;
import renrolin.net.bean.GroupBean;
import renrolin.net.dao.CourseDao;
import renrolin.net.modules.RetrofitRequest;

public class RecommendPresenter implements RecommendContract.Presenter {

    private final RecommendContract.View view;
    /**
     * One transformer, passed in by the fragment, is applied to every request so that all of them
     * follow its lifecycle.
     */
    private final LifecycleTransformer lifecycleTransformer;
    private Gson gson;

    public RecommendPresenter(RecommendContract.View view, LifecycleTransformer lifecycleTransformer) {
        this.view = view;
        this.lifecycleTransformer = lifecycleTransformer;
        // Used only to turn the CourseDao into the JSON body of the course list request.
        gson = new Gson();
    }

    @Override
    public void getBannerData(String token) {
        RetrofitRequest.User.getRecommendBanner(lifecycleTransformer, token, new BaseSubscriber<ListBaseData<BannerBean>>() {
            @Override
            public void onStopProgress() {
                view.dismissProgress();
            }

            @Override
            public void onNetworkError(Throwable t) {
                view.onNetWorkOffline(0);
            }

            @Override
            public void onFinish(ListBaseData<BannerBean> data) {
                // A non-success response reports its server code through onNetworkFail. A success
                // with a null or empty list reports onDataEmpty, so onGetBannerData only ever
                // receives a non-empty list.
                if (data.isSuccess()) {
                    if (data.getData() != null && !data.getData().isEmpty()) {
                        view.onGetBannerData(data.getData());
                    } else {
                        view.onDataEmpty(0);
                    }
                } else {
                    view.onNetworkFail(data.getCode(), 0);
                }
            }
        });
    }

    @Override
    public void getRecommendData(String token, String ids) {
        RetrofitRequest.User.getHotRecommend(lifecycleTransformer, token, ids, new BaseSubscriber<ListBaseData<CircleBean>>() {
            @Override
            public void onStopProgress() {
                view.dismissProgress();
            }

            @Override
            public void onNetworkError(Throwable t) {
                // Tag 1 marks these reports as coming from the recommendation request, and tag 0
                // marks the banner request.
                view.onNetWorkOffline(1);
            }

            @Override
            public void onFinish(ListBaseData<CircleBean> data) {
                if (data.isSuccess()) {
                    if (data.getData() != null && !data.getData().isEmpty()) {
                        view.onGetRecommendData(data.getData());
                    } else {
                        view.onDataEmpty(1);
                    }
                } else {
                    view.onNetworkFail(data.getCode(), 1);
                }
            }
        });
    }

    @Override
    public void getCourseType(String token) {
        RetrofitRequest.User.getCourseType(lifecycleTransformer, token, new BaseSubscriber<ListBaseData<GroupBean>>() {
            // Network errors for course types are swallowed, so the tabs keep whatever they last
            // showed.
            @Override
            public void onNetworkError(Throwable t) {

            }

            @Override
            public void onFinish(ListBaseData<GroupBean> data) {
                if (data.isSuccess()) {
                    // A null or empty type list never reaches the view.
                    if (data.getData() != null && !data.getData().isEmpty()) {
                        view.onGetCourseType(data.getData());
                    }
                }
            }

            @Override
            public void onStopProgress() {
                view.dismissProgress();
            }
        });
    }

    @Override
    public void getCourseData(String token, String typeId) {
        // The course query is sent as the JSON of a CourseDao built from typeId.
        RetrofitRequest.User.getCourseList(lifecycleTransformer, token, gson.toJson(new CourseDao(typeId)), new BaseSubscriber<BaseData<BaseTotalData<CircleBean>>>() {
            @Override
            public void onNetworkError(Throwable t) {

            }

            @Override
            public void onFinish(BaseData<BaseTotalData<CircleBean>> data) {
                if (data.isSuccess()) {
                    // The list is wrapped twice, BaseData around BaseTotalData, so both layers are
                    // null-checked before the inner list is passed on; an empty list leaves the
                    // shown courses unchanged.
                    if (data.getData() != null && data.getData().getData() != null && !data.getData().getData().isEmpty()) {
                        view.onGetCourseData(data.getData().getData());
                    }
                }
            }

            @Override
            public void onStopProgress() {
                view.dismissProgress();
            }
        });
    }
}
