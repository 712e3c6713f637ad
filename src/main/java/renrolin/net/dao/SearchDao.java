/*
 * Holds the parameters of a search request: a type, community id, name, page size and page index,
 * all strings. Three constructors set growing prefixes of type, page size and community id. Name
 * and page index are set only through setters.
 */
package renrolin.net.dao;

import java.io.Serializable;

public class SearchDao implements Serializable {
    private String Type;
    private String CommunityId;
    /**
     * Null until setName; no constructor takes it.
     */
    private String Name;
    private String PageSize;
    private String PageIndex;
    /**
     * Sets only Type; PageSize, PageIndex, CommunityId and Name stay null.
     */
    public SearchDao(String Type){
        this.Type=Type;
    }
    public SearchDao(String  Type,String  PageSize){
        this.Type=Type;
        this.PageSize=PageSize;
    }

    public void setCommunityId(String communityId) {
        CommunityId = communityId;
    }

    public String getCommunityId() {
        return CommunityId;
    }

    public String getPageIndex() {
        return PageIndex;
    }

    public void setPageIndex(String pageIndex) {
        PageIndex = pageIndex;
    }

    /**
     * PageIndex is never set by any constructor, so it stays null until setPageIndex runs.
     */
    public SearchDao(String Type, String PageSize, String CommunityId) {
        this.Type = Type;
        this.PageSize = PageSize;
        this.CommunityId = CommunityId;
    }

    public String getPageSize() {
        return PageSize;
    }

    public void setPageSize(String pageSize) {
        PageSize = pageSize;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }
}
