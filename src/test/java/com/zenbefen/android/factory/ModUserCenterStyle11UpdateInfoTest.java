/*
 * Tests the user-info screen: how it shows the profile, how it validates and masks the real name
 * and ID number before sending them, how it applies address, work-place and bound-platform events,
 * the avatar upload, and which screens its rows start, plus the separate nickname screen. open()
 * logs a user in, builds the screen and waits until its user and bound platforms have loaded.
 * enter() then drives a row's edit dialog. sent() takes a progress dialog as the latest dialog to
 * mean that a request went out.
 */
package com.zenbefen.android.factory;

import static com.zenbefen.android.factory.R.id.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.net.*;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import com.zenbefen.android.factory.bean.BindPlatBean;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.*;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

public class ModUserCenterStyle11UpdateInfoTest extends AppTestCase {
    /**
     * Row ids of the real-name and ID-number edits.
     */
    private static final int NAME = update_info_realname_layout, ID = update_info_identification_layout;
    private ModUserCenterStyle11UpdateInfoActivity a;

    private void open(String user) {
        loginAs(user);
        a = Robolectric.buildActivity(ModUserCenterStyle11UpdateInfoActivity.class, new Intent().putExtra("sign", "usercenter")).setup().get();
        waitFor(() -> a.userBean != null && a.userBean.getBindPlats() != null);
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static boolean sent() {
        // False means the input was stopped before any request, since no progress dialog appeared.
        return ShadowDialog.getLatestDialog() instanceof ProgressDialog;
    }

    private int icon(int index) {
        var icon = (ImageView) ((ViewGroup) a.findViewById(usercenter11_ul_ll_third_bind)).getChildAt(index);
        // Resource id the icon was created from, e.g. bind_qq for zhangsan's first platform; -1
        // when not built from a resource.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    // Types into the row's dialog, presses OK.
    private void enter(int row, String text) {
        a.findViewById(row).performClick();
        // The dialog's first content child holds the text field at index 1 and the button row at
        // index 2, whose second button is taken as OK.
        var box = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) box.getChildAt(1)).setText(text);
        ((ViewGroup) box.getChildAt(2)).getChildAt(1).performClick();
    }

    private String opens(int row) {
        a.findViewById(row).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        // null when the row started nothing.
        return intent == null ? null : intent.getComponent().getShortClassName();
    }

