package com.zenbefen.android.factory.interfaces;

import com.zenbefen.android.factory.bean.UserBean;

/**
 * The answer of loading the user's details.
 */
public interface LoadUserInfoListener {
    void success(UserBean user);

    void error();
}
