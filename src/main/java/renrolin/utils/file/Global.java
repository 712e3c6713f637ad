package renrolin.utils.file;

import android.os.Environment;

/**
 * File browsing settings shared by FileUtil: the start directory and the known file suffixes.
 * FileTypes groups the suffixes (0 pictures, 1 spreadsheets, 2 documents, 3 slides, 4 pdf,
 * 5 text, 6 audio, 7 video); a file of group i and suffix j has type code TypeStart[i] + j
 * (FileUtil.getFileType; 0 and 1 are taken by "unknown" and "directory").
 */
public class Global {

    public static String ROOT_PATH = Environment.getExternalStorageDirectory().getPath();

    public static final String[][] FileTypes = {
            {".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp"},
            {".xls", ".xlsx"},
            {".doc", ".docx"},
            {".ppt", ".pptx"},
            {".pdf"},
            {".txt"},
            {".mp3", ".amr", ".wav", ".aac", ".m4a"},
            {".mp4", ".3gp", ".avi", ".mov"}
    };

    public static final int[] TypeStart = {10, 20, 30, 40, 50, 60, 70, 80};
}
