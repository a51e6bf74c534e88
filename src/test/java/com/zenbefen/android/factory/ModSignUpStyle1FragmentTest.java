/*
 * Drives the sign-up tab of MainActivity under Robolectric against the test server from
 * AppTestCase, and checks paging, the cached first page, the failure view and the login gate of
 * the "我的报名" button. open() builds the activity and returns the tab's ListViewLayout. The tests
 * then poll that layout with waitFor, because the server answers on another thread. firstPageUrl()
 * rebuilds the first-page request URL, which is also the id of that page's cached DBListBean row,
 * so tests can seed the cache or look it up.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.SignUpBean;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.server.ApiServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.time.Duration;
import java.util.Arrays;

public class ModSignUpStyle1FragmentTest extends AppTestCase {
    /**
     * Set by open(); view() searches this activity's window, so open() must run first.
     */
    private ActivityController<MainActivity> controller;

    /** MainActivity with the sign-up tab tapped; the tab's list. */
    private ListViewLayout open() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        view("报名").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // lays the shown tab out
        return (ListViewLayout) ((ViewGroup) controller.get().getSupportFragmentManager().findFragmentByTag("signup").getView()).getChildAt(0);
    }

    private View view(String text) {
        ArrayList<View> views = new ArrayList<>();
        controller.get().getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText also matches substrings, so only a view whose whole text equals the
        // argument is kept; get() throws if there is none.
        return views.stream().filter(v -> text.equals(((TextView) v).getText().toString())).findFirst().get();
    }

    private static String firstPageUrl() {
        // The signup module's "list" URL plus "&offset=0", the same string the fragment stores its
        // first page under.
        return ConfigureUtils.getUrl(ConfigureUtils.toMap(ConfigureUtils.getModuleData("signup").get("api")), "list") + "&offset=0";
    }

    /** Scrolls to the last row (the footer cannot be selected). */
    private static void scrollToEnd(ListViewLayout layout) {
        ListView list = layout.getListView();
        // ListView counts the footer, so count - 2 is the last data row: for example, 20 rows plus
        // the footer give 21, and index 19 is selected.
        list.setSelection(list.getCount() - 2);
    }

    @Test
    public void pagesLoadWhenScrolledToTheEndUntilAnEmptyPage() {
        // Duplicating rows gives the server a full second page, so the third scroll finds nothing
        // more.
        JsonArray signups = server.data.getAsJsonArray("signups"); // 40: pages of 20, 20, then none
        for (int i = 0; i < 15; i++) {
            signups.add(signups.get(i));
        }
        ListViewLayout layout = open();
        waitFor(() -> layout.getAdapter().getCount() == 20);
        assertTrue(visibleTexts(layout).containsAll(Arrays.asList("社区义诊 第1期", "时间：2025-03-01 09:30", "地点：社区服务中心", "已报名 3 人")));
        // The first page's answer is stored under firstPageUrl().
        assertNotNull(Util.find(Util.getFinalDb(), DBListBean.class, firstPageUrl()));

        scrollToEnd(layout);
        waitFor(() -> layout.getAdapter().getCount() == 40);
        assertEquals("社区义诊 第5期", ((SignUpBean) layout.getAdapter().getItem(20)).getTitle());

        scrollToEnd(layout);
        // An empty page ends paging: a toast, no new rows, and the footer removed.
        waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(40, layout.getAdapter().getCount());
        assertEquals(0, layout.getListView().getFooterViewsCount());
    }

    @Test
    public void cachedFirstPageShowsAtOnceThenTheAnswerAndAnInvalidAnswerEmptiesARefresh() {
        DBListBean cache = new DBListBean();
        cache.setId(firstPageUrl());
        cache.setData("[{\"title\":\"缓存的报名\"}]");
        // save_time is in epoch milliseconds; the first row's text ends with it formatted as
        // "MM-dd HH:mm" in the default time zone.
        cache.setSave_time("1700000000000");
        Util.getFinalDb().save(cache);
        String saveTime = DateFormat.format("MM-dd HH:mm", 1700000000000L).toString();
        ListViewLayout layout;
        // While this lock is held the server cannot answer, so only the cached page can be on
        // screen.
        synchronized (server) { // holds the server's answer
            layout = open();
            assertEquals(1, layout.getAdapter().getCount());
            assertTrue(visibleTexts(layout).contains("缓存的报名"));
            assertTrue(visibleTexts(layout).get(0).endsWith(saveTime));
        }
        waitFor(() -> layout.getAdapter().getCount() == 20);
        // The answer replaces both the cached row and its time label.
        assertTrue(!visibleTexts(layout).contains("缓存的报名") && !visibleTexts(layout).get(0).endsWith(saveTime));

        server.route("signup/list", request -> ApiServer.error("0x500", "服务繁忙"));
        // Going through restart makes the fragment ask again, and this time the route returns an
        // error.
        controller.pause().stop().restart().resume();
        // An error answer empties the list instead of keeping the 20 rows, and its message is
        // shown as a toast.
        waitFor(() -> layout.getAdapter().getCount() == 0);
        assertTrue(visibleTexts(layout).contains("暂无数据"));
        assertEquals("服务繁忙", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void networkFailureShowsTheFailureViewOverTheCachedRows() {
        Util.save(Util.getFinalDb(), DBListBean.class, "[{\"title\":\"缓存的报名\"}]", firstPageUrl());
        // With the server down, the request fails outright instead of getting an error answer.
        server.stop();
        ListViewLayout layout = open();
        waitFor(() -> visibleTexts(layout).equals(Arrays.asList("加载失败，点击重试")));
        // The failure view covers the list, but the cached row stays in the adapter.
        assertEquals(1, layout.getAdapter().getCount());
    }

    @Test
    public void mySignUpsOpensAfterALoginOrAtOnce() {
        open();
        MainActivity main = controller.get();
        view("我的报名").performClick();
        // When not logged in, the button opens the login screen first.
        assertEquals(CompLoginStyle4Activity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        loginAs("zhangsan");
        // loginSuccess starts the screen the button was waiting for, carrying the module sign
        // "signup".
        LoginUtil.getInstance(main).loginSuccess(main);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("com.zenbefen.android.factory.ModMySignUpStyle1Activity", intent.getComponent().getClassName());
        assertEquals("signup", intent.getStringExtra("sign"));

        // Now that the user is logged in, the button opens the screen at once.
        view("我的报名").performClick();
        assertEquals("com.zenbefen.android.factory.ModMySignUpStyle1Activity", shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
