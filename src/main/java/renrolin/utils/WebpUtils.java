/*
 * Makes a smaller, re-encoded copy of an image file in the same folder. bitmapTopng decodes the
 * file downsampled so its width nears 600 pixels, using getSmallBitmap with a sample size from
 * calculateInSampleSize. It compresses that to WebP at quality 60 in memory, decodes those bytes
 * back, and writes the result as JPEG or PNG under a name built from the current time in
 * milliseconds. The new path is returned only when writing succeeded; otherwise, including for a
 * missing file, the given path comes back.
 */
package renrolin.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class WebpUtils {
    public static String bitmapTopng(String path) {
        File file = new File(path);
        Bitmap bm;
        // Becomes true only when compress reports success, and this alone decides which path is
        // returned.
        Boolean flag = false;
        String newPath = "";
        if (file.exists()) {
            try {
                // A maxHeight of 0 leaves width as the only limit (see calculateInSampleSize); the
                // WebP round trip applies lossy compression before the final format is written.
                byte[] data = compressBitmapToBytes(file.getPath(), 600, 0, 60, Bitmap.CompressFormat.WEBP);
                bm = Bytes2Bimap(data);

                String parentPath = file.getParent();
                // The check is case-sensitive and looks only at the ending, so names ending in
                // "JPG" or "jpeg" take the PNG branch.
                if (path.endsWith("jpg")) {
                    newPath = parentPath + File.separator + System.currentTimeMillis() + ".jpg";
                    File f = new File(newPath);
                    // A file already using the same millisecond name is removed before writing.
                    if (f.exists()) {
                        f.delete();
                    }
                    try {
                        FileOutputStream out = new FileOutputStream(f);
                        try {
                            boolean result = bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
                            if (result) {
                                out.flush();
                            }
                            flag = result;
                        } finally {
                            out.close();
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    newPath = parentPath + File.separator + System.currentTimeMillis() + ".png";
                    File f = new File(newPath);
                    if (f.exists()) {
                        f.delete();
                    }
                    try {
                        FileOutputStream out = new FileOutputStream(f);
                        try {
                            // PNG is lossless, so the quality value of 90 has no effect here.
                            boolean result = bm.compress(Bitmap.CompressFormat.PNG, 90, out);
                            if (result) {
                                out.flush();
                            }
                            flag = result;
                        } finally {
                            out.close();
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                // on failure the original path is returned
            }
        }
        if (flag) {
            return newPath;
        }
        return path;
    }

    public static Bitmap Bytes2Bimap(byte[] b) {
        // An empty array gives null, as does data BitmapFactory cannot decode; a null array
        // throws.
        if (b.length != 0) {
            return BitmapFactory.decodeByteArray(b, 0, b.length);
        } else {
            return null;
        }
    }

    public static byte[] compressBitmapToBytes(String photoPath, int maxWidth, int maxHeight, int quality, Bitmap.CompressFormat format) {
        Bitmap bitmap = getSmallBitmap(photoPath, maxWidth, maxHeight);
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // If the file could not be decoded, bitmap is null and this throws; bitmapTopng catches
        // that and keeps the original path.
        bitmap.compress(format, quality, output);
        byte[] result = output.toByteArray();
        // Frees the decoded pixels; the compressed bytes in result no longer depend on the bitmap.
        bitmap.recycle();
        return result;
    }

    public static Bitmap getSmallBitmap(String filePath, int maxWidth, int maxHeight) {

        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills outWidth and outHeight without allocating pixels, so the sample
        // size can be chosen before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        options.inSampleSize = calculateInSampleSize(options, maxWidth, maxHeight);
        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeFile(filePath, options);
    }

    public static int calculateInSampleSize(
            BitmapFactory.Options options, int maxWidth, int maxHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // With maxHeight 0, any image taller than 0 enters here and height / 0 gives float
        // infinity, so min picks the width ratio: width 2400 with maxWidth 600 gives 4.0 and an
        // inSampleSize of 4.
        if (height > maxHeight || width > maxWidth) {
            final float ratioWidth = (float) width / maxWidth;
            final float ratioHeight = (float) height / maxHeight;
            // The cast truncates: a ratio of 2.9 gives 2, and any ratio below 1 gives 0.
            inSampleSize = (int) Math.min(ratioWidth, ratioHeight);
        }

        // Raises the 0 from a ratio below 1 to 1, which means no downsampling.
        return Math.max(1, inSampleSize);
    }
}
