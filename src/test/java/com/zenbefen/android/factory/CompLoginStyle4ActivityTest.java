/*
 * Drives the style-4 login screen under Robolectric against the test API server. Each test opens
 * the screen with the sign "login", fills fields and clicks, then uses waitFor until the screen
 * finishes or a toast appears, because answers come back on other threads. The tests cover login
 * by name and password, a refused password, the third-party platform row built from the server's
 * list, and the links to other screens. Results are read from the Variable statics, from toasts
 * and from the server's seed data.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenbefen.android.factory.comploginstyle4.R;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.signin.ThirdSignIn;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class CompLoginStyle4ActivityTest extends AppTestCase {
    private ActivityController<CompLoginStyle4Activity> controller;

    private CompLoginStyle4Activity open() {
        controller = Robolectric.buildActivity(CompLoginStyle4Activity.class,
                new Intent().putExtra("sign", "login")).setup();
        return controller.get();
    }

    @Test
    public void nameAndPasswordLogIn() {
        final String[] loggedIn = new String[1];
        android.app.Application app = RuntimeEnvironment.getApplication();
        // goLogin is expected to open this login screen rather than log in directly, as the next
        // assertion checks; the listener copies the user name once a login succeeds.
        LoginUtil.getInstance(app).goLogin("login", new ILoginListener() {
            @Override
            public void onLoginSuccess(Context context) {
                loggedIn[0] = Variable.SETTING_USER_NAME;
            }
        });
        assertEquals(CompLoginStyle4Activity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        CompLoginStyle4Activity activity = open();
        EditText name = activity.findViewById(R.id.login4_ll_et_userphone);
        EditText password = activity.findViewById(R.id.login4_ll_et_password);
        Button login = activity.findViewById(R.id.login4_ll_bt_login);
        // The login button is enabled only while both fields hold text: a name alone keeps it off,
        // and the clear icon empties the password and turns the button off again.
        name.setText("zhangsan");
        assertFalse(login.isEnabled());
        password.setText("123456");
        assertTrue(login.isEnabled());
        activity.findViewById(R.id.login4_ll_iv_pass_delete).performClick();
        assertEquals("", password.getText().toString());
        assertFalse(login.isEnabled());

        password.setText("123456");
        login.performClick();
        // A finished screen marks a completed login; only after that are the callback's name and
        // the token checked.
        waitFor(activity::isFinishing);
        assertEquals("张三", loggedIn[0]);
        assertFalse(Variable.SETTING_USER_TOKEN.isEmpty());
        // The token kept in Variable must be the one the server wrote to its first seed user, the
        // user behind the name zhangsan.
        assertEquals(Variable.SETTING_USER_TOKEN, server.data.getAsJsonArray("users").get(0).getAsJsonObject().get("access_token").getAsString());
    }

    @Test
    public void wrongPasswordStaysAndOneWithSignsLogsIn() {
        CompLoginStyle4Activity activity = open();
        ((EditText) activity.findViewById(R.id.login4_ll_et_userphone)).setText("zhangsan");
        ((EditText) activity.findViewById(R.id.login4_ll_et_password)).setText("wrong");
        activity.findViewById(R.id.login4_ll_bt_login).performClick();
        // A refused password shows this toast, the screen stays open and no token is stored.
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertEquals("", Variable.SETTING_USER_TOKEN);

        // The seed is changed under the server's lock, since request handling may read it on
        // another thread.
        synchronized (server) {
            server.data.getAsJsonArray("users").get(0).getAsJsonObject().addProperty("password", "Sq+26&ok#1");
        }
        ((EditText) activity.findViewById(R.id.login4_ll_et_password)).setText("Sq+26&ok#1");
        activity.findViewById(R.id.login4_ll_bt_login).performClick();
        waitFor(activity::isFinishing);
    }

    @Test
    public void thirdPartyRowKeepsKnownPlatformsAndSignsIn() {
        // A platform with the mark shouji is appended to the server's list before the screen asks
        // for it; the row must end with four entries, and the fourth is taken as the phone's quick
        // login.
        JsonObject phone = new JsonObject();
        phone.addProperty("mark", "shouji");
        server.data.getAsJsonArray("plats").add(phone);
        CompLoginStyle4Activity activity = open();
        LinearLayout row = activity.findViewById(R.id.login4_ll_ll_third_layout);
        waitFor(() -> row.getChildCount() > 0);
        assertEquals(View.VISIBLE, row.getVisibility());
        assertEquals(4, row.getChildCount());

        row.getChildAt(3).performClick(); // the phone's quick login
        Intent quick = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.zenbefen.android.factory.RegisterStyle4Activity", quick.getComponent().getClassName());
        assertEquals(3, quick.getIntExtra("opration_type", 0));

        // Without a prepared sign-in answer, the first platform's sign-in does not complete: a
        // toast appears and the screen stays.
        row.getChildAt(0).performClick();
        assertEquals("授权未完成", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // An answer is prepared for weixin, so a tap on the second entry completes a sign-in, and
        // the server maps that code to a seed user.
        ThirdSignIn.answer("weixin", "wx-code-2", "");
        row.getChildAt(1).performClick();
        waitFor(activity::isFinishing);
        assertEquals("李四", Variable.SETTING_USER_NAME);
    }

    @Test
    public void thirdPartyRowHiddenWhenTheListIsEmpty() {
        // An empty platform list must leave the row hidden and without children once the answer
        // lands.
        server.data.add("plats", new JsonArray());
        CompLoginStyle4Activity activity = open();
        LinearLayout row = activity.findViewById(R.id.login4_ll_ll_third_layout);
        waitFor(() -> row.getVisibility() == View.GONE && row.getChildCount() == 0);
    }

    @Test
    public void cancelForgotPasswordAndRegister() {
        CompLoginStyle4Activity activity = open();
        activity.findViewById(R.id.login4_ll_tv_forget_pass).performClick();
        assertEquals("com.zenbefen.android.factory.ForgetPassWordStyle4Activity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.login4_ll_tv_register).performClick();
        assertEquals("com.zenbefen.android.factory.RegisterStyle4Activity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The menu callback is called directly with id 11 and a null view, and the screen must
        // finish.
        activity.onMenuClick(11, null);
        assertTrue(activity.isFinishing());
    }
}
