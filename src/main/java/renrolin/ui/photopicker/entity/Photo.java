package renrolin.ui.photopicker.entity;

import java.io.Serializable;

/**
 * A picture of the phone's gallery as the photo picker hands it back (SELECTED_PHOTOS, a JSON list).
 */
public class Photo implements Serializable {
    private int id;
    private String path;
    private long width;
    private long height;

    public Photo(int id, String path, long width, long height) {
        this.id = id;
        this.path = path;
        this.width = width;
        this.height = height;
    }

    public int getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public long getWidth() {
        return width;
    }

    public long getHeight() {
        return height;
    }
}
