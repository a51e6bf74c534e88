/*
 * Implements a login screen that takes a username and password, and can also show a row of
 * third-party login icons. onCreate sets the layout and derives buttonColor, then initView binds
 * the views, disables the login button and calls setListener; getPlatData then pre-fills the last
 * login name and asks loginPresenter for platform data. initLoginPlat takes that platform result
 * string, keeps the supported platforms, builds the icon row through initThirdPlat and passes any
 * config section to handlerPlatConfig. The text watchers keep the login button enabled only while
 * both fields hold text, and a login click ends in loginOfM2o, which hands the credentials to
 * loginPresenter.goLogin. The views are shared through the fields, and module_data,
 * last_login_name, sign, mContext and loginPresenter come from LoginBaseActivity.
 */
package com.zenbefen.android.factory;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.comploginstyle4.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.LoginJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.ArrayList;

public class CompLoginStyle4Activity extends LoginBaseActivity {
    private static final String TAG = "CompLoginStyle4Activity";

    private EditText login4_ll_et_userphone;
    private ImageView login4_ll_iv_delete;
    private EditText login4_ll_et_password;
    private ImageView login4_ll_iv_pass_delete;
    private Button login4_ll_bt_login;
    private TextView login4_ll_tv_forget_pass;
    private TextView login4_ll_tv_register;
    private LinearLayout login4_ll_ll_third_layout;

