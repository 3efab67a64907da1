/*
 * On each broadcast it registers a call-state listener with TelephonyManager. While the phone
 * rings, the listener records whether the caller's number contains "400". When the line goes idle,
 * it tests that flag together with whether setEntity has supplied an entity.
 */
package com.dalmevio.beaver.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.dalmevio.beaver.entity.grab.BuyHouseCustomerEntity;

public class PhoneReceiver extends BroadcastReceiver {
    private Context mContext;
    /**
     * Written by the listener callbacks, so it is shared across every listener this receiver
     * registers.
     */
    private boolean isChowPerson;
    private BuyHouseCustomerEntity entity;

    public PhoneReceiver(Context context) {
        super();
        this.mContext = context;
    }

    public void setEntity(BuyHouseCustomerEntity entity) {
        this.entity = entity;
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Every onReceive passes a new anonymous listener to listen; earlier ones are not
        // replaced.
        tm.listen(new PhoneStateListener(){

            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                super.onCallStateChanged(state, incomingNumber);
                switch (state){
                    case TelephonyManager.CALL_STATE_IDLE://挂断
                        if (isChowPerson && entity == null){

                        }
                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK://接听
                        break;
                    case TelephonyManager.CALL_STATE_RINGING://响铃过程
                        // Substring match, so e.g. "4001234567" and "13940012345" both set the
                        // flag.
                        isChowPerson = incomingNumber.contains("400");
                        break;
                }
            }
        }, PhoneStateListener.LISTEN_CALL_STATE);
    }

}
