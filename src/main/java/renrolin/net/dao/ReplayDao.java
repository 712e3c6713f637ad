/*
 * Holds what is needed to reply to a post: community, post and user ids from the constructor, plus
 * a category, a comment flag, a title and an optional audio file set later. All values are stored
 * as given, with no checks.
 */
package renrolin.net.dao;

import java.io.Serializable;

public class ReplayDao implements Serializable {
    //圈子的主体ID
    private String CommunityId;
    //帖子的ID
    private String PostId;
    //用户的ID
    private String UserId;
    //类别
    private String Category;
    /**
     * A flag kept as a string; no value is checked here.
     */
    private String IsComment;
    //标题
    private String Title;
    //文件
    private AudioFileDao AudioFile;

    public void setTitle(String title) {
        Title = title;
    }

    public String getTitle() {
        return Title;
    }

    /**
     * Sets the three ids only; Category, IsComment, Title and AudioFile stay null until their
     * setters run.
     */
    public ReplayDao(String CommunityId,String PostId,String  UserId) {
        this.CommunityId = CommunityId;
        this.PostId = PostId;
        this.UserId = UserId;
    }

    public String getCommunityId() {
        return CommunityId;
    }

    public void setCommunityId(String communityId) {
        CommunityId = communityId;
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

    public String getCategory() {
        return Category;
    }

    public void setCategory(String category) {
        Category = category;
    }

    public String getIsComment() {
        return IsComment;
    }

    public void setIsComment(String isComment) {
        IsComment = isComment;
    }

    public AudioFileDao getAudioFile() {
        return AudioFile;
    }

    /**
     * Stores the given AudioFileDao reference itself, so later changes to that object are seen
     * here.
     */
    public void setAudioFile(AudioFileDao audioFileDao) {
        AudioFile = audioFileDao;
    }
}
