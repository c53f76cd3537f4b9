// Stand-in for the app's backend server (which cannot be had here): the routes of the thanks from home.
package stub.backend;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The thanks list (newest first, paged) and marking the thanks read. A thanks shows as answered
 * once a card given for it (a record with its seq) is active.
 */
final class ThanksRoutes {

    private ThanksRoutes() {
    }

    static void register(BackendServer server) {
        Store store = server.store;

        // mid = member id, or "" for the whole class; more items from skip on.
        server.route("GET", "/course/{cid}/thanks", call -> {
            Store.Course c = store.courseOf(call.teacher, call.vars.get("cid"));
            if (c == null) {
                call.result("FAILURE_NOT_EXISTS");
                return;
            }
            String mid = call.param("mid") == null ? "" : call.param("mid");
            int skip = number(call.param("skip"), 0);
            int more = number(call.param("more"), 10);
            JSONArray items = new JSONArray();
            int matched = 0;
            for (Store.Thanks t : c.thanks) {
                Store.Member m = c.member(t.memberId);
                if (m == null || !(mid.isEmpty() || mid.equals(t.memberId)) || matched++ < skip) {
                    continue;
                }
                if (items.length() == more) {
                    matched = -1;
                    break;
                }
                items.put(new JSONObject().put("seq", t.seq).put("member_id", m.id).put("member_uid", m.uid)
                        .put("member_name", m.name).put("what", t.what).put("where", t.where).put("when", t.when)
                        .put("shared_datetime", t.shared).put("exists_feedback", answered(c, t) ? "Y" : "N"));
            }
            call.put("items", items);
            call.put("more_items", matched < 0 ? "Y" : "N");
        });

        server.route("POST", "/course/{cid}/thanks/read", call -> {
            Store.Course c = store.courseOf(call.teacher, call.vars.get("cid"));
            if (c == null) {
                call.result("FAILURE_NOT_EXISTS");
                return;
            }
            for (Store.Thanks t : c.thanks) {
                t.read = true;
            }
            c.unreadThanks = 0;
        });
    }

    static boolean answered(Store.Course c, Store.Thanks t) {
        for (Store.Record r : c.records) {
            if (r.active && r.thanksSeq.equals(t.seq)) {
                return true;
            }
        }
        return false;
    }

    static int number(String value, int otherwise) {
        try {
            return value == null ? otherwise : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
