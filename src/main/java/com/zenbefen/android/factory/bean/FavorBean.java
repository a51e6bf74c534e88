/*
 * Holds one favourite in either of its two forms. Setters exist for most flat fields, but data_id,
 * outlink, tuji_Count, extra and indexpic have none, so only field-level mapping such as Gson's
 * fills them.
 */
package com.zenbefen.android.factory.bean;

/**
 * A favourite: kept on this device (the object store, where the picture is pic1 and the nested
 * extra and indexpic are not stored) or in the cloud (Gson-mapped).
 */
public class FavorBean {
    private String id;
    private String content_id;
    private String data_id;
    private String app_uniqueid;
    private String mod_uniqueid;
    private String module_id;
    private String outlink;
    private String title;
    private String pic1;
    private String update_time;
    /**
     * ExtraBean has fields of the same names (module_id, tuji_Count, content_url, outlink), so a
     * value may sit here, inside extra, or in both.
     */
    private String tuji_Count;
    private String content_url;
    private ExtraBean extra;
    private Pic indexpic;

    /**
     * The cloud form's index picture, of which only the url is mapped; a favourite stored on the
     * device keeps its picture in pic1 instead.
     */
    public static class Pic {
        private String url;

        public String getUrl() {
            return url;
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getData_id() {
        return data_id;
    }

    public String getApp_uniqueid() {
        return app_uniqueid;
    }

    public void setApp_uniqueid(String app_uniqueid) {
        this.app_uniqueid = app_uniqueid;
    }

    public String getMod_uniqueid() {
        return mod_uniqueid;
    }

    public void setMod_uniqueid(String mod_uniqueid) {
        this.mod_uniqueid = mod_uniqueid;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    /**
     * Named getOutlink here but getOutLink on ExtraBean.
     */
    public String getOutlink() {
        return outlink;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPic1() {
        return pic1;
    }

    public void setPic1(String pic1) {
        this.pic1 = pic1;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getTuji_Count() {
        return tuji_Count;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public ExtraBean getExtra() {
        return extra;
    }

    public Pic getIndexpic() {
        return indexpic;
    }
}
