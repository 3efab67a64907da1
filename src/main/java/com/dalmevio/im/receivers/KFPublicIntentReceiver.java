/*
 * Registers one dynamic receiver for four KFMainService actions and re-sends each matching
 * broadcast to the service as a startService intent. Registration state is static, so initReceiver
 * does nothing again until onServiceStop unregisters with the context saved at registration.
 */
package com.dalmevio.im.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dalmevio.im.service.KFMainService;

/**
 * 服务运行期间接收连接、断开、切换、查询状态的广播，转给服务处理
 */
public class KFPublicIntentReceiver extends BroadcastReceiver {
    private static KFPublicIntentReceiver sReceiver;
    private static Context sContext;

    public static void initReceiver(Context ctx) {
        if (sReceiver == null) {
            sContext = ctx;
            sReceiver = new KFPublicIntentReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(KFMainService.ACTION_CONNECT);
            filter.addAction(KFMainService.ACTION_DISCONNECT);
            filter.addAction(KFMainService.ACTION_TOGGLE);
            filter.addAction(KFMainService.ACTION_BROADCAST_STATUS);
            ctx.registerReceiver(sReceiver, filter);
        }
    }

    public static void onServiceStop() {
        if (sReceiver != null) {
            sContext.unregisterReceiver(sReceiver);
            sReceiver = null;
            sContext = null;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Copying the intent keeps its action and extras, and setClass makes it an explicit intent
        // for KFMainService.
        context.startService(new Intent(intent).setClass(context, KFMainService.class));
    }
}
