package com.zenbefen.android.factory.view;

import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.bean.UserConfigBean;

import java.util.ArrayList;

/**
 * A screen that logs in through LoginPresenter.
 */
public interface ILoginView {
    void showLoginProgress();

    void hideLoginProgress();

    /** The platform list as the server gave it, or "" when it could not be had. */
    void initLoginPlat(String result);

    void loginSuccessToView(UserBean userBean);

    void handlerPlatConfig(ArrayList<UserConfigBean> list);

    void hideRequestLayout();
}
