package com.zenbefen.android.factory.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * What follows a rewarded action (a share, a completed profile).
 */
public class ShareCallBack {
    /** Shows the credit text and the score, in the middle of the screen when center. */
    public static void showScoreAnimofCenterText(Context context, String text, String score, int type, boolean center) {
        Toast toast = Toast.makeText(context.getApplicationContext(), text + score, Toast.LENGTH_SHORT);
        if (center) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }
}