    private int buttonColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.login4_login_layout);
        // The color is looked up in the module data first; if that has none, the app-wide
        // colorScheme is used, and "#DC3C38" is the last fallback.
        buttonColor = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/colorScheme", "#DC3C38"));
        // initView must run before getPlatData, because getPlatData writes the last login name
        // into the username field that initView binds.
        initView();
        getPlatData();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle(getResources().getString(R.string.user_login));
        actionBar.setBackgroundColor(Color.WHITE);
        TextView cancel_tv = Util.getNewTextView(mContext);
        cancel_tv.setText(getResources().getString(R.string.user_cancel));
        cancel_tv.setGravity(Gravity.CENTER_VERTICAL);
        cancel_tv.setPadding(0, 0, Util.toDip(10.0F), 0);
        // Unlike buttonColor, this color skips the colorScheme step and falls straight back to
        // "#DC3C38".
        cancel_tv.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#DC3C38"));
        // Menu id 11 ties this cancel text to the case in onMenuClick that closes the screen; the
        // back view is hidden below, so this text is the bar's own way out.
        actionBar.addMenu(11, cancel_tv, false);
        Util.setVisibility(actionBar.getBackView(), View.GONE);
        actionBar.setDividerVisible(false);
    }

    @Override
    public void onMenuClick(int id, View v) {
        switch (id) {
            // 11 is the id given to the cancel text in initActionBar; every other id goes to the
            // base class.
            case 11:
                finish();
                break;
            default:
                super.onMenuClick(id, v);
                break;
        }
    }

    @Override
    protected void initView() {
        super.initView();
        login4_ll_et_userphone = findViewById(R.id.login4_ll_et_userphone);
        login4_ll_iv_delete = findViewById(R.id.login4_ll_iv_delete);
        login4_ll_et_password = findViewById(R.id.login4_ll_et_password);
        login4_ll_iv_pass_delete = findViewById(R.id.login4_ll_iv_pass_delete);
        login4_ll_bt_login = findViewById(R.id.login4_ll_bt_login);

        login4_ll_tv_forget_pass = findViewById(R.id.login4_ll_tv_forget_pass);
        login4_ll_tv_register = findViewById(R.id.login4_ll_tv_register);
        login4_ll_ll_third_layout = findViewById(R.id.login4_ll_ll_third_layout);

        // The button starts disabled, and only the two text watchers in setListener enable it
        // again.
        login4_ll_bt_login.setEnabled(false);
        setListener();
    }

    @Override
    protected void setListener() {
        super.setListener();
        login4_ll_et_userphone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The delete icon follows whether the field has text, not whether it has focus, so
                // typing shows it even after the focus listener hid it.
                if (!TextUtils.isEmpty(login4_ll_et_userphone.getText().toString())) {
                    login4_ll_iv_delete.setVisibility(View.VISIBLE);
                } else {
                    login4_ll_iv_delete.setVisibility(View.GONE);
                }
                // the login button is enabled only when both fields are filled
                boolean is_filled = false;
                if (!TextUtils.isEmpty(login4_ll_et_userphone.getText().toString())) {
                    if (!TextUtils.isEmpty(login4_ll_et_password.getText().toString())) {
                        is_filled = true;
                    }
                }
                login4_ll_bt_login.setEnabled(is_filled);
            }
        });
        // On losing focus, or when the field is empty, the username delete icon is hidden.
        login4_ll_et_userphone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && !TextUtils.isEmpty(login4_ll_et_userphone.getText())) {
                    login4_ll_iv_delete.setVisibility(View.VISIBLE);
                } else {
                    login4_ll_iv_delete.setVisibility(View.GONE);
                }
            }
        });
        login4_ll_et_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This watcher mirrors the username watcher: it toggles the password delete icon
                // and recomputes the button state from both fields.
                if (!TextUtils.isEmpty(login4_ll_et_password.getText().toString())) {
                    login4_ll_iv_pass_delete.setVisibility(View.VISIBLE);
                } else {
                    login4_ll_iv_pass_delete.setVisibility(View.GONE);
                }
                // the login button is enabled only when both fields are filled
                boolean is_filled = false;
                if (!TextUtils.isEmpty(login4_ll_et_password.getText().toString())) {
                    if (!TextUtils.isEmpty(login4_ll_et_userphone.getText().toString())) {
                        is_filled = true;
                    }
                }
                login4_ll_bt_login.setEnabled(is_filled);
            }
        });
        login4_ll_et_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The password delete icon is shown only while the field has focus and holds text.
                if (hasFocus && !TextUtils.isEmpty(login4_ll_et_password.getText())) {
                    login4_ll_iv_pass_delete.setVisibility(View.VISIBLE);
                } else {
                    login4_ll_iv_pass_delete.setVisibility(View.GONE);
                }
            }
        });
        login4_ll_iv_pass_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the password watcher, which hides this icon and disables
                // the login button.
                login4_ll_et_password.setText("");
            }
        });
        login4_ll_iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the username watcher, which hides this icon and disables
                // the login button.
                login4_ll_et_userphone.setText("");
            }
        });

        login4_ll_bt_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores clicks while the button is disabled, so this handler acts only when both
                // fields were non-empty at the last text change.
                if (!login4_ll_bt_login.isEnabled()) {
                    return;
                }
                Util.hideSoftInput(login4_ll_et_userphone);
                String user = login4_ll_et_userphone.getText().toString();
                String password = login4_ll_et_password.getText().toString();
                // A separate toast is chosen for the empty username and the empty password,
                // checked in that order, before the credentials go to loginOfM2o.
                if (TextUtils.isEmpty(user)) {
                    showToast(com.zenbefen.android.factory.comploginbase.R.string.user_name_empty, 100);
                } else if (TextUtils.isEmpty(password)) {
                    showToast(com.zenbefen.android.factory.comploginbase.R.string.user_pwd_empty, 100);
                } else {
                    loginOfM2o(user, password);
                }
            }
        });
        login4_ll_tv_forget_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forgetPwdAction();
            }
        });
        login4_ll_tv_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registerAction();
            }
        });
    }


    @Override
    public void getPlatData() {
        // The null check lets this run even when the username field has not been bound, and an
        // empty last name leaves the field as it is.
        if (login4_ll_et_userphone != null && !TextUtils.isEmpty(last_login_name)) {
            login4_ll_et_userphone.setText(last_login_name);
        }
        loginPresenter.getPlatDataToShow();
    }

    @Override
    protected void forgetPwdAction() {
        // The target screen name is joined with this module's sign, and no extra bundle is passed.
        Go2Util.goTo(mContext, Go2Util.join(sign, "ForgetPassWordStyle4", null), null, null, null);
    }

    @Override
    void registerAction() {
        Go2Util.startDetailActivity(mContext, sign, "RegisterStyle4", null, null);
    }

    @Override
    protected void mobileLoginQuick() {
        Bundle bundle = new Bundle();
        // The key "opration_type" with value 3 is passed to the same RegisterStyle4 screen that
        // registerAction opens, but here through goTo with a bundle.
        bundle.putInt("opration_type", 3);
        Go2Util.goTo(mContext, Go2Util.join(sign, "RegisterStyle4", null), null, null, bundle);
    }

    @Override
    public void initLoginPlat(String result) {
        super.initLoginPlat(result);
        // An empty result hides the icon row and skips the config handling below.
        if (TextUtils.isEmpty(result)) {
            login4_ll_ll_third_layout.setVisibility(View.GONE);
            return;
        }
        try {
            ArrayList<UserBean> userBeans = JsonUtil.getSettingList(result);
            if (userBeans != null) {
                ArrayList<UserBean> platList = new ArrayList<>();
                for (int i = 0, size = userBeans.size(); i < size; i++) {
                    String is_mark = userBeans.get(i).getMark();
                    // Only the marks sina, qq, weixin and shouji are kept, in the order they
                    // appear in the result; entries with any other mark are dropped.
                    if ("sina".equals(is_mark) || "qq".equals(is_mark) || "weixin".equals(is_mark) || "shouji".equals(is_mark)) {
                        platList.add(userBeans.get(i));
                    }
                }
                initThirdPlat(platList);
            } else {
                login4_ll_ll_third_layout.setVisibility(View.GONE);
            }
            // The config section is handled apart from the icon list, and only when the raw string
            // contains "config"; an exception thrown while parsing either part hides the row and
            // skips what was left.
            if (result.contains("config")) {
                handlerPlatConfig(LoginJsonUtil.getSettingConfigList(result));
            }
        } catch (Exception e) {
            e.printStackTrace();
            login4_ll_ll_third_layout.setVisibility(View.GONE);
        }
    }

    private void initThirdPlat(final ArrayList<UserBean> platBeans) {
        // An empty filtered list hides the row instead of leaving an empty strip.
        if (platBeans.size() == 0) {
            login4_ll_ll_third_layout.setVisibility(View.GONE);
            return;
        }
        login4_ll_ll_third_layout.setVisibility(View.VISIBLE);
        // Old icons are removed first, so calling this again rebuilds the row instead of appending
        // duplicates.
        login4_ll_ll_third_layout.removeAllViews();
        for (int i = 0; i < platBeans.size(); i++) {
            final UserBean bean = platBeans.get(i);
            ImageView imageView = new ImageView(mContext);

            // The list was filtered in initLoginPlat, so each image matches exactly one of the
            // four marks below and gets one icon and one click handler.
            if (TextUtils.equals("qq", platBeans.get(i).getMark())) {
                ThemeUtil.setImageResource(imageView, R.drawable.login4_icon_qq);
                imageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        loginOfQQ(bean);
                    }
                });

            }

            if (TextUtils.equals("weixin", platBeans.get(i).getMark())) {
                ThemeUtil.setImageResource(imageView, R.drawable.login4_icon_wx);
                imageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        loginOfWeixin(bean);
                    }
                });

            }
            if (TextUtils.equals("sina", platBeans.get(i).getMark())) {
                ThemeUtil.setImageResource(imageView, R.drawable.login4_icon_wb);
                imageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        loginOfSina(bean);
                    }
                });
            }
            if (TextUtils.equals("shouji", platBeans.get(i).getMark())) {
                ThemeUtil.setImageResource(imageView, R.drawable.login4_icon_phone);
                imageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The phone icon does not log in directly; it opens the quick mobile login
                        // flow in mobileLoginQuick.
                        mobileLoginQuick();
                    }
                });
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Util.toDip(50.0F), Util.toDip(50.0F));
            // spread the icons evenly across the row
            layoutParams.leftMargin = (Variable.WIDTH-Util.toDip(106.0F)-layoutParams.width * platBeans.size())/(platBeans.size()+1);
            login4_ll_ll_third_layout.addView(imageView, layoutParams);
        }

    }

    @Override
    public void loginOfM2o(String login_name, String login_password) {
        // The same empty check as in the click handler is repeated here, with a different string,
        // so callers that skip the button still cannot send blank credentials.
        if (TextUtils.isEmpty(login_name) || TextUtils.isEmpty(login_password)) {
            showToast(R.string.ucenter_name_empty, 100);
            return;
        }
        // Only the password goes into the bean; the login name is passed as its own argument, and
        // the remaining arguments are empty strings and null.
        UserBean user = new UserBean();
        user.setPassword(login_password);
        loginPresenter.goLogin(login_name, "", user, "", null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
