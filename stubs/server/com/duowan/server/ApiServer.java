/*
 * Stand-in for the app's API server (ApiUrls' host), which cannot be had here. It answers the
 * routes that ApiClient asks for ("index.php?r=...") from stubs/server/data.json: it filters by the
 * request's parameters, pages with nextPage/hasMore, and answers an unknown id with code 404.
 * start() listens on loopback and points the JVM's proxy settings at itself, so the app's own
 * requests to ApiUrls' host reach it unchanged.
 */
package com.duowan.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class ApiServer {
    static final int PAGE_SIZE = 5;
    private static HttpServer server;

    public static synchronized void start() throws IOException {
        if (server == null) {
            final JsonObject data = JsonParser.parseReader(new FileReader("stubs/server/data.json")).getAsJsonObject();
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", exchange -> {
                byte[] body = answer(data, query(exchange.getRequestURI().getRawQuery())).toString()
                        .getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            });
            server.start();
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    static JsonObject answer(JsonObject data, Map<String, String> q) {
        String route = String.valueOf(q.get("r"));
        switch (route) {
            case "app/Channel":
                JsonObject channels = new JsonObject();
                channels.add("channels", select(data.getAsJsonArray("channels"), "type", q.get("type")));
                return rsp(200, channels);
            case "news/news":
                return page(select(data.getAsJsonArray("news"), "channel_id", q.get("channelId")), "news", q);
            case "news/ByTag":
                return page(select(data.getAsJsonArray("news"), "tag", q.get("tag")), "news", q);
            case "user/msg":
                JsonArray messages = select(data.getAsJsonArray("messages"), "yyuid", q.get("yyuid"));
                return page(select(messages, "msg_type", q.get("type")), "tip", q);
            case "news/Type":
            case "news/appcode":
                JsonElement found = data.getAsJsonObject(route).get(String.valueOf(q.get("id")));
                return found == null ? rsp(404, null) : rsp(200, found);
            default:
                return rsp(404, null);
        }
    }

    private static JsonArray select(JsonArray items, String field, String value) {
        JsonArray selected = new JsonArray();
        for (JsonElement item : items) {
            JsonElement itemValue = item.getAsJsonObject().get(field);
            if (itemValue != null && itemValue.getAsString().equals(value)) {
                selected.add(item);
            }
        }
        return selected;
    }

    /**
     * Page numbers start at 1; nextPage is always the page after the one asked for.
     */
    private static JsonObject page(JsonArray items, String listName, Map<String, String> q) {
        int page = Integer.parseInt(q.get("page"));
        JsonArray pageItems = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < Math.min(items.size(), page * PAGE_SIZE); i++) {
            pageItems.add(items.get(i));
        }
        JsonObject result = new JsonObject();
        result.add(listName, pageItems);
        result.addProperty("nextPage", page + 1);
        result.addProperty("hasMore", items.size() > page * PAGE_SIZE ? 1 : 0);
        return rsp(200, result);
    }

    private static JsonObject rsp(int code, JsonElement data) {
        JsonObject rsp = new JsonObject();
        rsp.addProperty("code", code);
        rsp.add("data", data);
        return rsp;
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> q = new HashMap<>();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] nameValue = pair.split("=", 2);
            q.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
                    nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
        }
        return q;
    }
}
