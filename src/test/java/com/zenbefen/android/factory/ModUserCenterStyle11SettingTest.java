/*
 * Drives the user-center settings screen and checks what each row does: which screen it starts,
 * which stored toggle it flips, how it clears the cache, and when cancellation and logout are
 * offered. Each test builds a fresh settings activity through open(), which keeps it in screen so
 * that v(), next() and started() read from it. Tests that need the extras the app itself sends
 * first copy a started intent into the intent field, and only then call open().
 */
package com.zenbefen.android.factory;

import static com.zenbefen.android.factory.R.id.*;
import static com.zenbefen.android.factory.variable.Variable.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.format.Formatter;
import android.view.*;
import android.widget.*;

import com.zenbefen.android.factory.bean.*;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.*;
import com.zenbefen.push.PushSwitch;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class ModUserCenterStyle11SettingTest extends AppTestCase {
    private static final Class<? extends Activity> SETTINGS = ModUserCenterStyle11SettingActivity.class;
    /**
     * Every activity built by open() gets this intent unless a test replaces it.
     */
    private Intent intent = new Intent().putExtra("sign", "usercenter");
    private Activity screen;

    /**
     * Builds, starts and shows a new activity, replacing screen, then returns its view with the
     * given id; the toggle test passes 0 and ignores the result.
     */
    private View open(Class<? extends Activity> type, int id) {
        screen = Robolectric.buildActivity(type, intent).setup().get();
        return v(id);
    }

    private View v(int id) {
        return screen.findViewById(id);
    }

    private Intent next() {
        // Robolectric removes the intent it returns from the queue, so each call sees the next one
        // or null.
        return shadowOf(screen).getNextStartedActivity();
    }

    private String started() {
        return next().getComponent().getShortClassName();
    }

    @Test
    public void fromTheMenuAccountRowOpensAccountInfoAfterLogin() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.showTab(2);
        View page = main.getSupportFragmentManager().findFragmentByTag("usercenter").getView();
        // Tab 2 holds the user-center fragment; tapping its settings entry starts the settings
        // screen, whose intent later open() calls reuse.
        waitFor(() -> ModUserCenterStyle11FragmentTest.tap(page, "设置"));
        screen = main;
        intent = next();
        // Logged out, the account row starts the login screen instead of the info screen.
        open(SETTINGS, usercenter11_sl_ll_layout1).performClick();
        assertEquals(".CompLoginStyle4Activity", started());
        loginAs("zhangsan");
        // Reporting login success resumes the pending step, so the info screen starts without a
        // second tap.
        LoginUtil.getInstance(screen).loginSuccess(screen);
        assertEquals(".ModUserCenterStyle11UpdateInfoActivity", started());
        open(SETTINGS, usercenter11_sl_ll_layout1).performClick();
        assertEquals(".ModUserCenterStyle11UpdateInfoActivity", started());
    }

    @Test
    public void togglesStartFromStoredValuesAndTapsFlipAndStore() {
        SharedPreferenceService prefs = SharedPreferenceService.getInstance(RuntimeEnvironment.getApplication());
        String[] keys = {"No_Wifi_No_Pic", "IS_USE_4G", "IS_RECEIVE_NOTIFY"};
        int[] ids = {usercenter11_sl_cb1, usercenter11_sl_cb2, usercenter11_sl_cb3};
        for (int i = 0; i < 3; i++) {
            // Seeds true, true, false, so every box has a known start that the clicks must invert.
            prefs.put(keys[i], i < 2);
        }
        RuntimeEnvironment.getApplication().onCreate(); // a start restores them
        open(SETTINGS, 0);
        for (int i = 0; i < 3; i++) {
            CheckBox box = (CheckBox) v(ids[i]);
            assertEquals(i < 2, box.isChecked());
            box.performClick();
            assertEquals(i == 2, box.isChecked());
            // The default given to get() is the seeded value, so a key the click never wrote would
            // fail this check.
            assertEquals(i == 2, prefs.get(keys[i], i < 2));
        }
        // The clicks also update the shared flags in Variable and the push switch, not only the
        // preferences.
        assertTrue(!NO_WIFI_NO_PIC && IS_RECEIVE_NOTIFY && PushSwitch.on);
        v(ids[2]).performClick();
        assertFalse(IS_RECEIVE_NOTIFY || PushSwitch.on);
    }

    @Test
    public void clearCacheEmptiesTheCacheAndShowsTheSize() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "img");
        dir.mkdirs();
        // A 3000-byte file under cache/img gives the size row a known, nonzero total.
        Files.write(new File(dir, "a").toPath(), new byte[3000]);
        TextView size = (TextView) open(SETTINGS, usercenter11_sl_tv_cache);
        assertEquals(Formatter.formatFileSize(screen, 3000), size.getText().toString());
        v(usercenter11_sl_ll_layout6).performClick();
        assertEquals(Formatter.formatFileSize(screen, 0), size.getText().toString());
        // The cache directory has no entries left, so the img folder itself is removed too.
        assertEquals(0, dir.getParentFile().list().length);
    }

    @Test
    public void rateOpensTheStorePage() {
        open(SETTINGS, usercenter11_sl_ll_layout7).performClick();
        assertEquals("market://details?id=" + screen.getPackageName(), next().getDataString());
    }

    /**
     * Builds a new settings screen for each check, so login or settings changes made between calls
     * take effect.
     */
    private void assertShown(int cancellation, int logout) {
        assertEquals(cancellation, open(SETTINGS, usercenter11_sl_ll_layout8).getVisibility());
        assertEquals(logout, v(usercenter11_sl_bt_login_out).getVisibility());
    }

    @Test
    public void cancellationAndLogoutShownOnlyWhenTheyApply() throws Exception {
        assertShown(View.GONE, View.GONE);
        loginAs("zhangsan");
        assertShown(View.VISIBLE, View.VISIBLE);
        JSONObject modules = new JSONObject(ConfigureUtils.config_map.get("modules"));
        // Without solidify in the usercenter module, cancellation is hidden but logout stays.
        modules.getJSONObject("usercenter").remove("solidify");
        ConfigureUtils.config_map.put("modules", modules.toString());
        assertShown(View.GONE, View.VISIBLE);
    }

    @Test
    public void cancellationLogsOutAndClosesAndTheUserLogsInNoMore() {
        loginAs("zhangsan");
        open(SETTINGS, usercenter11_sl_ll_layout8).performClick();
        waitFor(() -> screen.isFinishing());
        assertEquals("", SETTING_USER_TOKEN);
        ((EditText) open(CompLoginStyle4Activity.class, login4_ll_et_userphone)).setText("zhangsan");
        ((EditText) v(login4_ll_et_password)).setText("123456");
        v(login4_ll_bt_login).performClick();
        // A new login with the same credentials is refused with the account-cancelled toast.
        waitFor(() -> "账号已注销".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void logoutClearsTheUserTellsTheServerAndCloses() {
        loginAs("zhangsan");
        View button = open(SETTINGS, usercenter11_sl_bt_login_out);
        button.performClick();
        assertTrue(button.getVisibility() == View.GONE && screen.isFinishing());
        // The sum is "" only if the token variable and the stored access_token are both empty; a
        // missing key would return "x".
        assertEquals("", SETTING_USER_TOKEN + SharedPreferenceService.getInstance(screen).get("access_token", "x"));
        assertNull(Util.getFinalDb().findById("1", UserBean.class));
        // The server's copy of the first user must lose its access_token, showing logout reached
        // the server; the read holds the server's lock.
        waitFor(() -> {
            synchronized (server) {
                return !server.data.getAsJsonArray("users").get(0).getAsJsonObject().has("access_token");
            }
        });
    }

    @Test
    public void textSizeRowOpensTheScreenThatStoresAndShowsTheChoice() {
        open(SETTINGS, usercenter11_sl_ll_layout5).performClick();
        intent = next();
        assertEquals(".ModUserCenterStyle11TextFontActivity", intent.getComponent().getShortClassName());
        ViewGroup rows = null;
        // chosen = -1 checks the screen before any tap; 0 to 3 tap that row, and after row 3 the
        // screen is rebuilt to check what persisted.
        for (int chosen = -1; chosen < 4; chosen++) {
            if (chosen >= 0) {
                rows.getChildAt(chosen).performClick();
            }
            if (chosen < 0 || chosen == 3) { // at first, and back on the screen after a choice
                rows = (ViewGroup) open(ModUserCenterStyle11TextFontActivity.class, usercenter11_tfl_ll_small).getParent();
            }
            int shown = chosen < 0 ? 1 : chosen; // "1" when nothing is stored
            for (int i = 0; i < 4; i++) {
                ViewGroup row = (ViewGroup) rows.getChildAt(i);
                // Only the chosen row shows its mark (child 1) and its label (child 0) in the
                // highlight color; after chosen = 2, rows 0, 1 and 3 are hidden and grey.
                assertEquals(i == shown ? View.VISIBLE : View.GONE, row.getChildAt(1).getVisibility());
                assertEquals(i == shown ? 0xFFDC3C38 : 0xFF454545, ((TextView) row.getChildAt(0)).getCurrentTextColor());
            }
            // The choice is stored under myFontUrl as the row index in text, and right after
            // opening, that entry already holds "1".
            assertEquals("" + shown, ((DBDetailBean) Util.find(Util.getFinalDb(), DBDetailBean.class, "myFontUrl")).getData());
        }
    }
}
