/*
 * Builds an absolute path for a picture under the pictures directory on external storage, creating
 * the directory first so the caller can write straight to the returned path.
 */
package com.dalmevio.im.utils;

import android.os.Environment;

import java.io.File;

public class KFFileUtils {

    /**
     * 图片写入路径：SD 卡图片目录下的 fileName，目录不存在时先建好
     */
    public static String getPictureWritePath(String fileName) {
        File dir = new File(Environment.getExternalStorageDirectory() + KFTools.SDCARD_PICTURES_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, fileName).getAbsolutePath();
    }
}
