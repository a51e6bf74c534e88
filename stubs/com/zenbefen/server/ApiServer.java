package com.zenbefen.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Small replacement of the app's content server, for tests and the start only (the app does not
 * load it). It serves the API paths of the settings file over the JDK's HTTP server, on a free
 * port of this machine, from the seed data in seed.json, and keeps what is posted for as long as it
 * runs. Every answer is JSON (but uploaded files, served as they came); a refusal is
 * {"ErrorCode":…,"ErrorText":…}. The logged-in user is found by the access_token parameter that
 * the app adds to every request.
 */
public class ApiServer {
    /** One API path: answers a request with JSON. */
    public interface Route {
        JsonElement handle(Request request);
    }

    /** The query parameters (and form fields of a POST) and the raw body of one request. */
    public static class Request {
        public final Map<String, String> params = new HashMap<>();
        public byte[] body = new byte[0];

        public String param(String key) {
            String value = params.get(key);
            return value == null ? "" : value;
        }

        public int intParam(String key, int defaultValue) {
            try {
                return Integer.parseInt(param(key).trim());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
    }

    /** The server's state: the seed data, changed by what is posted. */
    public final JsonObject data;
    /** Uploaded files by path. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final HttpServer http;
    private final Map<String, Route> routes = new HashMap<>();

    private ApiServer() throws IOException {
        try (InputStream in = ApiServer.class.getResourceAsStream("seed.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::serve);
        UserRoutes.register(this);
        SignUpRoutes.register(this);
        PhoneNumRoutes.register(this);
        UserCenterRoutes.register(this);
        UpdateInfoRoutes.register(this);
        FavoriteRoutes.register(this);
        CommentRoutes.register(this);
        NewsRoutes.register(this);
    }

    /** Starts a server with fresh seed data on a free port. */
    public static ApiServer start() throws IOException {
        ApiServer server = new ApiServer();
        server.http.start();
        return server;
    }

    /** The base URL to put in the settings file's host setting. */
    public String url() {
        return "http://localhost:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Request request = new Request();
        readParams(exchange.getRequestURI().getRawQuery(), request.params);
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            request.body = out.toByteArray();
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            readParams(new String(request.body, StandardCharsets.UTF_8), request.params);
        }
        String path = exchange.getRequestURI().getPath().substring(1);
        byte[] file = files.get(path);
        if (file != null) {
            exchange.sendResponseHeaders(200, file.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(file);
            }
            return;
        }
        Route route = routes.get(path);
        int status = 200;
        String answer;
        if (route == null) {
            status = 404;
            answer = error("404", "not found").toString();
        } else {
            JsonElement result;
            synchronized (this) {
                result = route.handle(request);
            }
            answer = result.toString();
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void readParams(String query, Map<String, String> params) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    public static JsonObject error(String code, String text) {
        JsonObject error = new JsonObject();
        error.addProperty("ErrorCode", code);
        error.addProperty("ErrorText", text);
        return error;
    }

    /** The user whose access_token the request carries, or null. */
    public JsonObject user(Request request) {
        String token = request.param("access_token");
        if (token.isEmpty()) {
            return null;
        }
        for (JsonElement user : data.getAsJsonArray("users")) {
            JsonObject object = user.getAsJsonObject();
            if (object.has("access_token") && token.equals(object.get("access_token").getAsString())) {
                return object;
            }
        }
        return null;
    }

    public static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** The slice of a list that the offset and count parameters ask for (20 when no count). */
    public static JsonArray page(JsonArray list, Request request) {
        int offset = Math.max(0, request.intParam("offset", 0));
        int count = request.intParam("count", 20);
        JsonArray page = new JsonArray();
        for (int i = offset; i < list.size() && page.size() < count; i++) {
            page.add(list.get(i));
        }
        return page;
    }
}
