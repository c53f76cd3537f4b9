// Stand-in for the app's backend server (which cannot be had here): the class summary that the picture frames show.
package stub.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * GET /course/{cid}/summary: the cards given in the class between start_date and end_date
 * (yyyy-MM-dd HH:mm:ss; without start_date today, without end_date the start's whole day).
 * Needs a session.
 */
final class PictureRoutes {

    private PictureRoutes() {
    }

    static void register(BackendServer server) {
        Store store = server.store;

        // golden_eggs is the class's score over the range (positive less negative points); the
        // dates come back as yyyyMMdd; feedback_ranking lists the cards by points given, most first.
        server.route("GET", "/course/{cid}/summary", call -> {
            Store.Course c = store.courseOf(call.teacher, call.vars.get("cid"));
            if (c == null) {
                call.result("FAILURE_NOT_EXISTS");
                return;
            }
            String start = call.param("start_date") != null ? call.param("start_date") : Store.now().substring(0, 10) + " 00:00:00";
            String end = call.param("end_date") != null ? call.param("end_date") : start.substring(0, 10) + " 23:59:59";
            int positive = 0;
            int negative = 0;
            Map<String, Integer> byCard = new LinkedHashMap<>();
            for (Store.Record r : c.records) {
                if (!r.active || r.created.compareTo(start) < 0 || r.created.compareTo(end) > 0) {
                    continue;
                }
                if ("POSITIVE".equals(r.attribute)) {
                    positive += r.point;
                } else {
                    negative += r.point;
                }
                byCard.merge(r.title, r.point, Integer::sum);
            }
            List<Map.Entry<String, Integer>> ranking = new ArrayList<>(byCard.entrySet());
            ranking.sort((a, b) -> b.getValue() - a.getValue());
            JSONArray list = new JSONArray();
            for (Map.Entry<String, Integer> e : ranking) {
                list.put(new JSONObject().put("title", e.getKey()).put("point_sum", e.getValue()));
            }
            call.put("title", c.title);
            call.put("golden_eggs", positive - negative);
            call.put("positive_point_sum", positive);
            call.put("negative_point_sum", negative);
            call.put("start_date", start.substring(0, 10).replace("-", ""));
            call.put("end_date", end.substring(0, 10).replace("-", ""));
            call.put("feedback_ranking", list);
        });
    }
}
