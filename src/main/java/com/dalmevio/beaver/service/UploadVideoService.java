/*
 * Uploads one video through the UpDownControl in mControl and reports it in a notification under
 * its own id. onStartCommand only acts when a "video" extra is present, so the no-argument
 * startService reaches just the superclass. start, finish and error update the notification and
 * post EventCenter upload events. finish stops the service only when mModel reports no errors.
 */
package com.dalmevio.beaver.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.dalmevio.beaver.activity.MainTabActivity;
import com.dalmevio.beaver.control.UpDownControl;
import com.dalmevio.beaver.entity.UploadImageItemEntity;
import com.dalmevio.beaver.event.EventCenter;
import com.dalmevio.beaver.event.EventMessage;
import com.dalmevio.beaver.event.MessageType;
import com.dalmevio.beaver.proxy.ModelMap;

public class UploadVideoService extends BaseAnsyService<UpDownControl> {

    private NotificationManager notificationManager;
    private NotificationCompat.Builder nb;

    /**
     * Differs from the image service's 300 so both notifications can show at once.
     */
    public static final int NOTIF_UPLOAD = 301;

    public static void startService(Context mContext) {
        Intent intent = new Intent(mContext, UploadVideoService.class);
        mContext.startService(intent);
    }

    public static void startService(Context mContext, UploadImageItemEntity uploadVideoItemEntity) {
        Intent intent = new Intent(mContext, UploadVideoService.class);
        // The key must match the one read in onStartCommand.
        intent.putExtra("video", uploadVideoItemEntity);
        mContext.startService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        nb = new NotificationCompat.Builder(this);
        nb.setWhen(System.currentTimeMillis())
                .setContentTitle("视频上传中")
                .setSmallIcon(android.R.drawable.stat_sys_upload);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            UploadImageItemEntity videoItemEntity = (UploadImageItemEntity)intent.getSerializableExtra("video");
            if(videoItemEntity != null){
                mControl.uploadVideo(videoItemEntity);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void start() {
        // The tag "status" traces each callback in the log.
        Log.d("status","start");
        nb.setOngoing(true);
        nb.setAutoCancel(false);
        nb.setContentTitle("视频上传中").setSmallIcon(android.R.drawable.stat_sys_upload);
        nb.setContentIntent(makeProgressIntent(false, 0));
        // No count is shown, unlike the image service.
        nb.setContentText("正在上传视频... ").setTicker("正在上传视频... ");
        notificationManager.notify(NOTIF_UPLOAD, nb.build());
        EventCenter.getInstance().addMessage(new EventMessage(MessageType.UPLOADING_NORMAL, ""));
    }

    public void finish() {
        Log.d("status","finish");
        int finishSize = (int) mModel.get(new ModelMap.GString("finished"));
        int error = (int) mModel.get(new ModelMap.GString("error"));
        nb.setContentText("");
        nb.setOngoing(false);
        nb.setAutoCancel(true);
        nb.setSmallIcon(android.R.drawable.stat_sys_upload_done);
        // Success posts the success title and cancels the same id at once, so the entry
        // disappears; the service then stops below.
        if (error == 0){
            Log.d("status","remove");
            mControl.removeVideoCount();
            EventCenter.getInstance().addMessage(new EventMessage(MessageType.UPLOADED, ""));
            nb.setContentTitle("视频上传成功").setTicker("视频上传成功");
            notificationManager.notify(NOTIF_UPLOAD, nb.build());
            notificationManager.cancel(NOTIF_UPLOAD);
        }else{
            // Both branches set the same failure title, so finishSize does not change the text.
            if(finishSize ==0){
                nb.setContentTitle("视频上传失败").setTicker("视频上传失败");
            }else {
                nb.setContentTitle("视频上传失败").setTicker("视频上传失败");
            }
            // Ongoing is off and auto-cancel on, so a tap opens MainTabActivity with uploading
            // true and dismisses the entry; the service keeps running.
            nb.setContentIntent(makeProgressIntent(true,error));
            notificationManager.notify(NOTIF_UPLOAD, nb.build());
            EventCenter.getInstance().addMessage(new EventMessage(MessageType.UPLOAD_FAILED, ""));
        }
        if (error == 0) {
            stopSelf();
        }
    }

    public void error() {
        Log.d("status","error");
        // Posts only the event; the notification and the service are untouched.
        EventCenter.getInstance().addMessage(new EventMessage(MessageType.UPLOAD_FAILED, ""));
    }


    /**
     * Same rules as the image service. Both services use request code 0 for the same activity, and
     * PendingIntent matching ignores extras. FLAG_CANCEL_CURRENT here therefore cancels any
     * matching one, including one the other service created.
     */
    public PendingIntent makeProgressIntent(boolean isFinished, int errorSize) {
        Intent progressIntent;
        if (isFinished) {
            progressIntent = new Intent(UploadVideoService.this, MainTabActivity.class);
            if (errorSize > 0){
                progressIntent.putExtra("uploading", true);
            } else {
                progressIntent.putExtra("uploading", false);
            }
        } else {
            progressIntent = new Intent(UploadVideoService.this, MainTabActivity.class);
            progressIntent.putExtra("uploading", true);
        }
        progressIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return PendingIntent.getActivity(this, 0,
                progressIntent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

}
