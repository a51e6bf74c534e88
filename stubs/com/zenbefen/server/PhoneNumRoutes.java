/*
 * Routes read the phonenum section of the server's data through find, which compares one field as
 * a string. A missing id parameter lists all sorts, while list, detail and correct refuse an id
 * that matches nothing.
 */
package com.zenbefen.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The API server replacement's phone directory paths: the sorts (all, or those under the sort
 * "id"), the entries of a sort, one entry, and corrections, which are kept under
 * phonenum/corrections.
 */
class PhoneNumRoutes {
    static void register(final ApiServer server) {
        server.route("phonenum/sort", request -> {
            String parent = request.params.get("id");
            return ApiServer.page(parent == null ? list(server, "sorts") : find(server, "sorts", "parent_id", parent), request);
        });

        server.route("phonenum/list", request -> {
            String sort = request.param("sort_id");
            if (find(server, "sorts", "id", sort).size() == 0) {
                return ApiServer.error("0x00002001", "分类不存在");
            }
            return ApiServer.page(find(server, "entries", "sort_id", sort), request);
        });

        server.route("phonenum/detail", request -> {
            JsonArray entry = find(server, "entries", "id", request.param("id"));
            return entry.size() == 0 ? ApiServer.error("0x00002002", "号码不存在") : entry;
        });

        server.route("phonenum/correct", request -> {
            if (find(server, "entries", "id", request.param("id")).size() == 0) {
                return ApiServer.error("0x00002002", "号码不存在");
            }
            JsonObject correction = new JsonObject();
            correction.addProperty("id", request.param("id"));
            correction.addProperty("content", request.param("content"));
            list(server, "corrections").add(correction);
            return correction;
        });
    }

    private static JsonArray list(ApiServer server, String name) {
        return server.data.getAsJsonObject("phonenum").getAsJsonArray(name);
    }

    /** The items of a list whose key has this value. */
    private static JsonArray find(ApiServer server, String name, String key, String value) {
        JsonArray found = new JsonArray();
        for (JsonElement item : list(server, name)) {
            if (value.equals(item.getAsJsonObject().get(key).getAsString())) {
                found.add(item);
            }
        }
        return found;
    }
}
