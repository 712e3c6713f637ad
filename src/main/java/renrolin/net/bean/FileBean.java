package renrolin.net.bean;

import java.io.Serializable;

/**
 * 文件数据
 */
public class FileBean implements Serializable{

	/**文件名*/
	private String FileName;
	/**文件大小*/
	private String FileSize;
	/**文件类型*/
	private String FileType;
	/**文件地址*/
	private String FileUrl;
	/**文件ID*/
	private String Id;
	/**文件的第二个url地址*/
	private String FileUrl2;
	/**切割的图片*/
	private String CutFileImages;
	/**图片的原始宽度*/
	private int ImageWidth = 0;
	/**图片的原始高度*/
	private int ImageHeight = 0;
	/**图片是否显示伪原图*/
	private boolean isShowBigImg = false;

	/**是否原图*/
	private int IsOrigin;

	/**
	 * Kept because declaring the four-argument constructor removes the implicit no-argument one.
	 */
	public FileBean(){}
	/***
	 *
	 * @param fileName 文件名
	 * @param fileSize 文件大小
	 * @param fileType 文件类型
	 * @param fileUrl 文件地址
	 */
	public FileBean(String fileName, String fileSize, String fileType,
			String fileUrl){
		super();
		// Id, FileUrl2, CutFileImages, the image sizes, IsOrigin and FileDuration keep their
		// defaults, either null or 0.
		FileName = fileName;
		FileSize = fileSize;
		FileType = fileType;
		FileUrl = fileUrl;
	}

	/**
	 * CutFileImages and IsOrigin have getters but no setters. In this class they are never
	 * assigned, so they read null and 0 unless filled some other way.
	 */
	public String getCutFileImages() {
		return CutFileImages;
	}

	/**
	 * Width and height start at 0 until set. A width/height aspect ratio would divide by zero for
	 * an unset bean.
	 */
	public void setImageHeight(int imageHeight) {
		ImageHeight = imageHeight;
	}

	public void setImageWidth(int imageWidth) {
		ImageWidth = imageWidth;
	}

	public int getImageHeight() {
		return ImageHeight;
	}

	public int getImageWidth() {
		return ImageWidth;
	}

	public int getIsOrigin() {
		return IsOrigin;
	}

	/**
	 * Starts false, so the pseudo-original image is shown only after setShowBigImg(true).
	 */
	public boolean isShowBigImg() {
		return isShowBigImg;
	}
	public void setShowBigImg(boolean isShowBigImg) {
		this.isShowBigImg = isShowBigImg;
	}
	public String getFileUrl2() {
		return FileUrl2;
	}
	public void setFileUrl2(String fileUrl2) {
		FileUrl2 = fileUrl2;
	}
	/**音频时长*/
	private int FileDuration;
	
	public int getFileDuration() {
		return FileDuration;
	}
	public void setId(String id){
		Id = id;
	}
	public String getId(){
		return Id;
	}
	public void setFileDuration(int fileDuration) {
		FileDuration = fileDuration;
	}
	/**
	 * @return the fileName
	 */
	public String getFileName() {
		return FileName;
	}
	/**
	 * @param fileName the fileName to set
	 */
	public void setFileName(String fileName) {
		FileName = fileName;
	}
	/**
	 * @return the fileSize
	 */
	public String getFileSize() {
		return FileSize;
	}
	/**
	 * @param fileSize the fileSize to set
	 */
	public void setFileSize(String fileSize) {
		FileSize = fileSize;
	}
	/**
	 * @return the fileType
	 */
	public String getFileType() {
		return FileType;
	}
	/**
	 * @param fileType the fileType to set
	 */
	public void setFileType(String fileType) {
		FileType = fileType;
	}
	/**
	 * @return the fileUrl
	 */
	public String getFileUrl() {
		return FileUrl;
	}
	/**
	 * @param fileUrl the fileUrl to set
	 */
	public void setFileUrl(String fileUrl) {
		FileUrl = fileUrl;
	}
	@Override
	public String toString() {
		// Returns only FileUrl, so string concatenation prints "null" when no URL is set, and two
		// files with the same URL print the same text.
		return FileUrl ;
	}
}
