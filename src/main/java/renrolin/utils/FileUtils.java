/*
 * Static helpers for file and media work: they build timestamped output paths on external storage
 * with an app-cache fallback, make directories, turn URIs into file paths, read a file's extension
 * and MIME type, check whether a file exists and read media duration. None of them keep state
 * between calls. The path builders only compute and return File objects, and the caller creates
 * the file itself. Storage state is read from Environment on each call, so the same method can
 * return an external path on one call and a cache path on the next.
 */
package renrolin.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.MediaColumns;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtils {

	/**
	 * Timestamp to the second used as the file name, so two files made in the same second with the
	 * same path and suffix get the same name.
	 */
	private static final String PATTERN = "yyyyMMddHHmmss";

	/**
	 * Returns public Downloads/renrolin/ with a trailing separator so callers can append a file
	 * name. The mkdirs result is not checked, so the path is returned even when the folder could
	 * not be made.
	 */
	public static String getDownFilePath() {
		StringBuilder _sbPath = new StringBuilder();
		_sbPath.append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)).append(File.separator)
				.append("renrolin").append("/");
		String filePath = _sbPath.toString();
		File file = new File(filePath);
		if (!file.exists()) {
			file.mkdirs();// 创建文件夹
		}
		return filePath;
	}

	/**
	 * Returns a path named <timestamp>.jpg but does not create the file. With storage mounted the
	 * path lies under the external root plus path, and the folder is made first; otherwise it lies
	 * in the app cache dir. path is joined by plain string concatenation, so it needs a leading
	 * separator: "/pics" gives <root>/pics/<timestamp>.jpg.
	 */
	public static File createPictureFile(Context context, String path) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(PATTERN, Locale.CHINA);
		String fileName = dateFormat.format(new Date());
		String sdCardState = Environment.getExternalStorageState();
		File file = new File(Environment.getExternalStorageDirectory() + path);
		if (sdCardState.equals(Environment.MEDIA_MOUNTED)) {
			if (!file.exists()) {
				file.mkdirs();
			}
			File destFile = new File(file, fileName + ".jpg");
			return destFile;
		}
		fileName += ".jpg";
		File cacheDir = context.getCacheDir();
		File destFile = new File(cacheDir, fileName);
		return destFile;
	}

	/**
	 * Same steps as createPictureFile, but with an .amr suffix.
	 */
	public static File createVoiceFile(Context context, String path) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(PATTERN, Locale.CHINA);
		String fileName = dateFormat.format(new Date());
		String sdCardState = Environment.getExternalStorageState();
		File file = new File(Environment.getExternalStorageDirectory() + path);
		if (sdCardState.equals(Environment.MEDIA_MOUNTED)) {
			if (!file.exists()) {
				file.mkdirs();
			}
			File destFile = new File(file, fileName + ".amr");
			return destFile;
		}
		fileName += ".amr";
		File cacheDir = context.getCacheDir();
		File destFile = new File(cacheDir, fileName);
		return destFile;
	}

	/**
	 * Creates <path>/crop, which also makes <path>, then an empty .nomedia file in <path> so the
	 * Android media scanner skips that folder. Does nothing when storage is not mounted, and a
	 * failed createNewFile is only printed.
	 */
	public static void createFile(String path) {
		String sdCardState = Environment.getExternalStorageState();
		File image = new File(Environment.getExternalStorageDirectory() + path);
		File cropImage = new File(Environment.getExternalStorageDirectory() + path + "/crop");
		if (sdCardState.equals(Environment.MEDIA_MOUNTED)) {
			if (!cropImage.exists()) {
				cropImage.mkdirs();
			}
			File nomedia = new File(image, ".nomedia");
			if (!nomedia.exists()) {
				try {
					nomedia.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 判断是否存在sd
	 * 
	 * @return
	 */
	public static boolean existSDCard() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			return true;
		else
			return false;
	}

	/**
	 * Make a directory.
	 * 
	 * @param dir
	 *            the target directory
	 * @return true, make directory succeed, otherwise failed
	 */
	public static boolean mkdirs(File dir) {
		try {
			forceMkdir(dir);
		} catch (IOException ignored) {
			return false;
		}
		return true;
	}

	/**
	 * Make a directory.
	 * 
	 * @param directory
	 *            the directory to be made
	 * @throws IOException
	 *             if it can't be made
	 */
	public static void forceMkdir(File directory) throws IOException {
		if (directory.exists()) {
			if (!directory.isDirectory()) {
				String message = "File " + directory + " exists and is not a directory. Unable to create directory.";
				throw new IOException(message);
			}
		} else {
			if (!directory.mkdirs()) {
				// Double-check that some other thread or process hasn't made
				// the directory in the background
				if (!directory.isDirectory()) {
					String message = "Unable to create directory " + directory;
					throw new IOException(message);
				}
			}
		}
	}

	/**
	 * Returns null when the extension is empty or has no entry in MimeTypeMap.
	 */
	public static String getMimeType(File file) {

		String extension = getExtension(file);

		return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

	}

	/**
	 * Takes the text after the last dot. Because of idx > 0, a leading-dot name such as ".nomedia"
	 * gets an empty suffix; "a.tar.gz" gives "gz" and "a." gives "".
	 */
	public static String getExtension(File file) {
		String suffix = "";
		String name = file.getName();
		final int idx = name.lastIndexOf(".");
		if (idx > 0) {
			suffix = name.substring(idx + 1);
		}

		Log.i("TAG", "----------> suffix = " + suffix);
		return suffix;
	}

	/**
	 * Reads the MediaStore DATA column from the first row of the query, so the URI must resolve to
	 * at least one row that has that column.
	 */
	public static String getFilePathFromContentUri(Uri selectedVideoUri, ContentResolver contentResolver) {
		String filePath;
		String[] filePathColumn = { MediaColumns.DATA };

		Cursor cursor = contentResolver.query(selectedVideoUri, filePathColumn, null, null, null);

		cursor.moveToFirst();

		int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
		filePath = cursor.getString(columnIndex);
		cursor.close();
		return filePath;
	}

	/**
	 * 根据uri获取对应的file路径，如过不是file路径则返回null
	 * 
	 * @param context
	 * @param uri
	 * @return
	 */
	public static String getRealFilePath(final Context context, final Uri uri) {
		if (null == uri) {
			return null;
		}
		final String scheme = uri.getScheme();
		String data = null;
		// A URI without a scheme is taken as a bare file path.
		if (scheme == null) {
			data = uri.getPath();
		} else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
			data = uri.getPath();
		} else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			Cursor cursor = context.getContentResolver().query(uri, new String[]{ MediaStore.Images.ImageColumns.DATA }, null, null, null);
			if (null != cursor) {
				if (cursor.moveToFirst()) {
					// getColumnIndex gives -1 when the provider has no DATA column, and data then
					// stays null.
					int index = cursor.getColumnIndex(MediaColumns.DATA);
					if (index > -1) {
						data = cursor.getString(index);
					}
				}
				cursor.close();
			}
		}
		return data;
	}

	public static String getFileNameFromUri(Uri uri) {

		String filePath = uri.toString();

		if (filePath.contains("external_files")) {
			String[] sList = filePath.split("external_files");
			filePath = sList[1];

			filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + filePath;

		}

		return filePath;
	}

	/**
	 * Returns false for null, empty or whitespace-only input, for a path that does not exist, or
	 * for any exception while checking.
	 */
	public static boolean fileIsExists(String strFile) {
		try {
			if (strFile == null)
				return false;
			if (strFile.trim().length() > 0) {
				File f = new File(strFile);
				if (!f.exists()) {
					return false;
				}

			} else {
				return false;
			}

		} catch (Exception e) {
			return false;
		}
		return true;

	}

	/**
	 * Returns the duration metadata as a string of milliseconds, or null if the source cannot be
	 * read. The retriever is released in every case.
	 */
	public static String getRingDuring(String mUri) {
		String duration = null;
		MediaMetadataRetriever mmr = new MediaMetadataRetriever();
		try {

			mmr.setDataSource(mUri);

			duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				mmr.release();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		Log.e("ryan",  "duration " + duration);
		return duration;

	}

}
