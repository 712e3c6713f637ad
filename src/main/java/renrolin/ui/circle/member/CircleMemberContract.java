/*
 * Pairs the member-list screen with its presenter. The view shows progress, full or filtered
 * member groups and action results, while the presenter loads, searches and changes member types.
 */
package renrolin.ui.circle.member;

import java.util.List;

import renrolin.net.bean.CircleMemberBean;
import renrolin.net.dao.UserDao;
import renrolin.ui.base.BasePresenter;
import renrolin.ui.base.BaseView;

public interface CircleMemberContract {
    interface Presenter extends BasePresenter {
        void refreshData(String circleId);

        void getData(String circleId);

        void searchData(String key, List<CircleMemberBean> data);

        void setUserType(UserDao dao);
    }

    interface View extends BaseView<Presenter> {
        void showProgress();

        void dismissProgress();

        void showMember(List<CircleMemberBean> circles);

        void onSearchResult(List<CircleMemberBean> circles);

        void onSetUserTypeResult();
    }
}
