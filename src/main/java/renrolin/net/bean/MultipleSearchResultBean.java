/*
 * Gathers the result lists of a combined search, one list each for users, tags, communities, posts
 * and files, each exposed through a getter and setter.
 */
package renrolin.net.bean;

import java.io.Serializable;
import java.util.List;

import renrolin.net.dao.IdDao;

public class MultipleSearchResultBean implements Serializable {

    /**
     * These lists have no access modifier, so other classes in this package can read and replace
     * them directly and skip the setters; each is null until it is assigned.
     */
    List<UserBean> UserList;
    /**
     * Tags come back as IdDao items from the dao package.
     */
    List<IdDao> TagList;
    List<CircleSearchResultBean> CommunityList;
    List<SubjectSearchResultBean> PostList;
    List<FileSearchResultBean> FileList;

    public List<UserBean> getUserList() {
        return UserList;
    }

    public void setUserList(List<UserBean> userList) {
        UserList = userList;
    }

    public List<IdDao> getTagList() {
        return TagList;
    }

    public void setTagList(List<IdDao> tagList) {
        TagList = tagList;
    }

    public List<CircleSearchResultBean> getCommunityList() {
        return CommunityList;
    }

    public void setCommunityList(List<CircleSearchResultBean> communityList) {
        CommunityList = communityList;
    }

    public List<SubjectSearchResultBean> getPostList() {
        return PostList;
    }

    public void setPostList(List<SubjectSearchResultBean> postList) {
        PostList = postList;
    }

    public List<FileSearchResultBean> getFileList() {
        return FileList;
    }

    public void setFileList(List<FileSearchResultBean> fileList) {
        FileList = fileList;
    }
}
