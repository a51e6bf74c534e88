package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.util.Util;

/**
 * A list with pull-to-refresh and load-more (PullListView), an empty view (image and text) and a
 * failure view that retries when tapped. Loads go to the DataLoadListener.
 */
public class ListViewLayout extends FrameLayout implements DataListView {
    private final PullListView listView;
    private final LinearLayout emptyView;
    private final ImageView emptyImage;
    private final TextView emptyText;
    private final TextView failureView;
    private DataListAdapter adapter;
    private DataLoadListener listener;

    public ListViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 0);
    }

    /** top: room above the list (e.g. under the action bar); space: the gap between rows. */
    public ListViewLayout(Context context, AttributeSet attrs, int top, int space) {
        super(context, attrs);
        listView = new PullListView(this);
        listView.setDivider(new ColorDrawable(Color.TRANSPARENT));
        listView.init(top, space);
        addView(listView);
        emptyView = new LinearLayout(context);
        emptyView.setOrientation(LinearLayout.VERTICAL);
        emptyView.setGravity(Gravity.CENTER);
        emptyImage = new ImageView(context);
        emptyView.addView(emptyImage);
        emptyText = Util.getNewTextView(context);
        emptyText.setTextColor(Color.GRAY);
        emptyText.setGravity(Gravity.CENTER);
        emptyView.addView(emptyText);
        emptyView.setVisibility(GONE);
        addView(emptyView);
        failureView = Util.getNewTextView(context);
        failureView.setGravity(Gravity.CENTER);
        failureView.setText(R.string.list_failure);
        failureView.setVisibility(GONE);
        failureView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showRefreshProgress(Util.toDip(60));
                load(true);
            }
        });
        addView(failureView);
    }

    public void setListLoadCall(DataLoadListener listener) {
        this.listener = listener;
    }

    public void setAdapter(DataListAdapter adapter) {
        this.adapter = adapter;
        listView.setAdapter(adapter);
    }

    public DataListAdapter getAdapter() {
        return adapter;
    }

    public PullListView getListView() {
        return listView;
    }

    public void setEmptyHeadImage(int resId) {
        emptyImage.setImageResource(resId);
    }

    public void setEmptyImage(int resId) {
        setEmptyHeadImage(resId);
    }

    /** The tab this list shows (kept as its tag). */
    public void setTabData(TabData tabData) {
        setTag(tabData);
    }

    public void setEmptyText(String text) {
        emptyText.setText(text);
    }

    public void setPullLoadEnable(boolean enable) {
        listView.setPullLoadEnable(enable);
    }

    /** The time of the shown data, in milliseconds. */
    public void setRefreshTime(String millis) {
        listView.setRefreshTime(millis);
    }

    public void updateRefreshTime() {
        setRefreshTime(String.valueOf(System.currentTimeMillis()));
    }

    /** Shows the refresh header, this many pixels high, until the data comes. */
    public void showRefreshProgress(int height) {
        listView.startRefresh(height);
    }

    /** Shows the rows, or the empty view when there are none; done ends the loading. */
    public void showData(boolean done) {
        if (done) {
            listView.stopLoading();
        }
        failureView.setVisibility(GONE);
        listView.setVisibility(VISIBLE);
        emptyView.setVisibility(adapter.isEmpty() ? VISIBLE : GONE);
    }

    /** Shows the failure view in place of the list (its rows stay) and ends the loading. */
    public void showFailure() {
        listView.stopLoading();
        listView.setVisibility(INVISIBLE);
        emptyView.setVisibility(GONE);
        failureView.setVisibility(VISIBLE);
    }

    void load(boolean isRefresh) {
        if (listener != null) {
            listener.onLoadMore(this, isRefresh);
        }
    }
}
