/*
 * Copies an image file from a given path into a folder on external storage, registers the copy
 * with the media store and reports the outcome with a toast. apply first makes sure
 * WRITE_EXTERNAL_STORAGE is granted. When it already is, the copy runs at once. Otherwise a
 * request is launched, and the static observer runs the copy once all requested permissions come
 * back granted, using the path kept in imagePath.
 */
package com.norrono.unitysdk.plugins.func;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.norrono.unitysdk.base.ILifecycleObserver;
import com.norrono.unitysdk.base.LifecycleNotifyManager;
import com.norrono.unitysdk.base.LifecycleObserverAdapter;
import com.norrono.unitysdk.base.UnityPlayerActivityWrapper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SaveImageFunc {
    private static final String TAG = SaveImageFunc.class.getSimpleName();
    public static int SAVE_IMAGE_CODE = 2020051101;

    /**
     * Path from the latest apply, kept for the permission observer that runs later; a second apply
     * before the result arrives replaces it.
     */
    public static String imagePath = "";

    public SaveImageFunc() {
    }

    private static final ILifecycleObserver observer = new LifecycleObserverAdapter() {
        @Override
        public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
            // Every registered observer receives each permission result; this one answers only its own.
            if (requestCode != SAVE_IMAGE_CODE) return;
            //		写入SD卡权限判定
            if (grantResults.length == 0) {
                Toast.makeText(UnityPlayerActivityWrapper.getContext(), "权限不足，保存失败", Toast.LENGTH_LONG).show();
                return;
            }
            // The copy runs only when the count of granted entries equals the array length, that
            // is, when every requested permission was granted.
            int count = 0;
            if (requestCode == SAVE_IMAGE_CODE) {
                for (int result : grantResults) {
                    if (result == PackageManager.PERMISSION_GRANTED) {
                        count++;
                    }
                }
            }
            if (count == grantResults.length) {
                saveImageToGallery(imagePath);
            } else {
                Toast.makeText(UnityPlayerActivityWrapper.getContext(), "权限不足，保存失败", Toast.LENGTH_LONG).show();
            }
        }
    };

    public static void apply(String imagePath) {
        // Stored before the permission check so the copy can still find the path if it runs from
        // the permission result.
        SaveImageFunc.imagePath = imagePath;
        LifecycleNotifyManager.getInstance().addObserver(observer);
        if (applyPermission(new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, SAVE_IMAGE_CODE)) {
            saveImageToGallery(SaveImageFunc.imagePath);
        }
    }

    public static void saveImageToGallery(String imagePath) {
        // The name has one-second resolution, so two saves in the same second get the same name
        // and the second copy overwrites the first, since FileOutputStream truncates an existing
        // file.
        String time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());

        String name = time + ".png";
        String path = Environment.getExternalStorageDirectory().getPath() + "/htxy/";
        File dir = new File(path);
        if (!dir.exists()) {
            // mkdir creates only the last folder. If it fails, opening the output stream below
            // throws FileNotFoundException.
            dir.mkdir();
        }
        String destPath = path + name;
        // Both streams are closed however the copy ends.
        try (FileInputStream input = new FileInputStream(imagePath);// 读文件IO流
             FileOutputStream output = new FileOutputStream(destPath)) {// 写文件IO流
            // Copies in chunks of up to 1024 bytes, writing only the len bytes each read returned,
            // until read returns -1 at end of file.
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = input.read(buffer)) != -1) {
                output.write(buffer, 0, len);
            }
            //把图片插入到系统图库
            MediaStore.Images.Media.insertImage(UnityPlayerActivityWrapper.getContext().getContentResolver(), destPath, name, null);
            //发送广播，通知刷新图库的显示
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.parse("file://" + destPath));
            UnityPlayerActivityWrapper.getContext().sendBroadcast(intent);

            Toast.makeText(UnityPlayerActivityWrapper.getContext(), "保存成功!", Toast.LENGTH_LONG).show();
        } catch (FileNotFoundException e) {
            // A missing source or an output file that cannot be created ends here with only a log
            // entry: no toast and no deletion.
            Log.e(TAG, "FileNotFoundException " + imagePath);
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            // A copy that broke off leaves no partial file, and the user is told.
            new File(destPath).delete();
            Toast.makeText(UnityPlayerActivityWrapper.getContext(), "保存失败", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Requests only the permissions currently denied, under the given code. It returns true when
     * none is denied, which includes an empty array, and false after launching a request, which
     * leaves the save to the observer.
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
