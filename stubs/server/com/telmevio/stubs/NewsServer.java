/*
 * The constructor reads both files once, binds to a free port that the system picks (port 0) and
 * starts serving at once, so url() gives working addresses from then on, and stop() frees the
 * port. Every request goes to one handler that routes by path. Each post sent back gets a post_url
 * and an img_url that point at this server, and every /images/ path returns the same image. If
 * news.json lacks a key the handler reads, the reply is a 500 carrying the exception text.
 */
package com.telmevio.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the app's news server, which is not here: serves on 127.0.0.1 the categories and
 * posts of stubs/news.json and the placeholder image stubs/placeholder.png.
 * GET /categories/ lists the categories; GET or POST /category/SLUG lists a category's posts;
 * GET /?s=WORDS lists the posts whose title or content holds every word; GET /images/... is the image.
 */
public final class NewsServer {
    private final HttpServer server;
    private final JSONArray categories;
    private final byte[] image;
    private final String base;

    public NewsServer() throws IOException, JSONException {
        categories = new JSONArray(new String(Files.readAllBytes(Paths.get("stubs/news.json")), StandardCharsets.UTF_8));
        image = Files.readAllBytes(Paths.get("stubs/placeholder.png"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", this::handle);
        server.start();
    }

    /** The address of a path on this server. */
    public String url(String path) {
        return base + path;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        try {
            if (path.equals("/categories/")) {
                JSONArray reply = new JSONArray();
                for (int i = 0; i < categories.length(); i++) {
                    JSONObject category = categories.getJSONObject(i);
                    reply.put(new JSONObject().put("category_name", category.getString("category_name"))
                            .put("category_url", url("/category/" + category.getString("slug"))));
                }
                send(exchange, 200, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/category/")) {
                String slug = path.substring("/category/".length());
                for (int i = 0; i < categories.length(); i++) {
                    if (categories.getJSONObject(i).getString("slug").equals(slug)) {
                        sendPosts(exchange, categories.getJSONObject(i).getJSONArray("posts"), new String[0]);
                        return;
                    }
                }
                send(exchange, 404, "text/plain", new byte[0]);
            } else if (path.equals("/") && query != null && query.startsWith("s=")) {
                String words = URLDecoder.decode(query.substring(2).split("&")[0], "UTF-8").toLowerCase(Locale.ROOT).trim();
                JSONArray posts = new JSONArray();
                for (int i = 0; i < categories.length(); i++) {
                    JSONArray list = categories.getJSONObject(i).getJSONArray("posts");
                    for (int j = 0; j < list.length(); j++) {
                        posts.put(list.getJSONObject(j));
                    }
                }
                sendPosts(exchange, posts, words.isEmpty() ? new String[0] : words.split("\\s+"));
            } else if (path.startsWith("/images/")) {
                send(exchange, 200, "image/png", image);
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
            }
        } catch (JSONException e) {
            send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Sends the posts that hold every word in their title or content, with the seven keys the app reads. */
    private void sendPosts(HttpExchange exchange, JSONArray posts, String[] words) throws IOException, JSONException {
        JSONArray reply = new JSONArray();
        for (int i = 0; i < posts.length(); i++) {
            JSONObject post = posts.getJSONObject(i);
            String text = (post.getString("title") + " " + post.getString("content")).toLowerCase(Locale.ROOT);
            boolean matches = true;
            for (String word : words) {
                matches &= text.contains(word);
            }
            if (matches) {
                String id = post.getString("post_id");
                reply.put(new JSONObject(post.toString()).put("post_url", url("/post/" + id))
                        .put("img_url", url("/images/" + id + ".png")));
            }
        }
        send(exchange, 200, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
        exchange.close();
    }
}
