/*
 * Flattens the "config" arrays of every platform object in a JSON array into one list of
 * UserConfigBean, in order.
 */
package com.zenbefen.android.factory.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.zenbefen.android.factory.bean.UserConfigBean;

import java.util.ArrayList;

/**
 * Reads the login platform list's "config" entries.
 */
public class LoginJsonUtil {
    public static ArrayList<UserConfigBean> getSettingConfigList(String json) {
        ArrayList<UserConfigBean> list = new ArrayList<>();
        Gson gson = new Gson();
        // The top level must be an array of objects; Gson throws on any other shape and on
        // malformed text.
        for (JsonElement plat : JsonParser.parseString(json).getAsJsonArray()) {
            JsonElement config = plat.getAsJsonObject().get("config");
            // A platform with no config array adds nothing: [{"config":[a,b]},{"config":null}]
            // gives two beans.
            if (config != null && config.isJsonArray()) {
                for (JsonElement item : config.getAsJsonArray()) {
                    list.add(gson.fromJson(item, UserConfigBean.class));
                }
            }
        }
        return list;
    }
}
