package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Map;

/**
 * Opens screens by link. A link is "sign#Name?k=v&…": the screen Name opens
 * com.zenbefen.android.factory.NameActivity with the sign, the params and the bundle as extras. With
 * no name, the module of that sign opens its "detail" screen when an id is given, else its own
 * "template" screen. An http(s) link opens in the browser.
 */
public class Go2Util {
    private static final String PACKAGE = "com.zenbefen.android.factory";

    public static String join(String sign, String name, Map<String, String> params) {
        StringBuilder link = new StringBuilder(sign == null ? "" : sign).append('#').append(name == null ? "" : name);
        if (params != null && !params.isEmpty()) {
            char separator = '?';
            for (Map.Entry<String, String> param : params.entrySet()) {
                link.append(separator).append(param.getKey()).append('=').append(param.getValue());
                separator = '&';
            }
        }
        return link.toString();
    }

    /** Opens the outlink when one is given, else the link. */
    public static void goTo(Context context, String link, String outlink, String title, Bundle bundle) {
        String target = TextUtils.isEmpty(outlink) ? link : outlink;
        if (TextUtils.isEmpty(target)) {
            return;
        }
        Intent intent;
        if (target.startsWith("http://") || target.startsWith("https://")) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(target));
        } else {
            Bundle extras = new Bundle();
            int query = target.indexOf('?');
            String head = query < 0 ? target : target.substring(0, query);
            if (query >= 0) {
                for (String pair : target.substring(query + 1).split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        extras.putString(pair.substring(0, eq), pair.substring(eq + 1));
                    }
                }
            }
            int hash = head.indexOf('#');
            String sign = hash < 0 ? head : head.substring(0, hash);
            String name = hash < 0 ? "" : head.substring(hash + 1);
            if (TextUtils.isEmpty(name)) {
                Map<String, String> module = ConfigureUtils.getModuleData(sign);
                name = module.get(extras.containsKey("id") ? "detail" : "template");
                if (TextUtils.isEmpty(name)) {
                    return;
                }
            }
            intent = new Intent();
            intent.setClassName(context.getPackageName(), PACKAGE + "." + name + "Activity");
            extras.putString("sign", sign);
            if (bundle != null) {
                extras.putAll(bundle);
            }
            intent.putExtras(extras);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startDetailActivity(Context context, String sign, String name, String outlink, Bundle bundle) {
        goTo(context, join(sign, name, null), outlink, "", bundle);
    }

    /** Opens the login screen of the settings' loginStyle for this module. */
    public static void goLoginActivity(Context context, String sign) {
        startDetailActivity(context, sign, ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/loginStyle", ""), null, null);
    }

    /** Opens the share screen of the settings' attrs/shareStyle with the share bundle. */
    public static void goShareActivity(Context context, String sign, Bundle bundle, String title) {
        goTo(context, join(sign, ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/shareStyle", ""), null), null, title, bundle);
    }

    /** Opens the screen that binds a mobile number to the user. */
    public static void goBindActivity(Context context, String sign) {
        goBindActivity(context, sign, null);
    }

    public static void goBindActivity(Context context, String sign, Bundle bundle) {
        startDetailActivity(context, sign, "BindMobile", null, bundle);
    }
}
