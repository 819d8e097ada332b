/*
 * Two bitmap helpers. One re-encodes a bitmap as JPEG, lowering quality in steps of 10 until it is
 * at most 100 KB. The other decodes a file with a sample size, then center-crops it to an exact
 * size.
 */
package com.xj.commercial.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class BitmapUtil {

    /**
     * 质量压缩到 100KB 以内
     */
    public static Bitmap compressImage(Bitmap image) {
        if (image == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        // Quality falls 100, 90, … down to 10; if quality 10 is still over 100 KB, that result is
        // returned anyway. The size is counted in whole KB, so up to 100 KB plus 1023 bytes still
        // passes.
        while (baos.toByteArray().length / 1024 > 100 && options > 10) {
            baos.reset();
            options -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        return BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()));
    }

    /**
     * 取图片文件的 width x height 缩略图, 读不出时为 null
     */
    public static Bitmap getImageThumbnail(String imagePath, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        int beWidth = options.outWidth / width;
        int beHeight = options.outHeight / height;
        // The smaller ratio keeps the decoded image at least as large as the target on both sides.
        // For 4000x3000 into 200x200 the ratios are 20 and 15, so 15 is used.
        int be = Math.min(beWidth, beHeight);
        options.inSampleSize = be < 1 ? 1 : be;
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        return ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }
}
