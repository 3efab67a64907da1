/*
 * Callbacks for the create, start, resume, pause, stop and destroy stages.
 */
package com.dalmevio.beaver.common;

public interface IActivityLifecycle {
	public void onResume();

	public void onStart();

	public void onPause();

	public void onStop();

	public void onCreate();

	public void onDestory();
}
