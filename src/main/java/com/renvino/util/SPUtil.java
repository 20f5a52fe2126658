/*
 * Stores a device code and a code type in one private SharedPreferences file, which is opened
 * through DeviceCodeUtil.application, so that context must be set first. The public accessors go
 * through put and get, which pick the typed SharedPreferences call from the runtime class name of
 * the value or default.
 */
package com.renvino.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.renvino.DeviceCodeUtil;

/**
 * SharedPreferences封装
 **/
public final class SPUtil {
    private static final String FILE_NAME ="aw_sdk_sp_";
    private static final String DEVICE_CODE = "aw_sdk_sp_device_code";
    private static final String CODE_TYPE = "aw_sdk_sp_code_type";

    public static void setDeviceCode(String deviceCode) {
        put(DEVICE_CODE, deviceCode);
    }

    public static String getDeviceCode() {
        return String.valueOf(get(DEVICE_CODE, ""));
    }

    public static void setCodeType(int codeType) {
        put(CODE_TYPE, codeType);
    }

    public static int getCodeType() {
        Object number = get(CODE_TYPE, -1);
        // The -1 default is an Integer, so get uses getInt and returns a boxed Integer that
        // unboxes here; -1 is returned when nothing is stored.
        return number == null ? -1 : (int) number;
    }

    private static void put(String key, Object object) {
        SharedPreferences sp = DeviceCodeUtil.application.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Dispatches on the simple class name: a value of any other type matches no case, so apply
        // runs with nothing written. A null value throws at getClass.
        switch (object.getClass().getSimpleName()) {
            case "String":
                editor.putString(key, (String) object);
                break;
            case "Integer":
                editor.putInt(key, (Integer) object);
                break;
            case "Long":
                editor.putLong(key, (Long) object);
                break;
            case "Float":
                editor.putFloat(key, (Float) object);
                break;
            case "Boolean":
                editor.putBoolean(key, (Boolean) object);
                break;
        }
        // apply updates the in-memory copy at once and writes to disk asynchronously, so a
        // following get already sees the new value.
        editor.apply();
    }

    private static Object get(String key, Object defaultObject) {
        SharedPreferences sp = DeviceCodeUtil.application.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        switch (defaultObject.getClass().getSimpleName()) {
            case "String":
                return sp.getString(key, (String) defaultObject);
            case "Integer":
                return sp.getInt(key, (Integer) defaultObject);
            case "Long":
                return sp.getLong(key, (Long) defaultObject);
            case "Float":
                return sp.getFloat(key, (Float) defaultObject);
            case "Boolean":
                return sp.getBoolean(key, (Boolean) defaultObject);
        }
        // Reached only for a default of an unlisted type, and callers then receive null.
        return null;
    }
}
