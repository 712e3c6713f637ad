/*
 * Holds paging and filter values for an order list request as plain ints: page index, page size, a
 * type, a user type and a view type. Every constructor takes the page size first, and any field a
 * constructor omits keeps the int default 0.
 */
package renrolin.net.dao;

import java.io.Serializable;

public class OrderDao implements Serializable {
    /**
     * No constructor sets this, so it stays 0 unless setPageIndex is called.
     */
    private int PageIndex;
    private int Type;
    private int PageSize;
    private int UserType;

    /**
     * Like PageIndex, no constructor sets this, so it is 0 until setViewType runs.
     */
    private int ViewType;

    public int getPageIndex() {
        return PageIndex;
    }

    public void setPageIndex(int pageIndex) {
        PageIndex = pageIndex;
    }

    public int getPageSize() {
        return PageSize;
    }

    public void setPageSize(int pageSize) {
        PageSize = pageSize;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public int getUserType() {
        return UserType;
    }

    public void setUserType(int userType) {
        UserType = userType;
    }

    public int getViewType() {
        return ViewType;
    }

    public void setViewType(int viewType) {
        ViewType = viewType;
    }

    public OrderDao(int PageSize) {
        this.PageSize = PageSize;
    }

    /**
     * Argument order is page size then type, e.g. new OrderDao(20, 1) gives PageSize 20, Type 1
     * and UserType 0.
     */
    public OrderDao(int PageSize, int Type) {
        this.Type = Type;
        this.PageSize = PageSize;
    }

    public OrderDao(int PageSize, int Type, int UserType) {
        this.Type = Type;
        this.UserType = UserType;
        this.PageSize = PageSize;
    }
}
