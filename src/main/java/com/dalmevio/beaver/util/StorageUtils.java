/*
 * Picks a cache directory, maps URLs to fixed file names in it, and formats byte counts for
 * display. getFile hashes the URL with MD5, so any URL becomes a 32-character name and the same
 * URL always maps to the same file.
 */
package com.dalmevio.beaver.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class StorageUtils {
    /** 缓存目录：优先外部存储（preferExternal 且已挂载），否则内部缓存 */
    public static File getCacheDirectory(Context context, boolean preferExternal) {
        File dir = null;
        if (preferExternal && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalCacheDir();
        }
        // getExternalCacheDir can return null even when storage is mounted, so the internal cache
        // is the fallback.
        if (dir == null) {
            dir = context.getCacheDir();
        }
        dir.mkdirs();
        return dir;
    }

    /** 下载文件的本地路径：缓存目录下 md5(url).suffix */
    public static File getFile(Context context, String url, String suffix) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            // %032x keeps leading zeros, so every name has exactly 32 hex digits before the
            // suffix.
            return new File(getCacheDirectory(context, true), String.format("%032x", new BigInteger(1, hash)) + "." + suffix);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getFormatFromByte(String size) {
        try {
            return getFormatFromByte(Long.parseLong(size.trim()));
        } catch (NumberFormatException e) {
            // Text that is not a whole number is returned unchanged.
            return size;
        }
    }

    /** 字节数转为 B/KB/MB/GB 文本 */
    public static String getFormatFromByte(long size) {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB"};
        double value = size;
        int i = -1;
        // Divides by 1024 until the value is below 1024 or the unit reaches GB. 1536 gives 1.5KB,
        // and sizes of 1024 GB or more stay in GB.
        while (value >= 1024 && i < units.length - 1) {
            value /= 1024;
            i++;
        }
        // Locale.US keeps the decimal separator a dot whatever the device language.
        return String.format(Locale.US, "%.1f%s", value, units[i]);
    }
}
