package com.zenbefen.android.factory.views.floatwindow.util;

/**
 * Keys of the floating player.
 */
public class FloatViewUtil {
    /** Extra: the screen was opened for the item playing. */
    public static final String ISFromFloatView = "ISFromFloatView";
}
