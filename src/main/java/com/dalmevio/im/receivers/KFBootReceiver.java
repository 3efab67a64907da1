/*
 * On the boot broadcast, starts the CONNECT service unless there is nothing to do: no stored
 * token, or XmppBuddies already reports a connection.
 */
package com.dalmevio.im.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalmevio.beaver.SharePreferenceWrap;
import com.dalmevio.im.xmpp.XmppBuddies;
import com.tencent.mm.sdk.platformtools.Log;

/**
 * 监听手机开机启动的广播接收器
 */
public class KFBootReceiver extends BroadcastReceiver{

	
	@Override
	public void onReceive(Context context, Intent intent) {
	   	   
	      //xmpp未连接的情况下启动xmpp连接
	      SharePreferenceWrap wrap = new SharePreferenceWrap();
	      
		  // A missing token key reads back as the default empty string, so it is handled the same
		  // as a logged-out user and no connection is started.
		  if ("".equals(wrap.getString("token","")) || XmppBuddies.isConnected()) 
		   {
			   Log.d("already", "connected or logout");
		   }
		  else
		  {
		      Intent connectStartIntent = new Intent("com.appkefu.lib.action.CONNECT");
		      context.startService(connectStartIntent);	
		  }
	}
}
