/*
 * Collects FileVo records for files whose extension is in a comma-separated filter. It either
 * walks a directory tree or, for the external storage root, queries the media store. Both paths
 * append to one static list that getAllTypeFile clears first. Callers therefore get the same list
 * instance each time, and it is emptied and refilled on the next call.
 */
package renrolin.utils.file;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import com.braratia.shesis.vo.FileVo;
import renrolin.utils.StringUtil;

public class ScanFileUtils {
	/**
	 * Shared result list; a list returned earlier changes when getAllTypeFile runs again.
	 */
	private static List<FileVo> mFlieList = new ArrayList<FileVo>();
	private static String fileType = ".xls,.xlsx,.doc,.docx,.zip,.rar,.pdf,.ppt,.mp3,.wav,.rmvb,.avi,.flv";
	private static String[] typeArray = new String[]{};
	/**
	 * Read once when the class loads and used to decide which scan strategy applies.
	 */
	private static String pathSDCard = Environment.getExternalStorageDirectory().getAbsolutePath();
	public static List<FileVo> getAllTypeFile(Context context,String path,String filterType){
		fileType = filterType;
		// Entries must carry the leading dot and no spaces, e.g. ".pdf,.doc" gives [".pdf",
		// ".doc"]; a space after a comma becomes part of the suffix.
		typeArray = fileType.split(",");
		// 清空缓存的文件路径，否则二次进入将出现文件路径集合不对
		mFlieList.clear();
		// Exact string comparison: only the storage root itself uses the media store query, and
		// any other path, including subfolders, is walked on disk.
		if(!pathSDCard.equals(path)){
			return getAllFiles(new File(path));
		}
		return getSpecificTypeOfFile(context, typeArray);

	}
	/**
	 * 查找指定文件夹下的所有文件
	 * @param root
	 */
	private static List<FileVo> getAllFiles(File root) {
		File files[] = root.listFiles();
		// 不能根据mFlieList == null 来判断，因为递归完成后mFilelist一直不为null
		if (files != null) {
			for (File f : files) {
				// Directories with "/." anywhere in their path are not descended into and fall
				// through to the file branch.
				if (f.isDirectory() && f.getPath().indexOf("/.") == -1) {
					if(f.getName().startsWith("."))
						continue;
					getAllFiles(f);
				} else {
					String name = f.getName();
					if(!name.contains("."))
						continue;
					// The type runs from the last dot inclusive, so "a.b.pdf" gives ".pdf". It is
					// compared exactly and case-sensitively, so ".PDF" does not match ".pdf".
					String type = name.substring(name.lastIndexOf("."));
					for(int i =0;i < typeArray.length; i++){
						if(typeArray[i].equals(type)){
							FileVo fileVo = new FileVo();
							fileVo.filePath = f.getPath();
							fileVo.fileType = type;
							fileVo.name = f.getName();
							fileVo.lastModified = f.lastModified();
							try {
								FileInputStream fis = new FileInputStream(f);
								// If opening fails the exception is printed and the entry is still
								// added without a size.
								fileVo.size = fis.available();
								fis.close();
							}catch(Exception e){
								e.printStackTrace();
							}
							mFlieList.add(fileVo);
							// Stops at the first match so a file is added once even if the filter
							// lists its suffix twice.
							break;
						}
					}
					
				}
			}
		}
		return mFlieList;
	}
	/**
	 * 通过扫描多媒体库获取指定扩展名的文件
	 */
	private static List<FileVo> getSpecificTypeOfFile(Context context, String[] extension) {
		// 从外部存储上查找文件
		Uri fileUri = MediaStore.Files.getContentUri("external");
		// 要查找数据库中的那些列
		String[] projection = new String[] { MediaStore.Files.FileColumns.DATA,MediaStore.Files.FileColumns.TITLE };

		// 构造筛选语句，扩展名通过参数传入
		String selection = "";
		String[] selectionArgs = new String[extension.length];
		// Builds one "LIKE ?" clause per extension joined by OR; ".pdf" becomes the argument
		// "%.pdf", matching stored paths that end with it.
		for (int i = 0; i < extension.length; i++) {
			if (i != 0) {
				selection += " OR ";
			}
			selection += MediaStore.Files.FileColumns.DATA + " LIKE ?";
			selectionArgs[i] = "%" + extension[i];
		}
		// Rows come back oldest-modified first, and the loop walks from the last row so the newest
		// files are added first.
		Cursor cursor = context.getContentResolver().query(fileUri, projection, selection, selectionArgs, MediaStore.Files.FileColumns.DATE_MODIFIED);
		if (cursor == null) {
			// Without a cursor the method returns null rather than the shared list.
			return null;
		}
		if (cursor.moveToLast()) {
			do {
				// 获取路径
				String Path = cursor.getString(0);
				// Inside do-while, continue jumps to the moveToPrevious condition, so skipped rows
				// still advance the cursor; listed files that no longer exist on disk are dropped.
				if(StringUtil.isEmpty(Path))continue;
				File f = new File(Path);
				if(!f.exists()) continue;
				FileVo fileVo = new FileVo();
				String type = f.getName();
				fileVo.filePath = f.getPath();
				// Names without a dot leave fileType unset.
				if(!StringUtil.isEmpty(type) && type.contains("."))
					fileVo.fileType = type.substring(type.lastIndexOf("."));
				fileVo.name = f.getName();
				fileVo.lastModified = f.lastModified();
				try {
					FileInputStream fis = new FileInputStream(f);
					fileVo.size = fis.available();
					fis.close();
				}catch(Exception e){
					e.printStackTrace();
				}
				mFlieList.add(fileVo);
			}
			while (cursor.moveToPrevious());
		}
		cursor.close();
		return mFlieList;
	}
}
