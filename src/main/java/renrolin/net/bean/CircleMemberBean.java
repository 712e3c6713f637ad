/*
 * Groups members under an id and a name, with a UserCount string and a list of UserBean entries;
 * the class is Serializable.
 */
package renrolin.net.bean;

import java.io.Serializable;
import java.util.List;

public class CircleMemberBean implements Serializable {

    private String Id;
    private String Name;
    /**
     * Stored as text and never derived from users, so after setUsers it can differ from
     * users.size().
     */
    private String UserCount;

    private List<UserBean> users;

    public CircleMemberBean() {

    }

    /**
     * Sets only the three text fields. users stays null until setUsers is called, so check it
     * before iterating.
     */
    public CircleMemberBean(String id, String name, String userCount) {
        Id = id;
        Name = name;
        UserCount = userCount;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getUserCount() {
        return UserCount;
    }

    public void setUserCount(String userCount) {
        UserCount = userCount;
    }

    public List<UserBean> getUsers() {
        return users;
    }

    public void setUsers(List<UserBean> users) {
        this.users = users;
    }
}
