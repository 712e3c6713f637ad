/*
 * Builds ACTION_VIEW intents that open a file with a fixed MIME type, one public method per type
 * over a shared private builder. That builder picks a content URI from the app's FileProvider on
 * Android N and later, and a file URI before that. It also maps the type codes of
 * FileUtil.getFileType to list icons by their tens group, and fills the start of a boolean array.
 */
package renrolin.utils.file;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.braratia.shesis.R;

import java.io.File;

/**
 * Intents that hand a file to an app able to show it, and the list icon of a file type.
 */
public class MToolBox {

    public static Intent getWordFileIntent(Context context, File file) {
        return getFileIntent(context, file, "application/msword");
    }

    public static Intent getExcelFileIntent(Context context, File file) {
        return getFileIntent(context, file, "application/vnd.ms-excel");
    }

    public static Intent getPPTFileIntent(Context context, File file) {
        return getFileIntent(context, file, "application/vnd.ms-powerpoint");
    }

    public static Intent getPdfFileIntent(Context context, File file) {
        return getFileIntent(context, file, "application/pdf");
    }

    public static Intent getHtmlFileIntent(Context context, File file) {
        return getFileIntent(context, file, "text/html");
    }

    /**
     * Only the first length entries are set, and length must not be larger than array.length, or
     * the loop throws ArrayIndexOutOfBoundsException.
     */
    public static void memset(boolean[] array, int length, boolean value) {
        for (int i = 0; i < length; i++) {
            array[i] = value;
        }
    }

    /**
     * The list icon of a FileUtil.getFileType code (Global.TypeStart groups; 1 = folder).
     */
    public static int getFileImage(int fileType) {
        // Checked before the switch because 1 / 10 * 10 is 0, which would fall to the default
        // icon.
        if (fileType == 1) {
            return R.mipmap.icon_folder;
        }
        // Integer division drops the suffix index, e.g. 31 gives 30 and so the doc icon; 0, the
        // unknown type, and codes of 90 and above get icon_file.
        switch (fileType / 10 * 10) {
            case 10:
                return R.mipmap.icon_img_loading;
            case 20:
                return R.mipmap.icon_file_xls;
            case 30:
                return R.mipmap.icon_file_doc;
            case 40:
                return R.mipmap.icon_file_ppt;
            case 50:
                return R.mipmap.icon_file_pdf;
            case 60:
                return R.mipmap.icon_file_txt;
            case 70:
                return R.mipmap.icon_img_music;
            case 80:
                return R.mipmap.icon_video;
            default:
                return R.mipmap.icon_file;
        }
    }

    private static Intent getFileIntent(Context context, File file, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // NEW_TASK lets the intent be started from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file), mimeType);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setDataAndType(Uri.fromFile(file), mimeType);
        }
        return intent;
    }
}
