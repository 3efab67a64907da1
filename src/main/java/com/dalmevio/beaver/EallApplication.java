package com.dalmevio.beaver;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;

import com.dalmevio.beaver.broadcastReceiver.IMBroadcastReceiver;
import com.dalmevio.beaver.broadcastReceiver.ImageAskReceiver;
import com.dalmevio.beaver.module.api.EallApi;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用入口：共享的 EallApi、更新器，图片加载与网络相关广播的注册
 */
public class EallApplication extends Application {
    private static EallApplication instance;
    private EallApi mApi;
    private Updater mUpdater;
    private String mTaskId;
    private BroadcastReceiver mImReceiver, mImageAskReceiver;

    public static EallApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        mImReceiver = new IMBroadcastReceiver();
        registerReceiver(mImReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        mImageAskReceiver = new ImageAskReceiver();
        registerReceiver(mImageAskReceiver, new IntentFilter(ImageLoader.ACTION_NETWORK_DENIED));
        // 更新器要从一开始就知道当前界面，好把新版本提示弹在上面
        getUpdater();
    }

    public synchronized EallApi getApi() {
        if (mApi == null) {
            String version;
            try {
                version = getPackageName() + ":" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                version = null;
            }
            mApi = new EallApi(version, this);
        }
        return mApi;
    }

    public synchronized Updater getUpdater() {
        if (mUpdater == null) {
            mUpdater = new Updater(this);
        }
        return mUpdater;
    }

    public void unRegisterReceiver() {
        if (mImReceiver != null) {
            unregisterReceiver(mImReceiver);
            unregisterReceiver(mImageAskReceiver);
            mImReceiver = null;
        }
    }

    public void setTaskId(String taskId) {
        mTaskId = taskId;
    }
}
