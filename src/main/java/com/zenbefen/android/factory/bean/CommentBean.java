package com.zenbefen.android.factory.bean;

/**
 * A comment: its text and time (seconds), the comment it answers (reply_content) and the article it
 * belongs to.
 */
public class CommentBean {
    private String content;
    private String create_time;
    private String reply_content;
    private String title;
    private String module_id;
    private String content_id;

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getReply_content() {
        return reply_content;
    }

    public String getTitle() {
        return title;
    }

    public String getModule_id() {
        return module_id;
    }

    public String getContent_id() {
        return content_id;
    }
}
