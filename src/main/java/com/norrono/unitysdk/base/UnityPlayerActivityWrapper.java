package com.norrono.unitysdk.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.unity3d.player.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Base activity that starts a background HandlerThread, registers plugins, and forwards each
 * lifecycle callback to LifecycleNotifyManager.
 */
public abstract class UnityPlayerActivityWrapper extends UnityPlayerActivity  {
    protected final String TAG = this.getClass().getSimpleName();

    /**
     * Holds the most recently created instance. It stays null until the first onCreate, is cleared
     * when that instance is destroyed, and getContext casts it.
     */
    public static Activity mContext=null;
    protected Handler uiThreadHandler;
    protected Handler bgThreadHandler;
    protected HandlerThread handlerThread;
    private volatile boolean isResumed = false;
    /** The process-wide crash logger is set by the first activity only. */
    private static boolean uncaughtHandlerSet = false;
    protected List<Runnable> callOnResumedQueue = new ArrayList<Runnable>();

    public static UnityPlayerActivityWrapper getContext() {
        return (UnityPlayerActivityWrapper) mContext;
    }

    /**
     * Runs at once while resumed and otherwise queues the call. isResumed stays true through
     * onPause until onStop. Queued calls run on the background thread 50 ms after the next
     * onResume, not on the caller's thread. The check and the add hold the queue's lock, as
     * onResume's drain does, so a call queued while onResume runs is still drained by it.
     */
    public void runOnResumed(Runnable call){
        synchronized(this.callOnResumedQueue){
            if(!isResumed){
                this.callOnResumedQueue.add(call);
                return;
            }
        }
        call.run();
    }

    public Handler getUiThreadHandler(){
        return this.uiThreadHandler;
    }

    public Handler getBackgroundThreadHandler() {
        return this.bgThreadHandler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.handlerThread = new HandlerThread(this.getClass().getName() + ".handlerThread"){
            @Override
            public void run(){
                // This replaces the process-wide default handler, not just this thread's, once per
                // process: a recreated activity adds no second link. It chains to the previous
                // handler so existing crash handling still runs.
                if(!uncaughtHandlerSet){
                    uncaughtHandlerSet = true;
                    final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
                    Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                        @Override
                        public void uncaughtException(Thread thread, Throwable throwable) {
                            // log the error, then pass it on to the previous handler
                            Log.e(TAG, "thread("+thread.getId()+")["+thread.getName()+"] uncaugth error:"+throwable.getMessage(),throwable);
                            if(previousHandler!=null)previousHandler.uncaughtException(thread, throwable);
                        }
                    });
                }
                super.run();
            }
        };
        this.handlerThread.start();
        // getLooper blocks until the thread has prepared its looper, so the Handler is usable
        // immediately.
        this.bgThreadHandler=new Handler(this.handlerThread.getLooper());
        this.bgThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG,"bgThreadHandler "+Thread.currentThread().getId());
            }
        });
        Log.d(TAG,"uiThreadHandler "+Thread.currentThread().getId());
        this.uiThreadHandler=new Handler(this.getMainLooper());
        // mContext is set before plugin setup so plugins can reach this activity through
        // getContext while initializing.
        mContext=this;
        PluginManager pm=PluginManager.getInstance();
        this.onSetupPlugins(pm);
        pm.initialize();
        LifecycleNotifyManager.getInstance().onCreate(this,savedInstanceState);


    }
    protected abstract void onSetupPlugins(PluginManager pm);
    @Override
    protected void onPause() {
        super.onPause();
        LifecycleNotifyManager.getInstance().onPause(this);
    }

    @Override
    protected void onResume() {
        // Set before super.onResume so runOnResumed calls made during resume run at once instead
        // of being queued.
        this.isResumed = true;
        super.onResume();
        LifecycleNotifyManager.getInstance().onResume(this);
        do {
            Runnable runnable = null;
            // The lock is held only while one entry is popped. The runnable runs outside the lock
            // so it can call runOnResumed without blocking.
            synchronized(this.callOnResumedQueue) {
                if(!this.callOnResumedQueue.isEmpty()){
                    runnable = this.callOnResumedQueue.remove(0);
                }else{
                    break;
                }
            }
            if (runnable != null) {
                // Entries are posted in queue order, so they run in the order they were added.
                if (this.bgThreadHandler != null) this.bgThreadHandler.postDelayed(runnable, 50);
                else runnable.run();
            }
        } while (true);
    }

    @Override
    protected void onStop() {
        this.isResumed = false;
        super.onStop();
        LifecycleNotifyManager.getInstance().onStop(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LifecycleNotifyManager.getInstance().onActivityResult(this,requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,String[] permissions,int[] grantResults){
        LifecycleNotifyManager.getInstance().onRequestPermissionsResult(this,requestCode,permissions,grantResults);
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LifecycleNotifyManager.getInstance().onSaveInstanceState(this,outState);
    }
    @Override
    protected void onStart() {
        super.onStart();
        LifecycleNotifyManager.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LifecycleNotifyManager.getInstance().onRestart(this);
    }
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        LifecycleNotifyManager.getInstance().onRestoreInstanceState(this,savedInstanceState);
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LifecycleNotifyManager.getInstance().onNewIntent(this,intent);
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        LifecycleNotifyManager.getInstance().onWindowFocusChanged(this,hasFocus);
    }
    @Override
    protected void onDestroy() {
        this.isResumed = false;
        LifecycleNotifyManager.getInstance().onDestroy(this);
        if (mContext == this) mContext = null;
        // quit discards pending messages, so queued work not yet run on the background thread is
        // dropped.
        this.handlerThread.quit();
        this.handlerThread=null;
        super.onDestroy();

    }

}
