package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.graphics.Point;
import android.view.Display;

/**
 * The screen's system bars.
 */
public class ScreenUtil {
    /** Whether a navigation bar takes part of the display (the app's area is smaller than it). */
    public static boolean isNavigationBarShow(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        Point real = new Point();
        display.getSize(size);
        display.getRealSize(real);
        return size.x != real.x || size.y != real.y;
    }

    public static int getNavigationBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
