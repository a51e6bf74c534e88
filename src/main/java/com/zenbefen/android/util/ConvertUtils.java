package com.zenbefen.android.util;

/**
 * Settings values to other types.
 */
public class ConvertUtils {
    /** "true" or "1" is true; anything else, null included, is false. */
    public static boolean toBoolean(String value) {
        return "true".equalsIgnoreCase(value) || "1".equals(value);
    }
}
