package com.dalmevio.beaver;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * 新版本更新：在当前界面上弹出新版本号，确认后打开下载地址开始下载
 */
public class Updater implements Application.ActivityLifecycleCallbacks {
    private final Context mContext;
    /** 弹窗挂在正在显示的界面上 */
    private Activity mCurrent;

    public Updater(Context context) {
        mContext = context;
        ((Application) context).registerActivityLifecycleCallbacks(this);
    }

    public Runnable getUpdaterPopup(final String url, final String version) {
        return new Runnable() {
            @Override
            public void run() {
                if (mCurrent == null) {
                    download(url);
                    return;
                }
                new AlertDialog.Builder(mCurrent)
                        .setTitle(mContext.getString(R.string.down_newv) + version)
                        .setMessage(R.string.update_content)
                        .setPositiveButton(R.string.update_btn, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                download(url);
                            }
                        })
                        .setNegativeButton(R.string.update_later, null)
                        .show();
            }
        };
    }

    private void download(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        mCurrent = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (mCurrent == activity) {
            mCurrent = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
