package com.renvino.util;

import android.text.TextUtils;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class Kits {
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
            // Whitespace-only strings such as " " count as non-empty here.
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
            // TextUtils.isDigitsOnly returns true for "", so the explicit empty check stops an
            // empty string from counting as digits.
            return str != null && !"".equals(str) && TextUtils.isDigitsOnly(str);
        }
    }
}
