/*
 * Public fields for an uploaded image and its file: sizes, int width and height, ids, names,
 * paths, extensions, MIME type, URLs, upload time and user.
 */
package com.braratia.shesis.vo;

public class ImageUpVo {
	public String image_size;
	public String image_url;
	public int image_width;
	public String image_id;
	public int image_height;
	public String image_ext, image_relative;
	public String image_mime;
	public String upload_time;
	public String image_dir, image_name;
	public String user_id;
	public String file_id, file_url, file_size, file_ext, file_raw_name, image_url_pre, image_raw_name;
	public String image_type;
	public String id;
}
