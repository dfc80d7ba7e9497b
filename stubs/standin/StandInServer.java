// Stand-in for the servers the app talks to, none of which is served here: the statistics and ad server
// (StatisticsApi), the user API (UserApi) and the game server (SDKHandler). One small in-memory HTTP server
// on the JDK's com.sun.net.httpserver; each area adds its paths (StatisticsRoutes, UserRoutes, GameRoutes)
// and computes its answers from what it is sent. Config holds the addresses as settings pointing here.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StandInServer {

    /** One path's answer, computed from the request's parameters (query and url-encoded form) and raw body. */
    public interface Route {
        String answer(Map<String, String> params, byte[] body, String contentType) throws Exception;
    }

    final Map<String, Route> routes = new ConcurrentHashMap<>();
    /** token -> user id of every player the server has registered or logged in; the game server's paths check it. */
    final Map<String, String> users = new ConcurrentHashMap<>();
    private final HttpServer server;

    /** Starts on 127.0.0.1 at the given port (0 picks a free one). */
    public StandInServer(int port) throws IOException {
        StatisticsRoutes.add(this);
        UserRoutes.add(this);
        GameRoutes.add(this);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The base URL, with a trailing slash, for Config's settings. */
    public String getUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("^/+", "");
        byte[] body = readAll(exchange.getRequestBody());
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(body, StandardCharsets.UTF_8), params);
        }
        Route route = routes.get(path);
        int status = 200;
        String answer;
        try {
            answer = route == null ? "{\"code\":404,\"msg\":\"no such path: " + path + "\"}"
                    : route.answer(params, body, contentType);
        } catch (Exception e) {
            status = 500;
            answer = "{\"code\":500,\"msg\":\"" + e + "\"}";
        }
        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(route == null ? 404 : status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static void parse(String encoded, Map<String, String> into) throws IOException {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Starts the stand-in on the port given (default 8090) and keeps running. */
    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("stand-in server at " + server.getUrl());
    }
}
