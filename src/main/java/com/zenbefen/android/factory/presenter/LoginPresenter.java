/*
 * The view drives it: getPlatDataToShow fills the platform list, and goLogin sends one of two
 * login requests and, on an answer holding a user with an access_token, saves that user through
 * LoginBaseUtil before calling view.loginSuccessToView. The progress shown before a login request
 * is hidden again in both its callbacks. All network work goes through the DataRequestUtil passed
 * in, so answers arrive on the main thread.
 */
package com.zenbefen.android.factory.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.ThirdBean;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.LoginBaseUtil;
import com.zenbefen.android.factory.util.SharedPreferenceService;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.view.ILoginView;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import net.tsz.afinal.FinalDb;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Fetches the login platform list and logs in, by name and password or by a third-party token;
 * a successful login stores the user and tells the view.
 */
public class LoginPresenter {
    private final ILoginView view;
    private final FinalDb fdb;
    private final DataRequestUtil dataRequestUtil;
    private final Context context;

    public LoginPresenter(ILoginView view, FinalDb fdb, DataRequestUtil dataRequestUtil, Context context) {
        this.view = view;
        this.fdb = fdb;
        this.dataRequestUtil = dataRequestUtil;
        this.context = context;
    }

    public void getPlatDataToShow() {
        dataRequestUtil.request(ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_plant"), new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // An invalid answer and a network error both give the view "", so it must handle
                // an empty platform list.
                view.initLoginPlat(ValidateHelper.isValidData(context, response, false) ? response : "");
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                view.initLoginPlat("");
            }
        });
    }

    /**
     * Without a third-party bean: login_name and the user's password. With one: its platform's
     * token (access_token) and user id.
     */
    public void goLogin(final String login_name, String access_secret, UserBean user, String userId, ThirdBean thirdBean) {
        // Param values are encoded before getUrl joins them as "&k=v", so a password such as "a&b"
        // cannot split into two parameters; the type value is added as it stands.
        Map<String, String> params = new HashMap<>();
        final String url;
        if (thirdBean == null) {
            params.put("member_name", encode(login_name));
            params.put("password", encode(user == null ? "" : user.getPassword()));
            // getUrl also appends access_token with whatever token is currently stored, which is
            // empty before the first login.
            url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_login", params);
        } else {
            params.put("type", thirdBean.getType());
            params.put("access_token", encode(login_name));
            params.put("access_secret", encode(access_secret));
            params.put("uid", encode(userId));
            url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_login_third", params);
        }
        // Shown before the request starts; both callbacks hide it first, so a failed or invalid
        // answer never leaves it on screen.
        view.showLoginProgress();
        dataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                view.hideLoginProgress();
                if (!ValidateHelper.isValidData(context, response)) {
                    return;
                }
                ArrayList<UserBean> users = JsonUtil.getSettingList(response);
                // An answer without users, or whose first user has no access_token, ends silently
                // with no login, since saving such a user would leave the app logged out.
                if (users == null || users.isEmpty() || TextUtils.isEmpty(users.get(0).getAccess_token())) {
                    return;
                }
                UserBean loginUser = users.get(0);
                // The user is saved before the view is told, so code run from loginSuccessToView
                // already sees the new token.
                LoginBaseUtil.saveUserInfo(context, fdb, loginUser);
                if (thirdBean == null) {
                    // Only a name and password login remembers the typed name; a third-party
                    // login_name holds a platform token.
                    SharedPreferenceService.getInstance(context).put("last_login_name", login_name);
                }
                view.loginSuccessToView(loginUser);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                view.hideLoginProgress();
                ValidateHelper.showFailureError(context, error);
            }
        });
    }

    /** Typed text as a URL parameter value, encoded as the screens encode theirs; null as "". */
    private static String encode(String text) {
        // A null value becomes "" so a missing password or uid still gives "password=" rather than
        // the text "null"; an encoding failure also gives "".
        try {
            return text == null ? "" : Util.enCodeUtf8(text);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }
}
