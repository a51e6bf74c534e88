package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.interfaces.LoadUserInfoListener;
import com.zenbefen.android.factory.util.UserSettingUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;

/**
 * The base of the user centre pages. The page builds mContentView in initViews; on each resume it
 * shows the logged-in or logged-out state (setOnResume) and, logged in, the user's details from
 * the server go to setUserData (and are stored). It gets EventUtil events while it exists.
 */
public abstract class ModUserCenterBaseFragment extends BaseSimpleFragment {
    protected View mContentView;
    /** Room (dp) kept below the last block; none here, the tab bar sits below the page. */
    protected int menuHight;
    protected UserSettingUtil settingUtil;
    /** The label before the version name. */
    protected String show_Version;

    abstract void initViews(LayoutInflater mInflater);

    abstract void setOnResume();

    abstract void setUserData(UserBean mUserBean);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventUtil.getInstance().register(this);
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        initViews(inflater);
        return mContentView;
    }

    protected void initView() {
        settingUtil = new UserSettingUtil(mContext, fdb, mSharedPreferenceService, sign);
        show_Version = getString(R.string.usercenter11_version);
    }

    protected void setListeners() {
    }

    @Override
    public void onResume() {
        super.onResume();
        setOnResume();
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            return;
        }
        Util.getUserInfo(mContext, new LoadUserInfoListener() {
            @Override
            public void success(UserBean user) {
                setUserData(user);
            }

            @Override
            public void error() {
            }
        });
    }

    public void onEventMainThread(EventBean eventBean) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
    }
}
