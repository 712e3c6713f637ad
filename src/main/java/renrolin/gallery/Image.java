package renrolin.gallery;

/**
 * A picture of the device's media store as the picker lists it.
 */
public class Image {
    public String path;
    public String name;
    public long time;
    public long width;
    public long height;

    public Image(String path, String name, long time, long width, long height) {
        this.path = path;
        this.name = name;
        this.time = time;
        this.width = width;
        this.height = height;
    }

    /** Two entries are the same picture when their paths are. */
    @Override
    public boolean equals(Object o) {
        return o instanceof Image && path != null && path.equalsIgnoreCase(((Image) o).path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.toLowerCase().hashCode();
    }
}
