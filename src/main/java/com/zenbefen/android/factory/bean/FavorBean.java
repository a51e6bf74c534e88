package com.zenbefen.android.factory.bean;

/**
 * A favourite kept on this device (the object store).
 */
public class FavorBean {
    private String id;
}
