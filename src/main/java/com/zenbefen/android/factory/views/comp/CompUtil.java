package com.zenbefen.android.factory.views.comp;

import android.content.Context;

/**
 * Makes the components' ad views (the banner is a stand-in, see CompGoogleAdBase).
 */
public class CompUtil {
    public static CompGoogleAdBase getCompGoogleAd(Context context, String unitId, int style) {
        return new CompGoogleAdBase(context);
    }
}
