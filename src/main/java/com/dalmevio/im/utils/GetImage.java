/*
 * Classifies an image path: null or empty gives IMAGE_NULL, any "http" prefix (so "https" too)
 * gives IMAGE_NET, exact "m" or "f" gives a default avatar, and anything else, such as
 * "/sdcard/a.jpg", gives IMAGE_LOCAL.
 */
package com.dalmevio.im.utils;

public class GetImage {

    public final static int IMAGE_NET = 0;
    public final static int IMAGE_DEFAULT_MAN = 1;
    public final static int IMAGE_DEFAULT_WOMAN = 2;
    public final static int IMAGE_LOCAL = 3;
    public final static int IMAGE_NULL = -1;

    /**
     * 判断图片路径类型
     */
    public static int getType(String path) {
        if (path == null || "".equals(path))
            return IMAGE_NULL;
        if (path.startsWith("http"))
            return IMAGE_NET;
        if ("m".equals(path))
            return IMAGE_DEFAULT_MAN;
        if ("f".equals(path))
            return IMAGE_DEFAULT_WOMAN;
        return IMAGE_LOCAL;
    }
}
