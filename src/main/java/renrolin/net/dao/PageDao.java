/*
 * Holds the page index and page size of a list request, both kept as strings exactly as passed,
 * with no parsing or range check.
 */
package renrolin.net.dao;

import java.io.Serializable;

public class PageDao implements Serializable {
    private String PageIndex;
    private String PageSize;

    public PageDao(String PageIndex, String PageSize) {
        this.PageIndex = PageIndex;
        this.PageSize = PageSize;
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
}
