/*
 * Runs the shared login flow for the login screens. onCreate builds the presenter and reads the
 * last login name, both through the base activity's services. It sets up the third-party helper,
 * whose callback passes the platform's token, secret and user to the presenter. The WeChat code
 * comes in as an EventUtil event, and the QQ and Sina results come back through onActivityResult;
 * both go to the same helper. The presenter then drives the progress dialog and loginSuccessToView
 * through the ILoginView methods.
 */
package com.zenbefen.android.factory;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import com.zenbefen.android.core.dialog.MMProgress;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.ThirdBean;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.bean.UserConfigBean;
import com.zenbefen.android.factory.comploginbase.R;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.presenter.LoginPresenter;
import com.zenbefen.android.factory.util.ThirdPlatUtil;
import com.zenbefen.android.factory.view.ILoginView;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

/**
 * The base of the login screens: the presenter, the name used last, third-party sign-in, and what
 * follows a successful login (the user is stored, LoginUtil's listener is called, the screen
 * closes). Each style lays out its own views and platform row.
 */
public abstract class LoginBaseActivity extends BaseSimpleActivity implements ILoginView {
    protected LoginPresenter loginPresenter;
    /** The name of the last login by name and password. */
    protected String last_login_name;
    private ThirdPlatUtil platUtil;
    /**
     * Non-null only while the login progress dialog is on screen; showLoginProgress and
     * hideLoginProgress keep it that way.
     */
    private ProgressDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate because it uses fdb, mDataRequestUtil and mContext, which
        // the base activity supplies.
        loginPresenter = new LoginPresenter(this, fdb, mDataRequestUtil, mContext);
        last_login_name = mSharedPreferenceService.get("last_login_name", "");
        // Only the callback that carries a UserBean starts a login. The callback that carries a
        // type string is left empty.
        platUtil = ThirdPlatUtil.getInstance(this, new ThirdPlatUtil.IThirdPlat() {
            @Override
            public void callBack(String access_token, String access_secret, String type, String userId, ThirdBean thirdBean) {
            }

            @Override
            public void callBack(String access_token, String access_secret, UserBean userBean, String userId, ThirdBean thirdBean) {
                // The bean handed to setUserBean in loginOfQQ, loginOfWeixin or loginOfSina is
                // expected to come back here as userBean, along with the platform's credentials.
                loginPresenter.goLogin(access_token, access_secret, userBean, userId, thirdBean);
            }
        });
        // Registering here is needed so that onEventMainThread gets the WeChat entry event;
        // onDestroy unregisters.
        EventUtil.getInstance().register(this);
    }

    protected void initView() {
    }

    protected void setListener() {
    }

    public abstract void getPlatData();

    protected abstract void forgetPwdAction();

    abstract void registerAction();

    protected abstract void mobileLoginQuick();

    public abstract void loginOfM2o(String login_name, String login_password);

    public void loginOfQQ(UserBean bean) {
        // The bean is set before the platform flow starts, so the helper has it ready when it
        // calls back.
        platUtil.setUserBean(bean);
        platUtil.getQQData(this);
    }

    public void loginOfWeixin(UserBean bean) {
        platUtil.setUserBean(bean);
        platUtil.bindOfWeixin(this);
    }

    public void loginOfSina(UserBean bean) {
        platUtil.setUserBean(bean);
        platUtil.getSinaData(this);
    }

    /** WeChat's code arrives as an event. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBean eventBean) {
        // WeChat sends no activity result, so its code comes as an event that this helper picks
        // up.
        if (EventUtil.isEvent(eventBean, "weixin", "weixin_entry_action")) {
            platUtil.getCode((String) eventBean.object);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // QQ and Sina report back through activity results, so every result is passed to the
        // helper, whatever the request code.
        platUtil.onActivityResultAction(mContext, requestCode, resultCode, data);
    }

    @Override
    public void initLoginPlat(String result) {
    }

    @Override
    public void handlerPlatConfig(ArrayList<UserConfigBean> list) {
    }

    @Override
    public void hideRequestLayout() {
    }

    @Override
    public void showLoginProgress() {
        // The null check stops a second dialog from opening when the presenter asks for progress
        // twice.
        if (mDialog == null) {
            mDialog = MMProgress.showProgressDlg(mContext, null, R.string.logining, false, true, null);
        }
    }

    @Override
    public void hideLoginProgress() {
        if (mDialog != null) {
            mDialog.dismiss();
            // It is cleared after dismissing, so the next showLoginProgress creates a new dialog.
            mDialog = null;
        }
    }

    @Override
    public void loginSuccessToView(UserBean userBean) {
        showToast(R.string.login_success, 102);
        // This tells LoginUtil that the login has finished, so it can notify whoever started the
        // login, and then the screen closes.
        LoginUtil.getInstance(mContext).loginSuccess(mContext);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
        // The helper is released here, after this screen stops listening for events.
        platUtil.destroy();
    }
}
