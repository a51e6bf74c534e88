package com.zenbefen.android.factory.bean;

/**
 * Cached data kept under a key (a request URL), with the time it was saved, in milliseconds.
 */
public class DBListBean {
    private String id;
    private String data;
    private String save_time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getSave_time() {
        return save_time;
    }

    public void setSave_time(String save_time) {
        this.save_time = save_time;
    }
}
