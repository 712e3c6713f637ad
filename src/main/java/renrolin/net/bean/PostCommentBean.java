/*
 * Pairs one comment with a list of comments; both fields are package-private, so classes in this
 * package can reach them without the accessors.
 */
package renrolin.net.bean;

import java.io.Serializable;
import java.util.List;

public class PostCommentBean implements Serializable {

    CommentBean Comment;
    List<CommentBean> CommentList;

    public CommentBean getComment() {
        return Comment;
    }

    public void setComment(CommentBean comment) {
        Comment = comment;
    }

    public List<CommentBean> getCommentList() {
        return CommentList;
    }

    public void setCommentList(List<CommentBean> commentList) {
        CommentList = commentList;
    }
}
