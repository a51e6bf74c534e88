/*
 * Each route finds the caller through UserCenterRoutes.userRoute and works on the shared
 * usercenter.favorites array of the server's data. Adding first removes the user's entry with the
 * same module and content id, so each content is stored once per module. Show keeps the user's
 * items of one module, sorts them descending by the orderby field compared as text, then pages
 * them. Delete counts removals over the comma-separated ids and refuses when none matched.
 */
package com.zenbefen.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * The API server replacement's cloud favourites of the logged-in user, kept in the list that the
 * user centre's favourite count counts (usercenter.favorites): a module's list (app_uniqueid),
 * newest first by the orderby field; add (with its picture, and a news article's own brief);
 * delete by module and comma-separated content ids.
 */
class FavoriteRoutes {
    static void register(final ApiServer server) {
        UserCenterRoutes.userRoute(server, "favorite/show", (request, user) -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement element : favorites(server)) {
                JsonObject item = element.getAsJsonObject();
                if (mine(item, user, request.param("app_uniqueid"))) {
                    list.add(item);
                }
            }
            String key = request.param("orderby");
            list.sort(Comparator.comparing((JsonObject item) -> text(item, key)).reversed());
            JsonArray answer = new JsonArray();
            list.forEach(answer::add);
            return ApiServer.page(answer, request);
        });

        UserCenterRoutes.userRoute(server, "favorite/add", (request, user) -> {
            String module = request.param("app_uniqueid");
            if (request.param("content_id").isEmpty() || module.isEmpty()) {
                return ApiServer.error("0x00000400", "参数不全");
            }
            remove(server, user, request.param("content_id"), module);
            JsonObject item = new JsonObject();
            item.addProperty("id", ApiServer.newToken());
            item.addProperty("user_id", text(user, "id"));
            for (String key : new String[]{"content_id", "app_uniqueid", "mod_uniqueid", "title"}) {
                item.addProperty(key, request.param(key));
            }
            if (!request.param("indexpic").isEmpty()) {
                JsonObject picture = new JsonObject();
                picture.addProperty("url", request.param("indexpic"));
                item.add("indexpic", picture);
            }
            item.addProperty("update_time", String.valueOf(System.currentTimeMillis() / 1000));
            JsonObject extra = new JsonObject(); // what opens and shares it
            extra.addProperty("module_id", request.param("mod_uniqueid"));
            extra.addProperty("content_url", request.param("content_url"));
            extra.addProperty("brief", brief(server, module, request.param("content_id")));
            item.add("extra", extra);
            favorites(server).add(item);
            return item;
        });

        UserCenterRoutes.userRoute(server, "favorite/delete", (request, user) -> {
            int removed = 0;
            for (String id : request.param("content_id").split(",")) {
                removed += remove(server, user, id, request.param("app_uniqueid"));
            }
            if (removed == 0) {
                return ApiServer.error("0x00000404", "收藏不存在");
            }
            JsonObject total = new JsonObject();
            total.addProperty("total", removed);
            return total;
        });
    }

    private static JsonArray favorites(ApiServer server) {
        return server.data.getAsJsonObject("usercenter").getAsJsonArray("favorites");
    }

    private static String text(JsonObject item, String key) {
        return item.has(key) ? item.get(key).getAsString() : "";
    }

    /** The brief of the news article with this id; "" for another module or an unknown id. */
    private static String brief(ApiServer server, String module, String id) {
        JsonObject article = module.equals("news") ? NewsRoutes.article(server, id) : null;
        return article == null ? "" : text(article, "brief");
    }

    private static boolean mine(JsonObject item, JsonObject user, String module) {
        return text(item, "user_id").equals(text(user, "id")) && text(item, "app_uniqueid").equals(module);
    }

    private static int remove(ApiServer server, JsonObject user, String contentId, String module) {
        int removed = 0;
        for (Iterator<JsonElement> it = favorites(server).iterator(); it.hasNext(); ) {
            JsonObject item = it.next().getAsJsonObject();
            if (mine(item, user, module) && text(item, "content_id").equals(contentId)) {
                it.remove();
                removed++;
            }
        }
        return removed;
    }
}
