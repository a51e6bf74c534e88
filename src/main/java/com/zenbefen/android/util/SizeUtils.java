/*
 * Hands a dp size to Util.toDip and returns its pixel result.
 */
package com.zenbefen.android.util;

import com.zenbefen.android.factory.util.Util;

/**
 * Sizes in pixels.
 */
public class SizeUtils {
    public static int dp2px(float dp) {
        return Util.toDip(dp);
    }
}
