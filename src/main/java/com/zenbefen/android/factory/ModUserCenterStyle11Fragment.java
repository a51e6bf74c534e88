/*
 * Renders a user-center screen that switches between a logged-in panel and a logged-out panel. The
 * logged-in panel has the avatar, nickname, favorite, history and points counts, and a sign-in
 * button. The logged-out panel has login, register and third-party login icons. initViews binds
 * the views, starts loading the third-party platform list, wires the listeners, reads the cached
 * menu and then requests a fresh one, and fills the counts; onResume reruns initData so the counts
 * refresh on every resume. Menu rows built from the server's rmenu list register their notice dots
 * in noticeIvList, and the comment, contribute and publish count callbacks find those dots by tag.
 * A dot shows when the server count exceeds the count saved in shared preferences at the last
 * click on that row. Third-party login runs through a ThirdPlatUtil whose callback passes
 * credentials to a LoginPresenter, and the presenter reports back through the ILoginView methods.
 */
package com.zenbefen.android.factory;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.core.dialog.MMProgress;
import com.zenbefen.android.factory.bean.AudioHistoryBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.bean.ThirdBean;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.bean.UserConfigBean;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modusercenterstyle11.R;
import com.zenbefen.android.factory.presenter.LoginPresenter;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.BrowseHistoryDBUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.FavoriteUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ThirdPlatUtil;
import com.zenbefen.android.factory.util.UserCenterGo2Util;
import com.zenbefen.android.factory.util.UserSettingUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.view.ILoginView;
import com.zenbefen.android.factory.views.floatwindow.util.FloatViewUtil;
import com.zenbefen.android.factory.widget.CustomDialog;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.HGLImageLoader;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.appkraft.parallax.ParallaxScrollView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements ILoginView so the LoginPresenter built in initView can drive the progress dialog and
 * the post-login flow. It relies on inherited fields such as mContext, sign, module_data, fdb,
 * mDataRequestUtil, settingUtil, menuHight and mSharedPreferenceService.
 */
public class ModUserCenterStyle11Fragment extends ModUserCenterBaseFragment implements ILoginView {
    private LinearLayout usercenter11_ml_ll_login_layout;

    private ImageView usercenter11_ml_iv_top;
    private CircleImageView usercenter11_ml_civ_head;
    private TextView usercenter11_ml_tv_username;

    private LinearLayout usercenter11_ml_ll_favor;
    private TextView usercenter11_ml_tv_favor_num;
    private LinearLayout usercenter11_ml_ll_history;
    private TextView usercenter11_ml_tv_history;
    private LinearLayout usercenter11_ml_ll_jifen;
    private TextView usercenter11_ml_tv_jifen;
    private RelativeLayout usercenter11_ul_rl_unlogin_layout;
    private TextView usercenter11_ul_tv_login;
    private TextView usercenter11_ul_tv_register;
    private LinearLayout usercenter11_ul_ll_third_layout;
    private TextView usercenter11_user_sign;
    /**
     * Login progress dialog. showLoginProgress creates it lazily, only while it is null, and
     * hideLoginProgress sets it back to null so the next login shows a new one.
     */
    private ProgressDialog mDialog;
    /**
     * Stays null until a valid platform response yields a non-empty list for initThirdPlat, which
     * is why the event handler, onActivityResult and onDestroy all check it before use.
     */
    private ThirdPlatUtil platUtil;//第三方登陆封装

    /**
     * Read from the module data in initView and applied as the text color of the login and
     * register links.
     */
    private int buttonColor;

    /**
     * Latest server counts. Clicking the matching menu row stores the count in shared preferences
     * so later fetches can tell whether new items arrived. initData resets all three to 0 when no
     * token is present.
     */
    private int comment_Count;
    private int publish_Count;
    private int contribute_Count;
    /**
     * Holds the notice dots of the current menu rows, each tagged with its row's module_id. It is
     * cleared and refilled whenever the menu is rebuilt and searched by tag in the count
     * callbacks.
     */
    private List<ImageView> noticeIvList = new ArrayList<>();
    private LinearLayout usercenter11_ml_ll_item;
    private LinearLayout setting_version_support_layout;
    private TextView setting_version_name;
    private TextView setting_support_name;
    private String technical_support;
    /**
     * Parsed from the user bean and passed to goCheckIn. A value of 0 selects the sign label and
     * any other value selects the signed label.
     */
    private int isSign;
    private ParallaxScrollView usercenter11_ml_psv_layout;
    private LoginPresenter loginPresenter;
    /**
     * The value '1' makes both the favorite and history entries require login when tapped. Any
     * value other than empty or '0' makes getFavorite use the server count.
     */
    private String isCloudCollection;
    /**
     * When empty or '0', the history count comes from the local browse-history table; otherwise it
     * comes from the cloud history list.
     */
    private String cloudHistory;

    /**
     * Menu list parsed from the cached rmenu response. It is the fallback when the network
     * response is invalid or the request fails, and stays null if nothing was cached.
     */
    private List<ModuleBean> dataFromDB;

