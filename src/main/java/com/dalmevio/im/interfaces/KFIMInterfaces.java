/*
 * Starts the chat connection on login. When both credentials are non-blank and
 * UrlManager.checkToken() passes, it sends the CONNECT action to KFMainService; otherwise it does
 * nothing.
 */
package com.dalmevio.im.interfaces;

import android.content.Context;
import android.content.Intent;

import com.dalmevio.beaver.module.api.UrlManager;
import com.dalmevio.im.service.KFMainService;

public class KFIMInterfaces {
	
	
	public static void login(Context context, String userName, String passWord)
	
	{
		if (!isNull(userName) && !isNull(passWord) )  {
		
			
			if (UrlManager.checkToken())
			{
				Intent connectStartIntent = new Intent("com.appkefu.lib.action.CONNECT", null,context, KFMainService.class);
				context.startService(connectStartIntent);	
			}

		}
		

		
	}
	
	private static boolean isNull(String str) {
		// Null, empty and whitespace-only strings all count as null here, so a password of "  "
		// blocks login.
		return str == null ? true : "".equals(str.trim());
	}
}
