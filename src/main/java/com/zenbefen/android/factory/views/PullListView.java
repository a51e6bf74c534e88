/*
 * A ListView with a non-selectable text header and footer. A downward drag of more than 60 dp that
 * starts while the first item is visible calls startRefresh and ListViewLayout.load(true).
 * Reaching the end while paging is on calls load(false). The loading flag blocks both until
 * ListViewLayout calls stopLoading. updateHeader rebuilds the header's text and height from
 * pullRefresh, refreshHeight and refreshTime, so each setter of these calls it.
 */
package com.zenbefen.android.factory.views;

import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.util.Util;

/**
 * The list of a ListViewLayout. Its header shows the refresh time and refreshes when the list is
 * pulled down at its top; its "load more" footer is there while paging is on and loads the next
 * page when the list is scrolled to its end.
 */
public class PullListView extends ListView implements AbsListView.OnScrollListener {
    private final ListViewLayout layout;
    private final TextView header;
    private final TextView footer;
    private boolean pullRefresh = true;
    private boolean pullLoad;
    /**
     * Set by either kind of load and cleared only by stopLoading; while set, no new refresh or
     * page load starts.
     */
    private boolean loading;
    /**
     * Above 0 while refreshing: the header then takes this height and the refreshing text.
     */
    private int refreshHeight;
    private String refreshTime;
    /**
     * Y of the last touch-down, or -1 when the gesture began with the first item off screen, which
     * rules out a pull refresh.
     */
    private float downY = -1;

    PullListView(ListViewLayout layout) {
        super(layout.getContext());
        this.layout = layout;
        header = Util.getNewTextView(getContext());
        header.setGravity(Gravity.CENTER);
        addHeaderView(header, null, false);
        footer = Util.getNewTextView(getContext());
        footer.setGravity(Gravity.CENTER);
        footer.setHeight(Util.toDip(40));
        setOnScrollListener(this);
        updateHeader();
    }

    /** The room above the list (in its layout) and the gap between rows, in pixels. */
    public void init(int top, int space) {
        // The padding goes on the parent layout, so the list and the layout's empty and failure
        // views all start below top.
        layout.setPadding(0, top, 0, 0);
        setDividerHeight(space);
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefresh = enable;
        updateHeader();
    }

    public void setPullLoadEnable(boolean enable) {
        // Compared with the old state so the footer is added at most once and removed only if it
        // was added.
        if (enable && !pullLoad) {
            addFooterView(footer, null, false);
        } else if (!enable && pullLoad) {
            removeFooterView(footer);
        }
        pullLoad = enable;
    }

    void setRefreshTime(String millis) {
        refreshTime = millis;
        updateHeader();
    }

    void startRefresh(int height) {
        loading = true;
        refreshHeight = height;
        updateHeader();
    }

    void stopLoading() {
        loading = false;
        refreshHeight = 0;
        updateHeader();
        // Puts back the text a page load replaced with the loading text.
        footer.setText(R.string.list_load_more);
    }

    private void updateHeader() {
        String text = getContext().getString(refreshHeight > 0 ? R.string.list_refreshing : R.string.list_pull_refresh);
        if (refreshTime != null) {
            // refreshTime must be a decimal count of milliseconds, as it goes through
            // Long.parseLong.
            text += "  " + getContext().getString(R.string.list_refresh_time,
                    DateFormat.format("MM-dd HH:mm", Long.parseLong(refreshTime)));
        }
        header.setText(text);
        // Height 0 hides the header while pull refresh is off; otherwise it is the refresh height
        // while refreshing, else 30 dp.
        header.setHeight(!pullRefresh ? 0 : refreshHeight > 0 ? refreshHeight : Util.toDip(30));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
        } else if (ev.getAction() == MotionEvent.ACTION_UP && downY >= 0 && pullRefresh && !loading
                && ev.getY() - downY > Util.toDip(60)) {
            // Needs a drag of over 60 dp: if 60 dp is 180 px, down at y=100 and up at y=300 gives
            // 200 > 180 and starts a refresh.
            startRefresh(Util.toDip(60));
            layout.load(true);
        }
        // The event always goes on to ListView, so scrolling and clicks still work.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScroll(AbsListView view, int first, int visible, int total) {
        // first + visible >= total means the last row, footer included, is on screen; visible > 0
        // skips a call made while nothing is shown.
        if (pullLoad && !loading && visible > 0 && first + visible >= total) {
            loading = true;
            footer.setText(R.string.list_loading);
            layout.load(false);
        }
    }

    /**
     * Empty: only onScroll is used.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int state) {
    }
}
