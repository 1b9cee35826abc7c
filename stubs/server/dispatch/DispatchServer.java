/*
 * Stand-in for the dispatch server, a host that can't be had here. It serves on 127.0.0.1 the one
 * request the app sends it, GET /history with the header "token" and the query begin/end
 * ("yyyy-MM-ddTHH:mm:ss"), answering with the JSON array of the trips it holds whose TimeBegin
 * lies in that range. Without a token it answers 401.
 */
package dispatch;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class DispatchServer {
    private final HttpServer server;
    private final JsonArray trips;

    /**
     * Starts on a free port, holding the trips of the given JSON array.
     */
    public DispatchServer(String tripsJson) throws IOException {
        trips = new JsonParser().parse(tripsJson).getAsJsonArray();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/history", this::history);
        server.start();
    }

    /**
     * The address for the app's server-address setting.
     */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void history(HttpExchange exchange) throws IOException {
        String token = exchange.getRequestHeaders().getFirst("token");
        if (token == null || token.isEmpty()) {
            answer(exchange, 401, "");
            return;
        }
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] parts = pair.split("=", 2);
            query.put(URLDecoder.decode(parts[0], "UTF-8"), parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
        }
        String begin = query.get("begin"), end = query.get("end");
        if (begin == null || end == null) {
            answer(exchange, 400, "");
            return;
        }
        JsonArray found = new JsonArray();
        for (JsonElement trip : trips) {
            String time = trip.getAsJsonObject().get("TimeBegin").getAsString();
            if (time.compareTo(begin) >= 0 && time.compareTo(end) <= 0) {
                found.add(trip);
            }
        }
        answer(exchange, 200, found.toString());
    }

    private static void answer(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
