package com.zenbefen.android.factory.bean;

/**
 * A phone directory sort (id, name, imgUrl) or entry (id, name, tel, address), as the server gives it.
 */
public class MobileBean {
    private String id;
    private String name;
    private String imgUrl;
    private String tel;
    private String address;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getTel() {
        return tel;
    }

    public String getAddress() {
        return address;
    }
}
