/*
 * Decides whether the app runs as 64-bit ARM and caches the answer as "true" or "false" in
 * SharedPreferences. isReadArm64 returns the cached string and computes it through isSupporteAbi64
 * only when nothing is stored yet. isSupporteAbi64 combines the device's supported ABI list with
 * the shared-library paths mapped into the current process, read from /proc/<pid>/maps through
 * readFileByLines, and then saves the result.
 */
package com.norrono.unitysdk.plugins.func;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.norrono.unitysdk.base.UnityPlayerActivityWrapper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PlatformType {

    /**
     * For each line ending in ".so", appends the text from its first "/" onward, i.e. the mapped
     * path: a line ending in "/data/app/x/lib/arm64/libfoo.so" adds exactly that path. Lines with
     * no "/" are skipped, and after an exception the paths already added stay in the list.
     */
    public static void readFileByLines(String fileName, List<String> _contents) {
        File file = new File(fileName);
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            String tempString = null;
            // 一次读入一行，直到读入null为文件结束
            while ((tempString = reader.readLine()) != null) {
                if (tempString.endsWith(".so")) {
                    int index = tempString.indexOf("/");
                    if (index != -1) {
                        tempString = tempString.substring(index);
                        _contents.add(tempString);
                    }
                }
            }
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e1) {
                }
            }
        }
    }

    public String isReadArm64()
    {
        String rst = this.getArm64();
        // "none" is getArm64's default and means no answer has been stored; any stored value is
        // returned unchanged.
        if(rst.equals("none"))
        {
            if(!isSupporteAbi64())
            {
                rst = "false";
            }
            else
            {
                rst = "true";
            }
        }
        return rst;
    }

    /**
     * True only when some supported ABI name contains "arm64" and getCurrSOLoaded also returns
     * true. The answer is saved on every call, so later isReadArm64 calls read it from storage.
     */
    public boolean isSupporteAbi64() {
        boolean is64 = false;
        boolean is64so = false;
        for (String value : Build.SUPPORTED_ABIS) {
            Log.i("Build.SUPPORTED_ABIS----------------", value);
            if (value.indexOf("arm64") >= 0) {
                is64 = true;
            }
        }
        is64so = getCurrSOLoaded();

        Log.i("Build.SUPPORTED_ABIS----------------is64", is64 ? "true" : "false");
        Log.i("Build.SUPPORTED_ABIS----------------is64so", is64so ? "true" : "false");
        String answer = is64 && is64so ? "true" : "false";

        saveArm64(answer);

        return is64 && is64so;
    }

    /**
     * Returns true if any mapped .so path under /data/app/ contains "arm64", such as
     * .../lib/arm64/libmain.so, and false if none does. When the maps file is absent it returns
     * true.
     */
    private boolean getCurrSOLoaded() {
        List<String> _contents = new ArrayList<String>();

        int myid = android.os.Process.myPid();
        String fileName = "/proc/" + myid + "/maps";
        File mapsFile = new File(fileName);
        if (mapsFile.exists() && mapsFile.isFile()) {
            readFileByLines(mapsFile.getAbsolutePath(), _contents);
            StringBuilder tempstr = new StringBuilder();
            for (int i = 0; i < _contents.size(); i++) {
                if (_contents.get(i).startsWith("/data/app/")) {
                    tempstr.append(_contents.get(i) + "\n");
                }
            }
            Log.e("getCurrSOLoaded----------------", tempstr.toString());
            for (int i = 0; i < _contents.size(); i++) {
                if (_contents.get(i).startsWith("/data/app/")) {
                    int arm64Index = _contents.get(i).indexOf("arm64");
                    // Every path checked here starts with "/data/app/", so any "arm64" lies past
                    // index 0, and > 0 works as a found test.
                    if (arm64Index > 0) {
                        return true;
                    }
                }
            }
        }
        else
        {
            Log.e("getCurrSOLoaded----------------", "不存在["+fileName+"]文件.");
            return true;
        }

        return false;
    }

    public static void saveArm64(String arm64) {

        Log.e("Build.SUPPORTED_ABIS----------------save", arm64 );

        SharedPreferences pref = UnityPlayerActivityWrapper.getContext().getSharedPreferences("Arm64Flat", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("Arm64", arm64);
        // apply writes to disk asynchronously, but the in-memory preferences already hold the
        // value, so a following getArm64 sees it.
        editor.apply();
    }

    public static String getArm64() {
        SharedPreferences pref = UnityPlayerActivityWrapper.getContext().getSharedPreferences("Arm64Flat", Context.MODE_PRIVATE);
        String arm64 = pref.getString("Arm64", "none");
        Log.e("Build.SUPPORTED_ABIS----------------" , arm64);
        return arm64;
    }
}
