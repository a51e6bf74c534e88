/*
 * Login state is read from the token held in Variable, so a member counts as logged in only while
 * SETTING_USER_TOKEN is non-empty. Updates go through LoginBaseUtil with the app's FinalDb, the
 * same path a login uses.
 */
package com.zenbefen.android.factory.member;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.util.LoginBaseUtil;
import com.zenbefen.android.factory.util.Util;

import com.zenbefen.android.factory.variable.Variable;

/**
 * The logged-in member.
 */
public class MemberManager {
    public static boolean isUserLogin() {
        return !TextUtils.isEmpty(Variable.SETTING_USER_TOKEN);
    }

    /** Keeps the changed user (Variable, preferences, store). */
    public static void onUserInfoUpdate(Context context, UserBean user) {
        LoginBaseUtil.saveUserInfo(context, Util.getFinalDb(), user);
    }
}
