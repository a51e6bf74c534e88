/*
 * Checks the user centre's favourites screen, which lists saved items by module tab: in local mode
 * from the app database, in cloud mode from the test server. keep() seeds local favourites, and
 * cloud() turns the cloudCollection attribute on and can log a user in. open() then reaches the
 * screen through MainActivity, so the screen gets the intent the app builds. Helpers read the
 * screen's private listViews and pagerView fields by reflection and read rows by child position:
 * child 0 of each ListView is skipped, so row i is child i + 1. get() queries the server directly
 * as lisi, to check what a delete changed there.
 */
package com.zenbefen.android.factory;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.*;
import android.widget.*;

import com.google.gson.JsonParser;
import com.zenbefen.android.factory.bean.FavorBean;
import com.zenbefen.android.factory.util.*;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.tab.SimplePagerView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.*;

public class ModUserCenterStyle11FavoriteActivityTest extends AppTestCase {
    private ActivityController<ModUserCenterStyle11FavoriteActivity> screen;
    /**
     * The check box each row shows in edit mode.
     */
    private static final int BOX = R.id.usercenter11_fil_checkbox;

    private static void keep(String module, String id, String title) {
        // Lenient JSON with unquoted values, parsed into one FavorBean and stored locally.
        FavoriteUtil.addFavor(Util.getFinalDb(), JsonUtil.getJsonList("{module_id:" + module + ",content_id:" + id
                + ",title:" + title + "}", FavorBean.class).get(0));
    }

    private void cloud(String user) throws Exception {
        // attrs is kept as a JSON string in the config map, so it is parsed, changed and written
        // back.
        ConfigureUtils.config_map.put("attrs", new JSONObject(ConfigureUtils.config_map.get("attrs")).put("cloudCollection", "1").toString());
        if (user != null) {
            loginAs(user);
        }
    }

    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String started(Intent intent) {
        return intent.getComponent().getShortClassName();
    }

