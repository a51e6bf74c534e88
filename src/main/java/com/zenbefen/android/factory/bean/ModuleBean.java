package com.zenbefen.android.factory.bean;

/**
 * One item of the user centre's menu as the server gives it: status "1" shows it, is_space "1"
 * leaves a gap below it; outlink and url are links (Go2Util).
 */
public class ModuleBean {
    private String module_id;
    private String name;
    private String status;
    private String is_space;
    private String outlink;
    private String url;

    public String getModule_id() {
        return module_id;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public String getIs_space() {
        return is_space;
    }

    public String getOutlink() {
        return outlink;
    }

    public String getUrl() {
        return url;
    }
}
