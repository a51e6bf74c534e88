/*
 * Tests the my-comments screen, which has a replies tab and a my-comments tab; each tab is a
 * RecyclerViewLayout filled page by page from the server, with its first page cached. fromMenu()
 * gets the intent from the user centre's menu item, and open() starts the screen with it and takes
 * its private mViews list by reflection. rows() counts a tab's adapter items. Tests that change
 * server data do so inside synchronized (server), because the server thread reads the same
 * objects.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

public class ModUserCenterStyle11MyCommentActivityTest extends AppTestCase {
    private ActivityController<ModUserCenterStyle11MyCommentActivity> controller;
    private List<RecyclerViewLayout> tabs;

    /** The intent of the user centre's "mycomment" item. */
    private Intent fromMenu() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.showTab(2);
        View page = main.getSupportFragmentManager().findFragmentByTag("usercenter").getView();
        // Retries until the menu is built and the item can be tapped.
        waitFor(() -> ModUserCenterStyle11FragmentTest.tap(page, "我的评论"));
        return shadowOf(main).getNextStartedActivity();
    }

    @SuppressWarnings("unchecked")
    private ModUserCenterStyle11MyCommentActivity open(Intent intent) throws Exception {
        controller = Robolectric.buildActivity(ModUserCenterStyle11MyCommentActivity.class, intent).setup();
        // mViews holds one layout per tab: index 0 is replies, index 1 is my comments.
        Field views = ModUserCenterStyle11MyCommentActivity.class.getDeclaredField("mViews");
        views.setAccessible(true);
        tabs = (List<RecyclerViewLayout>) views.get(controller.get());
        return controller.get();
    }

    private int rows(int tab) {
        return tabs.get(tab).getAdapter().getItemCount();
    }

    private JsonArray comments() {
        return server.data.getAsJsonObject("usercenter").getAsJsonArray("comments");
    }

    @Test
    public void tabsShowRepliesThenMyCommentsPageByPageAndOpenTheArticle() throws Exception {
        loginAs("zhangsan");
        ModUserCenterStyle11MyCommentActivity screen = open(fromMenu());
        waitFor(() -> rows(0) == 2 && rows(1) == 20); // each tab's first page, before one is selected
        assertTrue(visibleTexts(tabs.get(0)).contains("回复：评论1"));

        // The search is depth-first, so the tab header with this label is hit.
        ModUserCenterStyle11FragmentTest.tap(screen.getWindow().getDecorView(), "我的评论"); // the second tab
        waitFor(() -> rows(1) == 20);
        // The second page adds 3 rows, taking the count from 20 to 23.
        screen.onLoadMore(tabs.get(1), false);
        waitFor(() -> rows(1) == 23);

        ModUserCenterStyle11FragmentTest.tap(tabs.get(0), "新闻2");
        Intent article = shadowOf(screen).getNextStartedActivity();
        assertEquals(".NewsDetailStyle1Activity", article.getComponent().getShortClassName());
        assertEquals("2", article.getStringExtra("id"));
    }

    @Test
    public void emptyAnswerShowsTheTipFailureKeepsRowsAndComingBackReloads() throws Exception {
        loginAs("lisi");
        comments().remove(comments().size() - 1); // zhangsan's only reply to lisi
        open(fromMenu());
        // With no replies, the tab shows the empty tip.
        waitFor(() -> visibleTexts(tabs.get(0)).contains("暂无数据"));
        settle(); // the other first answers

        JsonObject reply = new JsonObject();
        reply.addProperty("id", "99");
        reply.addProperty("user_id", "1");
        reply.addProperty("content", "新回复");
        // A new reply from user 1, pointing at comment 25.
        reply.addProperty("reply_id", "25");
        synchronized (server) {
            comments().add(reply);
        }
        // Coming back through restart reloads tab 0, which now has the reply.
        controller.pause().stop().restart().start().resume();
        waitFor(() -> rows(0) == 1);

        server.stop();
        tabs.get(0).startRefresh();
        // A failed refresh shows a toast but keeps the row.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(1, rows(0));
    }

    @Test
    public void cachedRowsShowFirstAndAnAnswerIsCached() throws Exception {
        loginAs("zhangsan");
        // Cache key: tab 0's first-page request, with offset 0, count 20 and both flags.
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/comment") + "&my_comment=1&offset=0&count=20&reply_my=1";
        Util.save(Util.getFinalDb(), DBListBean.class, "[{\"content\":\"缓存的评论\"}]", url);
        Intent intent = fromMenu();
        // While the lock is held, only cached rows can show.
        synchronized (server) {
            open(intent);
            assertEquals(1, rows(0));
            assertTrue(visibleTexts(tabs.get(0)).contains("缓存的评论"));
        }
        waitFor(() -> rows(0) == 2);
        // The server's answer then replaces the cache entry.
        waitFor(() -> ((DBListBean) Util.find(Util.getFinalDb(), DBListBean.class, url)).getData().contains("评论24"));
    }
}
