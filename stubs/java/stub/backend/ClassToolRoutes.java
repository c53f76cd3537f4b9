// Stand-in for the app's backend server (which cannot be had here): the class screen's tools and display settings.
package stub.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * What the class screen sends besides its class data: the display settings kept on the server
 * (profile type, base date of the scores), the random student picker, the timer and the students'
 * genders. Routes that change what another device shows publish the realtime event for it.
 */
final class ClassToolRoutes {
    private static final Pattern DATE = Pattern.compile("\\d{4}-\\d{2}-\\d{2}");
    private static final SecureRandom RANDOM = new SecureRandom();

    private ClassToolRoutes() {
    }

    static void register(BackendServer server) {
        Store store = server.store;

        server.route("POST", "/course/{cid}/updateSetting", call -> {
            Store.Course c = store.courseOf(call.teacher, call.vars.get("cid"));
            String profileType = call.param("profile_type");
            String wow = call.param("is_home_wow_allowed");
            if (c == null) {
                call.result("FAILURE_NOT_EXISTS");
            } else if ((profileType != null && !profileType.matches("PHOTO|AVATAR")) || (wow != null && !wow.matches("[YN]"))) {
                call.result("FAILURE_INVALID_PARAMETER");
            } else {
                c.profileType = profileType == null ? c.profileType : profileType;
                c.isHomeWowAllowed = wow == null ? c.isHomeWowAllowed : wow;
            }
        });

        // Scores count from the start of this day on; every device of the class reloads.
        server.route("POST", "/course/{cid}/basedate/create", call -> {
            Store.Course c = store.courseOf(call.teacher, call.vars.get("cid"));
            String date = call.param("date");
            if (c == null) {
                call.result("FAILURE_NOT_EXISTS");
            } else if (date == null || !DATE.matcher(date).matches()) {
                call.result("FAILURE_INVALID_PARAMETER");
            } else {
                c.baseDatetime = date + " 00:00:00";
                server.publish(c, "course_basedate_create", event(call).put("base_datetime", c.baseDatetime));
            }
        });

        server.route("POST", "/course/{cid}/activateDefaultView", call -> {
            Store.Course c = store.courseOf(call.teacher, call.vars.get("cid"));
            if (c == null) {
                call.result("FAILURE_NOT_EXISTS");
            } else {
                c.toolView = "";
            }
        });

        server.route("GET", "/tool/{cid}/random/status", call -> {
            Store.Course c = store.courseOf(call.teacher, call.vars.get("cid"));
            if (c == null) {
                call.result("FAILURE_NOT_EXISTS");
            } else {
                putStatus(call, c, gender(call));
            }
        });

        // Picks count members of the pool that were not picked yet (all of the pool again once
        // fewer are left); they count as picked once the teacher confirms them (decide).
        server.route("GET", "/tool/{cid}/random/select", call -> {
            Store.Course c = store.courseOf(call.teacher, call.vars.get("cid"));
            int count = number(call.param("count"));
            String gender = gender(call);
            if (c == null) {
                call.result("FAILURE_NOT_EXISTS");
                return;
            }
            List<Store.Member> left = new ArrayList<>();
            for (Store.Member m : pool(c, gender)) {
                if (!used(c, gender).contains(m.id)) {
                    left.add(m);
                }
            }
            if (count < 1 || pool(c, gender).isEmpty()) {
                call.result("FAILURE_INVALID_PARAMETER");
                return;
            }
            if (left.size() < count) {
                used(c, gender).clear();
                left = pool(c, gender);
            }
            Collections.shuffle(left, RANDOM);
            JSONArray picked = new JSONArray();
            for (Store.Member m : left.subList(0, Math.min(count, left.size()))) {
                String picture = "PHOTO".equals(c.profileType) ? m.photo : m.avatar;
                picked.put(new JSONObject().put("id", m.id).put("uid", m.uid).put("name", m.name)
                        .put("avatar_image", picture.isEmpty() ? "" : server.getBaseUrl() + "/image/" + picture));
            }
            call.put("members", picked);
            // The pool as it stands once this pick is confirmed.
            JSONObject status = status(c, gender);
            call.put("status", status.put("used", status.getInt("used") + picked.length()));
            c.toolView = "random";
            c.randomGender = gender;
            server.publish(c, "random_select", event(call).put("gender", gender));
        });

        server.route("GET", "/tool/{cid}/random/decide", call -> {
            Store.Course c = store.courseOf(call.teacher, call.vars.get("cid"));
            if (c == null) {
                call.result("FAILURE_NOT_EXISTS");
                return;
            }
            String ids = "," + (call.param("members") == null ? "" : call.param("members")) + ",";
            for (Store.Member m : pool(c, c.randomGender)) {
                if (ids.contains("," + m.id + ",")) {
                    used(c, c.randomGender).add(m.id);
                }
            }
        });

        server.route("POST", "/tool/{cid}/random/reset", call -> {
            Store.Course c = store.courseOf(call.teacher, call.vars.get("cid"));
            if (c == null) {
                call.result("FAILURE_NOT_EXISTS");
                return;
            }
            used(c, gender(call)).clear();
            putStatus(call, c, gender(call));
            server.publish(c, "random_reset", event(call).put("gender", gender(call)));
        });

        server.route("GET", "/tool/{cid}/timer/{action}", call -> {
            Store.Course c = store.courseOf(call.teacher, call.vars.get("cid"));
            String action = call.vars.get("action");
            if (c == null || !action.matches("start|pause|stop|reset")) {
                call.result("FAILURE_NOT_EXISTS");
            } else if (action.equals("start")) {
                c.timerMode = "stopwatch".equals(call.param("mode")) ? "stopwatch" : "timer";
                c.timerSeconds = number(call.param("time"));
                c.timerStatus = "running";
                c.toolView = "timer";
            } else if (action.equals("reset")) {
                c.timerSeconds = 0;
            } else {
                c.timerStatus = action.equals("pause") ? "paused" : "stopped";
            }
        });

        // members = [{"id": member id, "gender": "M" | "F"}, ...] of the course cid.
        server.route("POST", "/member/gender/update", call -> {
            Store.Course c = store.courseOf(call.teacher, call.param("cid"));
            if (c == null) {
                call.result("FAILURE_NOT_EXISTS");
                return;
            }
            JSONArray list = new JSONArray(call.param("members") == null ? "[]" : call.param("members"));
            for (int i = 0; i < list.length(); i++) {
                Store.Member m = c.member(list.getJSONObject(i).getString("id"));
                String gender = list.getJSONObject(i).getString("gender");
                if (m != null && gender.matches("[MF]")) {
                    m.gender = gender;
                }
            }
        });
    }

