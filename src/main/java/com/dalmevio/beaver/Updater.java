package com.dalmevio.beaver;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 新版本更新：打开下载地址开始下载
 */
public class Updater {
    private final Context mContext;

    public Updater(Context context) {
        mContext = context;
    }

    public Runnable getUpdaterPopup(final String url, String version) {
        return new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        };
    }
}
