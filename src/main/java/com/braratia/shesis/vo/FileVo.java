/*
 * One local file entry: path, check flag, type, modified time, size and name; only four fields
 * have getters.
 */
package com.braratia.shesis.vo;

public class FileVo {
	public String filePath;
	public boolean isCheck;
	public String fileType;
	public long lastModified;
	public int size;
	public String name;

	public String getFilePath() {
		return filePath;
	}

	public String getFileType() {
		return fileType;
	}

	public int getSize() {
		return size;
	}

	public String getName() {
		return name;
	}
}
