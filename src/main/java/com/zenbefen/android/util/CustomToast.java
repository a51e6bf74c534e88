package com.zenbefen.android.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts. The type argument of the callers (0, 100, 101, 102) is kept but all show alike.
 */
public class CustomToast {
    public static void showToast(Context context, String message, int type) {
        if (context == null || message == null || message.length() == 0) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId, int type) {
        if (context != null) {
            showToast(context, context.getString(resId), type);
        }
    }
}
