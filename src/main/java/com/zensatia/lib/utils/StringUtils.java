/*
 * Treats null or zero-length strings as empty; whitespace-only strings are not.
 */
package com.zensatia.lib.utils;

public abstract class StringUtils {
    public static boolean isEmpty(String str) {
        return str == null || str.length() <= 0;
    }
}