    /**
     * Order matters here: views must be bound before getPlatData, initView and setListeners touch
     * them. The cached menu is read before the network request, so the failure path has data to
     * fall back on.
     */
    @Override
    void initViews(LayoutInflater mInflater) {
        mContentView = mInflater.inflate(R.layout.usercenter11_mine_layout, null);
        //判断是否为更多模块
        boolean ismore = ConfigureUtils.isMoreModule(sign);
        // More-module screens get no bottom padding. Other screens are padded by the menu bar
        // height, converted through Util.toDip, so the content ends above the bottom menu.
        int menuHeight = 0;
        if (!ismore) {
            menuHeight = ModuleData.getMenuHeight();
        }
        mContentView.setPadding(0, 0, 0, Util.toDip(menuHeight));
        assignViews(mContentView);
        getPlatData();
        initView();
        setListeners();
        getMenuFrameWebContentDataFromDB();
        initData();
    }

    /**
     * Binds every view field from the inflated layout; every later method assumes these lookups
     * succeeded.
     */
    private void assignViews(View mContentView) {
        usercenter11_ml_psv_layout = mContentView.findViewById(R.id.usercenter11_ml_psv_layout);
        usercenter11_ml_ll_login_layout = mContentView.findViewById(R.id.usercenter11_ml_ll_login_layout);
        usercenter11_ml_iv_top = mContentView.findViewById(R.id.usercenter11_ml_iv_top);
        usercenter11_ml_civ_head = mContentView.findViewById(R.id.usercenter11_ml_civ_head);
        usercenter11_ml_tv_username = mContentView.findViewById(R.id.usercenter11_ml_tv_username);
        usercenter11_ml_ll_favor = mContentView.findViewById(R.id.usercenter11_ml_ll_favor);
        usercenter11_ml_tv_favor_num = mContentView.findViewById(R.id.usercenter11_ml_tv_favor_num);
        usercenter11_ml_ll_history = mContentView.findViewById(R.id.usercenter11_ml_ll_history);
        usercenter11_ml_tv_history = mContentView.findViewById(R.id.usercenter11_ml_tv_history);
        usercenter11_ml_ll_jifen = mContentView.findViewById(R.id.usercenter11_ml_ll_jifen);
        usercenter11_ml_tv_jifen = mContentView.findViewById(R.id.usercenter11_ml_tv_jifen);
        usercenter11_ul_rl_unlogin_layout = mContentView.findViewById(R.id.usercenter11_ul_rl_unlogin_layout);
        usercenter11_ul_tv_login = mContentView.findViewById(R.id.usercenter11_ul_tv_login);
        usercenter11_ul_tv_register = mContentView.findViewById(R.id.usercenter11_ul_tv_register);
        usercenter11_ul_ll_third_layout = mContentView.findViewById(R.id.usercenter11_ul_ll_third_layout);
        usercenter11_user_sign = mContentView.findViewById(R.id.usercenter11_user_sign);
        usercenter11_ml_ll_item = mContentView.findViewById(R.id.usercenter11_ml_ll_item);
        setting_version_support_layout = mContentView.findViewById(R.id.setting_version_support_layout);
        setting_version_name = mContentView.findViewById(R.id.setting_version_name);
        setting_support_name = mContentView.findViewById(R.id.setting_support_name);
    }

    @Override
    protected void initView() {
        // Registers with LoginUtil, paired with unregister in onDestroy, and builds the presenter
        // that third-party login hands credentials to.
        super.initView();
        LoginUtil.getInstance(mContext).register(this);
        loginPresenter = new LoginPresenter(this, fdb, mDataRequestUtil, mContext);
        //设置按钮背景色
        buttonColor = ModuleData.getButtonBgColor(module_data);
        //技术支持
        technical_support = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "baseset/technical_support", "");

