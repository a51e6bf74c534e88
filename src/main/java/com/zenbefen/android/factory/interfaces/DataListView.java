package com.zenbefen.android.factory.interfaces;

/**
 * A list view that asks a DataLoadListener for its pages.
 */
public interface DataListView {
}
