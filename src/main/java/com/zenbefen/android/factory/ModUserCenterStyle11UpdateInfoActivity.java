/*
 * Shows and edits the signed-in user's profile for one usercenter style: nickname, avatar, bound
 * mobile, third-party bindings and, when the module config allows it, real name, ID number,
 * address and identity verification status. onCreate finds the views, then wires the click
 * handlers. Each onResume loads a cached user row from the local database by access token, draws
 * it with initData, and starts a network fetch whose success replaces userBean and runs initData
 * again. Real name, ID, address and workplace edits all end in the ten-argument changeUserInfo,
 * which sends only the non-empty fields and, on success, updates userBean and the matching rows.
 * Event handling accepts only events carrying this module's sign.
 */
package com.zenbefen.android.factory;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.core.dialog.MMProgress;
import com.zenbefen.android.factory.bean.BindPlatBean;
import com.zenbefen.android.factory.bean.ExtentionBean;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.interfaces.LoadUserInfoListener;
import com.zenbefen.android.factory.member.MemberManager;
import com.zenbefen.android.factory.modusercenterstyle11.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ShareCallBack;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * userBean, sign, module_data, fdb, mDialog, mContext, mDataRequestUtil and helpers such as
 * showToast and updateHead are not declared here and are reached through the superclass.
 */
public class ModUserCenterStyle11UpdateInfoActivity extends ModUserCenterBaseUpdateInfoActivity {
    private CircleImageView usercenter11_ul_civ_headimg;
    private TextView usercenter11_ul_tv_username;
    private TextView usercenter11_ul_tv_mobile_bind;
    private LinearLayout usercenter11_ul_ll_layout1;
    private LinearLayout usercenter11_ul_ll_layout2;
    private LinearLayout usercenter11_ul_ll_layout3;
    private LinearLayout usercenter11_ul_ll_layout4;
    private LinearLayout usercenter11_ul_ll_third_bind;

