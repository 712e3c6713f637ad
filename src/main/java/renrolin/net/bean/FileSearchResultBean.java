/*
 * Carries one file hit from a search: the file's own id, name, size, type and address, plus the
 * community, post and user it belongs to, each given as an id with a display name beside it. The
 * class has no logic. Every field is a String read and written through a plain getter and setter
 * pair, and no constructor sets any of them, so each starts null.
 */
package renrolin.net.bean;

import java.io.Serializable;

/**
 * It implements Serializable without declaring serialVersionUID, so the runtime derives one from
 * the class shape, and adding or removing a field changes that value.
 */
public class FileSearchResultBean implements Serializable {

    private String Id;
    private String CommunityId;
    private String CommunityName;
    private String PostId;
    private String UserId;
    private String UserName;
    private String FileName;
    /**
     * The size is kept as text and nothing here parses it into a number.
     */
    private String FileSize;
    private String FileType;
    private String FileUrl;
    private String CreateTime;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getCommunityId() {
        return CommunityId;
    }

    public void setCommunityId(String communityId) {
        CommunityId = communityId;
    }

    public String getCommunityName() {
        return CommunityName;
    }

    public void setCommunityName(String communityName) {
        CommunityName = communityName;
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

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }

    public String getFileSize() {
        return FileSize;
    }

    public void setFileSize(String fileSize) {
        FileSize = fileSize;
    }

    public String getFileType() {
        return FileType;
    }

    public void setFileType(String fileType) {
        FileType = fileType;
    }

    public String getFileUrl() {
        return FileUrl;
    }

    public void setFileUrl(String fileUrl) {
        FileUrl = fileUrl;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }
}
