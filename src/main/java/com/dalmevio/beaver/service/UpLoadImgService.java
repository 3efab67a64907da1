/*
 * Runs image uploads through the UpDownControl held in mControl and mirrors their progress in one
 * notification. onStartCommand hands an "addGather" batch of images to startHideWork and otherwise
 * calls startWork. start, finish and error read counters from mModel, update the notification and
 * post upload events to EventCenter. finish stops the service only when no image failed.
 */
package com.dalmevio.beaver.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.dalmevio.beaver.activity.MainTabActivity;
import com.dalmevio.beaver.control.UpDownControl;
import com.dalmevio.beaver.entity.UploadImageItemEntity;
import com.dalmevio.beaver.event.EventCenter;
import com.dalmevio.beaver.event.EventMessage;
import com.dalmevio.beaver.event.MessageType;
import com.dalmevio.beaver.proxy.ModelMap;

import java.util.ArrayList;

public class UpLoadImgService extends BaseAnsyService<UpDownControl> {

    private NotificationManager notificationManager;
    private NotificationCompat.Builder nb;

    /**
     * Shared by start and finish so each notify replaces one entry; the video service uses 301 to
     * keep its own.
     */
    public static final int NOTIF_UPLOAD = 300;

    public static void startService(Context mContext) {
        Intent intent = new Intent(mContext, UpLoadImgService.class);
        mContext.startService(intent);
    }

    /**
     * The extra keys here must match those read in onStartCommand.
     */
    public static void startService(Context mContext, String from, ArrayList<UploadImageItemEntity> localFile, String type) {
        Intent intent = new Intent(mContext, UpLoadImgService.class);
        intent.putExtra("from", from);
        intent.putExtra("images", localFile);
        intent.putExtra("type", type);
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
        // Built once and mutated in place, so settings from one call carry into the next unless
        // overwritten.
        nb = new NotificationCompat.Builder(this);
        nb.setWhen(System.currentTimeMillis())
                .setContentTitle("照片上传中")
                .setSmallIcon(android.R.drawable.stat_sys_upload);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or any other "from" value runs startWork; an "addGather" start with no
        // images does nothing.
        if (intent != null && "addGather".equals(intent.getStringExtra("from"))) {
            ArrayList<UploadImageItemEntity> images = (ArrayList<UploadImageItemEntity>) intent.getSerializableExtra("images");
            if (images != null && images.size() > 0) {
                mControl.startHideWork(images, intent.getStringExtra("type"));
            }
        } else {
            mControl.startWork();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void start() {
        // Each cast needs an Integer stored under that key.
        int finish = (int) mModel.get(new ModelMap.GString("finish"));
        int currentProgress = (int) mModel.get(new ModelMap.GString("progress"));
        int totalSize = (int) mModel.get(new ModelMap.GString("total"));
        nb.setOngoing(true);
        nb.setAutoCancel(false);
        nb.setContentTitle("照片上传中").setSmallIcon(android.R.drawable.stat_sys_upload);
        nb.setContentIntent(makeProgressIntent(false, 0));
        // finish + 1 is the 1-based number of the image in progress: finish 2 of total 5 shows
        // "3/5".
        nb.setContentText("正在上传照片... " + (finish + 1) + "/" + totalSize).setTicker("正在上传照片... " + (finish + 1) + "/" + totalSize);
        notificationManager.notify(NOTIF_UPLOAD, nb.build());
        EventCenter.getInstance().addMessage(new EventMessage(MessageType.UPLOADING_NORMAL, ""));
    }

    public void finish() {
        int finishSize = (int) mModel.get(new ModelMap.GString("finished"));
        int error = (int) mModel.get(new ModelMap.GString("error"));
        nb.setContentText("");
        nb.setOngoing(false);
        nb.setAutoCancel(true);
        nb.setSmallIcon(android.R.drawable.stat_sys_upload_done);
        // With no errors the notification is removed and the service stops below; otherwise the
        // notification stays, dismissible on tap, and the service keeps running.
        if (error == 0){
            notificationManager.cancel(NOTIF_UPLOAD);
            mControl.removeCount();
            EventCenter.getInstance().addMessage(new EventMessage(MessageType.UPLOADED, ""));
        }else{
            if(finishSize ==0){
                nb.setContentTitle(error+"张房源照片全部上传失败").setTicker(error+"张房源照片全部上传失败");
            }else {
                // E.g. finished 3 and error 2 gives a title saying 3 done and 2 failed; finished 0
                // gives the all-failed title instead.
                nb.setContentTitle(finishSize+"张房源照片上传完成，"+error+"张失败").setTicker(finishSize+"张房源照片上传完成，"+error+"张失败");
            }
            nb.setContentIntent(makeProgressIntent(true,error));
            notificationManager.notify(NOTIF_UPLOAD, nb.build());
            EventCenter.getInstance().addMessage(new EventMessage(MessageType.UPLOAD_FAILED, ""));
        }
        if (error == 0) {
            stopSelf();
        }
    }

    public void error() {
        // Only posts the event; the notification and the service are left as they are.
        EventCenter.getInstance().addMessage(new EventMessage(MessageType.UPLOAD_FAILED, ""));
    }


    /**
     * The uploading extra is false only for a finished run with no errors. CLEAR_TOP with
     * SINGLE_TOP lets an existing MainTabActivity on top receive the intent instead of a new
     * instance. FLAG_CANCEL_CURRENT replaces any earlier matching PendingIntent so the latest
     * extras apply.
     */
    public PendingIntent makeProgressIntent(boolean isFinished, int errorSize) {
        Intent progressIntent;
        if (isFinished) {
            progressIntent = new Intent(UpLoadImgService.this, MainTabActivity.class);
            if (errorSize > 0){
                progressIntent.putExtra("uploading", true);
            } else {
                progressIntent.putExtra("uploading", false);
            }
        } else {
            progressIntent = new Intent(UpLoadImgService.this, MainTabActivity.class);
            progressIntent.putExtra("uploading", true);
        }
        progressIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return PendingIntent.getActivity(this, 0,
                progressIntent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

}
