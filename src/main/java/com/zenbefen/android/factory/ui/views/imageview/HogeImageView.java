/*
 * Adds nothing to ImageView; its one constructor is the one layout inflation calls.
 */
package com.zenbefen.android.factory.ui.views.imageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The image view of list rows.
 */
public class HogeImageView extends ImageView {
    public HogeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
