/*
 * One instance per JVM serves both routes. A list request without package, or the first one after
 * failNext is set, gets status 500 and is not counted. Otherwise, with five items, skip=2&limit=3
 * returns items 2, 3 and 4. An image path is cut to its last element before it is looked up in
 * stubs/img.
 */
package service;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the hot-list service (C.URL.HOT), which can't be had here: answers
 * GET /live/singleapk/new?package=P&skip=S&limit=L with {"resp":[...]}, the items of stubs/hot.json
 * from index S, at most L of them, and serves the placeholder images of stubs/img. It listens on
 * 127.0.0.1 port 80; stubs/hosts, given to the JVM as jdk.net.hosts.file, points the service's host
 * here.
 */
public class HotService {

    private static HotService sInstance;

    private final JSONArray items;
    /** Lists served so far. */
    public final AtomicInteger listRequests = new AtomicInteger();
    /** When set, the next list request fails with a server error. */
    public final AtomicBoolean failNext = new AtomicBoolean();

    private HotService() throws Exception {
        items = new JSONArray(new String(Files.readAllBytes(Paths.get("stubs/hot.json")), StandardCharsets.UTF_8));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/live/singleapk/new", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                list(exchange);
            }
        });
        server.createContext("/img/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Path file = Paths.get("stubs/img", Paths.get(exchange.getRequestURI().getPath()).getFileName().toString());
                if (Files.isRegularFile(file)) {
                    exchange.getResponseHeaders().set("Content-Type", "image/png");
                    send(exchange, 200, Files.readAllBytes(file));
                } else {
                    send(exchange, 404, new byte[0]);
                }
            }
        });
        server.start();
    }

    /** Starts the service once for this JVM and returns it. */
    public static synchronized HotService start() throws Exception {
        if (sInstance == null) {
            sInstance = new HotService();
        }
        return sInstance;
    }

    private void list(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange.getRequestURI());
        if (failNext.getAndSet(false) || !query.containsKey("package")) {
            send(exchange, 500, "{\"error\":\"internal server error\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        listRequests.incrementAndGet();
        int skip = Integer.parseInt(query.get("skip"));
        int limit = Integer.parseInt(query.get("limit"));
        JSONArray page = new JSONArray();
        for (int i = skip; i < items.length() && i < skip + limit; i++) {
            page.put(items.opt(i));
        }
        try {
            JSONObject body = new JSONObject().put("resp", page);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            send(exchange, 200, body.toString().getBytes(StandardCharsets.UTF_8));
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
    }

    private static Map<String, String> query(URI uri) throws IOException {
        Map<String, String> query = new HashMap<String, String>();
        if (uri.getRawQuery() != null) {
            for (String pair : uri.getRawQuery().split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
