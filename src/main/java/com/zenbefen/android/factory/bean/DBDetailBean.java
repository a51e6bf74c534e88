package com.zenbefen.android.factory.bean;

/**
 * Cached detail data kept under a key (its own table beside DBListBean's).
 */
public class DBDetailBean extends DBListBean {
}
