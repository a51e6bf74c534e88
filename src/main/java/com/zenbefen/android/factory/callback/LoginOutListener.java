package com.zenbefen.android.factory.callback;

/**
 * Told once a logout is done.
 */
public interface LoginOutListener {
    void loginOutSuccess();
}
