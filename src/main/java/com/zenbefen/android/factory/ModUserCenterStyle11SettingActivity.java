/*
 * Builds the user-center settings screen from a layout. It has rows for account info, font, cache,
 * a score action and account cancellation, plus three switches and a logout button. onCreate reads
 * the module's solidify list and the passed bean, binds the views and their starting state, and
 * then attaches the listeners; the later steps rely on that order. Login state comes from
 * Variable.SETTING_USER_TOKEN. It decides whether the logout button shows, on creation and on
 * every resume, and whether account info opens directly or only after login.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.callback.LoginOutListener;
import com.zenbefen.android.factory.constants.SolidifyData;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.member.MemberManager;
import com.zenbefen.android.factory.modusercenterstyle11.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.LoginBaseUtil;
import com.zenbefen.android.factory.util.UserLoginCancelUtil;
import com.zenbefen.android.factory.util.UserSettingUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.List;

public class ModUserCenterStyle11SettingActivity extends BaseSimpleActivity {

    // 账号信息   ModUserCenterStyle11UpdateInfoActivity
    private LinearLayout usercenter11_sl_ll_layout1;
    // 字体设置   ModUserCenterStyle11TextFontActivity
    private LinearLayout usercenter11_sl_ll_layout5;
    // 账号注销
    private LinearLayout usercenter11_sl_ll_layout8;

    private CheckBox usercenter11_sl_cb1;
    private CheckBox usercenter11_sl_cb2;
    private CheckBox usercenter11_sl_cb3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        mContext = this;
        setContentView(R.layout.usercenter11_setting_layout);

        // initData must come first because initView calls isHasSolidify, which reads the list that
        // initData loads. setListener comes last because it attaches to the views that initView
        // binds.
        initData();
        initView();
        setListener();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle(getResources().getString(R.string.setting_setting));
        ((TextView) actionBar.getTitleView()).setTextColor(Color.parseColor("#333333"));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecked on every resume, so logging in or out on another screen updates the button
        // when this one returns.
        if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            usercenter11_sl_bt_login_out.setVisibility(View.VISIBLE);
        } else {
            usercenter11_sl_bt_login_out.setVisibility(View.GONE);
        }
    }

    /**
     * Static, so every instance shares it and each initData run replaces it; calling isHasSolidify
     * before initData throws a NullPointerException.
     */
    private static List<String> solidify;

    protected boolean isHasSolidify(String isHasParams) {
        return solidify.contains(isHasParams);
    }

    private void initData() {
        solidify = ConfigureUtils.readModuleSolidify(module_data);
        bean = (UserBean) bundle.getSerializable("bean");
    }

    private void initView() {
        usercenter11_sl_ll_layout1 = findViewById(R.id.usercenter11_sl_ll_layout1);
        usercenter11_sl_ll_layout2 = findViewById(R.id.usercenter11_sl_ll_layout2);
        usercenter11_sl_ll_layout3 = findViewById(R.id.usercenter11_sl_ll_layout3);
        usercenter11_sl_ll_layout4 = findViewById(R.id.usercenter11_sl_ll_layout4);
        usercenter11_sl_ll_layout5 = findViewById(R.id.usercenter11_sl_ll_layout5);
        usercenter11_sl_ll_layout6 = findViewById(R.id.usercenter11_sl_ll_layout6);
        usercenter11_sl_ll_layout7 = findViewById(R.id.usercenter11_sl_ll_layout7);
        usercenter11_sl_ll_layout8 = findViewById(R.id.usercenter11_sl_ll_layout8);
        usercenter11_sl_tv_cache = findViewById(R.id.usercenter11_sl_tv_cache);
        usercenter11_sl_cb1 = findViewById(R.id.usercenter11_sl_cb1);
        usercenter11_sl_cb2 = findViewById(R.id.usercenter11_sl_cb2);
        usercenter11_sl_cb3 = findViewById(R.id.usercenter11_sl_cb3);
        usercenter11_sl_bt_login_out = findViewById(R.id.usercenter11_sl_bt_login_out);
        settingUtil = new UserSettingUtil(mContext, fdb, mSharedPreferenceService, sign);

        // The starting states are set before setListener attaches the change listeners, so these
        // calls do not trigger the toggles below.
        usercenter11_sl_cb1.setChecked(Variable.NO_WIFI_NO_PIC);
        usercenter11_sl_cb2.setChecked(mSharedPreferenceService.get("IS_USE_4G", false));
        usercenter11_sl_cb3.setChecked(Variable.IS_RECEIVE_NOTIFY);

        // getCacheSize is given the text view to fill in; the clear-cache row passes the same
        // view.
        settingUtil.getCacheSize(usercenter11_sl_tv_cache);
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            usercenter11_sl_bt_login_out.setVisibility(View.GONE);
        }
        // The cancellation row needs both a logged-in member and the Cancellation entry in the
        // module's solidify list; otherwise it is set to GONE.
        if(MemberManager.isUserLogin() && isHasSolidify(SolidifyData.Cancellation)){
            usercenter11_sl_ll_layout8.setVisibility(View.VISIBLE);
        }else {
            usercenter11_sl_ll_layout8.setVisibility(View.GONE);
        }
    }

    private void setListener() {

        // 账号信息
        usercenter11_sl_ll_layout1.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Login here is judged by the token, not by MemberManager as for the cancellation
                // row.
                if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    // token 不为空，直接进入账号信息
                    Go2Util.startDetailActivity(mContext, sign, "ModUserCenterStyle11UpdateInfo", null, null);
                } else {
                    // 未登录，则进入login 界面
                    LoginUtil.getInstance(mContext).register(mContext);
                    // LoginUtil is registered before goLogin and unregistered in onLoginSuccess,
                    // using the context the callback receives, before account info opens.
                    LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context c) {
                            LoginUtil.getInstance(c).unregister(c);
                            Go2Util.startDetailActivity(c, sign, "ModUserCenterStyle11UpdateInfo", null, null);
                        }
                    });
                }
            }
        });

        // 无wifi状态 不显示图片
        usercenter11_sl_cb1.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Flips the stored flag instead of reading isChecked, then saves it and sets the
                // box to match. Starting from false, a tap checks the box, the flag becomes true
                // and true is saved; setChecked with an unchanged value does not call this
                // listener again.
                Variable.NO_WIFI_NO_PIC = !Variable.NO_WIFI_NO_PIC;
                mSharedPreferenceService.put("No_Wifi_No_Pic", Variable.NO_WIFI_NO_PIC);
                buttonView.setChecked(Variable.NO_WIFI_NO_PIC);
            }
        });
        usercenter11_sl_cb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Same toggle pattern, but the state lives only in the IS_USE_4G preference, which
                // initView also read, so the box and the preference stay in step.
                boolean is_check = !mSharedPreferenceService.get("IS_USE_4G", false);
                mSharedPreferenceService.put("IS_USE_4G", is_check);
                buttonView.setChecked(is_check);
            }
        });
        // 消息推送
        settingUtil.setPushSwitcher2(usercenter11_sl_cb3);

        // 字体设置   ModUserCenterStyle11TextFontActivity
        usercenter11_sl_ll_layout5.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Go2Util.startDetailActivity(mContext, sign, "ModUserCenterStyle11TextFont", null, null);
            }
        });

        // 清除缓存
        usercenter11_sl_ll_layout6.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Passes the text view that getCacheSize filled.
                settingUtil.clearCacheSize(usercenter11_sl_tv_cache);
            }
        });
        usercenter11_sl_ll_layout7.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The seventh row only hands off to settingUtil.goScoreAction.
                settingUtil.goScoreAction();
            }
        });
        usercenter11_sl_ll_layout8.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Cancellation runs in two steps: first the cancel request with api_data, then,
                // only on its success, a logout, after which the screen closes.
                UserLoginCancelUtil.loginCancel(mContext, api_data, new UserLoginCancelUtil.LoginCancelListener() {
                    @Override
                    public void success() {
                        LoginBaseUtil.loginOut(mContext,false, new LoginOutListener() {
                            @Override
                            public void loginOutSuccess() {
                                finish();
                            }
                        });
                    }
                });
            }
        });
        // 注销
        usercenter11_sl_bt_login_out.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The extra action passed here hides the logout button and closes the screen;
                // settingUtil decides when it runs.
                settingUtil.goLoginOut(new UserSettingUtil.LoginOutExtraActionListener() {
                    @Override
                    public void loginOutExtraAction() {
                        usercenter11_sl_bt_login_out.setVisibility(View.GONE);
                        finish();
                    }
                });

            }
        });
    }

    /**
     * Bound in initView; its visibility follows the token there and in onResume.
     */
    private Button usercenter11_sl_bt_login_out;
    private LinearLayout usercenter11_sl_ll_layout2;
    private LinearLayout usercenter11_sl_ll_layout3;
    private LinearLayout usercenter11_sl_ll_layout4;
    private LinearLayout usercenter11_sl_ll_layout6;
    /**
     * Built in initView; the push switch, cache, score and logout actions go through it.
     */
    private UserSettingUtil settingUtil;
    private TextView usercenter11_sl_tv_cache;
    private UserBean bean;
    private LinearLayout usercenter11_sl_ll_layout7;
}
