/*
 * A single shared fan-out point for activity callbacks. The host calls its ILifecycleObserver
 * methods, and each one loops over the observer list, making the same call with the same arguments
 * on every entry. Because the list is copy-on-write, an observer may add or remove observers,
 * itself included, during a callback. The running loop keeps to the list as it was when the loop
 * began, and the change applies from the next callback. An unchecked exception from one observer
 * leaves the rest of that loop uncalled.
 */
package com.norrono.unitysdk.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Passes each activity callback on to every observer added, in the order they were added. An
 * observer added twice is held once.
 */
public class LifecycleNotifyManager implements ILifecycleObserver {
    /**
     * Created lazily under the class lock in getInstance and never reset.
     */
    private static LifecycleNotifyManager instance;
    /**
     * Each add or remove copies the array, while every callback reads a snapshot without locking.
     */
    private final CopyOnWriteArrayList<ILifecycleObserver> observers = new CopyOnWriteArrayList<>();

    public static synchronized LifecycleNotifyManager getInstance() {
        if (instance == null) {
            instance = new LifecycleNotifyManager();
        }
        return instance;
    }

    /**
     * addIfAbsent compares with equals, so an observer already present keeps its place and is
     * never called twice per callback.
     */
    public void addObserver(ILifecycleObserver observer) {
        observers.addIfAbsent(observer);
    }

    /**
     * Removing an observer that is not present changes nothing.
     */
    public void removeObserver(ILifecycleObserver observer) {
        observers.remove(observer);
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        for (ILifecycleObserver o : observers) o.onCreate(activity, savedInstanceState);
    }

    @Override
    public void onPause(Activity activity) {
        for (ILifecycleObserver o : observers) o.onPause(activity);
    }

    @Override
    public void onResume(Activity activity) {
        for (ILifecycleObserver o : observers) o.onResume(activity);
    }

    @Override
    public void onStop(Activity activity) {
        for (ILifecycleObserver o : observers) o.onStop(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Every observer sees every result, whatever its request code, so each must pick out its
        // own.
        for (ILifecycleObserver o : observers) o.onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {
        for (ILifecycleObserver o : observers) o.onSaveInstanceState(activity, outState);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // The same arrays go to each observer in turn, so one that changes permissions or
        // grantResults changes what later observers see.
        for (ILifecycleObserver o : observers) o.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    @Override
    public void onRestart(Activity activity) {
        for (ILifecycleObserver o : observers) o.onRestart(activity);
    }

    @Override
    public void onRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
        for (ILifecycleObserver o : observers) o.onRestoreInstanceState(activity, savedInstanceState);
    }

    @Override
    public void onStart(Activity activity) {
        for (ILifecycleObserver o : observers) o.onStart(activity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        for (ILifecycleObserver o : observers) o.onNewIntent(activity, intent);
    }

    @Override
    public void onDestroy(Activity activity) {
        for (ILifecycleObserver o : observers) o.onDestroy(activity);
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean focus) {
        for (ILifecycleObserver o : observers) o.onWindowFocusChanged(activity, focus);
    }
}
