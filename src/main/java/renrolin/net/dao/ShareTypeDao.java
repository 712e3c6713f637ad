/*
 * Holds a share id and a set-type code, both strings, set through a constructor or setters.
 */
package renrolin.net.dao;

import java.io.Serializable;

public class ShareTypeDao implements Serializable {
    //分享id
    private String Id;
    /**
     * No constructor sets this; it stays null until setSetType.
     */
    private String SetType;


    public ShareTypeDao() {


    }

    public ShareTypeDao(String Id) {
        this.Id = Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getId() {
        return Id;
    }

    public void setSetType(String setType) {
        SetType = setType;
    }

    public String getSetType() {
        return SetType;
    }
}
