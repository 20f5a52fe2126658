/*
 * Android application object that keeps itself in a static field at creation, hands itself to
 * AwInSDK, and answers a Unity initialization request. initProgram stores the callback id and
 * appID from a JSON message, then posts to the handler, which reports "1" back through UnityBridge
 * on the handler's thread.
 */
package com.norrono.app;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norrono.unitysdk.UnityBridge;
import com.zalnovio.sdk.AwInSDK;

public class UnionApplication extends Application {
	
	private static final int SDK_Init = 1;
	/**
	 * Stays -1 until initProgram runs, so sendInitProgramMessage sends nothing before then.
	 */
	private int initProgramCallback = -1;
	static String appID;
	public static UnionApplication m_application;
	
	/**
	 * Bound to the looper of the thread that creates the application, so the success report runs
	 * later on that thread, not inside initProgram.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_Init://Sdk初始化（传入游戏参数）
				Log.d(" UnionApplication--", "InitProgram onSuccess ");
				sendInitProgramMessage("1");
				break;
			default:
				break;
			}
		}
	};
	
	public static UnionApplication getApplication() { 		
		  return m_application; 		
	} 
	
	@Override
	public void onCreate() {
		super.onCreate();
		m_application = this;
		AwInSDK.getInstance().initApplication(m_application);
	}
	
	public void initProgram(int callBack, String message) {
		this.initProgramCallback = callBack;
        JSONObject jsonObject = JSON.parseObject(message);
        appID = jsonObject.getString("appID");
        Log.d(" UnionApplication--", "initProgram ");
        Log.d(" initProgram_appID--", "appID ");
        
        Message msg = new Message();
        msg.what = SDK_Init;
		mHandler.sendMessage(msg);
	}
	
	public void sendInitProgramMessage(String message) {
		Log.d(" UnionApplication--", "sendInitProgramMessage " + message);
		if(this.initProgramCallback != -1){
			UnityBridge.getInstance().sendMessage(this.initProgramCallback, message);
		}
	}
	
	public String getChannelId(){
		try {
			ApplicationInfo appInfo = getPackageManager()
					.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			return appInfo.metaData.getString("channelId");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// Reached only when the package lookup throws.
		return "default";
	}
	
}
