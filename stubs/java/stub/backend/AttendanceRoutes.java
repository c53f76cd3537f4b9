// Stand-in for the app's backend server (which cannot be had here): the attendance route.
package stub.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Saving a class's attendance for one date. The marks and the memo go to the course's attendance
 * maps, which GET /course/{cid}/member and /seat/{cid} read with show_attendance=Y.
 */
final class AttendanceRoutes {

    private AttendanceRoutes() {
    }

    static void register(BackendServer server) {
        Store store = server.store;

        // date yyyyMMdd; attendances = [{"member_id", "state"}]; memo; session_id is not used.
        // Entries for members the class does not hold are skipped.
        server.route("POST", "/course/{cid}/attendance", call -> {
            Store.Course c = store.courseOf(call.teacher, call.vars.get("cid"));
            if (c == null) {
                call.result("FAILURE_NOT_EXISTS");
                return;
            }
            String date = call.param("date");
            JSONArray list = new JSONArray(call.param("attendances"));
            Map<String, String> day = c.attendance.computeIfAbsent(date, d -> new HashMap<>());
            for (int i = 0; i < list.length(); i++) {
                JSONObject entry = list.getJSONObject(i);
                if (c.member(entry.getString("member_id")) != null) {
                    day.put(entry.getString("member_id"), entry.getString("state"));
                }
            }
            c.attendanceMemo.put(date, call.param("memo") == null ? "" : call.param("memo"));
            server.publish(c, "attendance_update", ClassToolRoutes.event(call).put("date", date));
        });
    }
}
