// Stand-in for the hosted Pusher realtime service (which cannot be had here): the Pusher channels protocol over WebSocket on 127.0.0.1.
package stub.pusher;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One app key. A client connects to /app/{key}, gets its socket id in pusher:connection_established,
 * subscribes to public channels (pusher:subscribe / pusher:unsubscribe) and answers pings; an
 * unknown key gets pusher:error 4001 and is closed. {@link #publish} sends an event to every socket
 * subscribed to the channel.
 */
public final class PusherServer extends WebSocketServer {
    private final String appKey;
    private final CountDownLatch started = new CountDownLatch(1);
    private final AtomicInteger nextSocket = new AtomicInteger(1);
    /** Each connected socket → the channels it is subscribed to. */
    private final Map<WebSocket, Set<String>> channels = new ConcurrentHashMap<>();

    private PusherServer(String appKey) {
        super(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        this.appKey = appKey;
        setReuseAddr(true);
    }

    /** Starts a server on a free port of 127.0.0.1 and waits until it listens. */
    public static PusherServer start(String appKey) throws InterruptedException {
        PusherServer server = new PusherServer(appKey);
        server.start();
        server.started.await();
        return server;
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket socket, ClientHandshake handshake) {
        String path = handshake.getResourceDescriptor();
        int query = path.indexOf('?');
        if (!(query < 0 ? path : path.substring(0, query)).equals("/app/" + appKey)) {
            socket.send(message("pusher:error", null, "{\"message\":\"App key not in this app\",\"code\":4001}"));
            socket.close(4001, "App key not in this app");
            return;
        }
        String id = nextSocket.getAndIncrement() + "." + (100000 + (int) (Math.random() * 900000));
        channels.put(socket, ConcurrentHashMap.newKeySet());
        socket.send(message("pusher:connection_established", null,
                "{\"socket_id\":\"" + id + "\",\"activity_timeout\":120}"));
    }

    @Override
    public void onMessage(WebSocket socket, String text) {
        Set<String> subscribed = channels.get(socket);
        if (subscribed == null) {
            return;
        }
        try {
            JSONObject in = new JSONObject(text);
            String event = in.optString("event");
            Object data = in.opt("data");
            JSONObject fields = data instanceof JSONObject ? (JSONObject) data
                    : data instanceof String && !((String) data).isEmpty() ? new JSONObject((String) data) : new JSONObject();
            if (event.equals("pusher:ping")) {
                socket.send(message("pusher:pong", null, "{}"));
            } else if (event.equals("pusher:subscribe")) {
                String channel = fields.getString("channel");
                if (channel.startsWith("private-") || channel.startsWith("presence-")) {
                    socket.send(message("pusher:error", null, "{\"message\":\"Only public channels\",\"code\":4009}"));
                    return;
                }
                subscribed.add(channel);
                socket.send(message("pusher_internal:subscription_succeeded", channel, "{}"));
            } else if (event.equals("pusher:unsubscribe")) {
                subscribed.remove(fields.getString("channel"));
            }
        } catch (JSONException e) {
            socket.send(message("pusher:error", null, "{\"message\":\"Bad message\",\"code\":4200}"));
        }
    }

    @Override
    public void onClose(WebSocket socket, int code, String reason, boolean remote) {
        channels.remove(socket);
    }

    @Override
    public void onError(WebSocket socket, Exception e) {
        if (socket == null) {
            started.countDown();
        }
    }

    /** Sends event with data (a JSON text) to every socket subscribed to channel. */
    public void publish(String channel, String event, String data) {
        for (Map.Entry<WebSocket, Set<String>> e : channels.entrySet()) {
            if (e.getValue().contains(channel) && e.getKey().isOpen()) {
                e.getKey().send(message(event, channel, data));
            }
        }
    }

    /** Stops listening and closes every connection. */
    public void shutdown() {
        try {
            stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** A protocol message; data travels as a JSON-encoded string, as the Pusher protocol has it. */
    private static String message(String event, String channel, String data) {
        try {
            JSONObject out = new JSONObject().put("event", event).put("data", data);
            if (channel != null) {
                out.put("channel", channel);
            }
            return out.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
