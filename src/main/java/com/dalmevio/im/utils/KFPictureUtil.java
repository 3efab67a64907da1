/*
 * Shrinks bitmaps in two ways. compressImage re-encodes as JPEG at falling quality until the byte
 * size fits a limit, then decodes that JPEG. getSmallBitmap first reads only the file's
 * dimensions, then picks a power-of-two sample size against 480x800 and decodes the reduced image.
 */
package com.dalmevio.im.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class KFPictureUtil {
    private static final int SMALL_WIDTH = 480;
    private static final int SMALL_HEIGHT = 800;

    /**
     * JPEG 压缩，质量每次降 10，直到不超过 limitKB
     */
    public static Bitmap compressImage(Bitmap image, int limitKB) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Integer division floors the size in KB, so 120 KB plus a few bytes still counts as 120;
        // the loop also stops at quality 10, so the result can remain above limitKB.
        while (baos.size() / 1024 > limitKB && quality > 10) {
            baos.reset();
            quality -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        return BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()));
    }

    /**
     * 按 480x800 采样读入图片
     */
    public static Bitmap getSmallBitmap(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call only fills outWidth and outHeight and returns no
        // bitmap.
        BitmapFactory.decodeFile(filePath, options);
        int sample = 1;
        // Doubles while the next halving would still be at least 480 wide or 800 high: 2000x3000
        // gives 1000x1500 at 2, then 500x750 at 4 (500 ≥ 480), then 250x375 at 8, so sample stays
        // 4.
        while (options.outWidth / (sample * 2) >= SMALL_WIDTH || options.outHeight / (sample * 2) >= SMALL_HEIGHT) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }
}
