package com.zenbefen.server;

/**
 * The API server replacement's sign-up paths: the sign-up list, paged by offset (20 a page).
 */
class SignUpRoutes {
    static void register(final ApiServer server) {
        server.route("signup/list", request -> ApiServer.page(server.data.getAsJsonArray("signups"), request));
    }
}
