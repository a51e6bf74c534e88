package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zenbefen.android.factory.bean.ThirdBean;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.comploginbase.R;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.signin.ThirdSignIn;

/**
 * Third-party sign-in with QQ, WeChat and Weibo through their SDKs (the ThirdSignIn stand-in). A
 * completed sign-in is handed to the listener with the platform's token; WeChat's code first
 * arrives as the "weixin_entry_action" event, which the screen hands to getCode.
 */
public class ThirdPlatUtil {
    public interface IThirdPlat {
        void callBack(String access_token, String access_secret, String type, String userId, ThirdBean thirdBean);

        void callBack(String access_token, String access_secret, UserBean userBean, String userId, ThirdBean thirdBean);
    }

    private final Activity activity;
    private IThirdPlat listener;
    private UserBean userBean;

    private ThirdPlatUtil(Activity activity, IThirdPlat listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public static ThirdPlatUtil getInstance(Activity activity, IThirdPlat listener) {
        return new ThirdPlatUtil(activity, listener);
    }

    /** The platform list entry the next sign-in is for. */
    public void setUserBean(UserBean userBean) {
        this.userBean = userBean;
    }

    public void getQQData(Activity activity) {
        signIn(activity, "qq");
    }

    public void getSinaData(Context context) {
        signIn(context, "sina");
    }

    public void bindOfWeixin(final Context context) {
        ThirdSignIn.signIn(context, "weixin", new ThirdSignIn.Callback() {
            @Override
            public void onComplete(String code, String uid) {
                EventUtil.getInstance().post("weixin", "weixin_entry_action", code);
            }

            @Override
            public void onNotCompleted() {
                CustomToast.showToast(context, R.string.login_not_completed, 0);
            }
        });
    }

    /** WeChat's code, handed on as its token. */
    public void getCode(String code) {
        loginCallBack(code, "", new ThirdBean("weixin", code, ""));
    }

    /**
     * The SDKs' results come back through the activity; the stand-in answers at once, so there is
     * nothing to read here.
     */
    public void onActivityResultAction(Context context, int requestCode, int resultCode, Intent data) {
    }

    public void destroy() {
        listener = null;
    }

    private void signIn(final Context context, final String type) {
        ThirdSignIn.signIn(context, type, new ThirdSignIn.Callback() {
            @Override
            public void onComplete(String token, String uid) {
                loginCallBack(token, uid, new ThirdBean(type, token, uid));
            }

            @Override
            public void onNotCompleted() {
                CustomToast.showToast(context, R.string.login_not_completed, 0);
            }
        });
    }

    private void loginCallBack(String token, String uid, ThirdBean thirdBean) {
        if (listener != null) {
            listener.callBack(token, "", userBean, uid, thirdBean);
        }
    }
}
