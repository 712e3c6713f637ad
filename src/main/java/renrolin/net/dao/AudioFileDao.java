/*
 * Serializable record of an audio file's name, type, size and duration, all kept as strings with
 * no parsing or unit conversion.
 */
package renrolin.net.dao;

import java.io.Serializable;

public class AudioFileDao implements Serializable {
	private String FileDuration, FileName, FileSize, FileType;

	public AudioFileDao() {
	}

	/**
	 * Sets only the duration; name, size and type remain null.
	 */
	public AudioFileDao(String FileDuration) {
		this.FileDuration = FileDuration;
	}

	/**
	 * The parameter order is name, type, size, duration, which differs from the field order, so
	 * positional calls must follow this signature.
	 */
	public AudioFileDao(String FileName, String FileType, String FileSize, String FileDuration) {
		this.FileDuration = FileDuration;
		this.FileName = FileName;
		this.FileSize = FileSize;
		this.FileType = FileType;
	}

	public String getFileName() {
		return FileName;
	}

	public void setFileName(String fileName) {
		FileName = fileName;
	}

	public String getFileType() {
		return FileType;
	}

	public void setFileType(String fileType) {
		FileType = fileType;
	}

	public String getFileSize() {
		return FileSize;
	}

	public void setFileSize(String fileSize) {
		FileSize = fileSize;
	}

	public String getFileDuration() {
		return FileDuration;
	}

	public void setFileDuration(String fileDuration) {
		FileDuration = fileDuration;
	}

}
