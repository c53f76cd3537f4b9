// Stand-in for the app's backend server (which cannot be had here): the routes of the class report and the feedback history.
package stub.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The class report (members with their points, the points per card, the given cards newest first)
 * for a period, its further pages, and taking given cards back. The period is period_type ALL
 * (since the course's base date, as the class screen counts), DAY (period_value yyyyMMdd) or RANGE
 * (period_value yyyyMMdd,yyyyMMdd, both days included); mid keeps one member's records.
 */
final class ReportRoutes {
    /** Given cards per page when the request names no count. */
    private static final int PAGE = 20;

    private ReportRoutes() {
    }

    static void register(BackendServer server) {
        Store store = server.store;

        server.route("GET", "/course/{cid}/reportMoreFeedback", call -> {
            Store.Course c = store.courseOf(call.teacher, call.vars.get("cid"));
            if (c == null) {
                call.result("FAILURE_NOT_EXISTS");
                return;
            }
            page(call, c, records(c, call), ThanksRoutes.number(call.param("skip"), 0),
                    ThanksRoutes.number(call.param("more"), PAGE));
        });

        // member_feedback_transaction_id = comma-joined record ids: those given cards are taken back.
        server.route("POST", "/feedback/assign/off", call -> {
            String ids = "," + (call.param("member_feedback_transaction_id") == null ? "" : call.param("member_feedback_transaction_id")) + ",";
            boolean found = false;
            for (Store.Course c : store.coursesOf(call.teacher)) {
                for (Store.Record r : c.records) {
                    if (r.active && ids.contains("," + r.id + ",")) {
                        r.active = false;
                        found = true;
                    }
                }
            }
            if (!found) {
                call.result("FAILURE_NOT_EXISTS");
            }
        });
    }

    /**
     * GET /course/{cid}/reportHome (registered by MessageRoutes, which answers member_score_info
     * MESSAGE): the members with their points of the period (or their count of thanks for
     * THANKS), the points per card and the first page of given cards.
     */
    static void reportHome(BackendServer server, Call call) throws JSONException {
        Store store = server.store;
        Store.Course c = store.courseOf(call.teacher, call.vars.get("cid"));
        if (c == null) {
            call.result("FAILURE_NOT_EXISTS");
            return;
        }
        List<Store.Record> records = records(c, call);
        JSONArray members = new JSONArray();
        for (Store.Member m : sorted(c, call.param("sorting"))) {
            int score = 0;
            if ("THANKS".equals(call.param("member_score_info"))) {
                for (Store.Thanks t : c.thanks) {
                    score += t.memberId.equals(m.id) ? 1 : 0;
                }
            } else {
                for (Store.Record r : records(c, call.param("period_type"), call.param("period_value"), m.id)) {
                    score += "POSITIVE".equals(r.attribute) ? r.point : -r.point;
                }
            }
            String picture = "Y".equals(call.param("show_photo_profile")) ? m.photo : m.avatar;
            members.put(new JSONObject().put("id", m.id).put("uid", m.uid).put("name", m.name)
                    .put("first_name", m.firstName).put("last_name", m.lastName).put("is_active", "Y")
                    .put("avatar_image", picture == null || picture.isEmpty() ? "" : server.getBaseUrl() + "/image/" + picture)
                    .put("score", String.valueOf(score)));
        }
        call.put("members", members);
        if (!"N".equals(call.param("show_summary"))) {
            call.put("summary", new JSONObject().put("POSITIVE", summary(records, "POSITIVE"))
                    .put("NEGATIVE", summary(records, "NEGATIVE")));
        }
        if (!"N".equals(call.param("show_feedback"))) {
            page(call, c, records, 0, PAGE);
        }
    }

    /** The course's active members, in number order, or by name for sorting NAME. */
    private static List<Store.Member> sorted(Store.Course c, String sorting) {
        List<Store.Member> list = new ArrayList<>();
        for (Store.Member m : c.members) {
            if (m.active) {
                list.add(m);
            }
        }
        if ("NAME".equals(sorting)) {
            list.sort((a, b) -> a.name.compareToIgnoreCase(b.name));
        }
        return list;
    }

    private static List<Store.Record> records(Store.Course c, Call call) {
        return records(c, call.param("period_type"), call.param("period_value"), call.param("mid"));
    }

    /** Active records of the period (and of member mid unless it is empty), newest first. */
    static List<Store.Record> records(Store.Course c, String type, String value, String mid) {
        String from = c.baseDatetime;
        String to = "9999";
        if (("DAY".equals(type) || "RANGE".equals(type)) && value != null) {
            String[] days = value.split(",");
            from = day(days[0]);
            to = day(days[days.length - 1]) + " 99";
        }
        List<Store.Record> list = new ArrayList<>();
        for (Store.Record r : c.records) {
            if (r.active && r.created.compareTo(from) >= 0 && r.created.compareTo(to) <= 0
                    && (mid == null || mid.isEmpty() || mid.equals(r.memberId)) && c.member(r.memberId) != null) {
                list.add(r);
            }
        }
        list.sort((a, b) -> b.created.compareTo(a.created));
        return list;
    }

    /** yyyyMMdd as yyyy-MM-dd. */
    private static String day(String yyyyMMdd) {
        String d = yyyyMMdd.trim();
        return d.length() < 8 ? d : d.substring(0, 4) + "-" + d.substring(4, 6) + "-" + d.substring(6, 8);
    }

    /** {point_sum, list[{title, point}]} of the records of this attribute, most points first. */
    private static JSONObject summary(List<Store.Record> records, String attribute) throws JSONException {
        Map<String, Integer> points = new LinkedHashMap<>();
        int sum = 0;
        for (Store.Record r : records) {
            if (attribute.equals(r.attribute)) {
                points.merge(r.title, r.point, Integer::sum);
                sum += r.point;
            }
        }
        List<String> titles = new ArrayList<>(points.keySet());
        titles.sort((a, b) -> points.get(b) - points.get(a));
        JSONArray list = new JSONArray();
        for (String title : titles) {
            list.put(new JSONObject().put("title", title).put("point", String.valueOf(points.get(title))));
        }
        return new JSONObject().put("point_sum", String.valueOf(sum)).put("list", list);
    }

    /** Puts feedbacks (records skip .. skip+more) and more_feedback. */
    private static void page(Call call, Store.Course c, List<Store.Record> records, int skip, int more) throws JSONException {
        JSONArray feedbacks = new JSONArray();
        for (int i = skip; i < records.size() && i < skip + more; i++) {
            Store.Record r = records.get(i);
            feedbacks.put(new JSONObject().put("id", r.id).put("title", r.title)
                    .put("memo", "N".equals(call.param("show_memo")) ? "" : r.memo).put("attribute", r.attribute)
                    .put("member_name", c.member(r.memberId).name).put("created_datetime", r.created)
                    .put("teacher_name", r.teacherName).put("is_owner", r.teacherName.equals(call.teacher.name) ? "Y" : "N"));
        }
        call.put("feedbacks", feedbacks);
        call.put("more_feedback", skip + more < records.size() ? "Y" : "N");
    }
}
