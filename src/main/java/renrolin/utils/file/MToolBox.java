package renrolin.utils.file;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Intents that hand a file to an app able to show it.
 */
public class MToolBox {

    public static Intent getWordFileIntent(File file) {
        return getFileIntent(file, "application/msword");
    }

    public static Intent getExcelFileIntent(File file) {
        return getFileIntent(file, "application/vnd.ms-excel");
    }

    private static Intent getFileIntent(File file, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), mimeType);
        return intent;
    }
}
