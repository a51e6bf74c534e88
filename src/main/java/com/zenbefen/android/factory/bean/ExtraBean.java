package com.zenbefen.android.factory.bean;

/**
 * The extra data of a cloud favourite: the item's own link, module, photo count, page and brief.
 */
public class ExtraBean {
    private String outlink;
    private String module_id;
    private String tuji_Count;
    private String content_url;
    private String brief;

    public String getOutLink() {
        return outlink;
    }

    public String getModule_id() {
        return module_id;
    }

    public String getTuji_Count() {
        return tuji_Count;
    }

    public String getContent_url() {
        return content_url;
    }

    public String getBrief() {
        return brief;
    }
}
