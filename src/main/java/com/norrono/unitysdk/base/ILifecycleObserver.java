/*
 * Receives Activity lifecycle events, each paired with the activity that raised it, so one
 * observer can follow any activity. UnityPlayerActivityWrapper forwards its callbacks through
 * LifecycleNotifyManager under these same names.
 */
package com.norrono.unitysdk.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public interface ILifecycleObserver {
	void onCreate(Activity activity, Bundle savedInstanceState);
	void onPause(Activity activity);
	void onResume(Activity activity);
	void onStop(Activity activity);
	void onActivityResult(Activity activity,int requestCode, int resultCode, Intent data);
	void onSaveInstanceState(Activity activity,Bundle outState);
	/**
	 * grantResults[i] is the result for permissions[i], as in the Android permission API.
	 */
	void onRequestPermissionsResult(Activity activity,int requestCode, String[] permissions, int[] grantResults);
	void onRestart(Activity activity);
	void onRestoreInstanceState(Activity activity,Bundle savedInstanceState);
	void onStart(Activity activity);
	void onNewIntent(Activity activity,Intent newInstance);
	void onDestroy(Activity activity);
	void onWindowFocusChanged(Activity activity,boolean focus);
}
