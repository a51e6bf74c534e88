package com.zenbefen.android.factory.bean;

/**
 * One sign-up of the sign-up list, as the server gives it.
 */
public class SignUpBean {
    private String title;
    private String time;
    private String place;
    private String count;

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getPlace() {
        return place;
    }

    public String getCount() {
        return count;
    }
}
