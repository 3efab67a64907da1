/*
 * Turns any broadcast it receives into a request to start the service for the CONNECT action, so a
 * scheduled alarm can retry the connection.
 */
package com.dalmevio.im.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class KFAlarmReceiver extends BroadcastReceiver{

	public static final String ACTION_LOGIN_ALARM = "com.appkefu.lib.action.LOGIN_ALARM";
	
	@Override
	public void onReceive(Context context, Intent intent) {
			// The intent carries only the action string and no component class.
			Intent connectStartIntent = new Intent("com.appkefu.lib.action.CONNECT"); 
			context.startService(connectStartIntent);		
	}

}
