/*
 * Encodes text as a size by size QR code with zxing, using UTF-8 so non-ASCII text survives. It
 * then turns the bit matrix into black and white pixels and sets them on the ImageView as an
 * ARGB_8888 bitmap.
 */
package com.dalmevio.beaver.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/**
 * 把文字生成二维码图片放进 ImageView。
 */
public class CodeCreateUtil {

    public static void createCode(String text, ImageView imageView, int size) throws WriterException {
        Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // Throws WriterException when the text cannot be encoded, for example when it is too long
        // for a QR code.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Pixels are stored row by row: for width 200, point (3, 2) goes to index 2*200+3
                // = 403.
                pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        imageView.setImageBitmap(Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888));
    }
}
