package renrolin.zxing;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.braratia.shesis.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

import renrolin.ui.base.BaseActivity;
import renrolin.ui.base.Web2Activity;

/**
 * "扫一扫" of the circle home: reads a QR code (such as a circle's or the app's invitation code,
 * made by BuildUtils) from a picture the user picks, by zxing. A web address opens in
 * Web2Activity; any other text is shown on the screen.
 */
public class QrCodeActivity extends BaseActivity {

    static final int REQUEST_PICTURE = 0x51;
    /** Pictures are read at most this many pixels on their longer side. */
    static final int MAX_SIDE = 1024;

    TextView result_tv;

    @Override
    protected int getContentView() {
        return R.layout.activity_qr_code_scan;
    }

    @Override
    protected RelativeLayout getContainerView() {
        return null;
    }

    @Override
    protected View getDataView() {
        return null;
    }

    @Override
    public void networkRetry() {
    }

    @Override
    public void initViews() {
        super.initViews();
        result_tv = findViewById(R.id.result_tv);
        findViewById(R.id.return_iv).setOnClickListener(v -> sceneFinish());
        findViewById(R.id.pick_tv).setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_PICTURE);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without a URI leaves the screen as it was.
        if (requestCode == REQUEST_PICTURE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            onCodeRead(decode(data.getData()));
        }
    }

    private void onCodeRead(String text) {
        if (TextUtils.isEmpty(text)) {
            result_tv.setText(R.string.community_qr_not_found);
            return;
        }
        result_tv.setText(text);
        String lower = text.toLowerCase();
        if (lower.startsWith("http://") || lower.startsWith("https://")) {
            Intent intent = new Intent(this, Web2Activity.class);
            intent.putExtra(Web2Activity.FLAG, Web2Activity.FLAG_LOADMYURL);
            intent.putExtra(Web2Activity.URL_WEB, text);
            sceneTransition(intent);
        }
    }

    /** The text of the QR code in the picture, or null when the picture holds none. */
    private String decode(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the picture's size and gives no bitmap; the stream is
            // opened again because that pass has used it up.
            options.inJustDecodeBounds = true;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inSampleSize = 1;
            // The sample size doubles until the longer side fits, e.g. 4000x3000 goes to 2 (2000,
            // still too big) and then 4 (1000), so the picture decodes at about 1000x750.
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap bitmap;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            // A stream that is not a readable image decodes to null, which counts as no code
            // found.
            if (bitmap == null) return null;
            int width = bitmap.getWidth(), height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
            // Restricting the reader to QR and trying harder trades speed for finding codes in
            // busy pictures; UTF-8 decodes Chinese text.
            hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
            BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
            return new MultiFormatReader().decode(binary, hints).getText();
        } catch (IOException | NotFoundException | SecurityException e) {
            return null;
        }
    }
}
