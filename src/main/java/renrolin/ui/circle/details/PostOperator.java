/*
 * Derives a set of boolean and int flags from the viewer, the post's author, the circle and the
 * post details, so other code can decide what to show or allow by reading public fields instead of
 * repeating the comparisons. Both constructors compute the same fields by the same rules. They
 * differ only in whether the circle id comes from a CircleBean or from a plain string. Every field
 * is set once at construction and nothing in the class recomputes it.
 */
package renrolin.ui.circle.details;

import android.text.TextUtils;

import renrolin.net.bean.CircleBean;
import renrolin.net.bean.CirclePostDetailsBean;
import renrolin.net.bean.UserBean;
import renrolin.net.dao.PostInfoOperatorDao;

public class PostOperator {
    public boolean amIManager;
    public boolean isAskOpen;//帖子是否公开
    public boolean iaAskReply;//是否回复了
    public boolean isPostUserSelf;
    public int postUserType;
    public boolean isHelpCircle;
    public boolean isTypeAsk;//是否提问帖

    public boolean isTypeMultiple;
    public boolean isProduct;
    public boolean isRedPackets;
    public boolean isUploadShelf;//是否已经上架

    /**
     * postInfoOperatorDao and data are dereferenced unconditionally and must not be null. userBean
     * and circleBean may be null, which gives false or 0 for the flags that depend on them.
     */
    public PostOperator(final UserBean userBean, final CircleBean circleBean, PostInfoOperatorDao postInfoOperatorDao, CirclePostDetailsBean data) {
        UserBean postUser = postInfoOperatorDao.getUserBean();
        // Calling equals on the literal makes a null category give false rather than throw. For
        // example, category "5" gives isProduct true and isRedPackets false.
        isProduct = "4".equals(data.getCategory()) || "5".equals(data.getCategory());
        isRedPackets = "6".equals(data.getCategory());
        isUploadShelf = 1==data.getCurrentState();

        isHelpCircle = circleBean !=null && circleBean.getId()!=null && circleBean.getId().equals("10");
        // True only when both user ids are present and equal; a null anywhere along either chain
        // gives false.
        isPostUserSelf = postUser != null && postUser.getUserId() != null && userBean != null && userBean.getUserId() != null && postUser.getUserId().equals(userBean.getUserId());
        // A missing user or an empty type counts as 0, so amIManager is false. A non-numeric type
        // string makes Integer.valueOf throw NumberFormatException, and construction fails.
        int userType = userBean == null || TextUtils.isEmpty(userBean.getUserType()) ? 0 : Integer.valueOf(userBean.getUserType());
        postUserType = postUser == null || TextUtils.isEmpty(postUser.getUserType()) ? 0 : Integer.valueOf(postUser.getUserType());
        amIManager = userType == 1 || userType == 2;
        isTypeAsk = data.getCategory() != null && data.getCategory().equals("2");
        isTypeMultiple = data.getCategory() != null && data.getCategory().equals("0");
        isAskOpen = data.getAskIsOpen() != null && data.getAskIsOpen().equals("1");
        // Only the presence of a reply object is checked, not its contents.
        iaAskReply = data.getPostReply() != null;
    }

    /**
     * Same rules as the other constructor, except that the help-circle test compares the given id
     * string directly.
     */
    public PostOperator(final UserBean userBean, String circleId, PostInfoOperatorDao postInfoOperatorDao, CirclePostDetailsBean data) {
        UserBean postUser = postInfoOperatorDao.getUserBean();
        isProduct = "4".equals(data.getCategory()) || "5".equals(data.getCategory());
        isRedPackets = "6".equals(data.getCategory());
        isUploadShelf = 1==data.getCurrentState();

        isHelpCircle = circleId !=null && circleId.equals("10");
        isPostUserSelf = postUser != null && postUser.getUserId() != null && userBean != null && userBean.getUserId() != null && postUser.getUserId().equals(userBean.getUserId());
        int userType = userBean == null || TextUtils.isEmpty(userBean.getUserType()) ? 0 : Integer.valueOf(userBean.getUserType());
        postUserType = postUser == null || TextUtils.isEmpty(postUser.getUserType()) ? 0 : Integer.valueOf(postUser.getUserType());
        amIManager = userType == 1 || userType == 2;
        isTypeAsk = data.getCategory() != null && data.getCategory().equals("2");
        isTypeMultiple = data.getCategory() != null && data.getCategory().equals("0");
        isAskOpen = data.getAskIsOpen() != null && data.getAskIsOpen().equals("1");
        iaAskReply = data.getPostReply() != null;
    }
}
