/*
 * userRoute wraps a route so that it runs only for the user found by access_token and is refused
 * otherwise. mine filters a usercenter section by that user's id and, when one is given, by the
 * module field. A check-in sets isSign and adds 5 to jifen, both kept as strings.
 */
package com.zenbefen.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The API server replacement's user centre paths: the page's menu, and for the logged-in user the
 * cloud favourite count, the cloud history, the comment count, the user's own items of a
 * contribute module, and the daily check-in (which adds points).
 */
class UserCenterRoutes {
    interface UserRoute {
        JsonElement handle(ApiServer.Request request, JsonObject user);
    }

    static void register(final ApiServer server) {
        server.route("usercenter/menu", request -> section(server, "menu"));

        userRoute(server, "usercenter/collect_num", (request, user) -> {
            JsonObject total = new JsonObject();
            total.addProperty("total", mine(server, "favorites", user, null).size());
            return total;
        });

        userRoute(server, "usercenter/history", (request, user) -> ApiServer.page(mine(server, "history", user, null), request));

        userRoute(server, "usercenter/comment_num", (request, user) -> {
            JsonObject total = new JsonObject();
            total.addProperty("total", mine(server, "comments", user, null).size());
            JsonArray answer = new JsonArray();
            answer.add(total);
            return answer;
        });

        userRoute(server, "contribute/show_self", (request, user) ->
                ApiServer.page(mine(server, "contributes", user, request.param("module")), request));

        userRoute(server, "usercenter/sign", (request, user) -> {
            if (user.has("isSign") && "1".equals(user.get("isSign").getAsString())) {
                return ApiServer.error("0x00002001", "今天已签到");
            }
            int points = user.has("jifen") ? Integer.parseInt(user.get("jifen").getAsString()) : 0;
            user.addProperty("isSign", "1");
            user.addProperty("jifen", String.valueOf(points + 5));
            return UserRoutes.answer(user);
        });
    }

    static void userRoute(final ApiServer server, String path, final UserRoute route) {
        server.route(path, request -> {
            JsonObject user = server.user(request);
            return user == null ? ApiServer.error("0x00000401", "请先登录") : route.handle(request, user);
        });
    }

    private static JsonArray section(ApiServer server, String name) {
        return server.data.getAsJsonObject("usercenter").getAsJsonArray(name);
    }

    /** The user's items of a section, of the given module when one is given. */
    private static JsonArray mine(ApiServer server, String name, JsonObject user, String module) {
        JsonArray list = new JsonArray();
        for (JsonElement element : section(server, name)) {
            JsonObject item = element.getAsJsonObject();
            if (item.get("user_id").getAsString().equals(user.get("id").getAsString())
                    && (module == null || module.equals(item.get("module").getAsString()))) {
                list.add(item);
            }
        }
        return list;
    }
}
