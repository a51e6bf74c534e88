package com.zenbefen.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The API server replacement's user paths: the third-party platform list, login by name and
 * password, login by a third-party token, the user's details, logout and account cancellation (a
 * cancelled account logs in no more).
 */
class UserRoutes {
    static void register(final ApiServer server) {
        server.route("user/plat", request -> server.data.get("plats"));

        server.route("user/login", request -> {
            for (JsonElement element : server.data.getAsJsonArray("users")) {
                JsonObject user = element.getAsJsonObject();
                if (user.has("member_name") && user.get("member_name").getAsString().equals(request.param("member_name"))) {
                    if (!user.get("password").getAsString().equals(request.param("password"))) {
                        return ApiServer.error("0x00001002", "密码错误");
                    }
                    return login(user);
                }
            }
            return ApiServer.error("0x00001001", "用户不存在");
        });

        // The platform's user id, or the token itself when the platform gives none, names the
        // account; an account seen for the first time becomes a new user.
        server.route("user/login_third", request -> {
            String type = request.param("type");
            String token = request.param("access_token");
            if (type.isEmpty() || token.isEmpty()) {
                return ApiServer.error("0x00001003", "授权失败");
            }
            String uid = request.param("uid").isEmpty() ? token : request.param("uid");
            JsonArray users = server.data.getAsJsonArray("users");
            for (JsonElement element : users) {
                JsonObject user = element.getAsJsonObject();
                for (JsonElement bind : user.getAsJsonArray("bindPlats")) {
                    JsonObject plat = bind.getAsJsonObject();
                    if (type.equals(plat.get("type").getAsString()) && uid.equals(plat.get("uid").getAsString())) {
                        return login(user);
                    }
                }
            }
            JsonObject user = new JsonObject();
            user.addProperty("id", String.valueOf(users.size() + 1));
            user.addProperty("nick_name", type + "_" + uid);
            user.addProperty("mobile", "");
            user.addProperty("is_bind_mobile", "0");
            JsonObject plat = new JsonObject();
            plat.addProperty("type", type);
            plat.addProperty("uid", uid);
            JsonArray binds = new JsonArray();
            binds.add(plat);
            user.add("bindPlats", binds);
            users.add(user);
            return login(user);
        });

        server.route("user/detail", request -> {
            JsonObject user = server.user(request);
            return user == null ? ApiServer.error("0x00000401", "请先登录") : answer(user);
        });

        server.route("user/logout", request -> end(server.user(request), false));
        server.route("user/cancel", request -> end(server.user(request), true));
    }

    /** Ends the user's token and, when cancel, the account. */
    private static JsonElement end(JsonObject user, boolean cancel) {
        if (user == null) {
            return ApiServer.error("0x00000401", "请先登录");
        }
        user.remove("access_token");
        if (cancel) {
            user.addProperty("cancelled", "1");
        }
        return new JsonObject();
    }

    private static JsonElement login(JsonObject user) {
        if (user.has("cancelled")) {
            return ApiServer.error("0x00001004", "账号已注销");
        }
        user.addProperty("access_token", ApiServer.newToken());
        return answer(user);
    }

    /** The user as the app sees it: a one-element list, without the password. */
    static JsonArray answer(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("password");
        JsonArray list = new JsonArray();
        list.add(copy);
        return list;
    }
}
