package com.zenbefen.android.factory.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * The adapter of a ListViewLayout: rows are replaced by clearData then appendData.
 */
public abstract class DataListAdapter extends BaseAdapter {
    public abstract void clearData();

    public abstract void appendData(@SuppressWarnings("rawtypes") ArrayList data);

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
