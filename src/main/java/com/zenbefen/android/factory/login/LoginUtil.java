package com.zenbefen.android.factory.login;

import android.content.Context;
import android.os.Bundle;

import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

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

    /** Opens the module's screen of this name, after a login when no user is logged in. */
    public static void goLoginGo2(final Context context, final String sign, final String name, final Bundle bundle) {
        if (!Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
            Go2Util.startDetailActivity(context, sign, name, null, bundle);
            return;
        }
        getInstance(context).goLogin(sign, new ILoginListener() {
            @Override
            public void onLoginSuccess(Context loginContext) {
                Go2Util.startDetailActivity(context, sign, name, null, bundle);
            }
        });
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
