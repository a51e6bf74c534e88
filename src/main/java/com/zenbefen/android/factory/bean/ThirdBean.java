package com.zenbefen.android.factory.bean;

/**
 * A third-party sign-in's result: the platform and the token and user id it gave.
 */
public class ThirdBean {
    private String type;
    private String access_token;
    private String uid;

    public ThirdBean(String type, String access_token, String uid) {
        this.type = type;
        this.access_token = access_token;
        this.uid = uid;
    }

    public String getType() {
        return type;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getUid() {
        return uid;
    }
}
