package com.zenbefen.android.factory.util;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.zenbefen.android.factory.variable.Variable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The settings file (assets/configure.json): the API host, the global attrs and API paths, and one
 * entry per module under "modules" (its sign, name, template, attrs and API paths). Maps hold
 * strings; a nested object is kept as its JSON text and read through "a/b/c" paths.
 */
public class ConfigureUtils {
    public static Map<String, String> config_map = new HashMap<>();
    public static Map<String, String> api_map = new HashMap<>();

    public static void init(Context context) {
        try (InputStream in = context.getAssets().open("configure.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            config_map = toMap(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("configure.json is missing", e);
        }
        api_map = toMap(config_map.get("api"));
        Variable.IS_FORCE_MOBILE_BIND = getMultiValue(config_map, "attrs/isForceMobileBind", "0");
    }

    /** Whether the module is not a home tab (it is reached from elsewhere). */
    public static boolean isMoreModule(String sign) {
        return !getMultiValue(config_map, "home", "[]").contains("\"" + sign + "\"");
    }

    /** A JSON object's members as strings; never null. */
    public static Map<String, String> toMap(String json) {
        Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(json)) {
            return map;
        }
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, object.get(key).toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    /** The settings of the module with this sign; empty when there is none. */
    public static Map<String, String> getModuleData(String sign) {
        return toMap(getMultiValue(config_map, "modules/" + sign, ""));
    }

    /** The module's "solidify" list (features it switches on); empty when it has none. */
    public static List<String> readModuleSolidify(Map<String, String> module_data) {
        List<String> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(getMultiValue(module_data, "solidify", "[]"));
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /** The value at a path such as "attrs/CompColumnBar/columnHeight", or the default when it is missing or empty. */
    public static String getMultiValue(Map<String, String> map, String path, String defaultValue) {
        String value = null;
        for (String key : path.split("/")) {
            if (map == null) {
                return defaultValue;
            }
            value = map.get(key);
            map = value != null && value.startsWith("{") ? toMap(value) : null;
        }
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    public static int getMultiColor(Map<String, String> map, String path, String defaultColor) {
        try {
            return parseColor(getMultiValue(map, path, defaultColor));
        } catch (IllegalArgumentException e) {
            return parseColor(defaultColor);
        }
    }

    public static int getMultiNum(Map<String, String> map, String path, int defaultValue) {
        try {
            return Integer.parseInt(getMultiValue(map, path, String.valueOf(defaultValue)).trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static int parseColor(String color) {
        return Color.parseColor(color.trim());
    }

    public static String getUrl(Map<String, String> map, String key) {
        return getUrl(map, key, null);
    }

    /**
     * The URL of an API path: the host, the path, the logged-in user's access_token and the
     * params; "" when the path is not set. Callers append further "&k=v" pairs.
     */
    public static String getUrl(Map<String, String> map, String key, Map<String, String> params) {
        String path = getMultiValue(map, key, "");
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        StringBuilder url = new StringBuilder(path.startsWith("http") ? path : getMultiValue(config_map, "host", "") + path);
        url.append(path.contains("?") ? "&" : "?").append("access_token=").append(Variable.SETTING_USER_TOKEN);
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                url.append('&').append(param.getKey()).append('=').append(param.getValue());
            }
        }
        return url.toString();
    }
}
