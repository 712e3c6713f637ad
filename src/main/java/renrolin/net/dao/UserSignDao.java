/*
 * Packs a community id, a user id and signature text, set once at construction; the class has no
 * getters or setters.
 */
package renrolin.net.dao;

import java.io.Serializable;

public class UserSignDao implements Serializable {
    //圈子id
    private String CommunityId;
    //用户id
    private String UserId;
    //签名
    private String UserSign;

    public UserSignDao( String CommunityId, String UserId, String UserSign) {
        this.CommunityId = CommunityId;
        this.UserId = UserId;
        this.UserSign = UserSign;
    }
}
