package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.MobileBean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import java.util.ArrayList;

/**
 * Phone directory answers to beans.
 */
public class MobileJsonUtil {
    /** Sorts or entries (a list, or one entry); null when unreadable. */
    public static ArrayList<MobileBean> getMobileList(String json) {
        return JsonUtil.getJsonList(json, MobileBean.class);
    }
}
