/*
 * Wraps a File as one part of a multipart upload. Its name, length and guessed MIME type describe
 * the part, and keyName is the form field it is sent under. writeTo streams the file in 4 KB
 * chunks, and after each chunk it passes the running byte count, the file length and this part's
 * index to the listener, so a caller uploading several files can tell them apart.
 */
package com.braratia.shesis.net.entity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;

/**
 * One file of a multipart upload; reports each chunk it writes to its ProgressListener.
 */
public class ProgressFileBody {

	public interface ProgressListener {
		void update(long current, long total, int index);
	}

	private static final int BUFFER_SIZE = 4096;

	private final File file;
	/**
	 * The form field name is "file" unless setKeyName changes it.
	 */
	private String keyName = "file";
	private int index;
	private long current;
	private ProgressListener progressListener;

	public ProgressFileBody(File file) {
		this.file = file;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setKeyName(String keyName) {
		this.keyName = keyName;
	}

	public String getKeyName() {
		return keyName;
	}

	public void setProgressListener(ProgressListener progressListener) {
		this.progressListener = progressListener;
	}

	public long getContentLength() {
		return file.length();
	}

	/** Bytes written so far. */
	public long getCurrent() {
		return current;
	}

	public long getTotal() {
		return file.length();
	}

	public String getFilename() {
		return file.getName();
	}

	public String getMimeType() {
		// Guessed from the file name's extension; an unknown extension falls back to
		// application/octet-stream.
		String type = URLConnection.guessContentTypeFromName(file.getName());
		return type != null ? type : "application/octet-stream";
	}

	public void writeTo(OutputStream out) throws IOException {
		// Reset so that writing the part again counts from zero rather than continuing the last
		// total.
		current = 0;
		// The length is read once before writing, so the last reported current equals total only
		// if the file does not change meanwhile.
		long total = getTotal();
		InputStream in = new FileInputStream(file);
		try {
			byte[] buffer = new byte[BUFFER_SIZE];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
				current += read;
				if (progressListener != null) {
					progressListener.update(current, total, index);
				}
			}
			// Only the file stream is closed; the output stream stays open for the caller to write
			// the remaining parts.
			out.flush();
		} finally {
			in.close();
		}
	}
}
