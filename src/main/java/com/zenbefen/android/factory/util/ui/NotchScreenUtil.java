/*
 * Reports a display cutout from the activity's root window insets, and false before API 28 or for
 * a non-Activity context.
 */
package com.zenbefen.android.factory.util.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.WindowInsets;

/**
 * Screens with a notch (a display cutout).
 */
public class NotchScreenUtil {
    public static boolean hasNotch(Context context) {
        if (Build.VERSION.SDK_INT < 28 || !(context instanceof Activity)) {
            return false;
        }
        // Null until the decor view is attached, which then reads as no notch.
        WindowInsets insets = ((Activity) context).getWindow().getDecorView().getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }
}
