/*
 * Holds one post id string with a getter and setter; it is not Serializable.
 */
package renrolin.net.dao;

public class FileReferenceVo {


    /**
     * PostId : 1339770155991040
     */

    private String PostId;

    public String getPostId() {
        return PostId;
    }

    public void setPostId(String postId) {
        PostId = postId;
    }
}
