package com.zenbefen.android.factory.login;

import android.content.Context;

/**
 * Called after a successful login started by LoginUtil.goLogin.
 */
public interface ILoginListener {
    void onLoginSuccess(Context context);
}
