/*
 * Static helpers: a key-sorted copy of a map, reads of the app's own meta-data and version name
 * through the shared DeviceCodeUtil.application context, an installed-package test, and
 * null-or-empty checks for lists, arrays, maps, sets and strings. The two Package readers need
 * that context set before their first call, and they turn a failed lookup into an empty string.
 */
package com.renvino.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.renvino.DeviceCodeUtil;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class Kits {
    /** A copy sorted by key (the order request signatures are made in); empty for null. */
    public static <V> Map<String, V> sortMapByKey(Map<String, V> map) {
        // TreeMap orders String keys naturally, so {"b":1,"a":2} comes back as {"a":2,"b":1}. A
        // null key in the input makes putAll throw, because natural ordering cannot compare null.
        TreeMap<String, V> sorted = new TreeMap<>();
        if (map != null) {
            sorted.putAll(map);
        }
        return sorted;
    }

    /** The app's own package data; the context is DeviceCodeUtil.application. */
    public static class Package {
        /** The meta-data value as text ("" when absent): aapt stores numeric values as numbers. */
        public static String getAppMetaData(String key) {
            Context c = DeviceCodeUtil.application;
            try {
                Bundle meta = c.getPackageManager().getApplicationInfo(c.getPackageName(), PackageManager.GET_META_DATA).metaData;
                // metaData is null when the manifest declares no meta-data for the application, so
                // that case returns the empty string, just like a missing key.
                Object value = meta == null ? null : meta.get(key);
                return value == null ? "" : String.valueOf(value);
            } catch (PackageManager.NameNotFoundException e) {
                return "";
            }
        }

        public static String getVersionName() {
            Context c = DeviceCodeUtil.application;
            try {
                String name = c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionName;
                // versionName is null when the manifest sets none; callers then get "", the same
                // as on a failed lookup.
                return name == null ? "" : name;
            } catch (PackageManager.NameNotFoundException e) {
                return "";
            }
        }

        public static boolean isApplicationInstall(Context context, String packageName) {
            try {
                // Flags 0 asks only for basic package info; the package counts as installed
                // exactly when this call does not throw NameNotFoundException.
                context.getPackageManager().getPackageInfo(packageName, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }
    }

    /**
     * Overloads are chosen at compile time by the argument's static type: a String held in an
     * Object variable goes to check(Object), so "" counts as non-empty there.
     */
    public static class Empty {

        /**
         * 判断List是否为空（null和size==0时返回true）
         */
        public static boolean check(List str) {
            return str == null || str.size() == 0;
        }

        /**
         * 判断byte[]是否为空（byte[]==null或者byte[].lenth==0）
         */
        public static boolean check(byte[] str) {
            return str == null || str.length == 0;
        }

        /**
         * 判断Object是否为空（Object[]==null或者Object[].lenth==0）
         */
        public static boolean check(Object[] str) {
            return str == null || str.length == 0;
        }

        /**
         * 判断Map是否为空（null和size==0时返回true）
         */
        public static boolean check(Map str) {
            return str == null || str.size() == 0;
        }

        /**
         * 判断String是否为空（null和""时返回true）
         */
        public static boolean check(String str) {
            return str == null || "".equals(str);
        }

        /**
         * 判断Object是否为空（null）
         */
        public static boolean check(Object str) {
            return str == null;
        }

        /**
         * 判断Set是否为空（null和size==0时返回true）
         */
        public static boolean check(Set str) {
            return str == null || str.size() == 0;
        }

        /**
         * 判断字符串是否只含数字，不为空字符
         */
        public static boolean isDigitsOnly(String str) {
            // The explicit "" test is needed because TextUtils.isDigitsOnly returns true for an
            // empty string; a sign or a space, as in "-5" or " 5", gives false.
            return str != null && !"".equals(str) && TextUtils.isDigitsOnly(str);
        }
    }
}
