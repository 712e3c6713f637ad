/*
 * Shrinks an image file so its longer side is at most about 1024 pixels, then writes it to a
 * second path as a JPEG. compressPicture first reads only the image bounds and derives one scale
 * factor from the longer side. It then decodes a subsampled bitmap, rescales it to the exact
 * target size and encodes it, returning false when decoding or opening the output fails.
 * compressPictureWithBitmap only forwards to it.
 */
package renrolin.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.FileOutputStream;

/**
 * 压缩图片
 */

public class PicturePressUtiles {

    public static boolean compressPicture(String picPath, String  localPath) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // This is a bounds-only pass: it fills outWidth and outHeight without allocating pixels,
        // so the bitmap returned by this first decode is not used.
        opts.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(picPath, opts);
        opts.inJustDecodeBounds = false;
        int w = opts.outWidth;
        int h = opts.outHeight;
        float hh = 1024f;//这里设置高度为1024f
        float ww =1024f;//这里设置宽度为1024f
        //缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        float be = 1;//be=1表示不缩放
        // Square images take the width branch, so they are scaled like wide ones.
        if (w >= h && w > ww) {//如果宽度大的话根据宽度固定大小缩放
            // For example, a 3000x2000 image gives be = 3000/1024, about 2.93.
            be = w/ww;
        } else if (w < h && h > hh) {//如果高度高的话根据高度固定大小缩放
            be = h/hh;
        }
        if (be <= 0) be = 1;
        // The cast truncates, so 2.93 becomes a sample size of 2; the decoded bitmap is then
        // larger than the target, and createScaledBitmap finishes the resize.
        opts.inSampleSize = (int) be;//设置缩放比例
        //重新读入图片，注意这次要把options.inJustDecodeBounds 设为false哦
        bitmap = BitmapFactory.decodeFile(picPath, opts);
        // The target comes from the original dimensions, not the subsampled ones: 3000x2000 with
        // be 2.93 gives 1024x682. Images with both sides at most 1024 keep be 1 and their size.
        int destWidth = (int) (w / be);
        int destHeight = (int) (h / be);
        if (bitmap ==null){
            return false;
        }
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, destWidth, destHeight, true);
        FileOutputStream fos;

        try {
            fos = new FileOutputStream(localPath);
            if (scaledBitmap != null) {
                // The output is JPEG at quality 100 whatever the input format was.
                scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.close();
            }else {
                return false;
            }
        }catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /** The file at picPath is compressed as compressPicture does; bitmap is not read. */
    public static boolean compressPictureWithBitmap(String picPath, Bitmap bitmap , String  localPath) {
        return compressPicture(picPath, localPath);
    }



}
