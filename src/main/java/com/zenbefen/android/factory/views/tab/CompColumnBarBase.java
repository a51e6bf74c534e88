package com.zenbefen.android.factory.views.tab;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.util.Util;

import java.util.List;
import java.util.Map;

/**
 * A bar of column tabs over a ViewPager: a tap on a tab turns to its page; the current tab is in
 * the module's button colour.
 */
public class CompColumnBarBase extends LinearLayout {
    private final ViewPager pager;
    private final int color;
    private List<TabData> tags;
    private boolean average;
    private int position;

    CompColumnBarBase(Context context, Map<String, String> module_data, ViewPager pager) {
        super(context);
        this.pager = pager;
        color = ModuleData.getButtonBgColor(module_data);
        setBackgroundColor(Color.WHITE);
    }

    /** Tabs share the width evenly, else each is as wide as its title. */
    public void setColumnAverage(boolean average) {
        this.average = average;
    }

    public CompColumnBarBase setTagsList(List<TabData> tags) {
        this.tags = tags;
        return this;
    }

    public void showColumnBar() {
        removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            final int index = i;
            TextView tab = Util.getNewTextView(getContext());
            tab.setText(tags.get(i).getTitle());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(Util.toDip(12), 0, Util.toDip(12), 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(index);
                }
            });
            addView(tab, new LayoutParams(average ? 0 : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, average ? 1 : 0));
        }
        setCurrentIndex(position);
    }

    /** Marks the tab of this index as the current one. */
    public void setCurrentIndex(int index) {
        position = index;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == index ? color : Color.parseColor("#333333"));
        }
    }

    public int getPosition() {
        return position;
    }
}
