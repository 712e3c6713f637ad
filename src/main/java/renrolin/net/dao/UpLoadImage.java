/*
 * Describes one uploaded file: its name, size in bytes, image width and height, and its URL. Every
 * field starts at its default and is filled only through its setter.
 */
package renrolin.net.dao;

/**
 * 说明：上传的对象
 */
public class UpLoadImage {
    /**
     * 	文件名称
     */
    private String FileName;
    /**
     * 	文件大小Byte
     */
    private long FileSize;
    /**
     * 	图片宽度
     */
    private int ImageWidth;
    /**
     * 	图片高度
     */
    private int ImageHeight;

    /**
     * 	文件路径
     */
    private String FileUrl;


    /**
     * The size is a long, so values past the int range of about 2 GB still fit.
     */
    public long getFileSize() {
        return FileSize;
    }

    public void setFileSize(long fileSize) {
        FileSize = fileSize;
    }



    /**
     * Width and height are plain ints with no range check, and both stay 0 until set.
     */
    public int getImageHeight() {
        return ImageHeight;
    }

    public void setImageHeight(int imageHeight) {
        ImageHeight = imageHeight;
    }

    public int getImageWidth() {
        return ImageWidth;
    }

    public void setImageWidth(int imageWidth) {
        ImageWidth = imageWidth;
    }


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
