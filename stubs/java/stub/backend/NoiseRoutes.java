// Stand-in for the app's backend server (which cannot be had here): the course events of the noise meter.
package stub.backend;

import org.json.JSONObject;

/**
 * POST /course/{cid}/event: the noise meter's start, stop and level events, sent on to the teacher's
 * devices on the course's realtime channel. Needs a session.
 */
final class NoiseRoutes {

    private NoiseRoutes() {
    }

    static void register(BackendServer server) {
        Store store = server.store;

        // event = noise_check_start | noise_check_stop | noise_check_level; message = JSON text
        // {"seq":n[,"level":1..3]}.
        server.route("POST", "/course/{cid}/event", call -> {
            Store.Course c = store.courseOf(call.teacher, call.vars.get("cid"));
            if (c == null) {
                call.result("FAILURE_NOT_EXISTS");
                return;
            }
            String event = call.param("event");
            String message = call.param("message");
            if (event == null || message == null) {
                call.result("FAILURE_INVALID_PARAM");
                return;
            }
            server.publish(c, event, new JSONObject(message));
        });
    }
}
