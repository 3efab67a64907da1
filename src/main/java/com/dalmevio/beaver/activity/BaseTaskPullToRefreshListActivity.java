/*
 * List screen base that refreshes its rows once a second. onCreate starts a runnable on the
 * main-thread Handler. The runnable reschedules itself each second until onDestroy removes it. On
 * each tick, if the adapter has rows, it asks the subclass's oneSecondTick and redraws the list
 * only when that returns true. It also defines a receiver for phone state broadcasts, with
 * register and unregister methods that reuse a single instance.
 */
package com.dalmevio.beaver.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.dalmevio.beaver.adaper.BaseListAdapter;
import com.dalmevio.beaver.control.BaseControl;

public abstract class BaseTaskPullToRefreshListActivity<T extends BaseControl, E, T2 extends BaseListAdapter<E>> extends BasePullListActivity<T, E, T2> {

    protected final int TIME_1S = 1000;


    /**
     * Created when the activity is constructed on the main thread, so posted runnables run on the
     * UI thread and may touch the adapter.
     */
    protected Handler mHandler = new Handler();
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            //重复执行自己
            mHandler.postDelayed(this, TIME_1S);
            // A missing or empty list skips oneSecondTick entirely, so subclasses are only ticked
            // while rows exist.
            if (mAdapter != null && mAdapter.getData() != null && mAdapter.getData().size() > 0) {
                if (oneSecondTick())
                    mAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Called once a second while the list has rows; returning true makes the adapter redraw every
     * visible row.
     */
    public abstract boolean oneSecondTick();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first tick comes one second after creation.
        mHandler.postDelayed(mRunnable, TIME_1S);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the callbacks stops the self-rescheduling loop; without it, ticks would keep
        // being posted after the screen is destroyed.
        if (mHandler != null && mRunnable != null) {
            mHandler.removeCallbacks(mRunnable);
        }
    }

    private void registerPhoneReceiver() {
        // The receiver is created once and reused, and unRegisterPhoneReceiver clears it so the
        // next registration builds a new one.
        if (phoneReceiver == null) {
            phoneReceiver = new PhoneReceiver();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.PHONE_STATE");
        registerReceiver(phoneReceiver, intentFilter);
    }

    private PhoneReceiver phoneReceiver;

    private void unRegisterPhoneReceiver() {
        if (phoneReceiver != null) {
            unregisterReceiver(phoneReceiver);
            phoneReceiver = null;
        }
    }

    public class PhoneReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            tm.listen(new PhoneStateListener() {
                @Override
                public void onCallStateChanged(int state, String incomingNumber) {
                    super.onCallStateChanged(state, incomingNumber);
                    switch (state) {
                        case TelephonyManager.CALL_STATE_IDLE:   //挂掉或没打电话时候
                            break;

                        case TelephonyManager.CALL_STATE_OFFHOOK://拨打或通话时
                            break;

                        case TelephonyManager.CALL_STATE_RINGING: //响铃时
                            break;
                    }
                }
            }, PhoneStateListener.LISTEN_CALL_STATE);
        }

    }
}
