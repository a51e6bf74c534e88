package com.zenbefen.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The API server replacement's comments of the logged-in user, newest first and paged: the user's
 * own, or with reply_my=1 those that answer the user's; each with the text of the comment it answers.
 */
class CommentRoutes {
    static void register(final ApiServer server) {
        UserCenterRoutes.userRoute(server, "usercenter/comment", (request, user) -> {
            JsonArray comments = server.data.getAsJsonObject("usercenter").getAsJsonArray("comments");
            String id = user.get("id").getAsString();
            JsonArray list = new JsonArray();
            for (int i = comments.size() - 1; i >= 0; i--) {
                JsonObject comment = comments.get(i).getAsJsonObject().deepCopy();
                JsonObject answered = null;
                for (JsonElement element : comments) {
                    if (comment.has("reply_id") && comment.get("reply_id").equals(element.getAsJsonObject().get("id"))) {
                        answered = element.getAsJsonObject();
                    }
                }
                boolean wanted = "1".equals(request.param("reply_my"))
                        ? answered != null && id.equals(answered.get("user_id").getAsString())
                        : id.equals(comment.get("user_id").getAsString());
                if (wanted) {
                    if (answered != null) {
                        comment.add("reply_content", answered.get("content"));
                    }
                    list.add(comment);
                }
            }
            return ApiServer.page(list, request);
        });
    }
}
