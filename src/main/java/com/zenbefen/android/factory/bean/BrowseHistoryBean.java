package com.zenbefen.android.factory.bean;

/**
 * An item read, kept on this device (the object store).
 */
public class BrowseHistoryBean {
    private String id;
}
