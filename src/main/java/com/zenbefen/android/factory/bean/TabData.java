package com.zenbefen.android.factory.bean;

/**
 * A tab of a column bar: its title and id.
 */
public class TabData {
    private final String title;
    private final int id;

    public TabData(String title, int id) {
        this.title = title;
        this.id = id;
    }

    public String getTitle() {
        return title;
    }
}
