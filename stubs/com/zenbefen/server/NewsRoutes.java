package com.zenbefen.server;

import com.google.gson.JsonElement;

/**
 * The API server replacement's news articles (seed section "news"): one article by id, with its
 * title, content, brief, picture and page address.
 */
class NewsRoutes {
    static void register(final ApiServer server) {
        server.route("news/detail", request -> {
            for (JsonElement article : server.data.getAsJsonArray("news")) {
                if (request.param("id").equals(article.getAsJsonObject().get("id").getAsString())) {
                    return article;
                }
            }
            return ApiServer.error("0x00000404", "文章不存在");
        });
    }
}
