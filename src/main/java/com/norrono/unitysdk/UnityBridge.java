/*
 * Relays calls to an IMessageCallback registered by the script side and looks up plugins by id.
 * Each of the three relay methods first checks the callback, then starts a short-lived thread.
 * That thread puts the function id in arg1 and any string in obj, then sends a Message to
 * mHandler. handleMessage switches on what and invokes the matching callback method on the
 * handler's own thread. setMessageCallback must run before any relay call, or the call is logged
 * and dropped.
 */
package com.norrono.unitysdk;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.norrono.unitysdk.base.IPlugin;
import com.norrono.unitysdk.base.PluginManager;

public class UnityBridge {
    /**
     * The three what codes only need to differ from each other; handleMessage ignores any other
     * value.
     */
    private static final int SEND_LUA_FLAG = 20001;

    private static final int RELEASE_LUA = 20002;

    private static final int CALLCSCRIPT_LUA = 20003;
    private static String TAG = "UnityBridge";
    /**
     * getInstance creates this lazily on its first call, and that is when the Handler field below
     * is built.
     */
    private static UnityBridge instance = null;
    public IMessageCallback callback = null;

    public static UnityBridge getInstance() {
        if (instance == null) {
            instance = new UnityBridge();
        }
        return instance;
    }

    public void setMessageCallback(IMessageCallback callback) {
        this.callback = callback;
    }

    /**
     * The no-argument Handler constructor binds to the looper of the thread that builds
     * UnityBridge, which is the first caller of getInstance. That thread must have a Looper, and
     * every callback runs on it, not on the sender threads.
     */
    private  Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SEND_LUA_FLAG: {
                    int functionID = msg.arg1;
                    String message = msg.obj.toString();
                    Log.e("norroNo", "sendMessage to " +functionID);
                    callback.sendMessageToLua(functionID, message);
                    break;
                }
                case RELEASE_LUA:{
                    int functionIDs = msg.arg1;
                    callback.releaseFunction(functionIDs);
                    break;
                }
                case CALLCSCRIPT_LUA:{
                    int functionIDs = msg.arg1;
                    String data = msg.obj.toString();
                    Log.e("norroNo", "callCScriptFunc to " +functionIDs);
                    callback.callCScriptFunc(functionIDs,data);
                    break;
                }
            }
        }
    };

    public void sendMessage(final int functionID, final String message ) {
        // Only this method rejects -1; releaseFunction and callCScriptFunc forward any id.
        if (callback == null || functionID == -1) {
            Log.e(TAG, "message callback is error at sendMessage");
            return;
        }
        Runnable sendThread = new Runnable() {
            public void run() {
                Message msg = new Message();
                msg.what = SEND_LUA_FLAG;
                msg.arg1 = functionID;
                msg.obj = message;
                mHandler.sendMessage(msg);
            }
        };
        // The thread only enqueues the Message, so two quick calls may reach the handler in either
        // order.
        new Thread(sendThread).start();
    }

    public void releaseFunction(final int functionID) {
        if (callback == null ) {
            Log.e(TAG, "message callback is error at releaseFunction");
            return;
        }
        Runnable sendThread = new Runnable() {
            public void run() {
                Message msg = new Message();
                msg.what = RELEASE_LUA;
                msg.arg1 = functionID;
                mHandler.sendMessage(msg);
            }
        };
        new Thread(sendThread).start();
    }

    public void callCScriptFunc(final int functionID, final String message){
        if (callback == null ) {
            Log.e(TAG, "message callback is error at callCScriptFunc");
            return;
        }
        Runnable sendThread = new Runnable() {
            public void run() {
                Message msg = new Message();
                msg.what = CALLCSCRIPT_LUA;
                msg.arg1 = functionID;
                msg.obj = message;
                mHandler.sendMessage(msg);
            }
        };
        new Thread(sendThread).start();
    }


    /**
     * The ids are those given to addPlugin in MainActivity.onSetupPlugins, such as "Net".
     */
    public IPlugin getPlugin(String id) {
        return PluginManager.getInstance().getPlugin(id);
    }

    public void crashApp (){
        Log.d(" WyGame--","crashApp ");

        // message without obj: handleMessage throws on msg.obj.toString()
        Runnable sendThread = new Runnable() {
            public void run() {
                Message msg = new Message();
                msg.what = SEND_LUA_FLAG;
                mHandler.sendMessage(msg);
            }
        };
        new Thread(sendThread).start();
    }
}
