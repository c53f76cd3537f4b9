// Stand-in for the app's backend server (which cannot be had here): a small HTTP server on 127.0.0.1 for tests and local runs.
package stub.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import stub.pusher.PusherServer;

/**
 * Serves the app's JSON API and its web pages from in-memory state seeded from seed.json.
 * Every API reply is HTTP 200 with {referer: request path, result: SUCCESS | FAILURE_*}.
 * Routes are registered with {@link #route}; a path segment "{name}" matches any one segment and
 * is readable as {@code call.vars.get("name")}. Without a valid session cookie tinfo only public
 * routes are served and every other path answers FAILURE_AUTH; with one, a path no route matches
 * answers FAILURE_NOT_EXISTS.
 */
public final class BackendServer {

    interface Handler {
        void handle(Call call) throws JSONException;
    }

    private static final class Route {
        final String method;
        final String[] segments;
        final boolean needsSession;
        final Handler handler;

        Route(String method, String pattern, boolean needsSession, Handler handler) {
            this.method = method;
            this.segments = pattern.split("/", -1);
            this.needsSession = needsSession;
            this.handler = handler;
        }

        /** Fills call.vars and returns true when method and path match. */
        boolean matches(Call call) {
            String[] parts = call.path.split("/", -1);
            if (!method.equals(call.method) || parts.length != segments.length) {
                return false;
            }
            for (int i = 0; i < parts.length; i++) {
                boolean placeholder = segments[i].startsWith("{") && segments[i].endsWith("}");
                if (placeholder ? parts[i].isEmpty() : !segments[i].equals(parts[i])) {
                    return false;
                }
            }
            for (int i = 0; i < parts.length; i++) {
                if (segments[i].startsWith("{")) {
                    call.vars.put(segments[i].substring(1, segments[i].length() - 1), parts[i]);
                }
            }
            return true;
        }
    }

    private final HttpServer server;
    final Store store;
    /** The realtime service that routes publish their course events to. */
    private final PusherServer pusher;
    private final List<Route> routes = new ArrayList<>();

    private BackendServer(int port) throws IOException, JSONException, InterruptedException {
        store = Store.fromSeed();
        pusher = PusherServer.start(Store.PUSH_KEY);
        AuthRoutes.register(this);
        HomeRoutes.register(this);
        CourseRoutes.register(this);
        NoiseRoutes.register(this);
        PictureRoutes.register(this);
        MessageRoutes.register(this);
        BoardRoutes.register(this);
        ClassToolRoutes.register(this);
        AttendanceRoutes.register(this);
        ChecklistRoutes.register(this);
        ThanksRoutes.register(this);
        ReportRoutes.register(this);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // No executor: requests are handled one at a time on the server thread.
        server.createContext("/", this::dispatch);
        server.start();
    }

    /** Starts a fresh server (seed state) on a free port of 127.0.0.1. */
    public static BackendServer start() throws IOException, JSONException, InterruptedException {
        return new BackendServer(0);
    }

    /** "http://127.0.0.1:port", no trailing slash. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Port of the realtime (Pusher protocol) stand-in on 127.0.0.1; plain WebSocket, no TLS. */
    public int getRealtimePort() {
        return pusher.getPort();
    }

    public void stop() {
        server.stop(0);
        pusher.shutdown();
    }

    /** Sends a realtime event to every device subscribed to the course's channel. */
    void publish(Store.Course course, String event, JSONObject data) {
        pusher.publish(course.pushChannel, event, data.toString());
    }

    /** Usage: BackendServer PORT — runs until the process is stopped. */
    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.err.println("usage: stub.backend.BackendServer PORT");
            System.exit(2);
        }
        BackendServer backend = new BackendServer(Integer.parseInt(args[0]));
        System.out.println("stand-in backend at " + backend.getBaseUrl() + ", realtime at ws://127.0.0.1:" + backend.getRealtimePort());
        Runtime.getRuntime().addShutdownHook(new Thread(backend::stop));
        new CountDownLatch(1).await();
    }

    /** Route that needs a session (else FAILURE_AUTH). */
    void route(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, true, handler));
    }

    /** Route open without a session (login, logout, web pages). */
    void publicRoute(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, false, handler));
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        try {
            Call call = new Call(exchange, store);
            try {
                // The session gate comes before the lookup: without a session every path that is
                // not a public route answers FAILURE_AUTH, as routes still to be written will.
                Route route = find(call, call.teacher != null);
                if (route != null) {
                    route.handler.handle(call);
                } else if (call.teacher == null) {
                    call.result("FAILURE_AUTH");
                } else {
                    call.result("FAILURE_NOT_EXISTS");
                }
            } catch (RuntimeException | JSONException e) {
                e.printStackTrace();
                call.result("FAILURE_SERVER_ERROR");
            }
            call.send();
        } catch (JSONException e) {
            throw new IOException(e);
        } finally {
            exchange.close();
        }
    }

    private Route find(Call call, boolean withSession) {
        for (Route route : routes) {
            if ((withSession || !route.needsSession) && route.matches(call)) {
                return route;
            }
        }
        return null;
    }
}
