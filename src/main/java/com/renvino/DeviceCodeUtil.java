package com.renvino;

import android.app.Application;
import android.provider.Settings;
import android.text.TextUtils;

import com.renvino.util.SPUtil;

import java.util.UUID;

/**
 * Gives a device code that stays the same for the install: the ANDROID_ID (code type 1) or, where
 * that is missing or the known shared value, a random UUID (code type 2). Stored through SPUtil.
 */
public class DeviceCodeUtil {
    public static Application application;
    private static final String SHARED_ANDROID_ID = "9774d56d682e549c";

    public static synchronized String getDeviceCode() {
        String code = SPUtil.getDeviceCode();
        if (!TextUtils.isEmpty(code) && SPUtil.getCodeType() != -1) {
            return code;
        }
        int type = 1;
        code = Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(code) || SHARED_ANDROID_ID.equals(code)) {
            type = 2;
            code = UUID.randomUUID().toString().replace("-", "");
        }
        SPUtil.setDeviceCode(code);
        SPUtil.setCodeType(type);
        return code;
    }
}
