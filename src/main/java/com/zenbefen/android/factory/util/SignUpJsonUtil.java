package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.SignUpBean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import java.util.ArrayList;

/**
 * Reads the sign-up list answer.
 */
public class SignUpJsonUtil {
    /** The sign-ups of the answer; null when it is not JSON. */
    public static ArrayList<SignUpBean> getRegisterData(String json) {
        return JsonUtil.getJsonList(json, SignUpBean.class);
    }
}
