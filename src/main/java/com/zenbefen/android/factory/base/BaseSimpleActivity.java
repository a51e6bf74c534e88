/*
 * Puts each screen's content into a FrameLayout that also holds the HogeActionBar. onCreate places
 * the bar and titles it from the module's "name"; the setContentView overrides then rebuild the
 * frame with the content first and the bar last.
 */
package com.zenbefen.android.factory.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zenbefen.android.factory.actionbar.HogeActionBar;

/**
 * A screen with the HogeActionBar above its content.
 */
public class BaseSimpleActivity extends BaseActivity implements HogeActionBar.OnMenuClickListener {
    protected HogeActionBar actionBar;
    private FrameLayout rootLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootLayout = new FrameLayout(this);
        actionBar = new HogeActionBar(this);
        actionBar.setMenuClickListener(this);
        rootLayout.addView(actionBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, HogeActionBar.getBarHeight()));
        // super.setContentView is called directly because this class's own override would clear
        // rootLayout and add the bar a second time.
        super.setContentView(rootLayout);
        initActionBar();
    }

    protected void initActionBar() {
        actionBar.setTitle(module_data.get("name"));
    }

    /** The back view goes back; screens handle their own menus. */
    @Override
    public void onMenuClick(int id, View v) {
        if (id == HogeActionBar.BACK) {
            goBack();
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // rootLayout is passed only so the layout's root gets FrameLayout params; attachToRoot is
        // false because setContentView(View, boolean) adds the view. These overrides need
        // rootLayout, so they work only after onCreate.
        setContentView(mLayoutInflater.inflate(layoutResID, rootLayout, false));
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, true);
    }

    /** Shows the content below the bar, or under it when belowActionBar is false. */
    public void setContentView(View view, boolean belowActionBar) {
        rootLayout.removeAllViews();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Example: belowActionBar true with a visible bar gives a top margin of getBarHeight(); a
        // hidden bar or false gives 0, so the content starts at the top.
        params.topMargin = belowActionBar && !actionBar.isHide_actionBar() ? HogeActionBar.getBarHeight() : 0;
        rootLayout.addView(view, params);
        // The bar is added last, so the FrameLayout draws it above any content lying under it.
        rootLayout.addView(actionBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, HogeActionBar.getBarHeight()));
    }
}
