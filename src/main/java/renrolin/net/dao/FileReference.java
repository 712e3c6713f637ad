/*
 * Plain bean describing a stored file: name, size and type as strings, a URL, an int index and a
 * string id. Unlike most classes in this package, it does not implement Serializable, so it cannot
 * go through Java object serialization on its own.
 */
package renrolin.net.dao;

public class FileReference {

    /**
     * FileName : 20160611011043_1.jpg
     * FileSize : 166615
     * FileType : 1
     * FileIndex : 1
     * Id : 1339770237882880
     */

    private String FileName;
    /**
     * Size is held as text, like "166615" in the note above, so callers must parse it themselves
     * to get a number.
     */
    private String FileSize;
    private String FileType;
    private String FileUrl;
    /**
     * FileIndex is an int while the other fields are Strings; an unset index reads as 0.
     */
    private int FileIndex;
    private String Id;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public int getFileIndex() {
        return FileIndex;
    }

    public void setFileIndex(int fileIndex) {
        FileIndex = fileIndex;
    }

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String FileName) {
        this.FileName = FileName;
    }

    public String getFileSize() {
        return FileSize;
    }

    public void setFileSize(String FileSize) {
        this.FileSize = FileSize;
    }

    public String getFileType() {
        return FileType;
    }

    public void setFileType(String FileType) {
        this.FileType = FileType;
    }

    public String getFileUrl() {
        return FileUrl;
    }

    public void setFileUrl(String FileUrl) {
        this.FileUrl = FileUrl;
    }
}
