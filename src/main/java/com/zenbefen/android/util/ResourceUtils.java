package com.zenbefen.android.util;

import com.zenbefen.android.factory.MainApplication;

/**
 * The app's resources without a screen at hand.
 */
public class ResourceUtils {
    public static String getString(int resId) {
        return MainApplication.getInstance().getString(resId);
    }
}
