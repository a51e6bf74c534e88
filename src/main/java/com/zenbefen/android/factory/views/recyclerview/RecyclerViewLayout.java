/*
 * A RecyclerView with a linear layout manager and, over it, a full-size tip shown only while the
 * adapter has no items. Every load goes through load, which refuses a new request while one is
 * pending. The loading flag is cleared only by showData, so the caller must answer each onLoadMore
 * with showData or no later load will start. A refresh shows the loading tip first, a next-page
 * load shows nothing. The touch listener watches gestures but returns false, leaving scrolling to
 * the RecyclerView.
 */
package com.zenbefen.android.factory.views.recyclerview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;

/**
 * A RecyclerView list with a tip over it while it has no rows (loading, empty, failure). Scrolled to
 * its end while load-more is on, it asks for the next page; pulled down at its top, or the tip
 * tapped, it asks for the first page again.
 */
public class RecyclerViewLayout extends FrameLayout implements RecyclerListener {
    private final RecyclerView mRecyclerView;
    private final TextView mTipView;
    private BaseSimpleRecycleAdapter mAdapter;
    private RecyclerDataLoadListener mListener;
    /**
     * Off by default, so reaching the end loads nothing until setPullLoadEnable(true).
     */
    private boolean pullLoadEnable;
    private boolean loading;
    private float downY;
    /**
     * Null selects the default empty text from resources.
     */
    private String emptyTip;

    public RecyclerViewLayout(Context context) {
        super(context);
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mTipView = Util.getNewTextView(context);
        mTipView.setGravity(Gravity.CENTER);
        mTipView.setTextColor(Color.parseColor("#999999"));
        mTipView.setVisibility(GONE);
        mTipView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on any tip (loading, empty or failure) asks for the first page again; load
                // ignores it while a request is pending.
                load(true);
            }
        });
        addView(mTipView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(1) false means the end is reached, and the child count skips
                // an empty list. This fires on each scroll step at the end; load's guard keeps it
                // to one request.
                if (pullLoadEnable && recyclerView.getChildCount() > 0 && !recyclerView.canScrollVertically(1)) {
                    load(false);
                }
            }
        });
        mRecyclerView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Taken wherever the list is; whether it is at the top is checked only on
                    // release.
                    downY = event.getY();
                } else if (event.getAction() == MotionEvent.ACTION_UP && event.getY() - downY > Util.toDip(80)
                        && !mRecyclerView.canScrollVertically(-1)) {
                    // Needs a drag of over 80 dp ending with the list unable to scroll up, i.e. at
                    // its top.
                    load(true);
                }
                // Returning false leaves the event to the RecyclerView, so it still scrolls.
                return false;
            }
        });
    }

    private void load(boolean isRefresh) {
        // Without a listener nothing is sent and loading stays false.
        if (loading || mListener == null) {
            return;
        }
        loading = true;
        if (isRefresh) {
            // The loading tip shows only while the adapter is empty, so a refresh over existing
            // rows shows no tip.
            showLoading();
        }
        mListener.onLoadMore(this, isRefresh);
    }

    public void setListLoadCall(RecyclerDataLoadListener listener) {
        mListener = listener;
    }

    public void setAdapter(BaseSimpleRecycleAdapter adapter) {
        mAdapter = adapter;
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public BaseSimpleRecycleAdapter getAdapter() {
        return mAdapter;
    }

    public void setItemAnimator(RecyclerView.ItemAnimator animator) {
        mRecyclerView.setItemAnimator(animator);
    }

    @Override
    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
    }

    public void setEmpty_tip(String tip) {
        emptyTip = tip;
    }

    public void setEmptyTipColor(int color) {
        mTipView.setTextColor(color);
    }

    /** Shows the loading tip and asks for the first page again. */
    public void startRefresh() {
        load(true);
    }

    public void showLoading() {
        showTip(getContext().getString(R.string.recycler_loading));
    }

    public void showEmpty() {
        showTip(emptyTip != null ? emptyTip : getContext().getString(R.string.recycler_empty));
    }

    /** Ends a load: the rows, else the empty tip after a good answer or the failure tip. */
    @Override
    public void showData(boolean success) {
        // The only place loading goes back to false, so it must follow each onLoadMore.
        loading = false;
        if (success) {
            // The empty tip is set, but showTip shows it only while the adapter has no items, so
            // loaded rows stay uncovered.
            showEmpty();
        } else {
            showTip(getContext().getString(R.string.recycler_failure));
        }
    }

    private void showTip(String tip) {
        mTipView.setText(tip);
        // Visibility follows the item count at call time; a later adapter change does not show or
        // hide the tip by itself.
        mTipView.setVisibility(mAdapter == null || mAdapter.getItemCount() == 0 ? VISIBLE : GONE);
    }
}
