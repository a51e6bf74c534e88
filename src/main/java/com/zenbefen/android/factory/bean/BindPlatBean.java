package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * An account of another platform bound to the user: its type ("sina", "weixin", "qq").
 */
public class BindPlatBean implements Serializable {
    private String type;

    public String getType() {
        return type;
    }
}
