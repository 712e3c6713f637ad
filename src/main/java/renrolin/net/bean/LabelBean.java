/*
 * Holds a label's id, name and use count as Strings.
 */
package renrolin.net.bean;

import java.io.Serializable;

public class LabelBean implements Serializable {

    private String Id;
    private String Name;
    private String UseTimes;

    /**
     * Leaves all three fields null so they can be filled through the setters.
     */
    public LabelBean() {

    }

    /**
     * Takes the name first and the id second, the reverse of the field order, and leaves UseTimes
     * null.
     */
    public LabelBean(String name, String id) {
        Name = name;
        Id = id;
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

    public String getUseTimes() {
        return UseTimes;
    }

    public void setUseTimes(String useTimes) {
        UseTimes = useTimes;
    }


}
