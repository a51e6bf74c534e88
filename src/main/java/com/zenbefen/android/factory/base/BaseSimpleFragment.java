/*
 * Fragment base that mirrors BaseActivity. onCreate reads the sign from the arguments and loads
 * the module settings and helpers; onCreateView builds a FrameLayout holding the subclass's
 * content with the HogeActionBar over it. Subclasses supply the content through getContentView and
 * may change initActionBar and isBelowActionBar; back navigation is passed to the host activity.
 */
package com.zenbefen.android.factory.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.zenbefen.android.factory.MainActivity;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.SharedPreferenceService;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.util.CustomToast;

import net.tsz.afinal.FinalDb;

import java.util.Map;

/**
 * A module's page: its HogeActionBar above the content that getContentView gives. The fields come
 * from the arguments, as BaseActivity's come from the extras. On a home tab the bar has no back view.
 */
public abstract class BaseSimpleFragment extends Fragment implements HogeActionBar.OnMenuClickListener {
    protected Context mContext;
    protected Activity mActivity;
    protected Bundle bundle;
    protected String sign;
    protected Map<String, String> module_data;
    protected Map<String, String> api_data;
    protected HogeActionBar actionBar;
    protected DataRequestUtil mDataRequestUtil;
    protected FinalDb fdb;
    protected SharedPreferenceService mSharedPreferenceService;
    protected LayoutInflater mLayoutInflater;
    /** Room the status bar takes above the bar when the screen draws under it; none here. */
    protected int barHeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host is read in onCreate, so mActivity and mContext hold it from creation on. The
        // fields below depend on sign in the same order as in BaseActivity.
        mActivity = getActivity();
        mContext = mActivity;
        bundle = getArguments() != null ? getArguments() : new Bundle();
        sign = bundle.getString("sign");
        module_data = ConfigureUtils.getModuleData(sign);
        api_data = ConfigureUtils.toMap(module_data.get("api"));
        mDataRequestUtil = DataRequestUtil.getInstance(mContext);
        fdb = Util.getFinalDb();
        mSharedPreferenceService = SharedPreferenceService.getInstance(mContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mLayoutInflater stays null until onCreateView runs.
        mLayoutInflater = inflater;
        actionBar = new HogeActionBar(mContext);
        actionBar.setMenuClickListener(this);
        // Under MainActivity the page is a home tab, so the back view is hidden.
        if (mActivity instanceof MainActivity) {
            Util.setVisibility(actionBar.getBackView(), View.GONE);
        }
        // initActionBar runs before the margin is computed, so an override that hides the bar
        // gives a zero top margin. It also runs before getContentView, which therefore sees the
        // configured bar.
        initActionBar();
        FrameLayout root = new FrameLayout(mContext);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.topMargin = isBelowActionBar() && !actionBar.isHide_actionBar() ? HogeActionBar.getBarHeight() : 0;
        root.addView(getContentView(inflater), params);
        // Added after the content, so the bar draws on top when the content starts under it.
        root.addView(actionBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, HogeActionBar.getBarHeight()));
        return root;
    }

    protected abstract View getContentView(LayoutInflater inflater);

    /** Whether the content starts below the bar rather than under it. */
    protected boolean isBelowActionBar() {
        return true;
    }

    protected void initActionBar() {
        actionBar.setTitle(module_data.get("name"));
    }

    @Override
    public void onMenuClick(int menuId, View v) {
        if (menuId == HogeActionBar.BACK) {
            goBack();
        }
    }

    public void goBack() {
        // Going through BaseActivity.goBack keeps any override the host activity makes; with no
        // activity attached, nothing happens.
        if (mActivity instanceof BaseActivity) {
            ((BaseActivity) mActivity).goBack();
        } else if (mActivity != null) {
            mActivity.finish();
        }
    }

    /**
     * A no-op here, unlike BaseActivity.left2Right, which goes back; subclasses override both
     * swipe methods.
     */
    public void left2Right() {
    }

    public void right2Left() {
    }

    public void showToast(String message) {
        showToast(message, 0);
    }

    public void showToast(String message, int type) {
        CustomToast.showToast(mContext, message, type);
    }
}