    /** The realtime event's data: the sender's socket id, so that its own device skips it. */
    static JSONObject event(Call call) throws JSONException {
        return new JSONObject().put("session_id", call.param("session_id") == null ? "" : call.param("session_id"));
    }

    private static String gender(Call call) {
        String gender = call.param("gender");
        return "M".equals(gender) || "F".equals(gender) ? gender : "ALL";
    }

    private static int number(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The members the picker draws from: all, or those of one gender. */
    private static List<Store.Member> pool(Store.Course c, String gender) {
        List<Store.Member> pool = new ArrayList<>();
        for (Store.Member m : c.members) {
            if (m.active && (gender.equals("ALL") || gender.equals(m.gender))) {
                pool.add(m);
            }
        }
        return pool;
    }

    private static Set<String> used(Store.Course c, String gender) {
        return c.randomUsed.computeIfAbsent(gender, g -> new HashSet<>());
    }

    /** pool (members of the gender), used (those of them picked) and unset (members with no gender). */
    private static JSONObject status(Store.Course c, String gender) throws JSONException {
        int used = 0;
        int unset = 0;
        for (Store.Member m : pool(c, gender)) {
            used += used(c, gender).contains(m.id) ? 1 : 0;
        }
        for (Store.Member m : pool(c, "ALL")) {
            unset += m.gender.matches("[MF]") ? 0 : 1;
        }
        return new JSONObject().put("pool", pool(c, gender).size()).put("used", used).put("unset", unset);
    }

    private static void putStatus(Call call, Store.Course c, String gender) throws JSONException {
        JSONObject status = status(c, gender);
        for (String key : new String[]{"pool", "used", "unset"}) {
            call.put(key, status.get(key));
        }
    }
}
