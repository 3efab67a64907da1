/*
 * Shows short feedback toasts, but only while the app's own task is in front, checked by comparing
 * the top running task's base activity package with this app's package. onCreateToastDialog shows
 * plain text; the onCreateTip overloads inflate a custom layout with a yes or no icon, defaulting
 * to status RIGHT and no message. Both paths store the toast in one shared static field, and text
 * over 15 characters gets the long duration.
 */
package com.dalmevio.beaver.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmevio.beaver.R;

import java.util.List;

import org.holoeverywhere.widget.Toast;

public class TipTool {
	public enum Status {
		RIGHT, WRONG;
	}

	private static Toast mToast = null;


	public static void onCreateToastDialog(Context context, String msg) {
		/* Only show when this app's task is in the foreground */
		ActivityManager mAM = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Asks for at most one task, the one on top; a null, empty or null-first result shows
		// nothing.
		List<ActivityManager.RunningTaskInfo> rti = mAM.getRunningTasks(1);
		if (rti == null || rti.isEmpty() || rti.get(0) == null) {
			return;
		}
		String packageName = context.getPackageName();
		ComponentName componentInfo = rti.get(0).baseActivity;
		if (!packageName.equals(componentInfo.getPackageName())) {
			return;
		}

		// Cancels any toast still showing from an earlier call so that messages do not queue.
		if (mToast != null) {
			mToast.cancel();
		}
		int duration = Toast.LENGTH_SHORT;
		// For example, a 16-character message gets LENGTH_LONG and a 15-character one
		// LENGTH_SHORT.
		if (msg.length() > 15) {
			duration = Toast.LENGTH_LONG;
		}
		try {
			mToast = Toast.makeText(context, msg, duration);
			mToast.setGravity(Gravity.CENTER, 0, 0);
			mToast.show();
		} catch (Exception e) {
			if (e != null) {
				Log.e("TipTool", e.getMessage());
			} else {
				Log.e("TipTool", "make toast error");
			}
		}
	}

	public static void onCreateTip(Context context) {
		onCreateTip(context, null, Status.RIGHT);
	}

	public static void onCreateTip(Context context, String message) {
		onCreateTip(context, message, Status.RIGHT);
	}

	public static void onCreateTip(Context context, Status mStatus) {
		onCreateTip(context, null, mStatus);
	}

	/**
	 * Shows a success or failure tip toast.
	 * 
	 * @param mStatus
	 *            RIGHT for success, WRONG for failure
	 */
	public static void onCreateTip(Context context, String message, Status mStatus) {
		// Context and status are required; the message may be null.
		if (context == null || mStatus == null) {
			throw new IllegalArgumentException("Context can't be null.");
		}
		LayoutInflater mInflater = LayoutInflater.from(context);
		View v = mInflater.inflate(R.layout.toast_tips, null);

		ImageView iv = (ImageView) v.findViewById(R.id.toast_tips_image);
		TextView tv = (TextView) v.findViewById(R.id.toast_tips_message);

		// WRONG shows the no icon; RIGHT shows the yes icon.
		if (mStatus == Status.WRONG)
			iv.setImageResource(R.drawable.no);
		else {
			iv.setImageResource(R.drawable.yes);
		}

		// With a null or empty message only the icon shows, and the duration below is short.
		if (message == null || "".equals(message)) {
			tv.setVisibility(View.GONE);
		} else {
			tv.setText(message);
			tv.setVisibility(View.VISIBLE);
		}

		/* Only show when this app's task is in the foreground */

		ActivityManager mAM = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// The view is inflated before this check, so a background call still inflates but returns
		// without showing.
		List<ActivityManager.RunningTaskInfo> rti = mAM.getRunningTasks(1);
		if (rti == null || rti.isEmpty() || rti.get(0) == null) {
			return;
		}
		String packageName = context.getPackageName();
		ComponentName componentInfo = rti.get(0).baseActivity;
		if (!packageName.equals(componentInfo.getPackageName())) {
			return;
		}

		// A new toast replaces the shared reference; the previous one is not cancelled on this
		// path.
		mToast = new Toast(context);
		mToast.setGravity(Gravity.CENTER, 0, 0);
		if (message != null && message.length() > 15) {
			mToast.setDuration(Toast.LENGTH_LONG);
		} else {
			mToast.setDuration(Toast.LENGTH_SHORT);
		}
		mToast.setView(v);
		mToast.show();
	}

}
