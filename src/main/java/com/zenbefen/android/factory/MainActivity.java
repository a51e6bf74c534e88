/*
 * Builds the launcher screen in code: a fragment container that fills the space above a tab bar.
 * initTabs reads the module signs in the settings' "home" array and tries to create each module's
 * fragment by reflection. It adds every fragment that loads as hidden, tagged with its sign, and
 * records the sign and its tab at the same index in tabSigns and tabViews. showTab uses that index
 * to show one fragment, hide the rest and colour the tabs. Tab clicks and "event_tab_chane" events
 * both call showTab.
 */
package com.zenbefen.android.factory;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The launcher: the settings file's home modules as tabs, each hosting its module's fragment
 * (template + "Fragment"). A module whose fragment is not built is left out.
 */
public class MainActivity extends BaseActivity {
    /**
     * The signs of the loaded tabs, in order; position i matches tabViews.get(i) and the fragment
     * tagged with this sign.
     */
    private final List<String> tabSigns = new ArrayList<>();
    private final List<TextView> tabViews = new ArrayList<>();
    private LinearLayout tabBar;
    /**
     * A generated id, so the fragment transactions can find the container that is built in code.
     */
    private int containerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout container = new FrameLayout(this);
        containerId = View.generateViewId();
        container.setId(containerId);
        // Height 0 with weight 1 lets the container take all the height the tab bar does not use.
        root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        tabBar = new LinearLayout(this);
        tabBar.setBackgroundColor(Color.parseColor("#f7f7f7"));
        // The settings give the tab bar's height in dp, and Util.toDip turns it into pixels.
        root.addView(tabBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.toDip(ModuleData.getMenuHeight())));
        setContentView(root);
        initTabs();
        // With no home module loaded there is no tab to show, and showTab(0) is skipped.
        if (!tabSigns.isEmpty()) {
            showTab(0);
        }
        EventUtil.getInstance().register(this);
    }

    /** "event_tab_chane" posted to a home module's sign shows its tab. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBean event) {
        // Only signs that were loaded as tabs are handled; indexOf returns the first match if a
        // sign is listed twice.
        if (event != null && "event_tab_chane".equals(event.action) && tabSigns.contains(event.sign)) {
            showTab(tabSigns.indexOf(event.sign));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
    }

    private void initTabs() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        try {
            // A missing "home" entry becomes "[]", which adds no tabs.
            JSONArray home = new JSONArray(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "home", "[]"));
            for (int i = 0; i < home.length(); i++) {
                final String moduleSign = home.getString(i);
                Map<String, String> module = ConfigureUtils.getModuleData(moduleSign);
                Fragment fragment;
                try {
                    // The class name is the app package, a dot, the module's template and
                    // "Fragment". For example, template "News" gives "<package>.NewsFragment",
                    // created through its no-argument constructor.
                    fragment = (Fragment) Class.forName(getPackageName() + "." + module.get("template") + "Fragment")
                            .getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    // A module whose class or constructor cannot be loaded gets no fragment and no
                    // tab. The loop goes on with the next sign.
                    continue;
                }
                Bundle args = new Bundle();
                args.putString("sign", moduleSign);
                fragment.setArguments(args);
                // Every fragment starts hidden, and showTab makes one of them visible; the module
                // sign is the tag that showTab looks it up by.
                transaction.add(containerId, fragment, moduleSign).hide(fragment);
                // The index is taken from tabSigns.size() rather than the loop counter, so that it
                // stays correct when modules are skipped. For example, with home ["a","b","c"] and
                // "b" skipped, "c" gets index 1.
                final int index = tabSigns.size();
                tabSigns.add(moduleSign);
                TextView tab = Util.getNewTextView(this);
                tab.setGravity(Gravity.CENTER);
                tab.setText(module.get("name"));
                tab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showTab(index);
                    }
                });
                tabViews.add(tab);
                tabBar.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
        } catch (JSONException e) {
            // On malformed JSON the loop stops, and the tabs added so far are still committed
            // below.
            e.printStackTrace();
        }
        // commitNow runs at once, so the fragments are in place by tag when onCreate calls
        // showTab(0).
        transaction.commitNow();
    }

    /** Shows the tab's fragment and marks the tab in the settings' colour scheme. */
    public void showTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Every tab is visited, so exactly one fragment is shown and the others are hidden. An
        // index outside 0..size-1 hides them all and greys every tab.
        for (int i = 0; i < tabSigns.size(); i++) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(tabSigns.get(i));
            if (i == index) {
                transaction.show(fragment);
            } else {
                transaction.hide(fragment);
            }
            // The selected tab uses attrs/colorScheme from the settings, or #DC3C38 when that is
            // not set; the other tabs use #666666.
            tabViews.get(i).setTextColor(i == index ? ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#DC3C38") : Color.parseColor("#666666"));
        }
        transaction.commitNow();
    }
}
