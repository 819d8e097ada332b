/*
 * Decodes an image file at reduced size: it first reads only the bounds, then decodes with a
 * power-of-two sample size.
 */
package com.xj.commercial.bitmap;

import android.graphics.BitmapFactory;
import android.graphics.Bitmap;

public class BitmapUtils {

    /**
     * 按 maxWidth x maxHeight 采样读取图片文件, 读不出时为 null
     */
    public static Bitmap loadBitmapFile(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Doubles until both scaled sides fit. For 4000x3000 into 1024x768 it goes 1→2→4, giving
        // 1000x750.
        while (options.outWidth / sampleSize > maxWidth || options.outHeight / sampleSize > maxHeight) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
