package com.zenbefen.android.factory.bean;

/**
 * A further field of the user's info, sent under its own name.
 */
public class ExtentionBean {
    private String field;
    private String value;

    public String getField() {
        return field;
    }

    public String getValue() {
        return value;
    }
}
