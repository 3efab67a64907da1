/*
 * Starts the connect service on any broadcast it receives, but only when a saved token is present
 * and the XMPP connection reports it is down; otherwise it just logs.
 */
package com.dalmevio.beaver.broadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dalmevio.beaver.SharePreferenceWrap;
import com.dalmevio.im.xmpp.XmppBuddies;

public class IMBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        //添加是否在线判断，不在线登录
        if (!"".equals(new SharePreferenceWrap().getString("token",""))&&!XmppBuddies.isConnected()){
            Log.d("not ready", "connectingt");
            // The service is started by action name alone, so each broadcast that arrives while
            // disconnected sends one more connect request.
            Intent xmpp = new Intent("com.appkefu.lib.action.CONNECT");
            context.startService(xmpp);
        }else {
            Log.d("already", "connected or logout");
        }
    }
}
