/*
 * Holds three values fixed in the constructor: an edit flag, an id and a circle id. Getters are
 * the only way to read them, and there are no setters.
 */
package renrolin.Constants;

public class PostFailEvent {

    private boolean isEdit;
    private String id;
    private String circleId;

    public String getId() {
        return id;
    }

    public String getCircleId() {
        return circleId;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public PostFailEvent(boolean isEdit, String id, String circleId){
        this.isEdit = isEdit;
        this.id = id;
        this.circleId = circleId;
    }
}
