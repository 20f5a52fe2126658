/*
 * Game activity built on the Unity wrapper. It registers the app's plugins and stops a duplicate
 * launch from the home screen. It reads an ad setting from the manifest metadata and turns the
 * back key into a double-press exit through AwInSDK.exitGame.
 */
package com.norrono.unitysdk;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.norrono.unitysdk.base.PluginManager;
import com.norrono.unitysdk.base.UnityPlayerActivityWrapper;
import com.norrono.unitysdk.plugins.AwInSdkPlugin;
import com.norrono.unitysdk.plugins.DevicePlugin;
import com.norrono.unitysdk.plugins.FuncPlugin;
import com.norrono.unitysdk.plugins.NetPlugin;
import com.norrono.unitysdk.plugins.func.DeviceIdFunc;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.callback.ExitListener;

public class MainActivity extends UnityPlayerActivityWrapper  {
    private long currentBackPressedTime = 0; // 上次按下返回键的时间戳
    private static final int BACK_PRESSED_INTERVAL = 2000; // 两次按下返回键之间的最小时间间隔，单位为毫秒
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When this activity is not its task's root and the launcher's MAIN intent started it, the
        // app is already running beneath it, so finishing this copy leaves the existing screen in
        // front. super.onCreate has already run the wrapper's setup, plugin setup included, before
        // finish is called.
        if(!isTaskRoot()){
            Intent intent = getIntent();
            if(intent !=null){
                String action = intent.getAction();
                if(intent.hasCategory(Intent.CATEGORY_LAUNCHER)&&Intent.ACTION_MAIN.equals(action)){
                    finish();
                    return;
                }
            }
        }
       //初始化 DeviceIdFunc
        DeviceIdFunc.apply();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * The wrapper's onCreate calls this before PluginManager.initialize; the first argument of
     * each addPlugin is the id that UnityBridge.getPlugin looks up.
     */
    @Override
    protected void onSetupPlugins(PluginManager pm) {
        pm.addPlugin("Device", new DevicePlugin());

        pm.addPlugin("Func", new FuncPlugin());

        pm.addPlugin("Net", new NetPlugin());
        pm.addPlugin("AwInSdk",new AwInSdkPlugin());
    }
    // 获取广告配置
    public String getAdLogType(){
        // Stays empty if the package lookup fails; Bundle.getString gives null when the adlog_type
        // key is absent.
        String adlogType="";
        try {
            ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo(getPackageName(),PackageManager.GET_META_DATA);
            adlogType = appInfo.metaData.getString("adlog_type");
        }catch (PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }
        return adlogType;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sending the back key here means the double-press rule below decides what happens.
        if (keyCode == KeyEvent.KEYCODE_BACK) { // 监听返回键按下事件
            onBackPressed(); // 触发自定义的返回键处理逻辑
            return true; // 返回 true 表示吞噬事件，不再继续传递
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onBackPressed() {
        long currentTimeMillis = System.currentTimeMillis();
        // Example: a press at 10000 ms stores 10000. One at 11500 is 1500 apart, within 2000, and
        // goes to exit, while one at 12500 only stores the new time. The exit branch does not
        // update the stored time, so more presses in the same window call exitGame again. Without
        // isInitSdk a double press does nothing, and super.onBackPressed is never called.
        if (currentTimeMillis - currentBackPressedTime > BACK_PRESSED_INTERVAL) {
            // 第一次按下返回键，或者两次按下返回键之间间隔时间大于指定间隔
            currentBackPressedTime = System.currentTimeMillis(); // 更新上次按下返回键的时间戳
        } else {
            // 连续两次按下返回键，并且间隔时间小于指定间隔，调用 SDK 退出游戏
            AwInSDK.mActivity = this;
            if(AwInSdkPlugin.isInitSdk){
                AwInSDK.getInstance().exitGame(this, new ExitListener() {
                    @Override
                    public void onSuccess() {
                        Log.d("exit--","onSuccess");
                    }

                    @Override
                    public void onCancel() {
                        Log.d("exit--","onCancel");
                    }
                });
            }
        }
    }



}
