/*
 * Collects FileVo records for files whose name ends with one of a comma-separated list of
 * dot-prefixed suffixes, such as ".doc,.zip". Results come either from a recursive walk of a
 * folder with java.io.File or from a MediaStore query over external storage. getAllTypeFile picks
 * between the two by comparing the given path with the storage root. Each record gets the path,
 * the suffix taken from the last dot, the name, the last-modified time and a size read from
 * FileInputStream.available(). Both entry points overwrite the static fileType with the last type
 * string passed in.
 */
package com.braratia.shesis.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.braratia.shesis.vo.FileVo;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 扫描文件管理器， 目前功能有查询所有文件和根据指定格式查询
 *
 */

public class ScanFileUtils {

    private static String fileType = ".xls,.xlsx,.doc,.docx,.zip,.rar";
    /**
     * Holds the external storage root with a trailing slash. getAllTypeFile compares paths to it
     * as plain strings, so the root written without the final "/" counts as another path and is
     * walked on disk.
     */
    private static String pathSDCard = Environment.getExternalStorageDirectory().getAbsolutePath()+"/";

    /**
     * Only a path equal to pathSDCard uses the MediaStore query, and that branch may return null.
     * Any other path, including a subfolder of the root, is scanned recursively.
     */
    public static List<FileVo> getAllTypeFile(Context context, String path, String type) {

        fileType = type;
        // Splitting "" gives one empty entry. The disk walk then matches nothing, because every
        // suffix starts with a dot. The MediaStore query turns it into the pattern "%" and matches
        // every indexed file.
        String[] fileArray = type.split(",");
        //判断是不是扫描全部文件
        if(!pathSDCard.equals(path)) {
            return getAllFiles(new File(path), fileArray);
        } else {
            return getSpecificTypeOfFile(context, fileArray);
        }
    }

    /**
     * Always queries the MediaStore index; the path argument is not read.
     */
    public static List<FileVo> getFileWithType(Context context, String path, String type) {

        fileType = type;
        String[] fileArray = type.split(",");
        return getSpecificTypeOfFile(context, fileArray);
    }

    /**
     * Entries must match the suffix exactly, dot included, with no spaces after commas; for
     * "notes.tar.gz" the suffix is ".gz". When root is not a readable folder, listFiles gives null
     * and an empty list comes back.
     */
    public static List<FileVo> getAllFiles(File root,String[] fileArray) {
        List<FileVo> files = new ArrayList<FileVo>();

        File[] fs = root.listFiles();
        if (fs != null) {

            for (File f : fs) {
                if(f.isDirectory()) {
                    // Folders whose names start with a dot are not entered, but hidden files
                    // inside visible folders are still matched.
                    if (!f.getName().startsWith(".")) {
                        files.addAll(getAllFiles(f,fileArray));
                    }
                }else{
                    String fileName = f.getName();
                    if (fileName.contains(".")){
                        String suffix = fileName.substring(fileName.lastIndexOf("."));
                        for (int i = 0; i < fileArray.length; i++) {
                            if (fileArray[i].equals(suffix)){
                                Log.i("=========", "======fileName===="+fileName);

                                FileVo vo = new FileVo();
                                vo.filePath = f.getPath();
                                vo.fileType = suffix;
                                vo.name = f.getName();
                                vo.lastModified = f.lastModified();
                                try {
                                    FileInputStream fis = new FileInputStream(f);
                                    // If opening the file fails, the exception is only printed and
                                    // the record is still added without a size set here.
                                    vo.size = fis.available();
                                    fis.close();
                                }catch (Exception e ) {
                                    e.printStackTrace();
                                }

                                files.add(vo);
                                // Stops at the first matching entry, so a suffix listed twice
                                // still adds the file only once.
                                break;
                            }
                        }
                    }
                }
            }
        }

        return files;
    }

