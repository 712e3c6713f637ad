package renrolin.crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.braratia.shesis.ui.CropImageActivity;
import com.kevin.crop.UCrop;

/**
 * The circle module's crop step: of(source, output).asSquare().start(activity) opens the app's
 * crop screen (CropImageActivity, the kevin crop view) for result REQUEST_CROP; getOutput reads
 * the cropped picture's Uri from that result.
 */
public class Crop {

    public static final int REQUEST_CROP = 6709;

    private final Uri source;
    private final Uri output;
    private boolean square;

    private Crop(Uri source, Uri output) {
        this.source = source;
        this.output = output;
    }

    public static Crop of(Uri source, Uri output) {
        return new Crop(source, output);
    }

    public Crop asSquare() {
        square = true;
        return this;
    }

    public void start(Activity activity) {
        Intent intent = new Intent(activity, CropImageActivity.class)
                .putExtra(UCrop.EXTRA_INPUT_URI, source)
                .putExtra(UCrop.EXTRA_OUTPUT_URI, output);
        if (square) {
            intent.putExtra(UCrop.EXTRA_ASPECT_RATIO_SET, true)
                    .putExtra(UCrop.EXTRA_ASPECT_RATIO_X, 1f)
                    .putExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 1f);
        }
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    public static Uri getOutput(Intent result) {
        return UCrop.getOutput(result);
    }
}
