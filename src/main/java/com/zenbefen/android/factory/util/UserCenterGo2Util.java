package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Bundle;

/**
 * Opens a user centre menu item: its url when it has one, else its module's link.
 */
public class UserCenterGo2Util {
    public static void goBuiltInLink(Context context, String link, String url, Bundle bundle) {
        Go2Util.goTo(context, link, url, "", bundle);
    }
}
