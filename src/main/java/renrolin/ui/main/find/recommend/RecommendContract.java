/*
 * Pairs the recommend screen's view and presenter. The presenter's four fetch methods take a
 * session token, and two also take either the shown circle ids or a course type id. Each result
 * comes back through the matching onGet callback, and dismissProgress ends a request's progress
 * display.
 */
package renrolin.ui.main.find.recommend;

import java.util.List;

import renrolin.net.bean.BannerBean;
import renrolin.net.bean.CircleBean;
import renrolin.net.bean.GroupBean;
import renrolin.ui.base.BasePresenter;
import renrolin.ui.base.BaseView;

public interface RecommendContract {
    interface View extends BaseView<Presenter> {
        void onGetBannerData(List<BannerBean> list);

        void onGetRecommendData(List<CircleBean> list);

        void onGetCourseType(List<GroupBean> data);

        void onGetCourseData(List<CircleBean> data);

        void dismissProgress();
    }

    interface Presenter extends BasePresenter {
        void getBannerData(String token);

        void getRecommendData(String token, String ids);

        void getCourseType(String token);

        void getCourseData(String token,String typeId);
    }
}
