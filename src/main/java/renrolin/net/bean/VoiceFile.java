package renrolin.net.bean;

/**
 * A voice message as it travels in a chat message's content (as JSON): where the recording is,
 * its length in milliseconds, its size as shown ("12.5KB") and a name. The thesis chat
 * (com.braratia.shesis.ui.ChatActivity) sends the same shape.
 */
public class VoiceFile {
    private String url;
    private String duration;
    private String size;
    private String name;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
