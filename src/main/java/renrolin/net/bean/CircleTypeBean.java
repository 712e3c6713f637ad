package renrolin.net.bean;

import java.io.Serializable;

/**
 * 圈子类型
 */
public class CircleTypeBean implements Serializable {

    private String Id;
    private String Name;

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

    /** The type's name, as the type picker lists it. */
    @Override
    public String toString() {
        return Name;
    }
}
