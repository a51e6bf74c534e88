package com.zenbefen.android.factory.util.ui;

import android.widget.ImageView;

/**
 * Sets the app's images on views.
 */
public class ThemeUtil {
    public static void setImageResource(ImageView view, int resId) {
        if (view != null) {
            view.setImageResource(resId);
        }
    }
}
