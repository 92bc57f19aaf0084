/*
 * Stand-in for the app's API server (its PHP endpoints can't be had here), on the JDK's HttpServer.
 * It serves the videos of videos.tsv beside this file, in pages of PAGE_SIZE; logins, likes and
 * favourites are kept in memory. The app reaches it through the HTTP proxy setting (README).
 * Run alone, from the project's folder: java stubs/server/apiserver/ApiServer.java PORT
 */
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Serves the app's JSON endpoints and a thumbnail image from static state that every start call in
 * the same JVM shares; the handler and answer may be called directly, without HTTP, and answer is
 * synchronized so the shared lists and maps are changed one request at a time.
 */
public class ApiServer {
    static final int PAGE_SIZE = 5;
    /**
     * The path is relative to the working directory, so the server must be started from the
     * project's folder.
     */
    static final Path DIR = Paths.get("stubs/server/apiserver");
    /**
     * Each map is one row of videos.tsv keyed by the header's column names, filled once by start.
     */
    static final List<Map<String, String>> videos = new ArrayList<>();
    /** The query of each l0ginStatus request: deviceID, social_name, name, email. */
    public static final List<Map<String, String>> logins = new ArrayList<>();
    /** Email to the ids of the videos it liked, and to the ids of the labels it subscribed. */
    public static final Map<String, Set<String>> likes = new HashMap<>(), favourites = new HashMap<>();

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
        System.out.println("API stand-in listening on 127.0.0.1:" + args[0]);
    }

    /**
     * The file is read only while videos is empty, so a second start reuses the loaded rows; a
     * file with only a header leaves it empty and is read again. String.split drops trailing empty
     * fields, so a row shorter than the header throws here.
     */
    public static synchronized HttpServer start(int port) throws IOException {
        if (videos.isEmpty()) {
            List<String> lines = Files.readAllLines(DIR.resolve("videos.tsv"));
            String[] fields = lines.get(0).split("\t");
            for (String line : lines.subList(1, lines.size())) {
                String[] values = line.split("\t");
                Map<String, String> video = new HashMap<>();
                for (int i = 0; i < fields.length; i++) {
                    video.put(fields[i], values[i]);
                }
                videos.add(video);
            }
        }
        // Binds to loopback only; a backlog of 0 lets the system pick its default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ApiServer::handle);
        server.start();
        return server;
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        byte[] body;
        // Every path under /Thumbnails/ gets the same image, whatever file was asked for.
        if (path.startsWith("/Thumbnails/")) {
            body = Files.readAllBytes(DIR.resolve("thumb.png"));
            exchange.getResponseHeaders().set("Content-Type", "image/png");
        } else {
            Map<String, String> query = new HashMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                // The limit of 2 keeps any later '=' in the value; a pair without '=' maps to an
                // empty string, and a repeated key keeps its last value.
                String[] kv = pair.split("=", 2);
                query.put(kv[0], kv.length < 2 ? "" : URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
            String answer;
            try {
                // The key joins path and action, for example "/API/video_like_api.php?VideoLike";
                // with no action it ends in "?null" and falls to the default case.
                answer = answer(path + "?" + query.get("action"), query);
            } catch (RuntimeException e) {
                answer = null;
            }
            if (answer == null) {
                status = 400;
                answer = "{\"error\":\"bad request\"}";
            }
            body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The answer to an endpoint and action, or null when there is no such one. */
    public static synchronized String answer(String endpoint, Map<String, String> q) {
        // The predicates run only when an endpoint filters with them; a missing label_id or cat_id
        // matches nothing rather than failing.
        String action = q.get("action");
        String email = q.get("email");
        Predicate<Map<String, String>> inLabel = v -> v.get("label_id").equals(q.get("label_id"));
        Predicate<Map<String, String>> inCategory = v -> v.get("cat_id").equals(q.get("cat_id"));
        Predicate<Map<String, String>> found = v -> v.get("title").toLowerCase().contains(q.get("keyword").toLowerCase());
        switch (endpoint) {
            case "/API/user_login.php?l0ginStatus":
                // The query map itself is stored, and the answer is the first page of every
                // category.
                logins.add(q);
                return list(action, firstPages(v -> true));
            case "/API/category_video_pagination_api.php?cat_pagination":
                return list(action, page(inCategory, q));
            case "/API/category_video_api.php?LabelVideo":
                return list(action, firstPages(inLabel));
            case "/API/category_video_api.php?MoreLabel":
                return list(action, page(inLabel.and(inCategory), q));
            case "/API/category_video_api.php?APPSearch":
                return list(action, page(found, q));
            case "/API/category_video_api.php?LabelSearch":
                return list(action, page(inLabel.and(found), q));
            case "/API/content_filter_api.php?UserLikedVideo":
                // An unknown email is not stored; its empty set yields an empty list, and the
                // order follows videos.tsv, not the order of liking.
                Set<String> liked = likes.getOrDefault(email, new LinkedHashSet<>());
                return list(action, page(v -> liked.contains(v.get("id")), q));
            case "/API/video_like_api.php?VideoLike":
                // A set, so liking a video twice stores it once but still answers "liked".
                likes.computeIfAbsent(email, k -> new LinkedHashSet<>()).add(q.get("videoId"));
                return "{\"" + action + "\":\"liked\"}";
            case "/API/label_fev_api.php?LabelFev":
                favourites.computeIfAbsent(email, k -> new LinkedHashSet<>()).add(q.get("label_id"));
                return "{\"" + action + "\":\"subscribed\"}";
            default:
                return null;
        }
    }

    /** The page asked for of the videos that match. */
    static List<Map<String, String>> page(Predicate<Map<String, String>> match, Map<String, String> q) {
        List<Map<String, String>> all = videos.stream().filter(match).toList();
        // Pages count from 1: page 2 gives from 5 and rows 5 to 9; page 0 or a page past the end
        // gives an empty list.
        int from = (Integer.parseInt(q.get("page")) - 1) * PAGE_SIZE;
        return from < 0 || from >= all.size() ? List.of() : all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
    }

    /** The first page of each category's videos that match. */
    static List<Map<String, String>> firstPages(Predicate<Map<String, String>> match) {
        // merge returns the running count per cat_id, so with PAGE_SIZE 5 the sixth match of a
        // category is dropped.
        Map<String, Integer> perCategory = new HashMap<>();
        return videos.stream().filter(match)
                .filter(v -> perCategory.merge(v.get("cat_id"), 1, Integer::sum) <= PAGE_SIZE).toList();
    }

    static String list(String action, List<Map<String, String>> page) {
        StringBuilder json = new StringBuilder("{\"" + action + "\":[");
        for (Map<String, String> video : page) {
            // The first object follows '[' directly; each later one gets a leading comma.
            json.append(json.charAt(json.length() - 1) == '[' ? "{" : ",{");
            String separator = "";
            // Field order follows HashMap iteration, not the column order of the file.
            for (Map.Entry<String, String> field : video.entrySet()) {
                json.append(separator).append('"').append(field.getKey()).append("\":\"")
                        .append(field.getValue().replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
                separator = ",";
            }
            json.append('}');
        }
        return json.append("]}").toString();
    }
}
