/*
 * Reacts to the low-storage broadcast by emptying the XmppEntityCapsCache, which frees memory; it
 * does not check the intent's action.
 */
package com.dalmevio.im.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalmevio.im.xmpp.XmppEntityCapsCache;

/**
 * KFStorageLowReceiver => 监听存储空间不足的广播
 * 
 * 说明：
 * 清空实体的HashCache，释放内存空间
 */
public class KFStorageLowReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		//清空实体的HashCache，释放内存空间
		XmppEntityCapsCache.emptyCache();
	}
}
