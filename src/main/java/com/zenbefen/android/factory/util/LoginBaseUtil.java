/*
 * Mirrors one user in three places: saveUserInfo copies the bean into the static Variable fields,
 * keep writes those fields to preferences, and the bean itself goes to the FinalDb.
 * restoreUserInfo fills Variable back from preferences under the same keys, and loginOut empties
 * all three. keep reads Variable, so every change to Variable must come before it is called.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.callback.LoginOutListener;
import com.zenbefen.android.factory.variable.Variable;

import net.tsz.afinal.FinalDb;

/**
 * Keeps the logged-in user: in Variable, in preferences (restored at start) and in the object store;
 * a logout clears all three.
 */
public class LoginBaseUtil {
    public static void saveUserInfo(Context context, FinalDb fdb, UserBean user) {
        // An empty token leaves the current one in place, so a user answer that carries no token
        // does not end the session.
        if (!TextUtils.isEmpty(user.getAccess_token())) {
            Variable.SETTING_USER_TOKEN = user.getAccess_token();
        }
        // Null fields become "" through valueOf, so readers of Variable get no null from here.
        Variable.SETTING_USER_ID = valueOf(user.getId());
        Variable.SETTING_USER_NAME = valueOf(user.getNick_name());
        Variable.SETTING_USER_AVATAR = valueOf(user.getAvatar());
        Variable.SETTING_USER_MOBILE = valueOf(user.getMobile());
        // Only the exact text "1" counts as bound; null, "0" or "true" all give false.
        Variable.IS_BIND_MOBILE = "1".equals(user.getIs_bind_mobile());
        Variable.GOLD_OR_JIFEN = valueOf(user.getJifen());
        Variable.IDENTITY_VERIFICATION_ISVERIFY = valueOf(user.getIsverify());
        keep(context);
        fdb.save(user);
    }

    /** Clears the user here and, when tellServer, ends its token on the server; then the listener. */
    public static void loginOut(Context context, boolean tellServer, LoginOutListener listener) {
        if (tellServer) {
            // Sent with no listeners and not awaited: the local logout below goes ahead whatever
            // the server answers.
            DataRequestUtil.getInstance(context).request(ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_logout"), null, null);
        }
        // Must run before the id is cleared below, because the row is found by the current
        // SETTING_USER_ID.
        Util.getFinalDb().deleteById(UserBean.class, Variable.SETTING_USER_ID);
        Variable.SETTING_USER_TOKEN = Variable.SETTING_USER_ID = Variable.SETTING_USER_NAME = "";
        Variable.SETTING_USER_AVATAR = Variable.SETTING_USER_MOBILE = Variable.GOLD_OR_JIFEN = "";
        Variable.IDENTITY_VERIFICATION_ISVERIFY = "";
        Variable.IS_BIND_MOBILE = false;
        // Writes the emptied values, so a later restoreUserInfo finds no user.
        keep(context);
        // listener must not be null.
        listener.loginOutSuccess();
    }

    private static void keep(Context context) {
        SharedPreferenceService preferences = SharedPreferenceService.getInstance(context);
        preferences.put("access_token", Variable.SETTING_USER_TOKEN);
        preferences.put("user_id", Variable.SETTING_USER_ID);
        preferences.put("user_name", Variable.SETTING_USER_NAME);
        preferences.put("user_avatar", Variable.SETTING_USER_AVATAR);
        preferences.put("user_mobile", Variable.SETTING_USER_MOBILE);
        preferences.put("is_bind_mobile", Variable.IS_BIND_MOBILE);
        preferences.put("user_jifen", Variable.GOLD_OR_JIFEN);
        preferences.put("user_isverify", Variable.IDENTITY_VERIFICATION_ISVERIFY);
    }

    /**
     * Keys must match those in keep; a key never written reads as "" or false.
     */
    public static void restoreUserInfo(Context context) {
        SharedPreferenceService preferences = SharedPreferenceService.getInstance(context);
        Variable.SETTING_USER_TOKEN = preferences.get("access_token", "");
        Variable.SETTING_USER_ID = preferences.get("user_id", "");
        Variable.SETTING_USER_NAME = preferences.get("user_name", "");
        Variable.SETTING_USER_AVATAR = preferences.get("user_avatar", "");
        Variable.SETTING_USER_MOBILE = preferences.get("user_mobile", "");
        Variable.IS_BIND_MOBILE = preferences.get("is_bind_mobile", false);
        Variable.GOLD_OR_JIFEN = preferences.get("user_jifen", "");
        Variable.IDENTITY_VERIFICATION_ISVERIFY = preferences.get("user_isverify", "");
    }

    private static String valueOf(String value) {
        return value == null ? "" : value;
    }
}
