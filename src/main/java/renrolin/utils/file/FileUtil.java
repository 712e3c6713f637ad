/*
 * Static helpers for browsing, classifying, deleting, copying and sizing files on local storage. A
 * shared current directory starts at Global.ROOT_PATH and changes only through setCurPath. The
 * index lookup, parent lookup and no-argument listing read it. Listings come back as absolute
 * paths reordered by sortByType, which classifies each entry through getFileType and the suffix
 * groups in Global.FileTypes. Deletion and copying recurse through directories, and the size
 * methods sum bytes recursively before converting them to B, KB, MB or GB.
 */
package renrolin.utils.file;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.ParsePosition;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class FileUtil {
	/**
	 * These codes pick the unit for getFileOrFilesSize; any other value makes the conversion
	 * return 0.
	 */
	public static final int SIZETYPE_B  = 1; // 获取文件大小单位为B的double值
	public static final int SIZETYPE_KB = 2; // 获取文件大小单位为KB的double值
	public static final int SIZETYPE_MB = 3; // 获取文件大小单位为MB的double 值
	public static final int SIZETYPE_GB = 4; // 获取文件大小单位为GB的double 值
	/**
	 * Shared by every caller of the class; it is only replaced by setCurPath with an existing
	 * directory.
	 */
	private static String m_sCurrentPath = Global.ROOT_PATH; // 文件当前目录
	public static String getSubDictory(int index)
	{
		// The index refers to the raw listFiles order of the current directory, not the sorted
		// order returned by getCurDirFileNames, and must be within that listing.
		File f = new File(m_sCurrentPath);
		File[] files = f.listFiles();	
		if(files[index].isDirectory())
			return files[index].getPath();
		else
			return null;
	}
	
	/**
	 * 删除文件或目录
	 * @param filePath
	 * @return
	 */
	public static boolean delete(String filePath)
	{
		File f = new File(filePath);
		if(!f.exists())
		{
			System.out.println("删除文件失败:"+filePath+"不存在！");
			return false;
		}
		
		// Anything that exists but is not a regular file, such as a directory, goes to
		// deleteDirectory.
		if(f.isFile())
			return deleteFile(filePath);
		else
			return deleteDirectory(filePath);
	}
	
	/**
     * 删除单个文件
     * @param   sPath    被删除文件的文件名
     * @return 单个文件删除成功返回true，否则返回false
     */
    public static boolean deleteFile(String sPath) {
    	File file = new File(sPath);
    	// 如果文件路径所对应的文件存在，并且是一个文件，则直接删除
        if (file.exists() && file.isFile()) {
            if (file.delete()) {
                System.out.println("删除单个文件" + sPath + "成功！");
                return true;
            } else {
                System.out.println("删除单个文件" + sPath + "失败！");
                return false;
            }
        } else {
            System.out.println("删除单个文件失败：" + sPath + "不存在！");
            return false;
        }
    }
    
    /**
     * 删除目录及目录下的文件
     * @param   sPath 被删除目录的文件路径
     * @return  目录删除成功返回true，否则返回false
     */
    public static boolean deleteDirectory(String sPath) {
        //如果sPath不以文件分隔符结尾，自动添加文件分隔符
        if (!sPath.endsWith(File.separator)) {
            sPath = sPath + File.separator;
        }
        File dirFile = new File(sPath);
        //如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            System.out.println("删除目录失败：" + sPath + "不存在！");
            return false;
        }
        boolean flag = true;
        //删除文件夹下的所有文件(包括子目录)
        File[] files = dirFile.listFiles();
        // Children are removed depth-first because File.delete fails on a non-empty directory; the
        // first failure stops the loop and leaves the remaining entries in place.
        for (int i = 0; i < files.length; i++) {
            //删除子文件
            if (files[i].isFile()) {
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag) break;
            } //删除子目录
            else if (files[i].isDirectory()) {
                flag = deleteDirectory(files[i]
                        .getAbsolutePath());
                if (!flag) break;
            }
        }
        if (!flag) {
            System.out.println("删除目录失败！");
            return false;
        }
        //删除当前目录
        if (dirFile.delete()) {
            System.out.println("删除目录" + sPath + "成功！");
            return true;
        } else {
            return false;
        }
    }
    
	/**
	 * 文件判断，是否存在，否则创建
	 * @param string
	 */
	public static void isExist(String string) {
		try {
			File f = new File(string);
			// Missing parent directories are created first so createNewFile can succeed; an
			// existing path is left untouched and an IOException is only printed.
			if (!f.exists()) {
			    f.getParentFile().mkdirs();  
			    f.createNewFile();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 获取子目录
	 * @param name
	 * @return
	 */
	public static String getSubDictory(String name)
	{
		File f = new File(name);
		if(!f.exists()) return null;
		
		// Returns the path as File normalises it, and only for an existing directory; files and
		// missing paths give null.
		if(f.isDirectory())
		{
			return f.getPath();
		}		
		else
			return null;		
	}
	/**
	 * 获取当前目录
	 * @return
	 */
	public static String getCurPath()
	{
		return m_sCurrentPath;
	}
	/**
	 * 设置当前目录路径
	 * @param path
	 * @return
	 */
	public static boolean setCurPath(String path)
	{
		File f = new File(path);
		// Only an existing directory is accepted; otherwise the current path stays as it was and
		// false is returned.
		if(f.isDirectory())
		{
			m_sCurrentPath = f.getPath();
			return true;
		}
		return false;
	}
	/**
	 * 获取父目录路径
	 * @return
	 */
	public static String getParentPath()
	{
		File f = new File(m_sCurrentPath);
		
		// File.getParent of "/" is null, so the root is returned as its own parent.
		if(m_sCurrentPath.equals("/"))
			return "/";
		else
			return f.getParent();
	}
	/**
	 * 获取当前所在目录的文件名列表
	 * @return
	 */
	public static List<String> getCurDirFileNames()
	{
		File f = new File(m_sCurrentPath);
		File[] files = f.listFiles();	
		List<String> listFiles = new LinkedList<String>();	
		// A null listing (path not a readable directory) gives null, while an empty directory
		// gives an empty list.
		if(files == null) return null;		
		listFiles.clear();
		for(int i=0;i<files.length;i++)
		{
			listFiles.add(files[i].getAbsolutePath());
		}
		sortByType(listFiles);
		return listFiles;		
	}
	public static List<String> getCurDirFileNames(String path)
	{
		File f = new File(path);
		// Missing directories are created first, so a fresh path yields an empty list; if creation
		// fails, listFiles is null and null is returned.
		if(!f.exists()){
			f.mkdirs();
		}
		File[] files = f.listFiles();	
		List<String> listFiles = new LinkedList<String>();	
		if(files == null) return null; 	
		listFiles.clear();
		for(int i=0;i<files.length;i++)
		{
			listFiles.add(files[i].getAbsolutePath());
		}
		sortByType(listFiles);
		return listFiles;		
	}
	/**
	 * 获取文件名
	 * @param filePath
	 * @return
	 */
	public static String getFileName(String filePath)
	{
		// With no '/' lastIndexOf is -1, so the whole string is returned; "/a/b.txt" gives
		// "b.txt".
		return filePath.substring(filePath.lastIndexOf('/')+1);
	}
	/**
	 * 返回文件的类型，目录为1，未知类型为0
	 * @param filePath
	 * @return
	 */
	public static int getFileType(String filePath)
	{
		File f = new File(filePath);
		// The directory test comes first, so a directory whose name ends with a known suffix still
		// gets 1.
		if(f.isDirectory()) 
			return 1;
		// The first group i with a suffix match at index j gives TypeStart[i] + j; e.g. a name
		// ending with FileTypes[2][1] returns TypeStart[2] + 1. Matching uses case-sensitive
		// endsWith on the name.
		for(int i = 0;i < Global.FileTypes.length; i++)
		{	
			String[] typeStr = Global.FileTypes[i];			
			int type = checkStringEnds(f.getName(), typeStr);
			if(type!=-1)
			{
				return Global.TypeStart[i] + type;
			}
				
		}
		return 0;	
	}	
	/**
	 * 排序方法
	 */
	public static void sortByName(List<String> files)
	{
		Collections.sort(files);		
	}
	/**
	 * Rebuilds the order in three passes: directories in input order, then files grouped by
	 * FileTypes group and suffix order, then files of unknown type. Each pass calls getFileType,
	 * so every entry is checked on disk several times.
	 */
	public static void sortByType(List<String> files)
	{
		List<String> retstr = new LinkedList<String>();
		for (int i = 0; i < files.size(); i++) {
			if(getFileType(files.get(i))==1)
				retstr.add(files.get(i));
		}
		for (int i = 0; i < Global.FileTypes.length; i++) {
			for (int j = 0; j < Global.FileTypes[i].length; j++) {
				for (int j2 = 0; j2 < files.size(); j2++) {
					if(getFileType(files.get(j2))!=1 && files.get(j2).endsWith(Global.FileTypes[i][j]))
						retstr.add(files.get(j2));
				}
			}
		}
		for (int i = 0; i < files.size(); i++) {
			if(getFileType(files.get(i))==0)
				retstr.add(files.get(i));
		}
		// The caller's list is refilled in place, so references the caller holds see the new
		// order.
		files.clear();
		for (int i = 0; i < retstr.size(); i++) {
			files.add(retstr.get(i));
		}
		
	}
    /**
     * 文件删除
     * 
     * @param strFileName
     */
    public static boolean removeFile(String strFileName) {
        // Unlike deleteDirectory, child failures are ignored and nothing is printed; only the
        // result of deleting the top path is returned, and a missing path gives false.
        File file = new File(strFileName);
        if (file.exists()) {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    removeFile(files[i].getAbsolutePath());
                }
            }
            return file.delete();
        }

        return false;
    }
    
    /**
     * 文件打开
     * 
     * @param strFileName
     */
    public static boolean openFile(String strFileName,Context cot) {
        File file = new File(strFileName);
        // Regular files ending with a FileTypes[0] suffix are excluded. FileTypes[2] is checked
        // before FileTypes[1], so a name matching both gets the Word intent. Every path returns
        // false.
        if (file.isFile() && !checkEndsWithInStringArray(strFileName,Global.FileTypes[0])) {
            if(checkEndsWithInStringArray(strFileName,Global.FileTypes[2])){
            	
            	cot.startActivity(MToolBox.getWordFileIntent(cot, file));
            }else if(checkEndsWithInStringArray(strFileName,Global.FileTypes[1])){  
            	cot.startActivity(MToolBox.getExcelFileIntent(cot, file));
            }else{
    			Dialog d = new Dialog(cot);
    			d.setTitle("Warning");
    			TextView tv = new TextView(cot);
    			tv.setText("No program");
    			d.setContentView(tv);
    			d.show();
    			// The warning dialog can be dismissed by tapping outside it.
    			d.setCanceledOnTouchOutside(true);
            }
        } else{
            return false;
        }
        return false;    
    }
    /**
	 * 辅助方法，检查字符串数组是否含有指定的后缀
	 * @param checkItsEnd 要检查的字符串
	 * @param fileEndings 字符串数组
	 * @return
	 */
	private static boolean checkEndsWithInStringArray(String checkItsEnd,String[] fileEndings){ 
		// The first matching suffix wins; an empty array gives false.
		for(String aEnd : fileEndings){
			if(checkItsEnd.endsWith(aEnd))
				return true;
		}
		return false;
	} 
	/**
	 * 辅助方法，返回字符串所匹配后缀在数组中的下标，没有则返回-1
	 * @param checkItsEnd 要检查的字符串
	 * @param fileEndings 字符串数组
	 * @return
	 */
	private static int checkStringEnds(String checkItsEnd,String[] fileEndings){ 
		// Array order decides which index is returned when more than one suffix matches.
		for(int i=0;i<fileEndings.length;i++){
			if(checkItsEnd.endsWith(fileEndings[i]))
				return i;
		}
		return -1;
	}
    
    /**
     * 文件或目录重命名
     * @param oldName
     * @param newName
     */
	public static void renameFile(String oldName,String newName)
	{
		File f1 = new File(oldName);
		File f2 = new File(newName);
		// The boolean from renameTo is discarded, so a failed rename is silent.
		f1.renameTo(f2);
	}
	 /**
     * 文件或目录复制，复制前自动判断是否存在同名文件
     * @param srcFilePath
     * @param destFilePath
     * @return
     */
    public static boolean copyFile(String srcFilePath,String destFilePath,ProgressBar pb)
    {
    	File src = new File(srcFilePath);
    	// Copying into the source's own parent would target the same file, so it is refused; the
    	// paths are compared as plain strings.
    	if(src.getParent().equals(destFilePath))
    		return false;
    	String fileName = src.getName();
    	// destFilePath is a directory; the copy keeps the source name inside it.
    	File dest = new File(destFilePath + "/" + fileName);
    	long bufsize;
    	bufsize = src.length(); 
    	int copyCount = 0;
    	// A directory is recreated under dest and each child is copied into it with the same
    	// ProgressBar; the first failing child aborts with false.
    	if(src.isDirectory())
    	{
    		File[] files = src.listFiles();
    		dest.mkdirs();
    		for(int i=0;i<files.length;i++)
    		{
    			if(!copyFile(files[i].getAbsolutePath(),dest.getAbsolutePath(),pb))
    				return false;
    		}
    	}
    	else
    	{
    		// An existing destination file is skipped and counted as success, and its contents are
    		// not compared.
    		if(dest.exists())
			{
				return true;
			}
    		FileInputStream fileinputstream = null;
    		FileOutputStream fos = null;
    		try
    		{
	    		fileinputstream = new FileInputStream(src);
				fos = new FileOutputStream(dest);
				byte[] temp;
				temp = new byte[1024 * 1024];
				int reatCount = 0;
				// The max is the size in whole MiB and progress rises once per read. A 3.5 MiB
				// file read in full 1 MiB chunks has max 3, while copyCount reaches 5, counting
				// the partial chunk and the final -1 read. Files under 1 MiB get a max of 0.
				pb.setMax((int)(bufsize/1024/1024)); 
				while (reatCount != -1) {
					copyCount++; 
					reatCount = fileinputstream.read(temp); 
					// 只写入实际读到的字节
					if (reatCount > 0)
						fos.write(temp, 0, reatCount);						
					pb.setProgress(copyCount);
				}
				// The explicit closes flush on success; the finally block closes again when an
				// IOException skips them, and a second close has no effect on these streams.
				fileinputstream.close();
				fos.close();
    		}
    		catch (IOException e) {
    			// The partly written destination is not removed here.
    			return false;
			}
			finally {
				closeQuietly(fileinputstream);
				closeQuietly(fos);
			}
    	}
    	return true;    	
    }
  /**
   *  获取文件指定文件的指定单位的大小
   * @param filePath
   * @param sizeType
   * @return
   */
	public static double getFileOrFilesSize(String filePath,int sizeType){ 
		File file=new File(filePath); 
		long blockSize=0; 
		try {
			// Directories are summed recursively; any exception leaves blockSize at 0, so the
			// result is 0 in every unit.
			if(file.isDirectory()){
				blockSize = getFileSizes(file);
			}else{
				blockSize = getFileSize(file);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("获取文件大小","获取失败!");
		} 
		long blockSize2 = blockSize/1024;
		// For 1536 bytes and SIZETYPE_KB the result is 1.5.
		return FormetFileSize(blockSize,sizeType); 
	} 
	/**
	 * 调用此方法自动计算指定文件或指定文件夹的大小
	 * @param filePath 文件路径
	 * @return 计算好的带B、KB、MB、GB的字符串
	 */
	public static String getAutoFileOrFilesSize(String filePath){ 
		File file=new File(filePath); 
		long blockSize=0; 
		try {
			if(file.isDirectory()){
				// Same byte count as getFileOrFilesSize, but the unit is chosen by magnitude and
				// returned as text.
				blockSize = getFileSizes(file);
			}else{
				blockSize = getFileSize(file);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("获取文件大小","获取失败!");
		} 
		return FormetFileSize(blockSize); 
	} 
	/** 
	* 获取指定文件大小
	* @param file
	* @return
	* @throws Exception
	*/ 
	public static long getFileSize(File file) throws Exception { 
		long size = 0; 
		// The stream is opened only so that an unreadable file throws; the size itself comes from
		// File.length.
		if (file.exists()){ 
			FileInputStream fis = null; 
			fis = new FileInputStream(file); 
			size = file.length(); 
			fis.close(); 
		} 
		else{ 
			// A missing path is created as an empty file and reported as 0 bytes; createNewFile
			// throws if its parent directory does not exist.
			file.createNewFile();
			Log.e("获取文件大小","文件不存在!"); 
		} 
		return size; 
	} 
	/** 
	* 获取指定文件夹
	* @param f
	* @return
	* @throws Exception
	*/ 
	private static long getFileSizes(File f) throws Exception 
	{ 
		 long size = 0; 
		 // Any exception from a child propagates unchanged, so the caller's catch reports the
		 // whole tree as 0 bytes.
		 File flist[] = f.listFiles(); 
		 for (int i = 0; i < flist.length; i++) 
		 { 
		 	if (flist[i].isDirectory()) 
		 	{ 
		 		size = size + getFileSizes(flist[i]); 
		 	}
		 	else
		 	{ 
		 		size = size + getFileSize(flist[i]); 
		 	} 
		} 
		return size; 
	} 
	/** 
	* 转换文件大小
	* @param fileS
	* @return
	*/ 
	public static String FormetFileSize(long fileS) 
	{  
		DecimalFormat df = new DecimalFormat("#.00");
		String fileSizeString = "";
		// Zero is handled separately because "#.00" would format it as ".00".
		if (fileS == 0){
			return "0B";
		}
		else if (fileS < 1024) 
		{
			fileSizeString = df.format((double) fileS) + "B"; 
		} 
		else if (fileS < 1048576) 
		{ 
			fileSizeString = df.format((double) fileS / 1024) + "KB"; 
		} 
		else if (fileS < 1073741824) 
		{ 
			fileSizeString = df.format((double) fileS / 1048576) + "MB"; 
		}
		else 
		{ 
			fileSizeString = df.format((double) fileS / 1073741824) + "GB"; 
		} 
		return fileSizeString;
	}
	/** 
	 * 转换文件大小,指定转换的类型
	 * @param fileS
	 * @param sizeType
	 * @return
	 */
	private static double FormetFileSize(long fileS,int sizeType) 
	{ 
		DecimalFormat df = new DecimalFormat("#.00"); 
		double fileSizeLong = 0; 
		// Each value is rounded to two decimals by formatting and parsing back; 1572864 bytes as
		// SIZETYPE_MB becomes "1.50", then 1.5.
		switch (sizeType) { 
			case SIZETYPE_B: 
				fileSizeLong = this_Double_format(df.format((double)fileS));
				break; 
			case SIZETYPE_KB: 
				fileSizeLong = this_Double_format(df.format((double) fileS / 1024)); 
				break; 
			case SIZETYPE_MB: 
				fileSizeLong = this_Double_format(df.format((double) fileS / 1048576));
				break; 
			case SIZETYPE_GB: 
				fileSizeLong = this_Double_format(df.format((double) fileS / 1073741824));
				break; 
			default: 
				break; 
		} 
		return fileSizeLong; 
	} 
	private static double this_Double_format(String str){
		// The same pattern and default locale are used as in the formatting step, so the string
		// parses back from position 0.
		return new DecimalFormat("#.00").parse(str, new ParsePosition(0)).doubleValue();
	}
	private static void closeQuietly(Closeable c){
		// Null is allowed, and a failing close is ignored so it cannot replace an earlier result
		// or exception.
		if (c == null) return;
		try {
			c.close();
		} catch (IOException e) {
		}
	}
}