        // The version and support footer stays hidden until showWebOrDefaultLayout reveals it,
        // after the menu request settles either way.
        Util.setVisibility(setting_version_support_layout, View.GONE);
        // The cast assumes the footer sits in a LinearLayout. Its bottom margin is the inherited
        // menuHight plus 10, converted with Util.toDip.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) setting_version_support_layout.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.setMargins(0, 0, 0, Util.toDip(menuHight + 10));
            setting_version_support_layout.setLayoutParams(layoutParams);
        }
        //显示版本号
        settingUtil.getVersion(show_Version, setting_version_name);
        //技术支持
        if (TextUtils.isEmpty(technical_support)) {
            // INVISIBLE rather than GONE keeps the support text's space in the footer when no
            // technical support value is configured.
            Util.setVisibility(setting_support_name, View.INVISIBLE);
        } else {
            settingUtil.getTechnicalSupport(setting_support_name);
        }

        usercenter11_ul_tv_login.setTextColor(buttonColor);
        usercenter11_ul_tv_register.setTextColor(buttonColor);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        // Avatar tap: without a token it goes to login with no follow-up listener; with a token it
        // opens the profile update screen.
        usercenter11_ml_civ_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    LoginUtil.getInstance(mContext).goLogin(sign, null);
                } else {
                    Go2Util.startDetailActivity(mContext, sign, "ModUserCenterStyle11UpdateInfo", null, null);
                }
            }
        });
        // While audio plays, the first saved audio-history row decides the target. If the table is
        // empty or that row is live audio, outLink opens with no bundle; otherwise outLink opens
        // with a bundle carrying its vod_id and the float-view flag. Nothing opens if outLink is
        // empty. When idle, a tab-change event is posted for the mixed-media module sign, which
        // defaults to 'zhibo'.
        usercenter11_ml_iv_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AudioService.playing) {
                    List<AudioHistoryBean> list = Util.getFinalDb().findAllByWhere(AudioHistoryBean.class, null);
                    if (list == null || list.size() == 0 || list.get(0).isLiveAudio()) {
                        if (!TextUtils.isEmpty(AudioService.outLink)) {
                            Go2Util.goTo(mContext, AudioService.outLink, "", "", null);
                        }
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("vod_id", list.get(0).getAudioid());
                        bundle.putBoolean(FloatViewUtil.ISFromFloatView, true);
                        if (!TextUtils.isEmpty(AudioService.outLink)) {
                            Go2Util.goTo(mContext, AudioService.outLink, "", "", bundle);
                        }
                    }
                } else {
                    EventUtil.getInstance().post(ConfigureUtils.getMultiValue(module_data, "attrs/mixMediaModuleSign", "zhibo")
                            , "event_tab_chane", null);
                }
            }
        });
        usercenter11_ml_ll_favor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With cloud favorites on ('1') and no token, the user logs in first and the list
                // opens from the login-success callback using that callback's context. Otherwise
                // the list opens directly, whether logged in or not.
                if (TextUtils.equals("1", isCloudCollection) && TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context context) {
                            Go2Util.startDetailActivity(context, sign, "ModUserCenterStyle11Favorite", null, null);
                        }
                    });
                } else {
                    Go2Util.startDetailActivity(mContext, sign, "ModUserCenterStyle11Favorite", null, null);
                }
            }
        });
        usercenter11_ml_ll_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same gate as the favorites entry, keyed on isCloudCollection, and opens
                // the history screen after login or directly.
                if (TextUtils.equals("1", isCloudCollection) && TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context context) {
                            Go2Util.startDetailActivity(context, sign, "ModUserCenterStyle11History", null, null);
                        }
                    });
                } else {
                    Go2Util.startDetailActivity(mContext, sign, "ModUserCenterStyle11History", null, null);
                }
            }
        });
        usercenter11_ml_ll_jifen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a token it goes to the login activity through Go2Util, which takes no
                // listener, so nothing reopens the points page after login. With a token it opens
                // the 'jifen' link for this sign.
                if (Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    Go2Util.goLoginActivity(mContext, sign);
                } else {
                    Go2Util.goTo(mContext, Go2Util.join(sign, "", null), "jifen", "", null);
                }
            }
        });
        usercenter11_ul_tv_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plain login with no success listener; the panels switch once setOnResume sees
                // the new token.
                LoginUtil.getInstance(mContext).goLogin(sign, null);
            }
        });
        usercenter11_ul_tv_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Go2Util.startDetailActivity(mContext, sign, "RegisterStyle4", null, null);
            }
        });
        usercenter11_user_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // goCheckIn receives the current isSign state. Its callback calls onResume, so
                // initData reruns and the labels and counts refresh after checking in.
                settingUtil.goCheckIn(isSign, null, new UserSettingUtil.CheckInActionListener() {
                    @Override
                    public void checkInAction() {
                        onResume();
                    }
                });
            }
        });
    }


    /**
     * Runs from initViews and again on every onResume, so each count shown here is recomputed
     * every time the fragment resumes.
     */
    private void initData() {
        //音频列表切换
        if(ConfigureUtils.getMultiValue(module_data, "attrs/isShowMusic", "1").equals("0")){
            Util.setVisibility(usercenter11_ml_iv_top, View.GONE);
            Util.setVisibility(usercenter11_user_sign, View.VISIBLE);
        }

        // Shows the static icon when idle. While AudioService reports playback it shows the
        // animated gif, with the static icon as its placeholder.
        if (!AudioService.playing) {
            ThemeUtil.setImageResource(usercenter11_ml_iv_top, R.drawable.usercenter11_icon_top);
        } else {
            HGLImageLoader.loadingGifImg(mContext, R.raw.columnstyle8_sort_gif, usercenter11_ml_iv_top, R.drawable.usercenter11_icon_top);
        }
        //我的收藏
        isCloudCollection = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/cloudCollection", "0");
        //我的历史记录
        cloudHistory = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/cloudHistory", "0");
        getFavorite();
        getHistory();
        //积分
        getJiFen();
        // Logged out: zeroes the counts and hides every notice dot, because the count requests
        // below send the token and user id.
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            comment_Count = 0;
            publish_Count = 0;
            contribute_Count = 0;
            for (ImageView imageView : noticeIvList) {
                Util.setVisibility(imageView, View.GONE);
            }
        } else {
            // Each request updates its count and dot asynchronously. If the menu has not been
            // built yet, noticeIvList is empty and no dot changes until a later run.
            getCommentNum();
            getMyInformationNum();
            getMyContributeNum();
        }
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // Hides the base action bar both through its hide flag and through view visibility.
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rerunning initData after the base resume makes the counts reflect changes made on other
        // screens, such as new favorites or a completed login.
        initData();
    }

    @Override
    void setOnResume() {
        // Chooses the panel by whether a token is set. When logged out it refetches the platform
        // list so the third-party icons are rebuilt.
        if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            //登录
            usercenter11_ml_ll_login_layout.setVisibility(View.VISIBLE);
            usercenter11_ul_rl_unlogin_layout.setVisibility(View.GONE);
        } else {
            //未登录
            usercenter11_ml_ll_login_layout.setVisibility(View.GONE);
            usercenter11_ul_rl_unlogin_layout.setVisibility(View.VISIBLE);
            getPlatData();
        }
    }

    @Override
    void setUserData(UserBean mUserBean) {
        // The nickname is replaced only when non-empty, so a previous name stays on screen
        // otherwise. The mobile number is copied into the global Variable even when it is null.
        if (!TextUtils.isEmpty(mUserBean.getNick_name())) {
            usercenter11_ml_tv_username.setText("" + mUserBean.getNick_name());
        }
        Variable.SETTING_USER_MOBILE = mUserBean.getMobile();
        // A non-numeric value such as 'yes' makes Integer.valueOf throw and falls back to 0, which
        // shows the sign label. When the value is empty, both the label and isSign keep their
        // previous values.
        if (!Util.isEmpty(mUserBean.getIsSign())) {
            try {
                isSign = Integer.valueOf(mUserBean.getIsSign());
            } catch (Exception e) {
                isSign = 0;
            }

            if (isSign == 0) {
                usercenter11_user_sign.setText(ResourceUtils.getString(R.string.sign));
            } else {
                usercenter11_user_sign.setText(ResourceUtils.getString(R.string.have_signed));
            }
        }
        // A remote avatar is loaded at 108dp square without animation, with the default head as
        // placeholder. With no avatar URL, the default head itself is loaded.
        if (!TextUtils.isEmpty(mUserBean.getAvatar())) {
            ImageLoaderUtil.loadingImgWithOutAnim(mContext, mUserBean.getAvatar(), usercenter11_ml_civ_head,
                    R.drawable.usercenter11_img_default_head , Util.toDip(108) , Util.toDip(108) );
        } else {
            ImageLoaderUtil.loadingImg(mContext, R.drawable.usercenter11_img_default_head, usercenter11_ml_civ_head, R.drawable.usercenter11_img_default_head);
        }
    }

    /**
     * The URL with version_code, version and debug parameters serves as both the request URL and
     * the cache key. It must be built exactly as in getMenuFrameWebContentDataFromNet, or the
     * cache lookup misses.
     */
    private void getMenuFrameWebContentDataFromDB() {
        Map<String, String> map = new HashMap<>();
        map.put("version_code", String.valueOf(Util.getVersionCode(mContext)));
        map.put("version", Util.getVersionName(mContext));
        map.put("debug", Util.getDebug());
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/rmenu", map);
        DBListBean db_menu_framewebcontent = (DBListBean) Util.find(fdb, DBListBean.class, url);
        if (db_menu_framewebcontent != null && !TextUtils.isEmpty(db_menu_framewebcontent.getData())) {
            dataFromDB = JsonUtil.parseModule(db_menu_framewebcontent.getData());
        }
        // The network request always follows. The cached list is shown only if that request fails
        // or returns invalid data.
        getMenuFrameWebContentDataFromNet();
    }

    private void getFavorite() {
        // Local mode (empty or '0') shows the size of the local favorites table, or 0 when it
        // returns null. Cloud mode shows 0 without a token and otherwise asks the server for
        // collect_num.
        if (Util.isEmpty(isCloudCollection) || "0".equals(isCloudCollection)) {
            usercenter11_ml_tv_favor_num.setText("" + (FavoriteUtil.getFavorList(fdb) != null ? FavoriteUtil.getFavorList(fdb).size() : 0));
        } else {
            if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                usercenter11_ml_tv_favor_num.setText("0");
                return;
            } else {
                String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/collect_num");
                mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String t) {
                        try {
                            if (ValidateHelper.isHogeValidData(mContext, t, false)) {
                                JSONObject jsonObject = new JSONObject(t);
                                String total = JsonUtil.parseJsonBykey(jsonObject, "total");
                                // A total of '0' leaves the current label text untouched. Any
                                // other value, including one that fails to parse as a number, is
                                // shown as returned.
                                if (!"0".equals(total)) {
                                    usercenter11_ml_tv_favor_num.setText(total);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, null);
            }
        }
    }

    private void getHistory() {
        // Cloud mode sends the request without checking the token and shows the length of the
        // returned array; for example, an array of 5 entries shows 5.
        if (Util.isEmpty(cloudHistory) || "0".equals(cloudHistory)) {
            usercenter11_ml_tv_history.setText("" + (BrowseHistoryDBUtil.getList(fdb) != null ? BrowseHistoryDBUtil.getList(fdb).size() : 0));
        } else {
            String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "cloudHistory/m_myHistory_list");
            mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
                @Override
                public void successResponse(String t) {
                    try {
                        if (ValidateHelper.isHogeValidData(mContext, t, false)) {
                            JSONArray ja = new JSONArray(t);
                            int total = ja.length();
                            usercenter11_ml_tv_history.setText("" + (total));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, null);
        }
    }

    /**
     * Shows the global GOLD_OR_JIFEN value, which is set outside this fragment and not fetched
     * here.
     */
    private void getJiFen() {
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            usercenter11_ml_tv_jifen.setText("0");
        } else {
            usercenter11_ml_tv_jifen.setText(Variable.GOLD_OR_JIFEN);
        }
    }

    //获取个人评论数
    private void getCommentNum() {
        // The response is an array whose first object holds 'total'. An empty array or a
        // non-numeric total throws, is caught, and leaves comment_Count unchanged.
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/my_comment_num", null);
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String t) {
                if (!TextUtils.isEmpty(t)) {
                    try {
                        JSONArray jsonArray = new JSONArray(t);
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        comment_Count = Integer.parseInt(JsonUtil.parseJsonBykey(jsonObject, "total"));
                        for (ImageView imageView : noticeIvList) {
                            if (TextUtils.equals("mycomment", imageView.getTag().toString())) {
                                // The dot shows when the server total exceeds the total saved at
                                // the last click on that row. For example, saved 3 and total 5
                                // shows it, while saved 5 and total 5 hides it. The default saved
                                // value is 0, so any positive total shows the dot before the first
                                // click.
                                if (mSharedPreferenceService.get("usercenter11_my_comment_num", 0) < comment_Count && !TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                                    Util.setVisibility(imageView, View.VISIBLE);
                                } else {
                                    Util.setVisibility(imageView, View.GONE);
                                }
                                // Only the first row tagged 'mycomment' is considered.
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, null);
    }

    //获取个人投稿数
    private void getMyContributeNum() {
        String module_sign = ConfigureUtils.getMultiValue(module_data, "attrs/contributeModuleSign", "");
        Map<String, String> map = new HashMap<>();
        map.put("access_token", Variable.SETTING_USER_TOKEN);
        map.put("user_id", Variable.SETTING_USER_ID);
        // The API map comes from the module named by attrs/contributeModuleSign, and the count is
        // the length of the returned array. The endpoint key is the same one used in
        // getMyInformationNum.
        String url = ConfigureUtils.getUrl(ConfigureUtils.toMap(ConfigureUtils.getModuleData(module_sign).get("api")), "contribute_show_self", map);
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String t) {
                if (!TextUtils.isEmpty(t)) {
                    try {
                        JSONArray jsonArray = new JSONArray(t);
                        // The count is the array length, compared against
                        // usercenter11_my_contribute_num the same way as comments, and it updates
                        // only the 'mycontribute' dot.
                        contribute_Count = jsonArray.length();
                        for (ImageView imageView : noticeIvList) {
                            if (TextUtils.equals("mycontribute", imageView.getTag().toString())) {
                                if (mSharedPreferenceService.get("usercenter11_my_contribute_num", 0) < contribute_Count && !TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                                    Util.setVisibility(imageView, View.VISIBLE);
                                } else {
                                    Util.setVisibility(imageView, View.GONE);
                                }
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, null);
    }

    private void getMyInformationNum() {
        // Follows the same flow as getMyContributeNum, but reads the module sign from
        // attrs/infomationModuleSign and updates publish_Count and the 'xxfb' dot. URL building
        // sits inside the try, so a failure there is only logged.
        String module_sign = ConfigureUtils.getMultiValue(module_data, "attrs/infomationModuleSign", "");
        Map<String, String> map = new HashMap<>();
        map.put("access_token", Variable.SETTING_USER_TOKEN);
        map.put("user_id", Variable.SETTING_USER_ID);
        try {
            String url = ConfigureUtils.getUrl(ConfigureUtils.toMap(ConfigureUtils.getModuleData(module_sign).get("api")), "contribute_show_self", map);
            mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
                @Override
                public void successResponse(String t) {
                    if (!TextUtils.isEmpty(t)) {
                        try {
                            JSONArray jsonArray = new JSONArray(t);
                            publish_Count = jsonArray.length();
                            for (ImageView imageView : noticeIvList) {
                                if (TextUtils.equals("xxfb", imageView.getTag().toString())) {
                                    if (mSharedPreferenceService.get("usercenter11_my_publish_num", 0) < publish_Count && !TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                                        Util.setVisibility(imageView, View.VISIBLE);
                                    } else {
                                        Util.setVisibility(imageView, View.GONE);
                                    }
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A valid response is cached under the URL and rendered. An invalid response or a network
     * error renders dataFromDB instead, and a null dataFromDB hides the menu.
     */
    private void getMenuFrameWebContentDataFromNet() {
        Map<String, String> map = new HashMap<>();
        map.put("version_code", String.valueOf(Util.getVersionCode(mContext)));
        map.put("version", Util.getVersionName(mContext));
        map.put("debug", Util.getDebug());
        final String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/rmenu", map);
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                List<ModuleBean> list;
                if (ValidateHelper.isHogeValidData(mContext, response, false)) {
                    Util.save(fdb, DBListBean.class, response, url);
                    list = JsonUtil.parseModule(response);
                    showWebOrDefaultLayout(list);
                } else {
                    showWebOrDefaultLayout(dataFromDB);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                showWebOrDefaultLayout(dataFromDB);
            }
        });
    }

    /**
     * Whichever branch runs, the version footer is revealed here, after the menu has been settled.
     */
    private void showWebOrDefaultLayout(List<ModuleBean> list) {
        if (list == null || list.size() == 0) {
            Util.setVisibility(usercenter11_ml_ll_item, View.GONE);
        } else {
            adapterMenuFrameWebContent(list);
        }
        Util.setVisibility(setting_version_support_layout, View.VISIBLE);
    }

    /**
     * Keeps only beans whose status is exactly '1', in their original order; statuses 1, 0, 1 give
     * two rows. If none remain, the menu container is hidden.
     */
    private void adapterMenuFrameWebContent(List<ModuleBean> list) {
        List<ModuleBean> newList = new ArrayList<>();
        for (ModuleBean bean : list) {
            if (TextUtils.equals(bean.getStatus(), "1")) {
                newList.add(bean);
            }
        }
        if (newList.size() > 0) {
            setMenuFrameWebContentData(newList);
        } else {
            Util.setVisibility(usercenter11_ml_ll_item, View.GONE);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    private void setMenuFrameWebContentData(List<ModuleBean> list) {
        // Rebuilds from scratch: clearing the notice list and the old rows first means repeated
        // responses do not duplicate rows or leave stale dots.
        noticeIvList.clear();
        Util.setVisibility(usercenter11_ml_ll_item, View.VISIBLE);
        usercenter11_ml_ll_item.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            final ModuleBean bean = list.get(i);
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.usercenter11_mine_item_layout, null);
            ImageView usercenter11_mil_iv_notice = itemView.findViewById(R.id.usercenter11_mil_iv_notice);
            TextView usercenter11_mil_tv_label = itemView.findViewById(R.id.usercenter11_mil_tv_label);
            usercenter11_mil_tv_label.setText(bean.getName());
            // The tag is the module_id the count callbacks match against: 'mycomment',
            // 'mycontribute' or 'xxfb'.
            usercenter11_mil_iv_notice.setTag(bean.getModule_id());
            noticeIvList.add(usercenter11_mil_iv_notice);

            View usercenter11_mil_line1 = itemView.findViewById(R.id.usercenter11_mil_line1);
            View usercenter11_mil_line2 = itemView.findViewById(R.id.usercenter11_mil_line2);
            // The last row shows no divider. Other rows show line1 when is_space is '0' and line2
            // for any other value, including null.
            if (list.size() - 1 == i) {
                Util.setVisibility(usercenter11_mil_line2, View.GONE);
                Util.setVisibility(usercenter11_mil_line1, View.GONE);
            } else {
                if (TextUtils.equals("0", bean.getIs_space())) {
                    Util.setVisibility(usercenter11_mil_line2, View.GONE);
                    Util.setVisibility(usercenter11_mil_line1, View.VISIBLE);
                } else {
                    Util.setVisibility(usercenter11_mil_line1, View.GONE);
                    Util.setVisibility(usercenter11_mil_line2, View.VISIBLE);
                }
            }
            usercenter11_ml_ll_item.addView(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Dispatch is on module_id. 'tuijian' shares, and 'about' opens the about
                    // page. The contribute and publish rows save their count and open outlink with
                    // '?index=1' appended. 'mycomment' saves its count and opens outlink. Any
                    // other id opens the bean's url as a built-in link.
                    if (TextUtils.equals("tuijian", bean.getModule_id())) {
                        settingUtil.goRecommendbyShare();
                    } else if (TextUtils.equals("about", bean.getModule_id())) {
                        Go2Util.startDetailActivity(mContext, sign, "ModUserCenterStyle11About", null, null);
                    } else if (TextUtils.equals("mycontribute", bean.getModule_id()) || TextUtils.equals("xxfb", bean.getModule_id())) {
                        // The count is saved before the login check, so the dot clears on the next
                        // refresh even when the user is sent to log in instead.
                        if (TextUtils.equals("mycontribute", bean.getModule_id())) {
                            mSharedPreferenceService.put("usercenter11_my_contribute_num", contribute_Count);
                        } else {
                            mSharedPreferenceService.put("usercenter11_my_publish_num", publish_Count);
                        }
                        if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("sign", sign);
                            // An outlink value L is opened as L?index=1, with the sign passed in
                            // the bundle.
                            Go2Util.goTo(mContext, sign, bean.getOutlink() + "?index=1", "", bundle);
                        } else {
                            LoginUtil.getInstance(mContext).goLogin(sign, null);
                        }
                    } else if (TextUtils.equals("mycomment", bean.getModule_id())) {
                        mSharedPreferenceService.put("usercenter11_my_comment_num", comment_Count);
                        if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("sign", sign);
                            Go2Util.goTo(mContext, Go2Util.join(bean.getModule_id(), "", null), bean.getOutlink(), "", bundle);
                        } else {
                            LoginUtil.getInstance(mContext).goLogin(sign, null);
                        }
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("sign", sign);
                        UserCenterGo2Util.goBuiltInLink(mContext, Go2Util.join(bean.getModule_id(), "", null), bean.getUrl(), bundle);
                    }
                }
            });
        }
    }

    private void initThirdPlat(final ArrayList<UserBean> list) {
        // An empty list hides the third-party row and leaves platUtil unset. Otherwise platUtil is
        // created before any icon is added.
        if (list.size() == 0) {
            usercenter11_ul_ll_third_layout.setVisibility(View.GONE);
            return;
        }

        // Only the overload that receives a UserBean forwards to the presenter; the overload
        // taking a type string does nothing.
        platUtil = ThirdPlatUtil.getInstance(getActivity(), new ThirdPlatUtil.IThirdPlat() {

            @Override
            public void callBack(String access_token, String access_secret, String type, String userId, ThirdBean thirdBean) {

            }

            @Override
            public void callBack(String access_token, String access_secret, UserBean userBean, String userId, ThirdBean thirdBean) {
                loginPresenter.goLogin(access_token, access_secret, userBean, userId, thirdBean);
            }
        });

        usercenter11_ul_ll_third_layout.setVisibility(View.VISIBLE);
        usercenter11_ul_ll_third_layout.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            final UserBean bean = list.get(i);
            ImageView imageView = new ImageView(mContext);
            // A bean with the 'shouji' mark, or any mark other than qq, weixin or sina, still gets
            // a plain ImageView with no image or click handler, and it counts toward the spacing.
            if (TextUtils.equals("qq", list.get(i).getMark())) {
                ThemeUtil.setImageResource(imageView, R.drawable.usercenter11_icon_qq);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loginOfQQ(bean);
                    }
                });
            }
            if (TextUtils.equals("weixin", list.get(i).getMark())) {
                ThemeUtil.setImageResource(imageView, R.drawable.usercenter11_icon_login_wx);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loginOfWeixin(bean);
                    }
                });
            }
            if (TextUtils.equals("sina", list.get(i).getMark())) {
                ThemeUtil.setImageResource(imageView, R.drawable.usercenter11_icon_wb);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loginOfSina(bean);
                    }
                });
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.toDip(72), Util.toDip(72));
            // Icons are 72dp. The width left after padding and icons is split into list.size()+1
            // equal gaps, each used as a left margin. If Util.toDip(72) returns 216 with a width
            // of 1080, no padding and three icons, then (1080 - 648) / 4 = 108 px per gap,
            // truncated by integer division.
            int margin = (Variable.WIDTH - usercenter11_ul_rl_unlogin_layout.getPaddingLeft() - usercenter11_ul_rl_unlogin_layout.getPaddingRight() - Util.toDip(72) * list.size()) / (list.size() + 1);
            params.leftMargin = margin;
            usercenter11_ul_ll_third_layout.addView(imageView, params);
        }
    }

    public void getPlatData() {
        // The cached response is read before the request and used only on error. Called from
        // initViews and from every logged-out setOnResume.
        final String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_plant");
        final DBListBean listBean = (DBListBean) Util.find(fdb, DBListBean.class, url);
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (ValidateHelper.isHogeValidData(mContext, response)) {
                    Util.save(fdb, DBListBean.class, response, url);
                    try {
                        ArrayList<UserBean> list = JsonUtil.getSettingList(response);
                        if (list != null) {
                            //第三方登录
                            ArrayList<UserBean> list_third = new ArrayList<>();
                            for (int i = 0, size = list.size(); i < size; i++) {
                                String mark = list.get(i).getMark();
                                // Keeps sina, qq, weixin and shouji entries in their original
                                // order and drops all others before building the icons.
                                if ("sina".equals(mark) || "qq".equals(mark) || "weixin".equals(mark) || "shouji".equals(mark)) {
                                    list_third.add(list.get(i));
                                }
                            }
                            initThirdPlat(list_third);
                        } else {
                            usercenter11_ul_ll_third_layout.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    usercenter11_ul_ll_third_layout.setVisibility(View.GONE);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // Offline, a load-failure toast is shown. The cached response is only passed to
                // isValidData, and the third-party row is not rebuilt from it.
                if (!Util.isConnected()) {
                    showToast(mContext.getString(com.zenbefen.android.factory.comploginbase.R.string.load_failure), 100);
                }
                if (listBean != null) {
                    String newData = listBean.getData();
                    ValidateHelper.isValidData(mContext, newData);
                }
            }
        });
    }

    //用qq登录
    public void loginOfQQ(UserBean bean) {
        // platUtil is assigned in initThirdPlat before any button exists, so it is set whenever a
        // button can be clicked.
        platUtil.setUserBean(bean);
        platUtil.getQQData(mActivity);
    }

    //用微信登录
    public void loginOfWeixin(UserBean bean) {
        // Each login method records the chosen platform bean in platUtil before starting that
        // platform's flow.
        platUtil.setUserBean(bean);
        // WeChat finishes asynchronously: its code comes back as a 'weixin_entry_action' event,
        // handled in onEventMainThread.
        platUtil.bindOfWeixin(mContext);
    }

    //用微博登录
    public void loginOfSina(UserBean bean) {
        platUtil.setUserBean(bean);
        // Weibo results arrive either through onActivityResult or as a WEIBO_LOGIN_ACTION event
        // carrying the activity result in a Bundle.
        platUtil.getSinaData(mContext);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBean eventBean) {
        // The WeChat event's object is the authorization code string, and the event is ignored
        // while platUtil is null.
        if (EventUtil.isEvent(eventBean, "weixin", "weixin_entry_action") && platUtil != null) {
            String code = (String) eventBean.object;
            platUtil.getCode(code);
        }
        if(eventBean!=null&& TextUtils.equals(eventBean.action, "WEIBO_LOGIN_ACTION")){
            if(platUtil!=null){
                Bundle activityResult=(Bundle) eventBean.object;

                // The Bundle is expected to hold requestCode and resultCode as Integers and the
                // result Intent under the key 'intent'.
                Integer requestCode=(Integer) activityResult.get("requestCode");
                Integer resultCode=(Integer) activityResult.get("resultCode");

                Intent data=activityResult.getParcelable("intent");

                platUtil.onActivityResultAction(mContext, requestCode, resultCode,
                        data);

            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results so third-party login flows started from this fragment receive
        // their results, but only once platUtil exists.
        if (platUtil != null) {
            platUtil.onActivityResultAction(mContext, requestCode, resultCode, data);
        }
    }

    @Override
    public void showLoginProgress() {
        // Runs on the UI thread through runOnUiThread so any caller can use it. The null check
        // keeps a second dialog from stacking on top of the first.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mDialog == null) {
                        mDialog = MMProgress.showProgressDlg(mContext, null, getString(com.zenbefen.android.factory.comploginbase.R.string.logining), false, true, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void hideLoginProgress() {
        // Dismisses without switching threads, so it is meant for the UI thread. Nulling mDialog
        // lets showLoginProgress create a fresh dialog next time.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog.cancel();
            mDialog = null;
        }
    }

    @Override
    public void initLoginPlat(String url) {
    }

    @Override
    public void loginSuccessToView(UserBean userBean) {
        // The mobile-binding prompt runs only when a token is set, the mobile is not yet bound,
        // the goBindAfterLogin preference is still true, and IS_FORCE_MOBILE_BIND is non-empty and
        // not '0'. The value '1' forces the bind screen; any other value, such as '3', shows the
        // choice dialog. Every other path calls onResume so the panels refresh.
        if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN) && !Variable.IS_BIND_MOBILE
                && mSharedPreferenceService.get("goBindAfterLogin", true)
                && !TextUtils.equals("0", Variable.IS_FORCE_MOBILE_BIND)
                && !TextUtils.isEmpty(Variable.IS_FORCE_MOBILE_BIND)) {
            if (TextUtils.equals("1", Variable.IS_FORCE_MOBILE_BIND)) {
                Go2Util.goBindActivity(mContext, "user");
                onResume();
            } else {
                showBindChoice();
            }
        } else {
            onResume();
        }
    }

    @Override
    public void handlerPlatConfig(ArrayList<UserConfigBean> list) {

    }

    @Override
    public void hideRequestLayout() {

    }

    @Override
    public void onDestroy() {
        // Unregisters from LoginUtil, matching the register in initView, and releases platUtil if
        // initThirdPlat created one.
        super.onDestroy();
        LoginUtil.getInstance(mContext).unregister(this);
        if (null != platUtil) {
            platUtil.destroy();
        }
    }

    protected void showBindChoice() {
        // Each button calls onResume after acting so the panels refresh. The third 'no more
        // reminders' button appears only when IS_FORCE_MOBILE_BIND is '3'. It sets
        // goBindAfterLogin to false, which stops loginSuccessToView from prompting again.
        CustomDialog dialog = new CustomDialog(mContext);
        dialog.setTitle(getString(com.zenbefen.android.factory.comploginbase.R.string.user_bind_phonenum_ornot));
        dialog.addButton(getString(com.zenbefen.android.factory.comploginbase.R.string.user_goto_bind), 13, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Go2Util.goBindActivity(mContext, "user");
                onResume();
            }
        });
        dialog.addButton(getString(com.zenbefen.android.factory.comploginbase.R.string.user_bind_later), 13, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onResume();
            }
        });

        if (TextUtils.equals("3", Variable.IS_FORCE_MOBILE_BIND)) {
            dialog.addButton(getString(com.zenbefen.android.factory.comploginbase.R.string.user_nomore_remind), 13, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSharedPreferenceService.put("goBindAfterLogin", false);
                    onResume();
                }
            });
        }
        dialog.show();
    }
}
