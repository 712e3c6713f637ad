package renrolin.zxing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * QR codes of the invitation pages (the encoding by zxing): a square black-on-white code of the
 * given side in pixels, plain or with a logo in its middle.
 */
public class BuildUtils {

    private static final int BLACK = 0xFF000000;
    private static final int WHITE = 0xFFFFFFFF;

    /** A plain code of text, size x size pixels. */
    public static Bitmap createQRCode(String text, int size) throws WriterException {
        return draw(encode(text, size, ErrorCorrectionLevel.M));
    }

    /**
     * A code of text with the logo over its middle fifth; it is encoded with the highest error
     * correction so that it still reads with the middle covered.
     */
    public static Bitmap createQRImage(String text, int size, Bitmap logo) throws WriterException {
        Bitmap code = draw(encode(text, size, ErrorCorrectionLevel.H));
        if (logo == null) return code;
        int side = size / 5;
        int left = (size - side) / 2;
        Canvas canvas = new Canvas(code);
        canvas.drawBitmap(logo, null, new Rect(left, left, left + side, left + side), null);
        return code;
    }

    private static BitMatrix encode(String text, int size, ErrorCorrectionLevel level) throws WriterException {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, level);
        hints.put(EncodeHintType.MARGIN, 1);
        return new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
    }

    private static Bitmap draw(BitMatrix matrix) {
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? BLACK : WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
