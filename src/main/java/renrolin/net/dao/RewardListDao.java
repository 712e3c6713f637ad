/*
 * Holds the parameters of a paged reward list request: page index and size as ints, plus post,
 * comment and user ids and a sort type. All of them are set at construction.
 */
package renrolin.net.dao;

import java.io.Serializable;

/**
 * 说明：获取赞赏列表
 */
public class RewardListDao implements Serializable {
    private int PageIndex;
    private int PageSize;
    private String PostId;
    // 排序方式
    private String SortType;
    private String UserId;
    /**
     * Has no getter or setter; only the constructor ever sets it.
     */
    private String CommentId;

    /**
     * Argument order differs from field order: CommentId comes before UserId and SortType is last,
     * e.g. (1, 20, p, c, u, s) sets CommentId c and UserId u.
     */
    public RewardListDao(int PageIndex, int PageSize, String PostId,String CommentId,String UserId, String SortType) {
        this.PageIndex = PageIndex;
        this.PageSize = PageSize;
        this.PostId = PostId;
        this.UserId = UserId;
        this.SortType = SortType;
        this.CommentId = CommentId;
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

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getSortType() {
        return SortType;
    }

    public void setSortType(String sortType) {
        SortType = sortType;
    }
}
