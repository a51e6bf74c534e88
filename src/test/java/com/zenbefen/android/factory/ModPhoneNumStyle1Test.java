/*
 * Drives the phone-number directory screens under Robolectric against the test API server, using
 * the sign phonenum: the sort list on the main screen, the entry list of a sort, an entry's
 * detail, the correction form, and the setting that swaps in new-style rows and fragments. Paging
 * is driven by scrolling a RecyclerView and waiting until the adapter reaches an expected count.
 * The helpers at the end walk the view tree to find views, tap a TextView by its text, open a
 * screen with a sign and id, and check the next started activity.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.zenbefen.android.factory.adapter.MobileNewStyleListAdapter;
import com.zenbefen.android.factory.fragment.ModPhoneNumStyle1NewStyleCorrectFragment;
import com.zenbefen.android.factory.fragment.ModPhoneNumStyle1NewStyleDetailFragment;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Predicate;

public class ModPhoneNumStyle1Test extends AppTestCase {
    @Test
    public void sortTabPagesTwoSortsARowAndOpensAnEntryList() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = list(activity);
        BaseSimpleRecycleAdapter adapter = (BaseSimpleRecycleAdapter) list.getAdapter();
        // Here getItemCount counts rows of two sorts, while getAdapterItemCount counts the sorts
        // themselves: 10 rows after the first page, then 25 sorts in 13 rows once scrolling to the
        // last row has fetched the next page, with the last row half full.
        waitFor(() -> adapter.getItemCount() == 10);
        assertTrue(visibleTexts(list.getRootView()).contains("号码信息仅供参考，如有错误请纠错"));
        list.scrollToPosition(9);
        waitFor(() -> adapter.getItemCount() == 13);
        assertEquals(25, adapter.getAdapterItemCount());

        // The short last page ended load-more: a new sort is not asked for.
        addSort("26");
        list.scrollToPosition(12);
        // Thirty short idles give any request sent by mistake time to land; waitFor(() -> true)
        // only runs the main looper once.
        for (int i = 0; i < 30; i++, Thread.sleep(10)) {
            waitFor(() -> true);
        }
        // The count is still 25, because sort 26 exists on the server but was never fetched.
        assertEquals(25, adapter.getAdapterItemCount());

        list.scrollToPosition(0);
        waitFor(() -> list.getChildCount() > 0);
        ((ViewGroup) list.getChildAt(0)).getChildAt(0).performClick();
        Intent next = started(activity, ModPhoneNumStyle1ListActivity.class, "1");
        assertEquals("政府机关", next.getStringExtra("name"));
        assertEquals("s1.png", next.getStringExtra("imgUrl"));
    }

    @Test
    public void emptyAndInvalidAnswersShowTheirStates() {
        // An empty sorts array must make the main tab show its empty state.
        server.data.getAsJsonObject("phonenum").add("sorts", new JsonArray());
        View tab = Robolectric.buildActivity(MainActivity.class).setup().get().getWindow().getDecorView();
        waitFor(() -> visibleTexts(tab).contains("暂无数据"));

        // An unknown sort is refused; no name gives the default title.
        View screen = open(ModPhoneNumStyle1ListActivity.class, "99").getWindow().getDecorView();
        waitFor(() -> visibleTexts(screen).contains("加载失败，点击重试"));
        assertTrue(visibleTexts(screen).contains("便民电话"));
        // Once sort 99 exists, a tap on the retry text reloads the same screen, which now shows
        // the empty state instead of the error.
        addSort("99");
        tap(screen, "加载失败，点击重试");
        waitFor(() -> visibleTexts(screen).contains("暂无数据"));
    }

    @Test
    public void entryListPagesAndOpensDetail() {
        Activity activity = Robolectric.buildActivity(ModPhoneNumStyle1ListActivity.class, new Intent()
                .putExtra("sign", "phonenum").putExtra("id", "1").putExtra("name", "政府机关")).setup().get();
        RecyclerView list = list(activity);
        // Entries come 20 to a page; scrolling to the last row fetches the second page and brings
        // the total to 25.
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        assertTrue(visibleTexts(list.getRootView()).contains("政府机关"));
        list.scrollToPosition(19);
        waitFor(() -> list.getAdapter().getItemCount() == 25);
        list.scrollToPosition(0);
        waitFor(() -> list.getChildCount() > 0);
        // A row click must open the detail screen for that entry's id, here 1.
        list.getChildAt(0).performClick();
        started(activity, ModPhoneNumStyle1DetailActivity.class, "1");
    }

    @Test
    public void detailShowsEntryOpensCorrectionAndTurnsToPortraitFirst() {
        Activity activity = open(ModPhoneNumStyle1DetailActivity.class, "1");
        View screen = activity.getWindow().getDecorView();
        waitFor(() -> visibleTexts(screen).contains("市政府办公室"));
        assertTrue(visibleTexts(screen).containsAll(java.util.List.of("电话：0000-10001,0000-10099", "地址：人民路1号")));
        tap(screen, "纠错");
        started(activity, ModPhoneNumStyle1CorrectActivity.class, "1");
        // In portrait, back finishes the screen; the same key in landscape must first request
        // portrait and keep the screen open.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(activity.isFinishing());

        // setQualifiers changes the configuration only for screens built after it.
        RuntimeEnvironment.setQualifiers("land");
        Activity landscape = open(ModPhoneNumStyle1DetailActivity.class, "1");
        landscape.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, landscape.getRequestedOrientation());
        assertFalse(landscape.isFinishing());
    }

    @Test
    public void correctionRefusesEmptyTextThenPostsAndCloses() {
        Activity activity = open(ModPhoneNumStyle1CorrectActivity.class, "1");
        TextView content = activity.findViewById(R.id.phonenum_correct_content);
        // Text of only spaces counts as empty: the toast shows and nothing is posted.
        content.setText("  ");
        tap(content.getRootView(), "提交");
        assertEquals("请输入纠错内容", ShadowToast.getTextOfLatestToast());
        content.setText("已停用");
        tap(content.getRootView(), "提交");
        waitFor(activity::isFinishing);
        assertEquals("提交成功，谢谢您的纠错", ShadowToast.getTextOfLatestToast());
        // The server keeps each posted correction, and exactly one must exist, holding the entry's
        // id and the text as typed.
        assertEquals("[{\"id\":\"1\",\"content\":\"已停用\"}]", server.data.getAsJsonObject("phonenum").get("corrections").toString());
    }

    @Test
    public void newStyleSettingPicksNewStyleRowsAndFragments() {
        // showNewStyle is flipped by replacing text inside the modules setting string, so this
        // relies on the exact "0" spelling there; screens opened afterwards read the new value.
        ConfigureUtils.config_map.put("modules", ConfigureUtils.config_map.get("modules").replace("\"showNewStyle\":\"0\"", "\"showNewStyle\":\"1\""));
        assertTrue(list(open(ModPhoneNumStyle1ListActivity.class, "1")).getAdapter() instanceof MobileNewStyleListAdapter);
        FragmentActivity detail = open(ModPhoneNumStyle1DetailActivity.class, "1");
        FragmentActivity correct = open(ModPhoneNumStyle1CorrectActivity.class, "1");
        waitFor(() -> visibleTexts(detail.getWindow().getDecorView()).contains("市政府办公室"));
        // The first fragment of each screen must be the new-style one.
        assertTrue(detail.getSupportFragmentManager().getFragments().get(0) instanceof ModPhoneNumStyle1NewStyleDetailFragment);
        assertTrue(correct.getSupportFragmentManager().getFragments().get(0) instanceof ModPhoneNumStyle1NewStyleCorrectFragment);
    }

    private void addSort(String id) {
        // Appends a sort that has only an id to the server's data.
        server.data.getAsJsonObject("phonenum").getAsJsonArray("sorts").add(JsonParser.parseString("{\"id\":\"" + id + "\"}"));
    }

    private static <T extends Activity> T open(Class<T> type, String id) {
        return Robolectric.buildActivity(type, new Intent().putExtra("sign", "phonenum").putExtra("id", id)).setup().get();
    }

    private static Intent started(Activity from, Class<?> type, String id) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // getNextStartedActivity takes the intent off Robolectric's queue, so each start can be
        // checked only once; the intent is returned for further checks.
        assertEquals(type.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getStringExtra("id"));
        return next;
    }

    private static RecyclerView list(Activity activity) {
        return (RecyclerView) find(activity.getWindow().getDecorView(), v -> v instanceof RecyclerView);
    }

    private static void tap(View root, String text) {
        find(root, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString())).performClick();
    }

    private static View find(View view, Predicate<View> test) {
        // The loop descends only while the current view fails the test, so the view itself is
        // checked before its children and the first match found depth-first wins; with no match
        // the result is null, and tap then throws a NullPointerException.
        for (int i = 0; !test.test(view) && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), test);
            if (found != null) {
                return found;
            }
        }
        return test.test(view) ? view : null;
    }
}
