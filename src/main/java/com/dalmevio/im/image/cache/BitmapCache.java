/*
 * Only declares ImageCallback; params passes any extra values back alongside the loaded bitmap and
 * its ImageView.
 */
package com.dalmevio.im.image.cache;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 图片缓存，加载完成时经 ImageCallback 回调。
 */
public class BitmapCache {

    public interface ImageCallback {
        void imageLoad(ImageView imageView, Bitmap bitmap, Object... params);
    }
}
