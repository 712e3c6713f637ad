/*
 * Holds the parameters for paging through the comments on a post. The user and post ids come from
 * the constructor, while page index, page size, view type and sort type are strings set afterward
 * through setters.
 */
package renrolin.net.dao;

import java.io.Serializable;

public class PostCommentDao implements Serializable {
    private String UserId;
    private String PostId;
    private String PageIndex;
    private String PageSize;
    private String ViewType;
    private String SortType;

    /**
     * Only UserId and PostId are set here; the paging, view and sort fields stay null until their
     * setters run.
     */
    public PostCommentDao(String UserId, String PostId) {
        this.UserId = UserId;
        this.PostId = PostId;
    }
    public String getPageIndex() {
        return PageIndex;
    }

    public void setPageIndex(String pageIndex) {
        PageIndex = pageIndex;
    }

    public String getPageSize() {
        return PageSize;
    }

    public void setPageSize(String pageSize) {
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

    public String getViewType() {
        return ViewType;
    }

    public void setViewType(String viewType) {
        ViewType = viewType;
    }

    public String getSortType() {
        return SortType;
    }

    public void setSortType(String sortType) {
        SortType = sortType;
    }
}
