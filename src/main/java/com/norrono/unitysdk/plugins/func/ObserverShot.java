/*
 * Watches the media store image tables on internal and external storage and, when the newest image
 * row's file path contains a screenshot keyword, sends the changed content URI's path to a
 * callback id through UnityBridge. apply is the entry point: it records the id, registers a static
 * observer for permission results, and either starts listening at once when WRITE_EXTERNAL_STORAGE
 * is already granted or leaves the start to that observer once the permission result arrives. A
 * single shared instance holds the two observers, the isStart flag and the current callback id.
 * startListen registers the observers once, stopListen unregisters them, and each content change
 * runs handleMediaContentChange on the handler's thread.
 */
package com.norrono.unitysdk.plugins.func;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.norrono.unitysdk.UnityBridge;
import com.norrono.unitysdk.base.ILifecycleObserver;
import com.norrono.unitysdk.base.LifecycleNotifyManager;
import com.norrono.unitysdk.base.LifecycleObserverAdapter;
import com.norrono.unitysdk.base.UnityPlayerActivityWrapper;

import java.util.ArrayList;
import java.util.List;

public class ObserverShot {
    private static final String TAG = ObserverShot.class.getSimpleName();
    /**
     * Static copy of the id from the latest apply, so the static permission observer, which runs
     * later, can start listening with it.
     */
    public static int callbackMethod;
    private Context mContext;
    /**
     * Id that handleMediaContentChange passes to UnityBridge.sendMessage when a screenshot is
     * seen; releaseCallback sets it to -1 once the id has been handed back.
     */
    private int callbackMethodId;
    private static ObserverShot instance;

    //是否启动开关
    private boolean isStart = false;

    /**
     * The no-argument Handler binds to the Looper of the thread running the constructor, so
     * onChange is delivered on that thread, and the first getInstance call must come from a thread
     * that has a Looper.
     */
    private Handler mHandler;

    //内部存储器观察者对象
    private MediaContentObserver mInternalObserver;

    //外部存储器观察者对象
    private MediaContentObserver mExternalObserver;

    /**
     * Builds the instance on the first call and returns that same object afterwards, so every
     * caller shares its observers, flag and callback id.
     */
    public static ObserverShot getInstance() {
        if (instance == null) {
            instance = new ObserverShot();
        }
        return instance;
    }

    private ObserverShot() {
        this.mContext = UnityPlayerActivityWrapper.getContext();
        this.mHandler = new Handler();
        this.mInternalObserver = new MediaContentObserver(mHandler);
        this.mExternalObserver = new MediaContentObserver(mHandler);
    }

