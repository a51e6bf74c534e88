/*
 * Builds a ViewPager and a CompColumnBarBase into one FrameLayout, either this view or a layout
 * inflated into it. The bar is added after the pager, so it is drawn over the pager's top edge.
 * The bar gets the pager in its constructor and turns it on taps, while the pager's page-change
 * listener feeds onPageSelected, which recolours the bar. Pages appear only after setViews has
 * installed an adapter, and the bar's titles are set separately through getCompColumnBarBase.
 */
package com.zenbefen.android.factory.views.tab;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;

import java.util.List;
import java.util.Map;

/**
 * Pages with a column tab bar over their top (callers leave the settings'
 * attrs/CompColumnBar/columnHeight free, 35 dp by default). A tap on a tab or a turn of the page
 * calls onPageSelected.
 */
public class SimplePagerView extends FrameLayout {
    protected List<View> views;
    private final ViewPager pager;
    private final CompColumnBarBase columnBar;

    /** tagPagerLayoutId: a layout (a FrameLayout) to hold the pages and the bar, or 0. */
    public SimplePagerView(Context context, int tagPagerLayoutId, Map<String, String> module_data, HogeActionBar actionBar) {
        super(context);
        ViewGroup box = this;
        // With attachToRoot false, inflate returns the layout itself, with params made for this
        // parent; addView then makes it the single child that holds the pager and the bar.
        if (tagPagerLayoutId != 0) {
            box = (ViewGroup) LayoutInflater.from(context).inflate(tagPagerLayoutId, this, false);
            addView(box);
        }
        pager = new ViewPager(context);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                SimplePagerView.this.onPageSelected(position);
            }
        });
        box.addView(pager);
        columnBar = new CompColumnBarBase(context, module_data, pager);
        // The height from the settings goes through Util.toDip. With no gravity set, the
        // FrameLayout puts the bar at the top of the box.
        box.addView(columnBar, new LayoutParams(LayoutParams.MATCH_PARENT,
                Util.toDip(ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/columnHeight", 35))));
    }

    public CompColumnBarBase getCompColumnBarBase() {
        return columnBar;
    }

    public void enableTabBar(boolean enable) {
        columnBar.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setViews(List<View> views) {
        this.views = views;
        // The count and the pages are read from the views field each time the pager asks, and each
        // call installs a new adapter.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return SimplePagerView.this.views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The page view is its own key, matched by identity in isViewFromObject, so each
                // view must have no other parent when it is added here.
                container.addView(SimplePagerView.this.views.get(position));
                return SimplePagerView.this.views.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    /** The page of this index is shown (or its tab tapped). */
    public void onPageSelected(int position) {
        // Subclasses that override this should still call it, or the bar stops following the
        // pages.
        columnBar.setCurrentIndex(position);
    }
}
