/*
 * Records a voice file's name and URL as plain strings. The bean performs no upload itself, and
 * both values stay null until set.
 */
package renrolin.net.bean;

import java.io.Serializable;

public class UpLoadVoice implements Serializable {

    private String FileName;
    private String FileUrl;

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }

    public String getFileUrl() {
        return FileUrl;
    }

    public void setFileUrl(String fileUrl) {
        FileUrl = fileUrl;
    }
    
}
