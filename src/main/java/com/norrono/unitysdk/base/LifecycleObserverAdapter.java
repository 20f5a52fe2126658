/*
 * Gives every ILifecycleObserver callback an empty body, so an observer can extend this and
 * override only the events it handles while the rest do nothing.
 */
package com.norrono.unitysdk.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class LifecycleObserverAdapter implements ILifecycleObserver{
    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    /**
     * The wrapper forwards activity results here without calling the Activity's own handler, so an
     * overriding observer is where results get processed.
     */
    @Override
    public void onActivityResult(Activity activity,int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onSaveInstanceState(Activity activity,Bundle outState) {

    }

    /**
     * Permission results reach observers the same way, without the Activity's own handler.
     */
    @Override
    public void onRequestPermissionsResult(Activity activity,int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onRestoreInstanceState(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent newInstance) {

    }

    /**
     * The wrapper notifies this before it clears mContext and quits its background thread, so
     * getContext still returns the activity here if it was the latest created.
     */
    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onWindowFocusChanged(Activity activity,boolean focus) {

    }
}
