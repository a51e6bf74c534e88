package com.zenbefen.android.factory.bean;

/**
 * One "config" entry of a login platform in the platform list.
 */
public class UserConfigBean {
    private String mark;
    private String value;

    public String getMark() {
        return mark;
    }

    public String getValue() {
        return value;
    }
}
