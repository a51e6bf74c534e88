/*
 * Builds a top bar entirely in code, as a RelativeLayout. A left row holds the back view and any
 * left views, the title is centred, a right row holds the menus, and a 1 px divider runs along the
 * bottom. Menus are kept in a SparseArray by id, so adding an id again replaces its view. Clicks
 * on the back view and on menus report their id to one listener, which is read at click time, so
 * it can be set after the menus are added.
 */
package com.zenbefen.android.factory.actionbar;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;

/**
 * The bar at the top of a screen: the back view and other left views, the title, and the menus on
 * the right. A click on the back view or a menu goes to the listener with its id (BACK for the back
 * view). Colours come from the settings' navBarBackground and navBarTitleColor.
 */
public class HogeActionBar extends RelativeLayout {
    /**
     * The id reported for the back view. Menus should use other ids, so the listener can tell them
     * apart.
     */
    public static final int BACK = -2;

    public interface OnMenuClickListener {
        void onMenuClick(int id, View view);
    }

    private final LinearLayout leftLayout;
    private final LinearLayout menuLayout;
    private final TextView titleView;
    private final ImageView backView;
    private final View divider;
    /**
     * The view for each menu id, kept so that removeMenu can find and detach it from whichever row
     * it was added to.
     */
    private final SparseArray<View> menus = new SparseArray<>();
    private OnMenuClickListener listener;
    private boolean hide_actionBar;

    public HogeActionBar(Context context) {
        super(context);
        // The colours are read once here, when the bar is built; later changes to the settings do
        // not repaint an existing bar.
        setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/navBarBackground", "#ffffff"));

        leftLayout = new LinearLayout(context);
        leftLayout.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams leftParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        addView(leftLayout, leftParams);
        backView = new ImageView(context);
        backView.setImageResource(R.drawable.nav_back_selector);
        int padding = Util.toDip(12);
        backView.setPadding(padding, padding, padding, padding);
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMenuClick(BACK, v);
                }
            }
        });
        // The back view is 45 dp wide, the same as the bar height returned by getBarHeight.
        addLeftView(Util.toDip(45), backView);

        titleView = new TextView(context);
        titleView.setTextSize(18);
        titleView.setSingleLine(true);
        titleView.setTextColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#333333"));
        LayoutParams titleParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The title is centred on the whole bar rather than in the space between the rows, so a
        // long title can run under the left or right views.
        titleParams.addRule(CENTER_IN_PARENT);
        addView(titleView, titleParams);

        menuLayout = new LinearLayout(context);
        menuLayout.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams menuParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        menuParams.addRule(ALIGN_PARENT_RIGHT);
        addView(menuLayout, menuParams);

        divider = new View(context);
        divider.setBackgroundColor(Color.parseColor("#e0e0e0"));
        LayoutParams dividerParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        dividerParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(divider, dividerParams);
    }

    /** The bar's height in pixels. */
    public static int getBarHeight() {
        // 45 dp converted to pixels by Util.toDip.
        return Util.toDip(45);
    }

    public void setMenuClickListener(OnMenuClickListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public View getTitleView() {
        return titleView;
    }

    public View getBackView() {
        return backView;
    }

    public void setBackView(int resId) {
        backView.setImageResource(resId);
    }

    public void setDividerVisible(boolean visible) {
        divider.setVisibility(visible ? VISIBLE : GONE);
    }

    public void addMenu(int id, View view) {
        addMenu(id, view, false);
    }

    /** Adds a menu on the right, or among the left views when left is true. */
    public void addMenu(final int id, View view, boolean left) {
        // Removing the id first means a repeated id leaves one view in the bar, not two.
        removeMenu(id);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMenuClick(id, v);
                }
            }
        });
        menus.put(id, view);
        (left ? leftLayout : menuLayout).addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void removeMenu(int id) {
        View view = menus.get(id);
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // An unknown id is ignored.
        menus.remove(id);
    }

    public void removeAllLeftView() {
        // This removes the back view too, and getBackView still returns it. addLeftView can put it
        // back.
        leftLayout.removeAllViews();
    }

    public void addLeftView(int width, View view) {
        // A view that already has a parent is detached first, so it can be moved here without an
        // exception.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        leftLayout.addView(view, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** A hidden bar takes no room above the content. */
    public void setHide_actionBar(boolean hide_actionBar) {
        this.hide_actionBar = hide_actionBar;
    }

    public boolean isHide_actionBar() {
        return hide_actionBar;
    }
}
