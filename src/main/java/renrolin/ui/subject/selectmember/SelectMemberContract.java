/*
 * Defines the calls between the member picker screen and its presenter. The presenter loads or
 * filters member groups, then pushes progress changes and results back to the view.
 */
package renrolin.ui.subject.selectmember;

import java.util.List;

import renrolin.net.bean.CircleMemberBean;
import renrolin.ui.base.BasePresenter;
import renrolin.ui.base.BaseView;

public interface SelectMemberContract {
    public interface View extends BaseView<Presenter> {
        void showProgress();
        void dismissProgress();

        void showMember(List<CircleMemberBean> beans);
        void onSearchResult(List<CircleMemberBean> beans);
    }

    public interface Presenter extends BasePresenter {
        /**
         * refreshData shows progress before loading; getData loads without it; searchData filters
         * the given list and answers through onSearchResult.
         */
        void refreshData(String circleId);
        void getData(String circleId);
        void searchData(String key, List<CircleMemberBean> list);
    }
}
