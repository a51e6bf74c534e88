package com.zenbefen.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The API server replacement's news articles (seed section "news"): one article by id, with its
 * title, content, brief, picture and page address.
 */
class NewsRoutes {
    static void register(final ApiServer server) {
        server.route("news/detail", request -> {
            JsonObject article = article(server, request.param("id"));
            return article != null ? article : ApiServer.error("0x00000404", "文章不存在");
        });
    }

    /** The article with this id, or null. */
    static JsonObject article(ApiServer server, String id) {
        for (JsonElement article : server.data.getAsJsonArray("news")) {
            if (id.equals(article.getAsJsonObject().get("id").getAsString())) {
                return article.getAsJsonObject();
            }
        }
        return null;
    }
}
