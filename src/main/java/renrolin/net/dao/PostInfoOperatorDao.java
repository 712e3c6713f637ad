/*
 * Bundles the state of one post at one list position: top, essence and collection flags, an
 * OperatorCirclePostDao with the post's ids, a UserBean, the index in the list and a category. The
 * six-argument constructor fills everything except Category, which is set only through
 * setCategory. Getters and setters read and replace single fields, with no checks between them.
 */
package renrolin.net.dao;

import java.io.Serializable;

import renrolin.net.bean.UserBean;

/**
 * 说明：对帖子操作
 */
public class PostInfoOperatorDao implements Serializable {
    /**
     * All three flags are false after the no-argument constructor.
     */
    private boolean IsTop;
    private boolean IsEssence;
    private boolean IsCollection;
    /**
     * Holds the reference passed in, so later changes made through that same object show up here
     * too.
     */
    private OperatorCirclePostDao operatorCirclePostDao;
    private UserBean userBean;
    //下标
    private int position;
    /**
     * Null unless setCategory is called; no constructor sets it.
     */
    private String Category;


    /**
     * Leaves the flags false, position 0 and both references null.
     */
    public PostInfoOperatorDao() {

    }

    /**
     * The three booleans come first in top, essence, collection order; since all share one type,
     * swapped arguments compile and silently set the wrong flag.
     */
    public PostInfoOperatorDao(boolean top, boolean essence, boolean isCollection, OperatorCirclePostDao operatorCirclePostDao, UserBean userBean, int position) {
        IsTop = top;
        IsEssence = essence;
        IsCollection = isCollection;
        this.operatorCirclePostDao = operatorCirclePostDao;
        this.position = position;
        this.userBean = userBean;
    }

    public void setCategory(String category) {
        Category = category;
    }

    public String getCategory() {
        return Category;
    }

    public boolean isTop() {
        return IsTop;
    }

    public void setTop(boolean top) {
        IsTop = top;
    }

    public boolean isEssence() {
        return IsEssence;
    }

    public void setEssence(boolean essence) {
        IsEssence = essence;
    }

    public boolean isCollection() {
        return IsCollection;
    }

    public void setCollection(boolean collection) {
        IsCollection = collection;
    }

    public OperatorCirclePostDao getOperatorCirclePostDao() {
        return operatorCirclePostDao;
    }

    public void setOperatorCirclePostDao(OperatorCirclePostDao operatorCirclePostDao) {
        this.operatorCirclePostDao = operatorCirclePostDao;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public UserBean getUserBean() {
        return userBean;
    }

    public void setUserBean(UserBean userBean) {
        this.userBean = userBean;
    }
}
