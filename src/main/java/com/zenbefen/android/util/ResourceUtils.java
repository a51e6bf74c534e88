package com.zenbefen.android.util;

import com.zenbefen.android.factory.util.Util;

/**
 * The app's resources without a screen at hand.
 */
public class ResourceUtils {
    public static String getString(int resId) {
        return Util.getString(resId);
    }
}
