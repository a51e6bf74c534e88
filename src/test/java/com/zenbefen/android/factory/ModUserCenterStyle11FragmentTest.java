/*
 * Exercises the user centre tab of MainActivity: the head with its login state, the counts,
 * third-party login, check-in, bind prompts, menu links, the top icon and the about screen. Each
 * test calls open(), which shows tab 2 and keeps the fragment's view in page. v(), text() and
 * tap() then find views in that page, and started() reads the next activity the fragment launched.
 * Tests change state through the config map, the static Variable and AudioService fields, the
 * database and the server, and resume() makes the fragment reload after such a change. close()
 * destroys the activity and clears AudioService.playing after each test.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.bean.*;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.util.*;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.CustomDialog;
import com.zenbefen.signin.ThirdSignIn;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class ModUserCenterStyle11FragmentTest extends AppTestCase {
    /**
     * Set by open(), and destroyed in close() or partway through a test before a second open().
     */
    private ActivityController<MainActivity> controller;
    /**
     * Root view of the "usercenter" fragment; it is read again on each open(), so views taken from
     * an earlier page go stale.
     */
    private View page;

    @After
    public void close() {
        if (controller != null) {
            controller.destroy();
        }
        // playing is static, so it would otherwise carry over into the next test.
        AudioService.playing = false;
    }

    private void open() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().showTab(2); // the user centre's tab
        page = controller.get().getSupportFragmentManager().findFragmentByTag("usercenter").getView();
    }

    private View v(int id) {
        return page.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) v(id)).getText().toString();
    }

    private void resume() {
        controller.pause().resume();
    }

    private void menuShown() {
        // The version row appears once the menu is built, so it marks the menu as loaded.
        waitFor(() -> v(R.id.setting_version_support_layout).getVisibility() == View.VISIBLE);
    }

    private void signIn(int index, String platform, String token, String uid) {
        ViewGroup row = (ViewGroup) v(R.id.usercenter11_ul_ll_third_layout);
        // Waits until all three third-party buttons are shown.
        waitFor(() -> row.getChildCount() == 3);
        // Primes the fake sign-in, so the next request for this platform returns this token and
        // uid.
        ThirdSignIn.answer(platform, token, uid);
        row.getChildAt(index).performClick();
    }

    private Intent next() {
        return shadowOf(controller.get()).getNextStartedActivity();
    }

    private String started() {
        Intent intent = next();
        // A chooser or other implicit intent has no component, so its action is returned instead.
        return intent.getComponent() == null ? intent.getAction() : intent.getComponent().getShortClassName();
    }

    // Clicks the view showing the text, or its nearest clickable parent.
    static boolean tap(View view, String text) {
        // Searches depth-first, so the first match in child order wins; the label may sit inside a
        // clickable row, which is why the loop climbs to the nearest clickable ancestor and
        // returns its performClick result, and false is returned when nothing matches.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            while (!view.isClickable()) {
                view = (View) view.getParent();
            }
            return view.performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (tap(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private void setAttr(String key, String value) throws Exception {
        ConfigureUtils.config_map.put("attrs", new JSONObject(ConfigureUtils.config_map.get("attrs")).put(key, value).toString());
    }

    @Test
    public void pageShowsStateCountsAndMenu() throws Exception {
        // With one local favourite, the favourite count shows "1" when the user is logged out and
        // cloud mode is off.
        Util.getFinalDb().save(JsonUtil.getJsonList("{\"id\":\"1\"}", FavorBean.class).get(0));
        open();
        waitFor(() -> ((ViewGroup) v(R.id.usercenter11_ul_ll_third_layout)).getChildCount() == 3);
        // The answer of the user-info request is cached under its URL.
        assertNotNull(Util.find(Util.getFinalDb(), DBListBean.class, ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_plant")));
        menuShown();
        assertEquals(List.of("登录", "注册", "1", "收藏", "0", "历史", "0", "积分", "我的评论", "我的投稿", "信息发布",
                "推荐给好友", "设置", "关于我们", "版本号：1.0", "技术支持：新闻客户端团队"), visibleTexts(page));

        loginAs("zhangsan");
        resume();
        waitFor(() -> "张三".equals(text(R.id.usercenter11_ml_tv_username)));
        // After login the name replaces "登录", "签到" replaces "注册", and the server reports 10
        // credits.
        assertEquals(List.of("张三", "签到", "1", "收藏", "0", "历史", "10", "积分"), visibleTexts(page).subList(0, 8));

        setAttr("cloudCollection", "1");
        setAttr("cloudHistory", "1");
        resume();
        // With cloud favourites and history on, the counts come from the server (4 and 3) instead
        // of the local database.
        waitFor(() -> "4".equals(text(R.id.usercenter11_ml_tv_favor_num)) && "3".equals(text(R.id.usercenter11_ml_tv_history)));
    }

    @Test
    public void headAndLinksOpenTheirScreens() throws Exception {
        open();
        v(R.id.usercenter11_ml_civ_head).performClick();
        // When logged out, the head and the credits link both open the login screen.
        assertEquals(".CompLoginStyle4Activity", started());
        tap(page, "注册");
        assertEquals(".RegisterStyle4Activity", started());
        tap(page, "积分");
        assertEquals(".CompLoginStyle4Activity", started());

        setAttr("cloudCollection", "1");
        resume();
        // In cloud mode, history also needs a login.
        tap(page, "历史");
        assertEquals(".CompLoginStyle4Activity", started());
        loginAs("zhangsan");
        // Completing the login starts the screen that was waiting.
        LoginUtil.getInstance(controller.get()).loginSuccess(controller.get());
        assertEquals(".ModUserCenterStyle11HistoryActivity", started());

        v(R.id.usercenter11_ml_civ_head).performClick();
        // Once logged in, the head opens the profile editor and the credits link opens the credit
        // screen.
        assertEquals(".ModUserCenterStyle11UpdateInfoActivity", started());
        tap(page, "积分");
        assertEquals(".ModCreditStyle1Activity", started());
    }

    @Test
    public void thirdPartyLoginFromThePage() {
        open();
        signIn(0, "qq", "qq-token", "qq-openid-1");
        waitFor(() -> "张三".equals(text(R.id.usercenter11_ml_tv_username)));

        // An empty token logs the user out, and resume shows the third-party buttons again.
        Variable.SETTING_USER_TOKEN = "";
        resume();
        signIn(1, "weixin", "wx-code-2", "");
        waitFor(() -> "李四".equals(text(R.id.usercenter11_ml_tv_username)));
    }

    @Test
    public void checkInMarksTheUserSignedAndAddsPoints() {
        loginAs("zhangsan");
        open();
        waitFor(() -> "张三".equals(text(R.id.usercenter11_ml_tv_username)));
        v(R.id.usercenter11_user_sign).performClick();
        // Check-in relabels the button and the credits reach 15.
        waitFor(() -> "已签到".equals(text(R.id.usercenter11_user_sign)) && "15".equals(text(R.id.usercenter11_ml_tv_jifen)));
    }

    @Test
    public void bindPromptAfterLoginFollowsTheSetting() {
        // With "1", login leads straight to the phone-binding screen.
        Variable.IS_FORCE_MOBILE_BIND = "1";
        open();
        signIn(1, "weixin", "wx-code-2", "");
        waitFor(() -> !Variable.SETTING_USER_TOKEN.isEmpty());
        assertEquals(".BindMobileActivity", started());

        // With "3", a dialog asks instead, and "不再提醒" stores goBindAfterLogin as false.
        Variable.IS_FORCE_MOBILE_BIND = "3";
        Variable.SETTING_USER_TOKEN = "";
        resume();
        signIn(1, "weixin", "wx-code-2", "");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "不再提醒");
        assertFalse(SharedPreferenceService.getInstance(controller.get()).get("goBindAfterLogin", true));
    }

    @Test
    public void menuItemsOpenTheirScreens() {
        open();
        menuShown();
        tap(page, "关于我们");
        assertEquals(".ModUserCenterStyle11AboutActivity", started());
        tap(page, "推荐给好友");
        // Sharing the app goes through a chooser, whose intent carries only an action.
        assertEquals(Intent.ACTION_CHOOSER, started());
        tap(page, "设置");
        assertEquals(".ModUserCenterStyle11SettingActivity", started());
        tap(page, "我的评论");
        // My comments needs a login.
        assertEquals(".CompLoginStyle4Activity", started());

        loginAs("zhangsan");
        tap(page, "我的评论");
        assertEquals(".ModUserCenterStyle11MyCommentActivity", started());
        tap(page, "我的投稿");
        Intent intent = next();
        assertEquals(".ModContributeStyle1Activity", intent.getComponent().getShortClassName());
        // The contribute screen opens with index "1".
        assertEquals("1", intent.getStringExtra("index"));
    }

    @Test
    public void topIconShowsTheMixedMediaTabOrWhatPlays() throws Exception {
        JSONObject modules = new JSONObject(ConfigureUtils.config_map.get("modules"));
        // Adds a "zhibo" module and makes it the second tab of the home bar.
        modules.put("zhibo", new JSONObject().put("template", "ModUserCenterStyle11"));
        ConfigureUtils.config_map.put("modules", modules.toString());
        ConfigureUtils.config_map.put("home", "[\"usercenter\",\"zhibo\"]");
        open();
        v(R.id.usercenter11_ml_iv_top).performClick();
        // With nothing playing, the top icon shows the zhibo tab.
        assertFalse(controller.get().getSupportFragmentManager().findFragmentByTag("zhibo").isHidden());

        AudioService.playing = true;
        // outLink is the module sign and the detail name joined by "#"; while audio plays, the
        // icon opens that detail screen with the id from the saved audio history row.
        AudioService.outLink = "zhibo#ModMixMediaDetail";
        Util.getFinalDb().save(JsonUtil.getJsonList("{\"audioid\":\"a7\"}", AudioHistoryBean.class).get(0));
        v(R.id.usercenter11_ml_iv_top).performClick();
        Intent intent = next();
        assertEquals(".ModMixMediaDetailActivity", intent.getComponent().getShortClassName());
        assertEquals("a7", intent.getStringExtra("vod_id"));
    }

    @Test
    public void aboutImageFillsTheScreenUnderABarWithOnlyBack() {
        ModUserCenterStyle11AboutActivity about = Robolectric.buildActivity(ModUserCenterStyle11AboutActivity.class,
                new Intent().putExtra("sign", "usercenter")).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup content = (ViewGroup) root.getChildAt(0);
        // With no top margin, the content starts under the bar rather than below it.
        assertEquals(0, ((ViewGroup.MarginLayoutParams) content.getLayoutParams()).topMargin);
        assertEquals(R.drawable.usercenter11_img_about, shadowOf(((ImageView) content.getChildAt(0)).getDrawable()).getCreatedFromResId());
        HogeActionBar bar = (HogeActionBar) root.getChildAt(1);
        // The bar's background colour is 0 (fully transparent) and it shows no text, only the back
        // view.
        assertEquals(0, ((ColorDrawable) bar.getBackground()).getColor());
        assertEquals(List.of(), visibleTexts(bar));
        bar.getBackView().performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void menuFromTheCacheWhenTheRequestFails() {
        open();
        menuShown();
        // The first open caches the menu; the second, with the server stopped, builds the menu
        // from that cache.
        controller.destroy();
        server.stop();
        open();
        menuShown();
        assertEquals(6, ((ViewGroup) v(R.id.usercenter11_ml_ll_item)).getChildCount());
    }

    @Test
    public void badgeOnlyAboveTheSeenCount() {
        loginAs("zhangsan");
        // Two rounds: the first shows the badge for the existing comments, the second after one
        // more comment is added.
        for (int i = 0; i < 2; i++) {
            if (i > 0) {
                // A new comment, on a new page: the old one's answers may come late.
                controller.destroy();
                JsonObject comment = new JsonObject();
                comment.addProperty("user_id", "1");
                synchronized (server) {
                    // The lock keeps the server from reading comments while the new one is added.
                    server.data.getAsJsonObject("usercenter").getAsJsonArray("comments").add(comment);
                }
            }
            open();
            menuShown();
            // Resuming makes the fragment ask for the comment count once the menu exists.
            resume();
            View row = ((ViewGroup) v(R.id.usercenter11_ml_ll_item)).getChildAt(0);
            View badge = row.findViewById(R.id.usercenter11_mil_iv_notice);
            waitFor(() -> badge.getVisibility() == View.VISIBLE);
            // Opening my comments records the current count as seen, so after resume the badge is
            // gone.
            row.performClick();
            resume();
            waitFor(() -> badge.getVisibility() == View.GONE);
        }
    }
}
