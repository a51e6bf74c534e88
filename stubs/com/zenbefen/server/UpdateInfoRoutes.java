/*
 * Both routes need the caller's access_token. Before any field is written, the info update checks
 * that the nick name is not blank, that the ID number's check digit is right, and that neither is
 * used by another user; the ID parameter is stored as identification. Avatars go into the server's
 * files map under a path numbered by the map's size.
 */
package com.zenbefen.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The API server replacement's account paths: the update of the user's base info (only the fields
 * sent) and the avatar upload, whose picture is kept and served at the user's new avatar URL.
 */
class UpdateInfoRoutes {
    private static final String[] FIELDS = {"nick_name", "name", "ID", "address", "workplace", "unit", "sex", "brief", "birthday"};

    static void register(final ApiServer server) {
        server.route("user/update_baseinfo", request -> {
            JsonObject user = server.user(request);
            String nick = request.param("nick_name").trim();
            String id = request.param("ID");
            if (user == null) {
                return ApiServer.error("0x00000401", "请先登录");
            }
            if (request.params.containsKey("nick_name") && nick.isEmpty()) {
                return ApiServer.error("0x00003001", "昵称不能为空");
            }
            if (!id.isEmpty() && !validId(id)) {
                return ApiServer.error("0x00003002", "身份证号不正确");
            }
            for (JsonElement element : server.data.getAsJsonArray("users")) {
                JsonObject other = element.getAsJsonObject();
                if (other != user && !nick.isEmpty() && other.has("nick_name") && nick.equals(other.get("nick_name").getAsString())) {
                    return ApiServer.error("0x00003003", "昵称已被使用");
                }
                // An ID number of another account: the bare code and number the server gives.
                if (other != user && !id.isEmpty() && other.has("identification") && id.equalsIgnoreCase(other.get("identification").getAsString())) {
                    return ApiServer.error("2006", "0xE00750006");
                }
            }
            for (String field : FIELDS) {
                if (request.params.containsKey(field)) {
                    user.addProperty("ID".equals(field) ? "identification" : field, request.param(field).trim());
                }
            }
            return UserRoutes.answer(user);
        });

        server.route("user/upload_avatar", request -> {
            JsonObject user = server.user(request);
            if (user == null) {
                return ApiServer.error("0x00000401", "请先登录");
            }
            if (request.body.length == 0) {
                return ApiServer.error("0x00003004", "请选择图片");
            }
            String path = "files/avatar" + server.files.size();
            server.files.put(path, request.body);
            user.addProperty("avatar", server.url() + path);
            return UserRoutes.answer(user);
        });
    }

    /** 17 digits and their check digit. */
    private static boolean validId(String id) {
        if (!id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ((1 << (17 - i)) % 11);
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }
}
