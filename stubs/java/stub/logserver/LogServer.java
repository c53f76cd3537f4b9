// Stand-in for the bundled log SDK's log collector (a server that cannot be had here): a small HTTP server on 127.0.0.1.
package stub.logserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers the log client's two requests: GET /{type}/{appId}/logsconf with the settings it was
 * started with, and POST /{type}/log with a JSON array of records. It keeps the records its settings
 * let through: with "log" disabled none; with the level filter those of that level or above
 * (DEFAULT below ERROR, from the record's "logLevel"); with the type filter those that name a
 * "logType"; with the duplicate filter none whose type and body it kept within expiredTime ms.
 * Each record gets a result entry: code 0 kept, code 1 filtered (the message says by what).
 */
public final class LogServer {
    private final HttpServer server;
    private final JSONObject settings;
    private final List<JSONObject> kept = new ArrayList<>();
    private final Map<String, Long> lastKept = new HashMap<>();

    private LogServer(JSONObject settings) throws IOException {
        this.settings = settings;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on a free port of 127.0.0.1 that answers with these settings ({result: ...}). */
    public static LogServer start(JSONObject settings) throws IOException {
        return new LogServer(settings);
    }

    /** "http://127.0.0.1:port", no trailing slash. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The records kept so far, in the order they arrived. */
    public synchronized List<JSONObject> getKeptLogs() {
        return new ArrayList<>(kept);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body = readAll(exchange.getRequestBody());
            if (exchange.getRequestMethod().equals("GET") && path.matches("/[^/]+/[^/]+/logsconf")) {
                reply(exchange, 200, settings.toString());
            } else if (exchange.getRequestMethod().equals("POST") && path.matches("/[^/]+/log")) {
                JSONArray results = receive(new JSONArray(new String(body, StandardCharsets.UTF_8)));
                JSONObject answer = new JSONObject()
                        .put("header", new JSONObject().put("isSuccessful", true).put("resultCode", 0).put("resultMessage", "SUCCESS"))
                        .put("body", new JSONObject().put("data", new JSONObject().put("resultList", results)));
                reply(exchange, 200, answer.toString());
            } else {
                reply(exchange, 404, "{}");
            }
        } catch (JSONException e) {
            reply(exchange, 400, "{}");
        } finally {
            exchange.close();
        }
    }

    private synchronized JSONArray receive(JSONArray records) throws JSONException {
        JSONObject result = settings.getJSONObject("result");
        JSONObject filter = result.getJSONObject("filter");
        JSONObject level = filter.getJSONObject("logLevelFilter");
        JSONObject duplicate = filter.getJSONObject("logDuplicateFilter");
        JSONArray results = new JSONArray();
        for (int i = 0; i < records.length(); i++) {
            JSONObject record = records.getJSONObject(i);
            String key = record.optString("logType") + "\n" + record.optString("body");
            Long last = lastKept.get(key);
            long now = System.currentTimeMillis();
            String filteredBy = null;
            if (!result.getJSONObject("log").getBoolean("enable")) {
                filteredBy = "log disabled";
            } else if (level.getBoolean("enable")
                    && rank(record.optString("logLevel")) < rank(level.getString("logLevel"))) {
                filteredBy = "level";
            } else if (filter.getJSONObject("logTypeFilter").getBoolean("enable") && record.optString("logType").isEmpty()) {
                filteredBy = "type";
            } else if (duplicate.getBoolean("enable") && last != null && now - last < duplicate.getLong("expiredTime")) {
                filteredBy = "duplicate";
            }
            if (filteredBy == null) {
                kept.add(record);
                lastKept.put(key, now);
            }
            results.put(new JSONObject().put("resultCode", filteredBy == null ? 0 : 1)
                    .put("resultMessage", filteredBy == null ? "kept" : "filtered: " + filteredBy));
        }
        return results;
    }

    private static int rank(String level) {
        return "ERROR".equalsIgnoreCase(level) ? 1 : 0;
    }

    private static void reply(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            bytes.write(buf, 0, n);
        }
        return bytes.toByteArray();
    }
}
