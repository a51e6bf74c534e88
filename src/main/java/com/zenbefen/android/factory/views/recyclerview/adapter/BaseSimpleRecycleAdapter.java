package com.zenbefen.android.factory.views.recyclerview.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list that grows page by page.
 */
public abstract class BaseSimpleRecycleAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected final ArrayList<T> items = new ArrayList<>();

    public void appendData(List<T> data) {
        if (data != null) {
            items.addAll(data);
            notifyDataSetChanged();
        }
    }

    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }

    /** The data items held: the next page's offset. */
    public int getAdapterItemCount() {
        return items.size();
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
