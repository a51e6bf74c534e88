package com.zenbefen.android.factory.listeners;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that lets through only the first of clicks coming within half a second.
 */
public abstract class OnClickEffectiveListener implements View.OnClickListener {
    private long lastClick = -1000;

    public abstract void onClickEffective(View v);

    @Override
    public void onClick(View v) {
        long now = SystemClock.uptimeMillis();
        if (now - lastClick >= 500) {
            lastClick = now;
            onClickEffective(v);
        }
    }
}