    /**
     * Registers both observers only on the first start. A start while already listening releases
     * the previous callback id and keeps the existing registrations, and in both cases methodId
     * becomes the id for later screenshots.
     */
    public void startListen(int methodId) {
        if (isStart) {
            releaseCallback();
        } else {
            //注册内容观察者
            mContext.getContentResolver().registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, false, mInternalObserver);
            mContext.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, mExternalObserver);
            isStart = true;
        }
        this.callbackMethodId = methodId;
        Log.e(TAG, "开启监听------------------");
    }

    /**
     * 停止检测截图
     */
    public void stopListen() {
        // Clearing the flag lets the next startListen register the observers again.
        isStart = false;
        releaseCallback();
        //注销内容观察者
        mContext.getContentResolver().unregisterContentObserver(mInternalObserver);
        mContext.getContentResolver().unregisterContentObserver(mExternalObserver);
    }

    /**
     * Hands the id to UnityBridge.releaseFunction once and resets it to -1, so a repeated call
     * does nothing.
     */
    public void releaseCallback() {
        if (callbackMethodId != -1) {
            UnityBridge.getInstance().releaseFunction(callbackMethodId);
            callbackMethodId = -1;
        }
    }

    private class MediaContentObserver extends ContentObserver {

        public MediaContentObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);

            Log.e(TAG, "onChange------------------");
            // Both observers share this path; uri is whatever the provider reported for the
            // change, a single row or the whole table.
            handleMediaContentChange(uri);
        }
    }
    //截屏关键字
    private static final String[] KEYWORDS = {
            "screenshot", "screen_shot", "screen-shot", "screen shot",
            "screencapture", "screen_capture", "screen-capture", "screen capture",
            "screencap", "screen_cap", "screen-cap", "screen cap", "截屏"
    };

    //读取媒体数据库时需要读取的列
    private static final String[] MEDIA_PROJECTIONS = {
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.DATE_TAKEN,
    };

    /**
     * This is the projection the query below uses, though only DATA is read from the result.
     */
    private static final String[] MEDIA_PROJECTIONS_API_16 = {
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.DATE_TAKEN,
            MediaStore.Images.ImageColumns.WIDTH,
            MediaStore.Images.ImageColumns.HEIGHT
    };

    /**
     * 处理媒体数据库的内容改变
     */
    public void handleMediaContentChange(Uri contentUri) {

        // Reads the newest row under the changed URI, tests its DATA path with checkScreenShot,
        // and on a match notifies the stored callback id. An exception from the query or the
        // column lookup is printed and dropped, and the finally block closes the cursor in every
        // case.
        Log.e(TAG, "handleMediaContentChange------------------");
        Log.e(TAG, contentUri.getPath());
        Cursor cursor = null;
        // Rows come newest first by DATE_ADDED and only the first is read. The sort order carries no
        // LIMIT, which the media provider refuses from Android 11 on.
        try {
            // 数据改变时查询数据库中最后加入的一条数据
            cursor = mContext.getContentResolver().query(
                    contentUri,
                    MEDIA_PROJECTIONS_API_16,
                    null,
                    null,
                    MediaStore.Images.ImageColumns.DATE_ADDED + " desc");

            if (cursor == null) {
                return;
            }
            if (cursor.moveToFirst()) {
                String data = cursor.getString(cursor
                        .getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                if (checkScreenShot(data)) {
                    // The message carries the content URI's path, not the image file path: for a
                    // change reported on .../images/media/57 the text sent ends in
                    // /images/media/57.
                    UnityBridge.getInstance().sendMessage(callbackMethodId, contentUri.getPath());
                } else {
                    Log.e("==============", "没找到满足要求的");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * 判断图片是否是截屏
     *
     * @param data 数据
     */
    private boolean checkScreenShot(String data) {
        // Null or empty DATA gives false.
        if (TextUtils.isEmpty(data)) {
            return false;
        }
        // Lowercasing first lets "/Pictures/Screenshots/Screenshot_1.png" match "screenshot",
        // while "/DCIM/Camera/IMG_1.jpg" contains no keyword and gives false.
        data = data.toLowerCase();
        // 判断图片路径是否含有指定的关键字之一, 如果有, 则认为当前截屏了
        for (String keyword : KEYWORDS) {
            if (data.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Every registered observer receives each permission result; this one answers only its own
     * request code.
     */
    private static final ILifecycleObserver observer = new LifecycleObserverAdapter() {
        @Override
        public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != SCREENSHOT_CODE) return;
            //		写入SD卡权限判定
            if (grantResults.length == 0) {
                Toast.makeText(UnityPlayerActivityWrapper.getContext(), "权限不足，保存失败", Toast.LENGTH_LONG).show();
                return;
            }
            // Listening starts only when every returned entry is granted, that is, when count
            // equals the array length, and it uses the id that apply stored.
            int count = 0;
            if (requestCode == SCREENSHOT_CODE) {
                for (int result : grantResults) {
                    if (result == PackageManager.PERMISSION_GRANTED) {
                        count++;
                    }
                }
            }
            if (count == grantResults.length) {
                getInstance().startListen(callbackMethod);
            } else {
                Toast.makeText(UnityPlayerActivityWrapper.getContext(), "权限不足", Toast.LENGTH_LONG).show();
            }
        }
    };

    public static int SCREENSHOT_CODE = 2020051102;

    /**
     * @param turnOn true开启 false 关闭
     */
    public static void apply(int methodId, boolean turnOn) {
        Log.e(TAG, "开启监听");
        // Creates the instance before anything else. Storing methodId in callbackMethod before the
        // permission check lets a later permission result start listening with it.
        getInstance();
        callbackMethod = methodId;
        LifecycleNotifyManager.getInstance().addObserver(observer);
        if (turnOn) {
            // If the permission is already held, listening starts now. Otherwise applyPermission
            // launches a request and returns false, and the observer starts listening when all
            // permissions come back granted.
            if (applyPermission(new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, SCREENSHOT_CODE)) {
                getInstance().startListen(methodId);
            }
        } else {
            // Turning off unregisters both observers and releases the callback id whether or not
            // listening was on.
            getInstance().stopListen();
        }
    }

    /**
     * Collects only the permissions currently denied and requests those under the given code. It
     * returns true only when none is denied, which includes an empty array, and returns false
     * whenever a request has been launched.
     */
    public static boolean applyPermission(String[] permissions, int code) {
        Context context = UnityPlayerActivityWrapper.getContext();
        List<String> deniedPermissions = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(context, permissions[i]) == PackageManager.PERMISSION_DENIED) {
                deniedPermissions.add(permissions[i]);
            }
        }
        if (deniedPermissions.size() > 0) {//有权限没有通过，需要申请
            UnityPlayerActivityWrapper.getContext().requestPermissions(deniedPermissions.toArray(new String[0]), code);
            return false;
        } else {
            return true;
        }
    }
}
