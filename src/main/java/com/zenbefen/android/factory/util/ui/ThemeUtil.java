/*
 * Sets an image resource on a view, doing nothing for a null view; the Context overload ignores
 * its context.
 */
package com.zenbefen.android.factory.util.ui;

import android.content.Context;
import android.widget.ImageView;

/**
 * Sets the app's images on views.
 */
public class ThemeUtil {
    public static void setImageResource(Context context, ImageView view, int resId) {
        setImageResource(view, resId);
    }

    public static void setImageResource(ImageView view, int resId) {
        if (view != null) {
            view.setImageResource(resId);
        }
    }
}
