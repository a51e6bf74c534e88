package com.zenbefen.android.factory.interfaces;

import com.zenbefen.android.factory.adapter.DataListAdapter;

/**
 * A list view that asks a DataLoadListener for its pages.
 */
public interface DataListView {
    DataListAdapter getAdapter();

    void updateRefreshTime();

    void showData(boolean done);

    void setPullLoadEnable(boolean enable);
}
