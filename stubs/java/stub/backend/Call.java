// Stand-in for the app's backend server (which cannot be had here): one request and the reply being built for it.
package stub.backend;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Parsed request (query string or form body, UTF-8; the session from cookie tinfo) plus the reply.
 * The reply is the JSON object {referer, result, ...} unless a handler asks for HTML or a redirect.
 */
final class Call {
    static final String SESSION_COOKIE = "tinfo";

    final String method;
    /** Request path as sent, without query string; also the referer of the reply. */
    final String path;
    final Map<String, String> params = new LinkedHashMap<>();
    /** Bytes of the multipart file parts, by parameter name. */
    final Map<String, byte[]> files = new HashMap<>();
    /** Values of the {placeholders} of the matched route. */
    final Map<String, String> vars = new HashMap<>();
    /** Value of cookie tinfo, or null. */
    final String token;
    /** Teacher of the session, or null. */
    final Store.Teacher teacher;

    private final HttpExchange exchange;
    private final JSONObject reply = new JSONObject();
    private String html;
    private String redirect;
    private byte[] bytes;
    private String bytesType;
    private int status = 200;

    Call(HttpExchange exchange, Store store) throws IOException, JSONException {
        this.exchange = exchange;
        method = exchange.getRequestMethod().toUpperCase();
        path = exchange.getRequestURI().getPath();
        parseForm(exchange.getRequestURI().getRawQuery());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        // The whole body is read before any reply, whatever its type.
        byte[] body = readAll(exchange.getRequestBody());
        if (type != null && type.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8));
        } else if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9));
        }
        token = cookie(SESSION_COOKIE);
        teacher = store.sessionTeacher(token);
        reply.put("referer", path);
        reply.put("result", "SUCCESS");
    }

    /** Parameter value, or null when absent. */
    String param(String name) {
        return params.get(name);
    }

    void result(String result) throws JSONException {
        reply.put("result", result);
    }

    void put(String key, Object value) throws JSONException {
        reply.put(key, value);
    }

    void addCookie(String setCookieValue) {
        exchange.getResponseHeaders().add("Set-Cookie", setCookieValue);
    }

    /** Replies with this HTML page instead of JSON. */
    void html(String page) {
        html = page;
    }

    /**
     * True when the request carries the HTTP Basic credentials user:password; otherwise the reply
     * asks for them in realm (401).
     */
    boolean basicAuth(String realm, String user, String password) {
        String expected = "Basic " + java.util.Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8));
        if (expected.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
            return true;
        }
        exchange.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"" + realm + "\"");
        status = 401;
        html = HomeRoutes.page(realm, "<p>Sign in with your e-mail address and password.</p>");
        return false;
    }

    /** Replies 302 to this location instead of JSON. */
    void redirect(String location) {
        redirect = location;
    }

    /** Replies with these bytes of this content type instead of JSON. */
    void bytes(String type, byte[] body) {
        bytesType = type;
        bytes = body;
    }

    void send() throws IOException {
        if (redirect != null) {
            exchange.getResponseHeaders().set("Location", redirect);
            exchange.sendResponseHeaders(302, -1);
            return;
        }
        byte[] body;
        if (bytes != null) {
            exchange.getResponseHeaders().set("Content-Type", bytesType);
            body = bytes;
        } else if (html != null) {
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
            body = html.getBytes(StandardCharsets.UTF_8);
        } else {
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            body = reply.toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private String cookie(String name) {
        for (String header : exchange.getRequestHeaders().getOrDefault("Cookie", Collections.<String>emptyList())) {
            for (String pair : header.split(";")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && pair.substring(0, eq).trim().equals(name)) {
                    String value = pair.substring(eq + 1).trim();
                    return value.isEmpty() ? null : value;
                }
            }
        }
        return null;
    }

    /** Text parts become parameters; a file part becomes its file name, its bytes go to files. */
    private void parseMultipart(byte[] body, String boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int head = part.indexOf("\r\n\r\n");
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (head < 0 || !name.find()) {
                continue;
            }
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, head));
            String value = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
            boolean isFile = file.find();
            if (isFile) {
                files.put(name.group(1), value.getBytes(StandardCharsets.ISO_8859_1));
            }
            params.put(name.group(1), isFile ? file.group(1)
                    : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }

    private void parseForm(String form) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                bytes.write(buf, 0, n);
            }
        } finally {
            in.close();
        }
        return bytes.toByteArray();
    }
}
