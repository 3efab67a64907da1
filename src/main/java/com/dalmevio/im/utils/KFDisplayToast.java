/*
 * Runnable that builds and shows a toast from its fields when run; it must run on a thread with a
 * Looper, such as the main thread, because Toast.makeText needs one.
 */
package com.dalmevio.im.utils;

import android.content.Context;
import android.widget.Toast;

public final class KFDisplayToast implements Runnable {
	private final String mText;
    private final Context mCtx;
    private final String mExtraInfo;
    private final boolean mShowPrefix;

    public KFDisplayToast(final String text, final String extraInfo,
    		final Context cxt, final boolean showPrefix) {
        mText = text;
        mCtx = cxt;
        mExtraInfo = extraInfo;
        mShowPrefix = showPrefix;
    }

    @Override
    public void run() {
    	String msg = "";
    	int duration = Toast.LENGTH_SHORT;
    	
    	if(mShowPrefix)
    	{
    		msg = KFTools.APP_NAME + ": ";
    	}
    	
        // Extra info goes on its own line and switches to the long duration; for example, with the
        // prefix on, text "Saved" and extra "3 files" give APP_NAME + ": Saved\n3 files" for
        // LENGTH_LONG.
        if (mExtraInfo != null) {
        	msg = msg + mText + "\n" + mExtraInfo;
        	duration = Toast.LENGTH_LONG;
        } else {
        	msg = msg + mText;
        }

        Toast toast = Toast.makeText(mCtx, msg, duration);
        toast.show();
    }
}
