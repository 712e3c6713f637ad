/*
 * Serializable record of one uploaded file's storage details: directory, extension, group, id,
 * names, relative path, sizes, URLs, upload time and user id.
 */
package com.braratia.shesis.vo;

import java.io.Serializable;

public class FileUpVo implements Serializable {
	public String file_dir;
	public String file_ext;
	public String file_group;
	public int file_id;
	public String file_name;
	public String file_raw_name;
	public String file_relative;
	public String file_size, file_url_pre, file_url;
	public String upload_time, user_id;
	/**
	 * file_size2 is left out of toString, so log output never shows it.
	 */
	public String file_size2;

	/**
	 * Prints every field except file_size2, with file_url listed before file_url_pre.
	 */
	@Override
	public String toString() {
		return "FileUpVo{" +
				"file_dir='" + file_dir + '\'' +
				", file_ext='" + file_ext + '\'' +
				", file_group='" + file_group + '\'' +
				", file_id=" + file_id +
				", file_name='" + file_name + '\'' +
				", file_raw_name='" + file_raw_name + '\'' +
				", file_relative='" + file_relative + '\'' +
				", file_size='" + file_size + '\'' +
				", file_url='" + file_url + '\'' +
				", file_url_pre='" + file_url_pre + '\'' +
				", upload_time='" + upload_time + '\'' +
				", user_id='" + user_id + '\'' +
				'}';
	}
}
