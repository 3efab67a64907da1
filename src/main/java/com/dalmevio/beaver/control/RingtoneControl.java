/*
 * Builds the notification sound picker list: the saved ringtone comes first and checked, then the
 * "0" and "-1" entries unless one of them is the saved choice, then each system notification sound
 * except the saved one. The saved choice is read from sharePreference keys "ringtone" and
 * "ringtone_name". The finished list is written into the caller's RingtonesEntity and announced
 * with the "getRingtones" message.
 */
package com.dalmevio.beaver.control;

import android.content.Context;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import com.dalmevio.beaver.entity.RingtoneEntity;
import com.dalmevio.beaver.entity.RingtonesEntity;
import com.dalmevio.beaver.proxy.AsynMethod;
import com.dalmevio.beaver.proxy.MessageProxy;

import java.util.ArrayList;

public class RingtoneControl extends BaseControl {

    public RingtoneControl(MessageProxy mMethodCallBack) {
        super(mMethodCallBack);
    }

    @AsynMethod
    public void getRingtones(
            RingtonesEntity ringtones, Context ctx, String companyCode,
            String user_id) {
        /** 获取当前铃声 */
        String currentRingtone = sharePreference.getString("ringtone", "");
        String currentRingtoneName = sharePreference.getString("ringtone_name",
                "");
        RingtoneManager ringtoneMgr = new RingtoneManager(ctx);
        // Restricting the manager to TYPE_NOTIFICATION makes the cursor list notification sounds
        // only.
        ringtoneMgr.setType(RingtoneManager.TYPE_NOTIFICATION);
        Cursor alarmsCursor = ringtoneMgr.getCursor();
        /** 铃声队列 */
        ArrayList<RingtoneEntity> rs = new ArrayList<RingtoneEntity>();
        /** 当前铃声放队列的第一个 */
        RingtoneEntity entity = new RingtoneEntity();
        entity.setName(currentRingtoneName);
        entity.setUri(currentRingtone);
        entity.setChecked(true);
        rs.add(entity);
        // Skipped when already saved so the choice is not listed twice; with "-1" saved the order
        // is saved entry, "0" entry, then system sounds.
        if (!"0".equals(currentRingtone)) {
            entity = new RingtoneEntity();
            entity.setName("系统默认");
            entity.setUri("0");
            entity.setChecked(false);
            rs.add(entity);
        }
        if (!"-1".equals(currentRingtone)) {
            entity = new RingtoneEntity();
            entity.setName("静音");
            entity.setUri("-1");
            entity.setChecked(false);
            rs.add(entity);
        }
        // moveToNext starts from before the first row, so each row is visited once, and its
        // position indexes both getRingtoneUri and getRingtone.
        while (!alarmsCursor.isAfterLast() && alarmsCursor.moveToNext()) {
            int currentPosition = alarmsCursor.getPosition();
            Uri uri = ringtoneMgr.getRingtoneUri(currentPosition);
            String uriString = uri.toString();
            // Compared by URI string, so the saved sound, already first, is not repeated.
            if (!currentRingtone.equals(uriString)) {
                entity = new RingtoneEntity();
                entity.setUri(uriString);
                Ringtone ringtone = ringtoneMgr.getRingtone(currentPosition);
                entity.setName(ringtone.getTitle(ctx));
                entity.setChecked(false);
                rs.add(entity);
            }
        }
        alarmsCursor.close();
        ringtones.setRingtones(rs);
        sendMessage("getRingtones");
    }
}
