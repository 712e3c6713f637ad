package renrolin.ui.main.circle;

import java.util.List;

import renrolin.net.bean.CircleBean;
import renrolin.net.bean.GroupBean;
import renrolin.ui.base.BasePresenter;
import renrolin.ui.base.BaseView;

/**
 * Pairs the presenter and the view of the my-circle screen. Each side talks to the other only
 * through these methods.
 */
public interface MyCircleContract {

    /**
     * saveCirclePosition takes the whole order as one string. getMyGroupData carries isAdd through
     * to onGetMyGroupData.
     */
    interface Presenter extends BasePresenter {

        /**
         * 获取我的圈子数据内容
         * @param userId userId
         * @param field field
         */
        void getData(String userId, String field);

        /**
         * get my group data
         * @param userId    用户ID
         * @param isAdd     isAdd
         * @param field     field
         */
        void getMyGroupData(String userId, boolean isAdd, String field);

        /**
         * 刷新我的圈子内容
         * @param userId    userId
         * @param field     field
         */
        void refreshData(String userId, String field);

        /**
         * 保存圈子排序
         * @param positions positions
         * @param field     field
         */
        void saveCirclePosition(String positions, String field);
    }

    /**
     * Inside this contract the name View refers to this interface, not android.view.View.
     * onGetMyGroupData receives its count as a string.
     */
    interface View extends BaseView<Presenter> {

        /**
         * 刷新我的圈子
         * @param data data
         */
        void refreshMyCircleData(List<CircleBean> data);

        /**
         * 返回分组数据
         * @param data      分组信息
         * @param isAdd     isAdd
         * @param count     count
         */
        void onGetMyGroupData(List<GroupBean> data, boolean isAdd, String count);

        /**
         * 刷新数据
         */
        void refreshData();

        /**
         * 显示加载框
         */
        void showProgress();
        /**
         * 隐藏加载框
         */
        void dismissProgress();

    }
}
