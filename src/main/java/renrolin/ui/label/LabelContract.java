/*
 * Defines the calls between the label screen and its presenter. The presenter loads or searches
 * labels, its refresh variants show progress first, and the view receives results, progress
 * changes and failures. FLAG_GET and FLAG_SEARCH tell the view which request a failure or empty
 * result belongs to.
 */
package renrolin.ui.label;

import java.util.List;

import renrolin.net.bean.LabelBean;
import renrolin.net.bean.LabelMapBean;
import renrolin.net.dao.LabelSearchDao;
import renrolin.ui.base.BasePresenter;
import renrolin.ui.base.BaseView;

public interface LabelContract {
    interface View extends BaseView<Presenter> {
        void showProgress();

        void dismissProgress();

        void onGetLabelResult(LabelMapBean labelMapBean);

        void onSearchLabelResult(List<LabelBean> labelBeans);
    }

    interface Presenter extends BasePresenter {
        void getLabel(String circleId);

        void refreshLabel(String circleId);

        void searchLabel(LabelSearchDao searchDao);

        void refreshSearchLabel(LabelSearchDao searchDao);
    }
    int FLAG_GET = 273;
    int FLAG_SEARCH = 546;
}
