package com.zenbefen.android.factory.views.recyclerview.listener;

import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;

/**
 * A list that asks its RecyclerDataLoadListener for pages.
 */
public interface RecyclerListener {
    BaseSimpleRecycleAdapter getAdapter();

    /** Ends a load (success: a good answer came). */
    void showData(boolean success);

    void setPullLoadEnable(boolean enable);
}