    /**
     * Asks the MediaStore Files table for external-volume rows whose path ends with one of the
     * suffixes. Returns them newest first, or null when the resolver gives no cursor.
     */
    private static List<FileVo> getSpecificTypeOfFile(Context context, String[] fileArray) {

        List<FileVo> fileList = new ArrayList<FileVo>();
        //扫描files文件库
        Uri tableUri = MediaStore.Files.getContentUri("external");
        String[] projection = new String[] {
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.TITLE
        };

        // Builds one "_data LIKE ?" clause per suffix, joined with OR. For {".doc", ".zip"} this
        // gives "_data LIKE ? OR _data LIKE ?" with the arguments "%.doc" and "%.zip".
        String selection = "";
        String[] selectionArgs = new String[fileArray.length];
        for (int i =0; i < fileArray.length; i++){
            if (i != 0){
                selection += " OR ";
            }
            selection += "_data LIKE ?";
            selectionArgs[i] = "%" + fileArray[i];
        }
        ContentResolver resolver= context.getContentResolver();
        // Rows come sorted by DATE_MODIFIED ascending. The loop starts at the last row and walks
        // backwards, so the most recently modified file ends up first.
        Cursor cursor=resolver.query(tableUri, projection, selection, selectionArgs, MediaStore.Files.FileColumns.DATE_MODIFIED);
        if(cursor == null) {
            return null;
        }

        if(cursor.moveToLast()) {
            do {
                String data = cursor.getString(0);
                Log.i("=======data=======", "============"+data);
                if(!StringUtil.isEmpty(data)) {
                    File file = new File(data);
                    // Rows whose path no longer exists on disk are skipped.
                    if(file.exists()) {
                        FileVo vo = new FileVo();

                        String name = file.getName();
                        vo.filePath = file.getPath();

                        // fileType is set only when the name contains a dot; otherwise it is left
                        // unset.
                        if(!StringUtil.isEmpty(name) && name.contains(".")) {
                            vo.fileType = name.substring(name.lastIndexOf("."));
                        }

                        vo.name = file.getName();
                        vo.lastModified = file.lastModified();
                        try {
                            FileInputStream fis = new FileInputStream(file);
                            vo.size = fis.available();
                            fis.close();
                        }catch (Exception e ) {
                            e.printStackTrace();
                        }

                        fileList.add(vo);
                    }
                }
            }while (cursor.moveToPrevious());
        }
        cursor.close();
        return fileList;
    }

    /**
     * Does the same walk as the String[] overload, but takes the raw comma-separated string and
     * splits it again at every folder level.
     */
    public static List<FileVo> getAllFiles(File root,String fileString) {
        List<FileVo> files = new ArrayList<FileVo>();
        String[] fileArray = fileString.split(",");

        File[] fs = root.listFiles();
        if (fs != null) {
            for (File f : fs) {
                // A folder whose path contains "/." anywhere is not descended into. It goes to the
                // file branch below instead and is matched by the suffix of its own name.
                if(f.isDirectory() && f.getPath().indexOf("/.") == -1) {
                    if (!f.getName().startsWith(".")) {
                        files.addAll(getAllFiles(f,fileString));
                    }
                }else{
                    String fileName = f.getName();
                    if (fileName.contains(".")){
                        String suffix = fileName.substring(fileName.lastIndexOf("."));
                        for (int i = 0; i < fileArray.length; i++) {
                            if (fileArray[i].equals(suffix)){
                                Log.i("=========", "======fileName===="+fileName);

                                FileVo vo = new FileVo();
                                vo.filePath = f.getPath();
                                vo.fileType = suffix;
                                vo.name = f.getName();
                                vo.lastModified = f.lastModified();
                                try {
                                    FileInputStream fis = new FileInputStream(f);
                                    vo.size = fis.available();
                                    fis.close();
                                }catch (Exception e ) {
                                    e.printStackTrace();
                                }

                                files.add(vo);
                                break;
                            }
                        }
                    }
                }
            }
        }

        return files;
    }
}
