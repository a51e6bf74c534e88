/*
 * Base activity whose onCreate reads the module sign, looks up that module's settings and its
 * "api" entry through ConfigureUtils, and fetches the shared request, database and preference
 * helpers. Subclasses must call super.onCreate before reading any of these fields; back navigation
 * runs through goBack.
 */
package com.zenbefen.android.factory.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.FragmentActivity;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.SharedPreferenceService;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.util.CustomToast;

import net.tsz.afinal.FinalDb;

import java.util.Map;

/**
 * The base of every screen. It sets the fields screens read from the intent's extras: the module
 * sign, the module's settings and API paths, and the shared helpers.
 */
public class BaseActivity extends FragmentActivity {
    protected Context mContext;
    protected Activity mActivity;
    protected Bundle bundle;
    protected String sign;
    protected Map<String, String> module_data;
    protected Map<String, String> api_data;
    protected DataRequestUtil mDataRequestUtil;
    protected FinalDb fdb;
    protected SharedPreferenceService mSharedPreferenceService;
    protected LayoutInflater mLayoutInflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivity = this;
        // An empty Bundle is used when there are no extras, so getString yields a null sign
        // instead of throwing NullPointerException.
        bundle = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        sign = bundle.getString("sign");
        // Order matters here: sign is read before module_data, and module_data before api_data,
        // which is parsed from module_data's "api" value.
        module_data = ConfigureUtils.getModuleData(sign);
        api_data = ConfigureUtils.toMap(module_data.get("api"));
        mDataRequestUtil = DataRequestUtil.getInstance(this);
        fdb = Util.getFinalDb();
        mSharedPreferenceService = SharedPreferenceService.getInstance(this);
        mLayoutInflater = LayoutInflater.from(this);
    }

    /**
     * Subclasses override this to change back behaviour; left2Right and BaseSimpleFragment.goBack
     * both route through it.
     */
    public void goBack() {
        finish();
    }

    /** A swipe from left to right goes back. */
    protected void left2Right() {
        goBack();
    }

    /**
     * Does nothing here; a subclass overrides it to act on a right-to-left swipe.
     */
    protected void right2Left() {
    }

    public void showToast(String message) {
        // Type 0 is the default type passed to CustomToast.
        showToast(message, 0);
    }

    public void showToast(String message, int type) {
        CustomToast.showToast(this, message, type);
    }

    public void showToast(int resId, int type) {
        CustomToast.showToast(this, resId, type);
    }
}
