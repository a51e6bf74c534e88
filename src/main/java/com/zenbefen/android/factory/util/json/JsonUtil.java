package com.zenbefen.android.factory.util.json;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.bean.UserBean;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * JSON answers to beans.
 */
public class JsonUtil {
    private static final Gson gson = new Gson();

    /** A JSON list (or a single object) as beans; null when the text is not JSON of that shape. */
    public static <T> ArrayList<T> getJsonList(String json, Class<T> clazz) {
        try {
            JsonElement element = JsonParser.parseString(json);
            ArrayList<T> list = new ArrayList<>();
            if (element.isJsonArray()) {
                for (JsonElement item : element.getAsJsonArray()) {
                    list.add(gson.fromJson(item, clazz));
                }
            } else if (element.isJsonObject()) {
                list.add(gson.fromJson(element, clazz));
            } else {
                return null;
            }
            return list;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Users, or the entries of the login platform list. */
    public static ArrayList<UserBean> getSettingList(String json) {
        return getJsonList(json, UserBean.class);
    }

    /** The user centre's menu items. */
    public static ArrayList<CommentBean> getCommentBeanList(String json) {
        return getJsonList(json, CommentBean.class);
    }

    public static ArrayList<ModuleBean> parseModule(String json) {
        return getJsonList(json, ModuleBean.class);
    }

    /** The member's value as text; "" when missing. */
    public static String parseJsonBykey(JSONObject object, String key) {
        return object.optString(key);
    }
}
