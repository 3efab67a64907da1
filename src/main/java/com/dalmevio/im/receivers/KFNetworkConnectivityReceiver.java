/*
 * Compares the active network's type name with the one seen last time. Only while KFMainService is
 * running, it forwards three flags to the service in an intent. The last name is static and is
 * also seeded by setLastActiveNetworkName, so the first broadcast after seeding can already detect
 * a switch.
 */
package com.dalmevio.im.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dalmevio.im.service.KFMainService;

/**
 * 监听网络变化（android.net.conn.CONNECTIVITY_CHANGE），告诉服务断网、联网或换了网络
 */
public class KFNetworkConnectivityReceiver extends BroadcastReceiver {
    private static String sLastActiveNetworkName;

    private static NetworkInfo activeNetwork(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static void setLastActiveNetworkName(Context ctx) {
        NetworkInfo info = activeNetwork(ctx);
        sLastActiveNetworkName = info == null ? null : info.getTypeName();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkInfo info = activeNetwork(context);
        String name = info == null ? null : info.getTypeName();
        // Counts as changed only when both names are non-null and differ: WIFI then MOBILE is a
        // change, but WIFI then no network, or no network then MOBILE, is not.
        boolean networkChanged = name != null && sLastActiveNetworkName != null && !name.equals(sLastActiveNetworkName);
        sLastActiveNetworkName = name;
        if (KFMainService.IsRunning) {
            Intent svc = new Intent(KFMainService.ACTION_NETWORK_STATUS_CHANGED, null, context, KFMainService.class);
            svc.putExtra("networkChanged", networkChanged);
            svc.putExtra("connectedOrConnecting", info != null && info.isConnectedOrConnecting());
            svc.putExtra("connected", info != null && info.isConnected());
            context.startService(svc);
        }
    }
}
