package com.zalnovio.sdk.util;

import android.content.Context;

import com.zalnovio.sdk.AwInSDK;

public final class ResourceUtil {
    // The string resource of that name, or the name itself when there is none.
    public static String getString(String name) {
        Context c = AwInSDK.mApplication;
        int id = c.getResources().getIdentifier(name, "string", c.getPackageName());
        return id == 0 ? name : c.getString(id);
    }
}
