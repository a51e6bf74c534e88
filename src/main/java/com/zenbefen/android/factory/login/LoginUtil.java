package com.zenbefen.android.factory.login;

import android.content.Context;

import com.zenbefen.android.factory.util.Go2Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the login screen and calls back after a successful login: the listener given to goLogin,
 * and the registered objects that are ILoginListeners.
 */
public class LoginUtil {
    private static final LoginUtil instance = new LoginUtil();
    private final List<Object> registered = new ArrayList<>();
    private Context context;
    private ILoginListener listener;

    public static LoginUtil getInstance(Context context) {
        instance.context = context;
        return instance;
    }

    public void register(Object object) {
        if (!registered.contains(object)) {
            registered.add(object);
        }
    }

    public void unregister(Object object) {
        registered.remove(object);
    }

    public void goLogin(String sign, ILoginListener listener) {
        this.listener = listener;
        Go2Util.goLoginActivity(context, sign);
    }

    /** Called by the login screen once the user is stored. */
    public void loginSuccess(Context context) {
        ILoginListener pending = listener;
        listener = null;
        if (pending != null) {
            pending.onLoginSuccess(context);
        }
        for (Object object : new ArrayList<>(registered)) {
            if (object instanceof ILoginListener) {
                ((ILoginListener) object).onLoginSuccess(context);
            }
        }
    }
}