    // Taps the user centre's favourites entry and shows the screen it opens, if it is this one.
    private String open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.showTab(2);
        main.findViewById(R.id.usercenter11_ml_ll_favor).performClick();
        Intent intent = next(main);
        // In cloud mode without a login, the entry opens the login screen instead and screen is
        // left unchanged.
        if (started(intent).endsWith("FavoriteActivity")) {
            screen = Robolectric.buildActivity(ModUserCenterStyle11FavoriteActivity.class, intent).setup();
        }
        return started(intent);
    }

    private ListViewLayout list(int tab) {
        return ReflectionHelpers.<List<ListViewLayout>>getField(screen.get(), "listViews").get(tab);
    }

    private void tab(int i) {
        ReflectionHelpers.<SimplePagerView>getField(screen.get(), "pagerView").getCompColumnBarBase().getChildAt(i).performClick();
    }

    private void loaded(int tab, int count) {
        waitFor(() -> list(tab).getAdapter().getCount() == count);
    }

    private List<String> titles(int tab) {
        idle();
        ListView view = list(tab).getListView();
        List<String> titles = new ArrayList<>();
        for (int i = 1; i < view.getChildCount(); i++) {
            // The second visible text of each row is taken as its title.
            titles.add(visibleTexts(view.getChildAt(i)).get(1));
        }
        return titles;
    }

    private View row(int tab, String title, int id) {
        // Children are offset by one, matching titles().
        return list(tab).getListView().getChildAt(1 + titles(tab).indexOf(title)).findViewById(id);
    }

    // What a tap on the row opens: a screen with the id, or a web address.
    private String opened(int tab, String title) {
        row(tab, title, R.id.usercenter11_fil_root_ll).performClick();
        Intent intent = next(screen.get());
        // A row with an outside link starts an intent with no component, only a data URI;
        // otherwise the result looks like ".NewsDetailStyle1Activity?id=101".
        return intent.getComponent() == null ? intent.getDataString() : started(intent) + "?id=" + intent.getStringExtra("id");
    }

    private void tap(String text) {
        ModUserCenterStyle11FragmentTest.tap(screen.get().getWindow().getDecorView(), text);
    }

    private void delete() {
        screen.get().findViewById(R.id.usercenter11_fl_bt_delete).performClick();
        idle();
    }

    private static void idle() {
        // Advances the main looper's clock by 600 ms, running whatever was posted within that
        // time.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private String get(String path) throws Exception {
        // path must already contain "?", because the token is appended with "&":
        // "usercenter/collect_num?" becomes "...collect_num?&access_token=token-lisi".
        try (InputStream in = new URL(server.url() + path + "&access_token=token-lisi").openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    @Test
    public void tabsShowLocalOrCloudFavourites() throws Exception {
        keep("news", "11", "本地文章");
        keep("vod", "13", "本地视频");
        open();
        // Tab 0 shows only the news favourite; the vod one belongs to another tab.
        assertEquals(List.of("本地文章"), titles(0));
        FavoriteUtil.removeFavors(Util.getFinalDb(), List.of("11"), "news"); // as a detail page does
        // Coming back to the screen reloads the tab from the database.
        screen.pause().resume();
        assertEquals(List.of(), titles(0));

        cloud(null);
        // In cloud mode a login is needed before the screen opens.
        assertEquals(".CompLoginStyle4Activity", open());
        loginAs("zhangsan");
        open();
        loaded(0, 2);
        // The rows now come from the server, not from the local database.
        assertEquals(List.of("本地新闻", "春季出行提示"), titles(0));
    }

    @Test
    public void editDeletesTheTabsCheckedRows() throws Exception {
        keep("news", "11", "文章一");
        keep("news", "12", "文章二");
        keep("tuji", "21", "图集一");
        open();
        View button = screen.get().findViewById(R.id.usercenter11_fl_bt_delete);
        tap("编辑");
        // Edit mode shows the delete button.
        assertEquals(View.VISIBLE, button.getVisibility());
        row(0, "文章一", BOX).performClick();
        ListView rows = list(0).getListView(); // the checked row, recycled for the other article
        // The checked row's view is rebound to the other article, the way a ListView recycles
        // views; the check must stay with 文章一's item, not with the view.
        list(0).getAdapter().getView(titles(0).indexOf("文章二"), rows.getChildAt(1 + titles(0).indexOf("文章一")), rows);
        tab(1);
        row(1, "图集一", BOX).performClick();
        tab(0);
        assertTrue(((CheckBox) row(0, "文章一", BOX)).isChecked());
        // Delete removes only tab 0's checked rows; 图集一, checked on tab 1, survives.
        delete();
        assertEquals(List.of("文章二"), titles(0));

        // Cancelling edit clears the checks, so the next delete on tab 1 removes nothing.
        tap("取消");
        tap("编辑");
        tab(1);
        delete();
        assertEquals(List.of("图集一"), titles(1));
        tab(2);
        // Switching to tab 2 hides the delete button.
        assertEquals(View.GONE, button.getVisibility());

        cloud("lisi");
        get("favorite/add?content_id=105&app_uniqueid=news&title=Rain");
        open();
        loaded(0, 2);
        assertEquals(List.of("Rain", "天气预报"), titles(0));
        tap("编辑");
        row(0, "天气预报", BOX).performClick();
        delete();
        // The cloud delete is answered with a toast, and the tab then reloads with one row.
        waitFor(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        idle();
        loaded(0, 1);
        assertTrue(get("usercenter/collect_num?").contains("\"total\":2"));
    }

    @Test
    public void rowOpensItsItemAndMoreShares() throws Exception {
        keep("vod", "13", "本地视频");
        open();
        tab(2);
        // Tab 2 holds the vod favourite.
        assertEquals(".ModVodStyle1DetailActivity?id=13", opened(2, "本地视频"));

        cloud("zhangsan");
        open();
        loaded(0, 2);
        assertEquals("https://m.example.com/live", opened(0, "本地新闻"));
        assertEquals(".NewsDetailStyle1Activity?id=101", opened(0, "春季出行提示"));

        row(0, "春季出行提示", R.id.action_more).performClick();
        Intent intent = next(screen.get());
        assertEquals(".CompShareStyle1Activity", started(intent));
        // The share extras come from the cloud row: title, link, picture and brief.
        assertEquals("[春季出行提示, http://m.example.com/news/101.html?_hgOutLink=&id=1, n101.jpg?width=640&height=480, 假期出行注意事项]",
                Arrays.asList(intent.getStringExtra("title"), intent.getStringExtra("content_url"),
                        intent.getStringExtra("pic_url"), intent.getStringExtra("content")).toString());
        assertEquals(List.of("春季出行提示", "假期出行注意事项\nhttp://m.example.com/news/101.html?_hgOutLink=&id=1"), shared(intent));

        // The lock keeps the server thread from reading the data while it changes.
        synchronized (server) { // one with a brief and no address
            server.data.getAsJsonObject("usercenter").getAsJsonArray("favorites").add(JsonParser.parseString(
                    "{id:9,user_id:1,content_id:109,app_uniqueid:news,title:无链接,update_time:1,extra:{brief:摘要}}"));
        }
        screen.pause().resume();
        loaded(0, 3);
        row(0, "无链接", R.id.action_more).performClick();
        // A row with no link still opens sharing, with its title.
        assertEquals("无链接", next(screen.get()).getStringExtra("title"));
    }

    @Test
    public void cloudAnswerForTheTabLeftIsDropped() throws Exception {
        cloud("lisi");
        open();
        loaded(0, 1);
        synchronized (server) {
            screen.pause().resume(); // asks for the news tab again; the server holds the answer
            // Idling sends the request now, while the lock keeps the server from answering.
            shadowOf(getMainLooper()).idle();
        }
        // Waits up to 5 s (500 × 10 ms) for the answer to be posted to the main looper.
        for (int i = 0; i < 500 && shadowOf(getMainLooper()).isIdle(); i++) {
            Thread.sleep(10);
        }
        tab(1);
        shadowOf(getMainLooper()).runOneTask(); // the news answer, after the tab changed
        // The news answer arrives after the tab switch and must not fill tab 1.
        assertEquals(0, list(1).getAdapter().getCount());
        // Tab 1's own request then brings its single row.
        loaded(1, 1);
        assertEquals(List.of("春日花海"), titles(1));
    }
}
