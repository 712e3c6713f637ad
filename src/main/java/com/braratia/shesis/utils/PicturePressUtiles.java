package com.braratia.shesis.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片处理类
 */
public class PicturePressUtiles {
    /**
     * 图片进行压缩处理
     *
     * @param srcPath    原始图片
     * @param outputPath 压缩后保存路径
     * @return
     */
    public static boolean compressPicture(String srcPath, String outputPath) {
        // Bounds are read first so the size can be checked without allocating pixels; the real
        // decode below uses these same options.
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;// 只读取图片尺寸
        BitmapFactory.decodeFile(srcPath, newOpts);// 此时返回bm为空
        newOpts.inJustDecodeBounds = false;

        float ww = newOpts.outWidth;
        float hh = newOpts.outHeight;
        float max_heih_width = 1024f;
        float be = 1; // be=1表示不缩放
        // A square image takes the width branch, so it is scaled like a wide one.
        if (ww >= hh && ww > max_heih_width) {// 如果宽度大的话根据宽度固定大小缩放
            // Example: 3000x2000 gives be = 3000/1024 ≈ 2.93.
            be = ww / max_heih_width;
        } else if (ww < hh && hh > max_heih_width) {// 如果高度高的话根据高度固定大小缩放
            be = hh / max_heih_width;
        }
        if (be <= 0) be = 1;// 设置缩放比例
        // The cast truncates 2.93 to 2; createScaledBitmap below applies the exact factor.
        newOpts.inSampleSize = (int) be;// 设置采样率

        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);

        // Target size comes from the original bounds, not the sampled bitmap, so the longer side
        // ends at 1024 (3000x2000 becomes 1024x682).
        float w = ww / be;
        float h = hh / be;
        if (bitmap != null) {
            bitmap = Bitmap.createScaledBitmap(bitmap, (int) w, (int) h, true);
        } else {
            return false;
        }

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(outputPath);
            if (bitmap != null) {
                // Output is always re-encoded as JPEG at quality 100, whatever the source format.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                return true;
            } else {
                return false;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 直接对bitmap文件进行处理
     *
     * @param srcPath
     * @param oldBitmap
     * @param outputPath
     * @return
     */
    public static boolean compressPictureWithBitmap(String srcPath, Bitmap oldBitmap, String outputPath) {
        // The file at srcPath is compressed as compressPicture does; oldBitmap is not read.
        return compressPicture(srcPath, outputPath);
    }
}
