package com.zenbefen.android.factory.views.comp;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.util.Util;

/**
 * Stand-in for the ad service's banner (the ad SDK is not rebuilt): a plain 320 x 50 dp box that
 * says "ad".
 */
public class CompGoogleAdBase extends TextView {
    public CompGoogleAdBase(Context context) {
        super(context);
        setText(R.string.news_ad);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.parseColor("#8A6D3B"));
        setMinimumWidth(Util.toDip(320));
        setMinimumHeight(Util.toDip(50));
    }
}
