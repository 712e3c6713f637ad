/*
 * Holds a group's id, name, community count and an int flag, all of which can be changed through
 * setters.
 */
package renrolin.net.bean;

import java.io.Serializable;

public class GroupBean implements Serializable {

    private String Id;
    private String Name;
    private String CommunityCount;
    private int flag;

    /**
     * Sets only flag and name and leaves Id null; new GroupBean(1, "A") picks this overload
     * because its first argument is an int.
     */
    public GroupBean(int flag, String name){
        this.flag = flag;
        this.Name = name;
    }

    /**
     * Sets id and name and leaves flag at 0; there is no no-argument constructor.
     */
    public GroupBean(String id, String name) {
        this.Id = id;
        this.Name = name;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }

    public void setCommunityCount(String communityCount) {
        CommunityCount = communityCount;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getCommunityCount() {
        return CommunityCount;
    }

    public String getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }


}
