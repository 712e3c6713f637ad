/*
 * Holds the parameters of a paged request about a user: page index and size as ints, plus
 * community, user, target-user and other ids, a name and a type as strings. Three constructors
 * fill different subsets, with the community and user ids in different positions. Any string a
 * constructor skips stays null until its setter runs, and Name is set only by setName.
 */
package renrolin.net.dao;

import java.io.Serializable;

public class UserSubjectDao implements Serializable {
    private int PageIndex;
    private int PageSize;
    private String CommunityId;
    private String UserId;
    private String Id;
    private String ToUserId;
    /**
     * Null until setName; no constructor takes it.
     */
    private String Name;
    private String Type;

    /**
     * Parameter order puts UserId before CommunityId, the reverse of the six-argument constructor;
     * Type and ToUserId stay null.
     */
    public UserSubjectDao(int PageIndex, int PageSize, String UserId, String CommunityId, String Id) {
        this.PageIndex = PageIndex;
        this.PageSize = PageSize;
        this.UserId = UserId;
        this.CommunityId = CommunityId;
        this.Id = Id;
    }
    /**
     * Sets no community id, so CommunityId, Id, ToUserId and Name stay null.
     */
    public UserSubjectDao(int PageIndex, int PageSize, String UserId, String Type) {
        this.PageIndex = PageIndex;
        this.PageSize = PageSize;
        this.UserId = UserId;
        this.Type = Type;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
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

    public String getCommunityId() {
        return CommunityId;
    }

    public void setCommunityId(String communityId) {
        CommunityId = communityId;
    }

    public String getToUserId() {
        return ToUserId;
    }

    public void setToUserId(String toUserId) {
        ToUserId = toUserId;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    /**
     * Here CommunityId comes before ToUserId and UserId, e.g. (1, 10, c, t, u, ty) sets
     * CommunityId c, ToUserId t and UserId u; Id stays null.
     */
    public UserSubjectDao(int PageIndex, int PageSize, String CommunityId, String ToUserId, String UserId, String Type) {
        this.PageIndex = PageIndex;
        this.PageSize = PageSize;
        this.CommunityId = CommunityId;
        this.ToUserId = ToUserId;
        this.UserId = UserId;
        this.Type = Type;
    }
}
