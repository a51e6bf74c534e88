package com.zenbefen.android.factory.bean;

/**
 * A news article as the news module's detail api gives it.
 */
public class NewsDetailBean {
    private String title;
    private String content;
    private String brief;
    private String indexpic;
    private String content_url;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getBrief() {
        return brief;
    }

    public String getIndexpic() {
        return indexpic;
    }

    public String getContent_url() {
        return content_url;
    }
}
