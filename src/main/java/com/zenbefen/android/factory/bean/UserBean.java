package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A user as the server gives it (name: the real name), and an entry of the login platform list
 * (mark and name).
 */
public class UserBean implements Serializable {
    private String id;
    private String access_token;
    private String member_name;
    private String nick_name;
    private String avatar;
    private String mobile;
    private String is_bind_mobile;
    private String isSign;
    private String jifen;
    private String mark;
    private String name;
    private transient String password;
    private List<BindPlatBean> bindPlats;
    private String birthday;
    /** The ID number. */
    private String identification;
    private String unit;
    private String address;
    /** The text of the credit earned by the last change. */
    private String copywriting_credit;
    /** Real-name certification state ("0" to "3"). */
    private String isverify;

    public String getId() {
        return id;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getMember_name() {
        return member_name;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getMobile() {
        return mobile;
    }

    public String getIs_bind_mobile() {
        return is_bind_mobile;
    }

    /** "1" when the user has checked in today. */
    public String getIsSign() {
        return isSign;
    }

    /** The user's points. */
    public String getJifen() {
        return jifen;
    }

    public String getMark() {
        return mark;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public List<BindPlatBean> getBindPlats() {
        return bindPlats;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getIdentification() {
        return identification;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getAddress() {
        return address;
    }

    public String getCopywriting_credit() {
        return copywriting_credit;
    }

    public String getIsverify() {
        return isverify;
    }
}
