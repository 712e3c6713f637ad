/*
 * Holds the parameters of a paged list request for one post: page index and page size as ints, the
 * post id and a sort-type string, all set at construction.
 */
package renrolin.net.dao;

import java.io.Serializable;

/**
 * 说明：获取赞赏列表
 */
public class PraiseListDao implements Serializable {
    private int PageIndex;
    private int PageSize;
    private String PostId;
    private String SortType;


    /**
     * The only constructor; the order is index then size, e.g. (1, 20, id, sort) gives PageIndex 1
     * and PageSize 20.
     */
    public PraiseListDao(int PageIndex, int PageSize, String PostId, String SortType) {
        this.PageIndex = PageIndex;
        this.PageSize = PageSize;
        this.PostId = PostId;
        this.SortType = SortType;
    }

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

    public String getPostId() {
        return PostId;
    }

    public void setPostId(String postId) {
        PostId = postId;
    }

    public String getSortType() {
        return SortType;
    }

    public void setSortType(String sortType) {
        SortType = sortType;
    }
}
