/*
 * Sets up process-wide state at startup, in a fixed order. It keeps itself as the instance
 * returned by getInstance, copies the screen width, height and density into Variable, and loads
 * the settings. It then opens the "factory.db" object store that getFinalDb hands out, restores
 * the stored user, and copies two preferences into Variable.
 */
package com.zenbefen.android.factory;

import android.app.Application;
import android.util.DisplayMetrics;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.LoginBaseUtil;
import com.zenbefen.android.factory.util.SharedPreferenceService;
import com.zenbefen.android.factory.variable.Variable;

import net.tsz.afinal.FinalDb;

/**
 * Reads the settings file, the screen, the stored user and settings at start, and holds the object
 * store.
 */
public class MainApplication extends Application {
    private static MainApplication instance;
    private FinalDb finalDb;

    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The instance is stored first, so getInstance returns it during the rest of this startup.
        instance = this;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        Variable.WIDTH = metrics.widthPixels;
        Variable.HEIGHT = metrics.heightPixels;
        Variable.DENSITY = metrics.density;
        ConfigureUtils.init(this);
        finalDb = FinalDb.create(this, "factory.db");
        LoginBaseUtil.restoreUserInfo(this);
        SharedPreferenceService preferences = SharedPreferenceService.getInstance(this);
        // Defaults when the preference was never saved: pictures are shown on any network, and
        // notifications are received.
        Variable.NO_WIFI_NO_PIC = preferences.get("No_Wifi_No_Pic", false);
        Variable.IS_RECEIVE_NOTIFY = preferences.get("IS_RECEIVE_NOTIFY", true);
    }

    public FinalDb getFinalDb() {
        return finalDb;
    }
}