    @Test
    public void showsUserFromTheHead() {
        // Set on the server before login so the screen receives these values.
        var saved = server.data.getAsJsonArray("users").get(0).getAsJsonObject();
        saved.addProperty("name", "张三");
        saved.addProperty("identification", "44030419851201567X");
        saved.addProperty("address", "海淀区");
        loginAs("zhangsan");
        var main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.showTab(2);
        main.findViewById(usercenter11_ml_civ_head).performClick();
        var c = Robolectric.buildActivity(ModUserCenterStyle11UpdateInfoActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        a = c.get();
        for (int i = 0; i < 4; i++) {
            settle(); // earlier answers land first
            synchronized (server) {
                server.data.getAsJsonArray("users").get(0).getAsJsonObject().addProperty("isverify", "" + i);
            }
            // Pausing and resuming makes the screen fetch the user again, so each isverify value 0
            // to 3 maps to one of the four certification labels.
            c.pause().resume();
            String state = new String[]{"未认证", "认证中", "已认证", "认证失败"}[i];
            waitFor(() -> state.equals(text(update_info_certification_txt)));
        }
        assertEquals("张三", text(usercenter11_ul_tv_username));
        assertEquals("13800000001", text(usercenter11_ul_tv_mobile_bind));
        assertEquals(R.drawable.bind_qq, icon(0));
        // Masks keep the first character of the name, and the first and last characters of the ID,
        // with a star for each hidden one: 18 characters in all.
        assertEquals("张*", text(update_info_realname_txt));
        assertEquals("4****************X", text(update_info_identification_txt));
        assertEquals("海淀区", text(update_info_address));
    }

    @Test
    public void realNameWeightedSentMasked() {
        open("zhangsan");
        // The empty name gets its own message; the other two fail a rule that the test expects to
        // count a Chinese character as two: "abc" counts 3, below 4, and 13 letters plus one
        // character count 15, above 14.
        for (String name : new String[]{"", "abc", "abcdefghijklm张"}) {
            enter(NAME, name);
            assertEquals(name.isEmpty() ? "姓名不能为空" : "姓名为2到7个汉字或4到14个字符", toast());
            assertFalse(sent());
        }
        // At the limits both pass: "张三" counts 4, and 14 letters count 14.
        for (String name : new String[]{"张三", "abcdefghijklmn"}) {
            enter(NAME, name);
            waitFor(() -> text(update_info_realname_txt).equals(name.charAt(0) + "*"));
        }
        // Entering the value already shown sends nothing.
        enter(NAME, "abcdefghijklmn");
        assertFalse(sent());
    }

    @Test
    public void idNumberCheckedSentMasked() {
        open("zhangsan");
        // Differs only in its last character from a number isIDENNO accepts, so the last character
        // is checked against the rest.
        enter(ID, "320106199003071235");
        assertEquals("身份证号不正确", toast());
        assertFalse(sent());
        enter(ID, "44030419851201567X");
        waitFor(() -> "4****************X".equals(text(update_info_identification_txt)));
        // A lowercase final x is accepted; 17 digits or a leading letter are not.
        assertTrue(a.isIDENNO("320106199003071234") && a.isIDENNO("44030419851201567x"));
        assertFalse(a.isIDENNO("32010619900307123") || a.isIDENNO("A20106199003071234"));
    }

    @Test
    public void addressWholeWorkPlacePlatsByEvents() {
        open("zhangsan");
        // Addresses with #, + and & must reach the server unchanged.
        for (String address : new String[]{"海淀区", "文三路90号3#楼502室", "A+B座", "1栋&2栋之间"}) {
            EventUtil.getInstance().post("usercenter", "updateAddress", address);
            waitFor(() -> address.equals(text(update_info_address)) && !ShadowDialog.getLatestDialog().isShowing());
            assertEquals(address, server.data.getAsJsonArray("users").get(0).getAsJsonObject().get("address").getAsString());
        }
        EventUtil.getInstance().post("usercenter", "updateWorkPlace", "图书馆");
        waitFor(() -> server.data.toString().contains("图书馆") && !ShadowDialog.getLatestDialog().isShowing());
        // A platform-list event replaces the icons in list order.
        EventUtil.getInstance().post("usercenter", "updatePlat", JsonUtil.getJsonList("[{type:sina},{type:weixin}]", BindPlatBean.class));
        assertEquals(R.drawable.bind_sina, icon(0));
        assertEquals(R.drawable.bind_weixin, icon(1));
    }

    @Test
    public void pictureUploadedAndShown() {
        open("zhangsan");
        a.findViewById(usercenter11_ul_ll_layout2).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        // Answers the picker with a local image file, as if the user had chosen it.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File("src/main/res/drawable/bind_qq.png"))));
        var head = (ImageView) a.findViewById(usercenter11_ul_civ_headimg);
        // The avatar path ends in files/avatar0, and the head image no longer comes from a
        // resource, so the upload is shown.
        waitFor(() -> Variable.SETTING_USER_AVATAR.endsWith("files/avatar0") && shadowOf(head.getDrawable()).getCreatedFromResId() == -1);
    }

    @Test
    public void rowsOpenTheirScreens() {
        open("lisi");
        // lisi has no bound mobile, so the mobile row opens the bind screen.
        assertEquals(".ModUserCenterStyle11UpdateNameActivity", opens(usercenter11_ul_ll_layout1));
        assertEquals(".BindMobileActivity", opens(usercenter11_ul_ll_layout3));
        assertEquals(".BindTypeTwoActivity", opens(usercenter11_ul_ll_layout4));
        assertEquals(".ModUserCenterAuthenticationActivity", opens(update_info_certification_layout));
        // With the verify flag at "1", the certification row opens the result screen instead.
        Variable.IDENTITY_VERIFICATION_ISVERIFY = "1";
        assertEquals(".ModUserCenterAuthenticationResultActivity", opens(update_info_certification_layout));
        open("zhangsan");
        // zhangsan's mobile is already bound, so the row starts nothing.
        assertNull(opens(usercenter11_ul_ll_layout3));
    }

    @Test
    public void errorShowsTextOrCodeAndClosesOfflineNothing() {
        open("zhangsan");
        enter(ID, "11010519491231002X");
        // The server's error for this ID appears as the code 2006, and the screen closes.
        waitFor(() -> "2006".equals(toast()) && a.isFinishing());
        open("zhangsan");
        // A stale token makes the request fail as not logged in, which also closes the screen.
        Variable.SETTING_USER_TOKEN = "old";
        EventUtil.getInstance().post("usercenter", "updateAddress", "上海");
        waitFor(() -> "请先登录".equals(toast()) && a.isFinishing());
        open("zhangsan");
        // With no active network, the name is not sent and the offline toast shows.
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        enter(NAME, "张三");
        assertEquals("网络未连接", toast());
        assertFalse(sent());
    }

    @Test
    public void nicknameSavedOnlyWhenChanged() {
        loginAs("zhangsan");
        var n = Robolectric.buildActivity(ModUserCenterStyle11UpdateNameActivity.class, new Intent().putExtra("sign", "usercenter")).setup().get();
        EditText edit = n.findViewById(usercenter11_unl_et_username);
        var found = new ArrayList<View>();
        // The save action is found by its label; its parent is the clickable menu item.
        n.getWindow().getDecorView().findViewsWithText(found, "保存", View.FIND_VIEWS_WITH_TEXT);
        var save = (TextView) found.get(0);
        var menu = (View) save.getParent();
        for (String name : new String[]{"", "张三"}) {
            edit.setText(name);
            menu.performClick();
            // An empty or unchanged nickname leaves save grey and sends nothing.
            assertEquals(0xFFDADADA, save.getCurrentTextColor());
            assertFalse(sent());
        }
        edit.setText("李四");
        assertEquals(0xFFDC3C38, save.getCurrentTextColor());
        menu.performClick();
        waitFor(() -> "昵称已被使用".equals(toast()));
        // A second of main-looper time passes, and a rejected name still leaves the screen open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(n.isFinishing());
        edit.setText("张小三");
        menu.performClick();
        waitFor(() -> "张小三".equals(Variable.SETTING_USER_NAME));
        assertFalse(n.isFinishing());
        // After a save, the name is stored at once, but the screen closes only once another second
        // has passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(n.isFinishing());
    }
}
