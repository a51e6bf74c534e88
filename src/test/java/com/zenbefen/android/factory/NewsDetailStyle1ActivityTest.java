/*
 * Exercises the news detail screen: opening articles by a news link or from the favourites list,
 * the favourite button with local and cloud storage, the share menu, the anchored banner and the
 * landscape layout. set() rewrites one value inside the JSON settings in
 * ConfigureUtils.config_map, so that screens built later read it. show() and open() keep the built
 * screen's controller in screen, and the helpers for the favourite button, action bar, menu,
 * bottom bars and banner read from it, partly through private fields by reflection. favourites()
 * opens the favourites screen and checks the titles in its article tab.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.SparseArray;
import android.view.*;
import android.widget.*;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.bean.FavorBean;
import com.zenbefen.android.factory.util.*;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.comp.CompGoogleAdBase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.*;

public class NewsDetailStyle1ActivityTest extends AppTestCase {
    private ActivityController<NewsDetailStyle1Activity> screen;

    // Sets a settings value: "modules/news/attrs/x".
    private static void set(String path, Object value) throws Exception {
        String[] keys = path.split("/");
        // The first key picks the config_map entry, held as JSON text; the loop walks only the
        // middle keys, so for "attrs/navCustomTitle" it does not run and the value goes straight
        // into the top object.
        JSONObject top = new JSONObject(ConfigureUtils.config_map.get(keys[0])), leaf = top;
        for (int i = 1; i < keys.length - 1; i++) {
            leaf = leaf.getJSONObject(keys[i]);
        }
        leaf.put(keys[keys.length - 1], value);
        // The parsed object is a separate copy, so the change counts only once the text is written
        // back.
        ConfigureUtils.config_map.put(keys[0], top.toString());
    }

    private NewsDetailStyle1Activity show(Intent intent) {
        screen = Robolectric.buildActivity(NewsDetailStyle1Activity.class, intent).setup();
        waitFor(() -> screen.get().bean != null); // loaded, favourite state known
        return screen.get();
    }

    // Opens an article by a news link.
    private NewsDetailStyle1Activity open(String params) {
        // Routes the link through Go2Util and takes the activity started on the application, so
        // extra parameters such as &_hgOutLink=app travel with the id.
        Go2Util.goTo(RuntimeEnvironment.getApplication(), "news#?id=" + params, null, "", null);
        return show(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private TextView favor() {
        return screen.get().detailBottomView.getFavorView();
    }

    private boolean favorShown(String text) {
        return text.equals(favor().getText().toString());
    }

    private HogeActionBar bar() {
        return ReflectionHelpers.getField(screen.get(), "actionBar");
    }

    private View menu() {
        // The menu item stored under key 6, or null when the screen added none.
        return ReflectionHelpers.<SparseArray<View>>getField(bar(), "menus").get(6);
    }

    private List<Integer> bars() {
        return List.of(screen.get().findViewById(R.id.detail_bottom_layout1).getVisibility(),
                screen.get().findViewById(R.id.detail_bottom_style2).getVisibility());
    }

    private View banner() {
        ViewGroup root = screen.get().layout_4;
        // Only a CompGoogleAdBase as layout_4's last child counts as the banner.
        View last = root.getChildAt(root.getChildCount() - 1);
        return last instanceof CompGoogleAdBase ? last : null;
    }

    // The favourites screen's article tab shows these.
    private ListView favourites(String... titles) {
        Activity activity = Robolectric.buildActivity(ModUserCenterStyle11FavoriteActivity.class,
                new Intent().putExtra("sign", "usercenter")).setup().get();
        ListViewLayout layout = ReflectionHelpers.<List<ListViewLayout>>getField(activity, "listViews").get(0);
        ListView list = layout.getListView();
        // Rows are read from child 1 on, so the list needs more children than titles.
        waitFor(() -> layout.getAdapter().getCount() == titles.length && list.getChildCount() > titles.length);
        List<String> shown = new ArrayList<>();
        for (int i = 1; i <= titles.length; i++) {
            // A row's second visible text is its title.
            shown.add(visibleTexts(list.getChildAt(i)).get(1));
        }
        assertEquals(List.of(titles), shown);
        return list;
    }

    @Test
    public void favouriteOpensTheArticleAtTheChosenTextSize() throws Exception {
        // Choosing the bigger size makes the article page carry font3 in its body class.
        Robolectric.buildActivity(ModUserCenterStyle11TextFontActivity.class, new Intent().putExtra("sign", "usercenter"))
                .setup().get().findViewById(R.id.usercenter11_tfl_ll_bigger).performClick();
        FavoriteUtil.addFavor(Util.getFinalDb(), JsonUtil.getJsonList("{module_id:news,content_id:101,title:x}", FavorBean.class).get(0));
        ListView list = favourites("x");
        list.getChildAt(1).findViewById(R.id.usercenter11_fil_root_ll).performClick();
        String page = shadowOf(show(shadowOf((Activity) list.getContext()).getNextStartedActivity()).mWebView).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("<body class=\"font3\"><h1>春季出行提示</h1><div><p>出行前请查看天气与路况，错峰出行。</p></div>"));
        assertEquals("新闻详情", ((TextView) bar().getTitleView()).getText());

        set("attrs/navCustomTitle", "");
        // With the custom title emptied, an id the server lacks gives the not-found toast, and the
        // bar falls back to the module title.
        screen = Robolectric.buildActivity(NewsDetailStyle1Activity.class, new Intent().putExtra("sign", "news").putExtra("id", "9")).setup();
        waitFor(() -> "文章不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("新闻", ((TextView) bar().getTitleView()).getText());
    }

    @Test
    public void favouriteButtonKeepsTheArticleHereOrInTheCloud() throws Exception {
        open("102");
        // By default only the second bottom-bar style is shown.
        assertEquals(List.of(View.GONE, View.VISIBLE), bars());
        assertTrue(favorShown("收藏"));
        favor().performClick();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        open("102");
        assertTrue(favorShown("已收藏"));
        favourites("本地新闻");
        favor().performClick();
        open("102");
        assertTrue(favorShown("收藏"));
        favourites();

        set("attrs/cloudCollection", "1");
        // Cloud collection needs a login, so a logged-out tap starts the login screen.
        open("101");
        favor().performClick();
        assertEquals(".CompLoginStyle4Activity", shadowOf(screen.get()).getNextStartedActivity().getComponent().getShortClassName());
        loginAs("zhangsan");
        open("101");
        // Once logged in, 101 already reads as favourited from the server's data, and a tap
        // removes it.
        assertTrue(favorShown("已收藏"));
        favor().performClick();
        waitFor(() -> favorShown("收藏"));
        favourites("本地新闻");
        open("103");
        favor().performClick();
        waitFor(() -> favorShown("已收藏"));
        ListView cloud = favourites("天气预报", "本地新闻");
        assertEquals("n103.jpg", cloud.getChildAt(1).findViewById(R.id.usercenter11_fil_news_pic_img).getTag());
        cloud.getChildAt(1).findViewById(R.id.action_more).performClick();
        Intent share = shadowOf((Activity) cloud.getContext()).getNextStartedActivity();
        // Sharing from the list adds width=640 and height=480 to the picture url and passes the
        // summary as content.
        assertEquals(List.of("n103.jpg?width=640&height=480", "明日多云"), List.of(share.getStringExtra("pic_url"), share.getStringExtra("content")));
        cloud.getChildAt(1).findViewById(R.id.usercenter11_fil_root_ll).performClick();
        assertEquals("103", shadowOf((Activity) cloud.getContext()).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void moreMenuSharesTheArticleAndBackCloses() throws Exception {
        open("101");
        assertNull(menu());
        set("modules/news/attrs/buttom_comment_style2", "0");
        // With buttom_comment_style2 at 0, the bottom bars swap and the more menu appears; the
        // shared url keeps the out-link parameter and also gets from=app and the id.
        open("103&_hgOutLink=app");
        assertEquals(List.of(View.VISIBLE, View.GONE), bars());
        menu().performClick();
        Intent share = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(".CompShareStyle1Activity", share.getComponent().getShortClassName());
        assertEquals("[天气预报, 明日多云, http://m.example.com/news/103.html?from=app&_hgOutLink=app&id=103, n103.jpg?width=640&height=480]",
                List.of(share.getStringExtra("title"), share.getStringExtra("content"), share.getStringExtra("content_url"),
                        share.getStringExtra("pic_url")).toString());
        // The chooser text joins content and url with a newline.
        assertEquals(List.of("天气预报", "明日多云\nhttp://m.example.com/news/103.html?from=app&_hgOutLink=app&id=103"), shared(share));
        bar().getBackView().performClick();
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void anchorBannerSitsAboveTheBottomBar() throws Exception {
        // The banner's bottom edge sits 50 dp above the bottom of layout_4, where the bottom bar
        // is.
        assertEquals(open("101").layout_4.getHeight() - Util.toDip(50), banner().getBottom());
        set("modules/news/attrs/GoogleAdUnid", new JSONObject());
        // An empty ad unit object leaves no banner.
        open("101");
        assertNull(banner());
    }

    @Test
    public void landscapeSizesTheVideoBoxAndScrollsToTop() {
        NewsDetailStyle1Activity activity = open("101");
        // A scrolled page must return to the top on rotation.
        activity.mWebView.setScrollY(300);
        RuntimeEnvironment.setQualifiers("+land");
        screen.configurationChange(new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration()));
        ViewGroup.LayoutParams box = activity.mVideoViewLayout.getLayoutParams();
        // In landscape, the video box takes Variable.HEIGHT as its width and Variable.WIDTH as its
        // height.
        assertEquals(List.of(Variable.HEIGHT, Variable.WIDTH, 0), List.of(box.width, box.height, activity.mWebView.getScrollY()));
    }
}