    private View update_info_realname_layout;
    private TextView update_info_realname_txt;
    private ImageView update_info_go8;
    private View update_info_identification_layout;
    private TextView update_info_identification_txt;
    private ImageView update_info_go9;
    private View update_info_certification_layout;//认证
    private TextView update_info_certification_txt;
    private View update_info_bootom_layout;
    private View update_info_address_layout;
    private TextView update_info_address_txt;
    private View update_info_address_ll;
    private TextView update_info_address;
    private ImageView update_info_go10;
    private ImageView update_info_go13;
    private View update_info_job_layout;
    private TextView update_info_job_txt;
    /**
     * Read once in initViews from the module config. It decides whether the certification
     * listeners are attached there and whether initData goes on to write the verification status.
     */
    private boolean showCertification =false;//是否显示实名认证

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the window background so that only the layout's own backgrounds are drawn.
        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.usercenter11_update_layout);
        // initViews must run before setListener, because setListener attaches handlers to the
        // layout fields that initViews fills.
        initViews();
        setListener();
    }

    /**
     * Left empty here; the private setBindPlats(List) below builds the binding icons instead.
     */
    @Override
    void setBindPlats() {

    }

    @Override
    void setContentView() {

    }



    @Override
    void updateChangedInfo() {

    }

    /**
     * Returns the circular avatar view as this style's image view.
     */
    @Override
    ImageView getImageView() {
        return usercenter11_ul_civ_headimg;
    }

    private void initViews() {
        usercenter11_ul_ll_layout1 = findViewById(R.id.usercenter11_ul_ll_layout1);
        usercenter11_ul_tv_username = findViewById(R.id.usercenter11_ul_tv_username);
        usercenter11_ul_ll_layout2 = findViewById(R.id.usercenter11_ul_ll_layout2);
        usercenter11_ul_civ_headimg = findViewById(R.id.usercenter11_ul_civ_headimg);
        usercenter11_ul_ll_layout3 = findViewById(R.id.usercenter11_ul_ll_layout3);
        usercenter11_ul_tv_mobile_bind = findViewById(R.id.usercenter11_ul_tv_mobile_bind);
        usercenter11_ul_ll_layout4 = findViewById(R.id.usercenter11_ul_ll_layout4);
        usercenter11_ul_ll_third_bind = findViewById(R.id.usercenter11_ul_ll_third_bind);

        update_info_bootom_layout = findViewById(R.id.update_info_bootom_layout);
        update_info_realname_layout = findViewById(R.id.update_info_realname_layout);//实名认证
        update_info_realname_txt = findViewById(R.id.update_info_realname_txt);
        update_info_go8 = findViewById(R.id.update_info_go8);
        update_info_identification_layout = findViewById(R.id.update_info_identification_layout);
        update_info_identification_txt = findViewById(R.id.update_info_identification_txt);
        update_info_go9 = findViewById(R.id.update_info_go9);
        update_info_certification_layout = findViewById(R.id.update_info_certification_layout);
        update_info_certification_txt = findViewById(R.id.update_info_certification_txt);
        update_info_address_layout = findViewById(R.id.update_info_address_layout);
        update_info_address_txt = findViewById(R.id.update_info_address_txt);
        update_info_address_ll = findViewById(R.id.update_info_address_ll);
        update_info_address = findViewById(R.id.update_info_address);
        update_info_go10 = findViewById(R.id.update_info_go10);

        update_info_go13 = findViewById(R.id.update_info_go13);
        update_info_job_layout = findViewById(R.id.update_info_job_layout);
        update_info_job_txt = findViewById(R.id.update_info_job_txt);
        // The job row is hidden in every case, but changeUserInfo still writes the unit text into
        // it when a unit is sent.
        Util.setVisibility(update_info_job_layout, View.GONE);//暂不管怎么样 工作单位标签不展示

        //userCenter_realName 为真时显示认证
        showCertification= ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data,"attrs/userCenter_realName",""));
        if(!showCertification){
            //不展示实名认证
            Util.setVisibility(update_info_bootom_layout,View.GONE);
        }else{
            Util.setVisibility(update_info_bootom_layout,View.VISIBLE);
            //认证操作
            certificationListener();
        }




    }


    /**
     * 初始化个人信息里面认证相关
     */
    private void certificationListener() {
        update_info_realname_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // userBean stays null until the database or the network fills it, so a tap before
                // that does nothing.
                if (userBean == null) {
                    return;
                }
                // A stored name selects the "update" title, and an empty one selects the "set"
                // title. The ID handler below chooses its title the same way.
                String title = !Util.isEmpty(userBean.getName()) ? getResources().getString(R.string.user_update_real_name) :
                        getResources().getString(R.string.user_set_real_name);
                MMAlert.showInputDialog(mContext, title, Color.parseColor("#007aff"), true, new MMAlert.OnDialogClick() {
                    @Override
                    public void onOkListener(String name) {
                        // judgeName has already shown its own toast by the time it returns false.
                        if (!judgeName(name)) {
                            return;
                        }
                        // Re-entering the stored name, for example "Li" when userBean holds "Li",
                        // sends no request.
                        if (!Util.isEmpty(userBean.getName()) && TextUtils.equals(name, userBean.getName())) {
                            return;
                        }
                        // The real name is passed as the fourth argument. The seven-argument
                        // overload fills the bean, unit and workplace with null.
                        changeUserInfo(null, null, null, name, null, null, null);
                    }

                    @Override
                    public void onClickPreListener(EditText editText) {
                        editText.setHint(getResources().getString(R.string.user_real_name));
                    }


                    @Override
                    public void onCancelListener(EditText editText) {

                    }
                });
                showWindowSoft();
            }
        });

        update_info_identification_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userBean == null) {
                    return;
                }
                String title = !Util.isEmpty(userBean.getIdentification()) ? getResources().getString(R.string.user_update_id) :
                        getResources().getString(R.string.user_set_id);
                MMAlert.showInputDialog(mContext, title, Color.parseColor("#007aff"), new MMAlert.OnDialogClick() {
                    @Override
                    public void onOkListener(String code) {
                        // An ID that fails isIDENNO only shows a toast. Unlike the name dialog, an
                        // unchanged ID is sent again.
                        if (isIDENNO(code)) {
                            changeUserInfo(null, null, null, null, code, null, null);
                        } else {
                            showToast(R.string.user_id_uncorrect, 0);

                        }
                    }

                    @Override
                    public void onClickPreListener(EditText editText) {
                        editText.setHint(getResources().getString(R.string.user_id));
                    }


                    @Override
                    public void onCancelListener(EditText editText) {

                    }
                });
                showWindowSoft();
            }
        });

        update_info_address_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No address is edited on this screen. An address is saved only when an
                // updateAddress event with this sign arrives in onEventMainThread.
                Go2Util.goTo(mContext, Go2Util.join(sign, "UpdateInfoCreateAddress", null), "", "", null);
            }
        });

        update_info_certification_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A status that is empty or "0" opens the authentication entry screen. Any other
                // value, including "1", "2", "3" or an unknown one, opens the result screen.
                if (!Util.isEmpty(Variable.IDENTITY_VERIFICATION_ISVERIFY) && !TextUtils.equals("0", Variable.IDENTITY_VERIFICATION_ISVERIFY)) {
                    Go2Util.goTo(mContext, Go2Util.join(sign, "ModUserCenterAuthenticationResult", null), "", "", null);
                } else {
                    Go2Util.goTo(mContext, Go2Util.join(sign, "ModUserCenterAuthentication", null), "", "", null);
                }
            }
        });
    }

    /**
     * Runs from onResume and after each successful getUserInfo, so it must be repeatable. It
     * overwrites text, and setBindPlats clears the old icons before adding new ones.
     */
    private void initData() {
        usercenter11_ul_tv_username.setText(Variable.SETTING_USER_NAME);
        ImageLoaderUtil.loadingImg(mContext, Variable.SETTING_USER_AVATAR, usercenter11_ul_civ_headimg, R.drawable.usercenter11_img_default_head);
        // The mobile number is written only when it is bound and non-empty. Otherwise the label
        // keeps whatever text it already had.
        if (!Util.isEmpty(Variable.SETTING_USER_MOBILE) && Variable.IS_BIND_MOBILE) {
            String mobile = Variable.SETTING_USER_MOBILE;
            try {
                usercenter11_ul_tv_mobile_bind.setText(mobile);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Name and ID are masked and shown only when non-empty. setAddress handles the empty
        // address case itself.
        if (userBean != null) {
            setBindPlats(userBean.getBindPlats());
            if (!Util.isEmpty(userBean.getName())) {
                setRealname(userBean.getName());
            }
            if (!Util.isEmpty(userBean.getIdentification())) {
                setIdentification(userBean.getIdentification());
            }
            setAddress(userBean.getAddress());
        }
        // With certification off, the status label is never written and the realname and ID rows
        // are never locked here.
        if(!showCertification){
            //不展示实名认证
            return;
        }
        // The status maps "0" to uncertified, "1" to waiting, "2" to certified and "3" to failed.
        // Any other value leaves the label unchanged.
        if (!Util.isEmpty(Variable.IDENTITY_VERIFICATION_ISVERIFY)) {
            if (TextUtils.equals("0", Variable.IDENTITY_VERIFICATION_ISVERIFY)) {
                setCertificationText(update_info_certification_txt, getResources().getString(R.string.user_uncertify), Color.parseColor("#4cc6ee"));
            } else if (TextUtils.equals("1", Variable.IDENTITY_VERIFICATION_ISVERIFY)) {
                setCertificationText(update_info_certification_txt, getResources().getString(R.string.user_wait_certify), Color.parseColor("#4cc6ee"));
            } else if (TextUtils.equals("2", Variable.IDENTITY_VERIFICATION_ISVERIFY)) {
                setCertificationText(update_info_certification_txt, getResources().getString(R.string.user_certified), Color.parseColor("#0bc3bc"));
                // After status "2", only rows that already hold a value are locked. A certified
                // user with no stored ID can still open the ID dialog.
                if (userBean != null && !Util.isEmpty(userBean.getName())) {
                    update_info_realname_layout.setClickable(false);
                    Util.setVisibility(update_info_go8, View.INVISIBLE);
                }
                if (userBean != null && !Util.isEmpty(userBean.getIdentification())) {
                    update_info_identification_layout.setClickable(false);
                    Util.setVisibility(update_info_go9, View.INVISIBLE);
                }
            } else if (TextUtils.equals("3", Variable.IDENTITY_VERIFICATION_ISVERIFY)) {
                setCertificationText(update_info_certification_txt, getResources().getString(R.string.user_certify_fail), Color.parseColor("#e23838"));
            }
        }
    }

    private void setCertificationText(TextView textView, String s, int color) {
        textView.setText(s);
        textView.setTextColor(color);
    }


    /**
     * Wires the four always-present header rows: nickname, avatar, mobile binding and account
     * binding.
     */
    private void setListener() {
        //修改昵称
        usercenter11_ul_ll_layout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Go2Util.startDetailActivity(mContext, sign, "ModUserCenterStyle11UpdateName", null, null);
            }
        });
        //修改头像
        usercenter11_ul_ll_layout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateHead();
            }
        });
        //绑定手机
        usercenter11_ul_ll_layout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bind screen opens only when no mobile is bound or the stored number is
                // empty. Otherwise the tap does nothing. The operation type 4 is passed on as
                // given.
                if (!Variable.IS_BIND_MOBILE || Util.isEmpty(Variable.SETTING_USER_MOBILE)) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("opration_type", 4);
                    Go2Util.goBindActivity(mContext, sign, bundle);
                }
            }
        });
        //绑定账号
        usercenter11_ul_ll_layout4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the account-binding screen to show its header.
                Bundle bundle = new Bundle();
                bundle.putBoolean("isShowHeader", true);
                Go2Util.goTo(mContext, Go2Util.join(sign, "BindTypeTwo", null), "", "", bundle);
            }
        });
    }

    /**
     * Loads the cached user row, then always starts the network refresh, even when no row was
     * found.
     */
    private void getUserFromDB() {
        // 转义单引号，避免拼接进 SQL 条件时被注入
        String token = Variable.SETTING_USER_TOKEN == null ? null : Variable.SETTING_USER_TOKEN.replace("'", "''");
        // A null token is concatenated as the text null, which gives the condition
        // access_token='null'.
        List<UserBean> list = fdb.findAllByWhere(UserBean.class, "access_token='" + token + "'");
        if (null != list && list.size() > 0) {
            // Only the first matching row is used. A null row leaves the previous userBean in
            // place.
            UserBean bean = list.get(0);
            if (bean != null) {
                userBean = bean;
            }
        }
        getUserInfo();
    }

    /**
     * A null or empty list returns before removeAllViews, so the icons already shown stay on
     * screen.
     */
    private void setBindPlats(List<BindPlatBean> bindPlatBeans) {
        if (bindPlatBeans != null && bindPlatBeans.size() > 0) {
            // Each icon is 26dp square with a 10dp left margin. All icons share one LayoutParams
            // object.
            int iconWidth = Util.toDip(26);
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconWidth, iconWidth);
            iconParams.leftMargin = Util.toDip(10);
            usercenter11_ul_ll_third_bind.removeAllViews();
            // Only the types sina, weixin and qq add an icon, and other types are skipped. A type
            // that appears twice in the list gets two icons.
            for (BindPlatBean bindPlatBean : bindPlatBeans) {
                ImageView bindIcon = new ImageView(mContext);
                if ("sina".equals(bindPlatBean.getType())) {
                    ThemeUtil.setImageResource(mContext, bindIcon, R.drawable.bind_sina);
                    usercenter11_ul_ll_third_bind.addView(bindIcon, iconParams);
                }
                if ("weixin".equals(bindPlatBean.getType())) {
                    ThemeUtil.setImageResource(mContext, bindIcon, R.drawable.bind_weixin);
                    usercenter11_ul_ll_third_bind.addView(bindIcon, iconParams);
                }
                if ("qq".equals(bindPlatBean.getType())) {
                    ThemeUtil.setImageResource(mContext, bindIcon, R.drawable.bind_qq);
                    usercenter11_ul_ll_third_bind.addView(bindIcon, iconParams);
                }
            }
        }
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // Sets this style's title text and colours the title dark grey.
        actionBar.setTitle(Util.getString(R.string.usercenter11_infomation));
        ((TextView) actionBar.getTitleView()).setTextColor(Color.parseColor("#333333"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The order matters: the database load sets userBean synchronously, initData then draws
        // the cached values at once, and the network success later redraws them.
        getUserFromDB();
        initData();
    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        // Events from other modules are dropped before super sees them, so the superclass only
        // handles events for this sign.
        if (eventBean == null || !TextUtils.equals(sign, eventBean.sign)) {
            return;
        }
        super.onEventMainThread(eventBean);

        if (TextUtils.equals(eventBean.action, "updatePlat")) {
            // The event object is cast unchecked to a list of bindings. Any other type would fail
            // inside setBindPlats when iterated.
            setBindPlats((List<BindPlatBean>) eventBean.object);
        }

        if (TextUtils.equals(eventBean.action, "updateAddress")) {
            String address = (String) eventBean.object;
            // The address goes in the sixth position of the seven-argument overload.
            changeUserInfo(null, null, null, null, null, address, null);
        }
        else if (TextUtils.equals(eventBean.action, "updateWorkPlace")) {
            String workplace = (String) eventBean.object;
            // Workplace is sent through the ten-argument overload as its last argument, so it is
            // the only field in that request.
            changeUserInfo(null, null, null, null, null, null, null,null, null, workplace);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters this activity from EventUtil so no event reaches it after it is destroyed.
        EventUtil.getInstance().unregister(this);
    }

    @Override
    protected void getUserInfo() {
        // On success userBean is replaced even when user is null. The error callback does nothing
        // and keeps the cached data.
        Util.getUserInfo(mContext, new LoadUserInfoListener() {
            @Override
            public void success(UserBean user) {
                userBean = user;
                Util.setVisibility(usercenter11_ul_civ_headimg, View.VISIBLE);
                if (null != user && !TextUtils.isEmpty(user.getAvatar())) {
                    // The avatar loads at 38dp. Its URL is stored in Variable.SETTING_USER_AVATAR,
                    // so initData's later reload of that value shows the same image.
                    ImageLoaderUtil.loadingImg(mContext, user.getAvatar(), usercenter11_ul_civ_headimg, Util.toDip(38), Util.toDip(38));
                    Variable.SETTING_USER_AVATAR = user.getAvatar();
                } else {
                    ThemeUtil.setImageResource(mContext, usercenter11_ul_civ_headimg, R.drawable.info_user_avatar);
                }
                // initData rebuilds the rows from the new userBean.
                initData();
            }

            @Override
            public void error() {

            }
        });
    }

    //edit name
    private boolean judgeName(String name) {
        // An empty name is rejected with a toast. Otherwise the name is valid only if the weighted
        // length check passes.
        if (TextUtils.isEmpty(name)) {
            showToast(getResources().getString(R.string.user_realname_notempty));
            return false;
        }
        return !isNameLengthInvalid(name);
    }

    /**
     * Returns true when the name is invalid, after showing the rule toast. Each character in
     * U+4E00 to U+9FA5 weighs 2, every other character weighs 1, and the allowed total is 4 to 14.
     * Two such characters total 4 and pass. "Tom" totals 3 and fails. Seven such characters total
     * 14 and pass, while eight total 16 and fail.
     */
    private boolean isNameLengthInvalid(String str) {
        int length = str.length();
        int value = 0;
        for (int i = 0; i < length; i++) {
            if (str.substring(i, i + 1).matches("[\\u4e00-\\u9fa5]")) {
                value = value + 2;
            } else
                value = value + 1;
        }
        if (value < 4 || value > 14) {
            showToast(R.string.user_name_rule, 0);
            return true;
        }
        return false;
    }

    //修改用户的个人信息
    private void changeUserInfo(String nickname, String birthday, String sex, final String realname,
                                final String identification, final String address, String brief) {
        // Fills the bean and the unit with null and defers to the nine-argument form, which in
        // turn adds a null workplace.
        changeUserInfo(nickname, birthday, sex, realname, identification, address, brief, null, null);
    }


    private void changeUserInfo(String nickname, String birthday, String sex, final String realname,
                                final String identification, final String address, String brief, ExtentionBean bean, String unit) {

        changeUserInfo(nickname,birthday,sex,realname,identification,address,brief,bean,unit,null);

    }


    /**
     * When offline it returns after a toast, before any dialog opens. Otherwise only non-empty
     * fields become request parameters. nick_name, name, ID, address, brief and workplace are
     * UTF-8 encoded through Util.enCodeUtf8, while birthday, sex, unit and the extension field are
     * sent as given.
     */
    private void changeUserInfo(final String nick_name, final String birthday, final String sex, final String realname,
                                final String identification, final String address, String brief, ExtentionBean bean, final String unit,String workplace) {
        if (!Util.isConnected()) {
            showToast(getResources().getString(R.string.no_connection), 100);
            return;
        }
        // Kept in mDialog so that both the success and the error callback can close it.
        mDialog = MMProgress.showProgressDlg(mContext, null, R.string.user_updating, false, true, null);
        Map<String, String> params = new HashMap<>();
        if (!Util.isEmpty(nick_name)) {
            // If encoding fails, nick_name is still sent, as an empty string.
            String nickName = "";
            try {
                nickName = Util.enCodeUtf8(nick_name);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            params.put("nick_name", nickName);
        }

        if (!Util.isEmpty(birthday)) {
            params.put("birthday", birthday);
        }

        if (!Util.isEmpty(sex)) {
            params.put("sex", sex);
        }

        // One try covers five fields. An encoding failure on one field, such as address, also
        // drops brief and workplace after it.
        try {
            if (!Util.isEmpty(realname)) {
                params.put("name", Util.enCodeUtf8(realname));
            }

            if (!Util.isEmpty(identification)) {
                params.put("ID", Util.enCodeUtf8(identification));
            }

            if (!Util.isEmpty(address)) {
                params.put("address", Util.enCodeUtf8(address));
            }

            if (!Util.isEmpty(brief)) {
                params.put("brief", Util.enCodeUtf8(brief));
            }

            if(!Util.isEmpty(workplace)){
                params.put("workplace", Util.enCodeUtf8(workplace));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        if (!Util.isEmpty(unit)) {
            params.put("unit", unit);
        }

        if(bean != null){
            // The extension bean adds a free key. A key such as name would overwrite the encoded
            // value set above.
            params.put(bean.getField(), bean.getValue());
        }
        // The update endpoint is looked up in api_map and the parameters are attached to it.
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_update_baseinfo", params);

        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String object) {
                // The dialog closes first, so an empty reply or a parsing exception still leaves
                // no spinner.
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.cancel();
                    mDialog.dismiss();
                }
                //{"ErrorCode":"2006","ErrorText":"0xE00750006"}
                if (TextUtils.isEmpty(object)) {
                    // An empty body shows nothing and posts no event.
                    return;
                }
                try {
                    // A server error is detected by substring. ErrorText is shown unless it is
                    // empty, starts with 0x or reads null, in which case ErrorCode is shown
                    // instead. With the sample reply above, the toast shows the ErrorCode value.
                    if (object.contains("ErrorCode") && object.contains("ErrorText")) {
                        JSONObject json = new JSONObject(object);
                        String error_message = JsonUtil.parseJsonBykey(json, "ErrorText");
                        if (TextUtils.isEmpty(error_message) || error_message.startsWith("0x")
                                || error_message.equalsIgnoreCase("null")) {
                            error_message = JsonUtil.parseJsonBykey(json, "ErrorCode");
                        }
                        showToast(error_message, 100);
                        // On a server error the screen closes after the toast.
                        finish();
                        return;
                    }
                    // Only the first parsed entry is checked. An empty or unreadable list counts as
                    // a failed update.
                    List<UserBean> beans = JsonUtil.getSettingList(object);
                    // A reply that parses to no entry is treated as a failed update.
                    UserBean bean = beans == null || beans.isEmpty() ? null : beans.get(0);
                    if (null != bean) {
                        // Only the fields that were sent are copied into userBean and onto the
                        // screen. A new ID updates only the masked label, and a new address
                        // updates only the address rows, not userBean.
                        if (!TextUtils.isEmpty(nick_name)) {
                            userBean.setNick_name(nick_name);
                            setText(usercenter11_ul_tv_username, nick_name);
                        }

                        if (!TextUtils.isEmpty(birthday)) {
                            userBean.setBirthday(birthday);
                        }

                        if (!TextUtils.isEmpty(realname)) {
                            userBean.setName(realname);
                            setRealname(realname);
                        }

                        if (!TextUtils.isEmpty(identification)) {
                            setIdentification(identification);
                        }

                        if (!TextUtils.isEmpty(unit)) {
                            userBean.setUnit(unit);
                            setText(update_info_job_txt, unit);
                        }

                        if (!TextUtils.isEmpty(address)) {
                            update_info_address_txt.setVisibility(View.GONE);
                            update_info_go10.setVisibility(View.GONE);
                            update_info_address_ll.setVisibility(View.VISIBLE);
                            setText(update_info_address, address);
                        }
                        showToast(R.string.user_update_success, 102);
                        // Tells the member layer that userBean has changed, after the local copy
                        // has been updated.
                        MemberManager.onUserInfoUpdate(mContext, userBean);//进行数据变更通知
                    } else {
                        showToast(R.string.user_update_fail, 101);
                    }
                    // The score animation shows the credit that the reply gives for this change,
                    // unless its text is empty, "false" or "0".
                    if (null != bean && !TextUtils.isEmpty(bean.getCopywriting_credit()) && !"false".equals(bean.getCopywriting_credit())
                            && !"0".equals(bean.getCopywriting_credit())) {
                        ShareCallBack.showScoreAnimofCenterText(mContext, bean.getCopywriting_credit(), "", 0, true);
                    }
                    // Reached whenever the reply has no ErrorCode, including the failure-toast
                    // case where no entry was parsed.
                    EventUtil.getInstance().post(sign, "success", "success");

                } catch (Exception e) {
                    // Exceptions from parsing or view updates are only logged. The dialog has
                    // already been closed by then.
                    e.printStackTrace();
                }

            }
        }, new HGLNet.ErrorResponseListener() {

            @Override
            public void errorResponse(String error) {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.cancel();
                    mDialog.dismiss();
                }
                // Connectivity is checked again so that a server failure and a dropped connection
                // show different toasts.
                if (Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                } else {
                    showToast(R.string.no_connection, 100);
                }
            }
        });
    }

    //修改通讯地址
    private void setAddress(String content) {
        // An empty address shows the placeholder text and the arrow and hides the value row. A
        // non-empty address shows only the value row.
        if (Util.isEmpty(content)) {
            update_info_address_txt.setVisibility(View.VISIBLE);
            update_info_address_ll.setVisibility(View.GONE);
            update_info_go10.setVisibility(View.VISIBLE);
        } else {
            update_info_address_txt.setVisibility(View.GONE);
            update_info_go10.setVisibility(View.GONE);
            update_info_address_ll.setVisibility(View.VISIBLE);
            setText(update_info_address, content);
        }

    }

    private void setIdentification(String content) {
        try {
            //只保留首位和末位，中间用星号
            String str = content.substring(0, 1) + "****************" + content.substring(content.length() - 1, content.length());
            setText(update_info_identification_txt, str);
            // Once the status is "2", the ID row stops responding and its arrow is hidden but
            // keeps its space.
            if (!Util.isEmpty(Variable.IDENTITY_VERIFICATION_ISVERIFY) && TextUtils.equals("2", Variable.IDENTITY_VERIFICATION_ISVERIFY)) {
                update_info_identification_layout.setClickable(false);
                Util.setVisibility(update_info_go9, View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setRealname(String content) {
        try {
            //只保留首字，后面接一个星号
            String str = content.substring(0, 1) + "*";
            setText(update_info_realname_txt, str);
            if (!Util.isEmpty(Variable.IDENTITY_VERIFICATION_ISVERIFY) && TextUtils.equals("2", Variable.IDENTITY_VERIFICATION_ISVERIFY)) {
                update_info_realname_layout.setClickable(false);
                Util.setVisibility(update_info_go8, View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Skips the write when the view is null.
     */
    private void setText(TextView textView, String str) {
        if (null != textView) {
            textView.setText(str);
        }
    }
}
