// Stand-in for the app's backend server (which cannot be had here): the checklist routes.
package stub.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

/**
 * A class's checklists per date with each member's record (score or text), and the templates
 * they are made from: list, create, hide, rename and reorder. A checklist shows its template's
 * title and type, so renaming a template renames its checklists.
 */
final class ChecklistRoutes {

    private ChecklistRoutes() {
    }

    static void register(BackendServer server) {
        Store store = server.store;

        // Template routes first: /checklist/{cid}/template/hide would also match {seq}/hide.
        server.route("GET", "/checklist/{cid}/template", call -> {
            Store.Course c = course(store, call);
            if (c == null) {
                return;
            }
            JSONArray list = new JSONArray();
            for (Store.Template t : c.templates) {
                if (t.active || !"Y".equals(call.param("is_active"))) {
                    list.put(new JSONObject().put("template_seq", t.seq).put("title", t.title).put("check_type", t.checkType));
                }
            }
            call.put("templates", list);
        });

        server.route("POST", "/checklist/{cid}/template/create", call -> {
            Store.Course c = course(store, call);
            if (c != null) {
                Store.Template t = newTemplate(store, c, call.param("title"), call.param("check_type"));
                call.put("seq", t.seq);
                call.put("title", t.title);
                call.put("check_type", t.checkType);
            }
        });

        // templates = comma-joined template seqs.
        server.route("POST", "/checklist/{cid}/template/hide", call -> {
            Store.Course c = course(store, call);
            List<String> seqs = Arrays.asList(String.valueOf(call.param("templates")).split(","));
            for (int i = 0; c != null && i < c.templates.size(); i++) {
                if (seqs.contains(c.templates.get(i).seq)) {
                    c.templates.get(i).active = false;
                }
            }
        });

        server.route("POST", "/checklist/{cid}/template/{tseq}/update", call -> {
            Store.Template t = template(store, call, call.vars.get("tseq"));
            if (t != null) {
                t.title = call.param("title").trim();
            }
        });

        // templates = the template seqs in their new order; templates left out follow them.
        server.route("POST", "/checklist/{cid}/template/updatePriority", call -> {
            Store.Course c = course(store, call);
            if (c == null) {
                return;
            }
            List<String> seqs = Arrays.asList(String.valueOf(call.param("templates")).split(","));
            c.templates.sort((a, b) -> Integer.compare(rank(seqs, a.seq), rank(seqs, b.seq)));
        });

        // date yyyyMMdd: the checklists of that date that are not hidden, in creation order.
        server.route("GET", "/checklist/{cid}", call -> {
            Store.Course c = course(store, call);
            if (c == null) {
                return;
            }
            JSONArray list = new JSONArray();
            for (Store.Checklist k : c.checklists) {
                if (!k.hidden && k.date.equals(call.param("date"))) {
                    list.put(new JSONObject().put("seq", k.seq).put("template_seq", k.template.seq)
                            .put("title", k.template.title).put("check_type", k.template.checkType)
                            .put("check_note", k.note).put("check_index", String.valueOf(k.checkIndex)));
                }
            }
            call.put("checklists", list);
        });

        // checklists = comma-joined checklist seqs; items = the members that have a value.
        server.route("GET", "/checklist/{cid}/record/list", call -> {
            Store.Course c = course(store, call);
            if (c == null) {
                return;
            }
            JSONArray list = new JSONArray();
            for (String seq : String.valueOf(call.param("checklists")).split(",")) {
                Store.Checklist k = checklist(c, seq);
                if (k == null) {
                    continue;
                }
                JSONArray items = new JSONArray();
                for (Store.Member m : c.members) {
                    if (k.scores.containsKey(m.id) || k.texts.containsKey(m.id)) {
                        items.put(new JSONObject().put("muid", m.id)
                                .put("score", k.scores.getOrDefault(m.id, "")).put("text", k.texts.getOrDefault(m.id, "")));
                    }
                }
                list.put(new JSONObject().put("checklist_seq", k.seq).put("items", items));
            }
            call.put("checklists", list);
        });

        // target_date yyyyMMdd; either create_template=Y with check_type and title (a new template
        // and its checklist), or templates = comma-joined template seqs (one checklist each).
        server.route("POST", "/checklist/{cid}/create", call -> {
            Store.Course c = course(store, call);
            if (c == null) {
                return;
            }
            if ("Y".equals(call.param("create_template"))) {
                newChecklist(store, c, newTemplate(store, c, call.param("title"), call.param("check_type")), call.param("target_date"));
                return;
            }
            for (String seq : String.valueOf(call.param("templates")).split(",")) {
                Store.Template t = template(store, call, seq);
                if (t != null) {
                    newChecklist(store, c, t, call.param("target_date"));
                }
            }
        });

        server.route("POST", "/checklist/{cid}/{seq}/hide", call -> {
            Store.Checklist k = checklist(course(store, call), call.vars.get("seq"));
            if (k != null) {
                k.hidden = true;
            }
        });

        server.route("POST", "/checklist/{cid}/{seq}/update", call -> {
            Store.Checklist k = checklist(course(store, call), call.vars.get("seq"));
            if (k != null) {
                k.note = call.param("check_note") == null ? "" : call.param("check_note");
            }
        });

        // members = a member id or ALL; score and text: a value, or NULL to clear it.
        server.route("POST", "/checklist/{cid}/{seq}/record", call -> {
            Store.Course c = course(store, call);
            Store.Checklist k = checklist(c, call.vars.get("seq"));
            if (k == null) {
                return;
            }
            for (Store.Member m : c.members) {
                if (m.active && ("ALL".equals(call.param("members")) || m.id.equals(call.param("members")))) {
                    set(k.scores, m.id, call.param("score"));
                    set(k.texts, m.id, call.param("text"));
                }
            }
        });
    }

    /** The session teacher's course of the path, or null after answering FAILURE_NOT_EXISTS. */
    private static Store.Course course(Store store, Call call) throws JSONException {
        Store.Course c = store.courseOf(call.teacher, call.vars.get("cid"));
        if (c == null) {
            call.result("FAILURE_NOT_EXISTS");
        }
        return c;
    }

    private static Store.Template template(Store store, Call call, String seq) throws JSONException {
        Store.Course c = course(store, call);
        for (int i = 0; c != null && i < c.templates.size(); i++) {
            if (c.templates.get(i).seq.equals(seq)) {
                return c.templates.get(i);
            }
        }
        if (c != null) {
            call.result("FAILURE_NOT_EXISTS");
        }
        return null;
    }

    /** The course's checklist with this seq that is not hidden, or null. */
    private static Store.Checklist checklist(Store.Course c, String seq) {
        for (int i = 0; c != null && i < c.checklists.size(); i++) {
            if (!c.checklists.get(i).hidden && c.checklists.get(i).seq.equals(seq)) {
                return c.checklists.get(i);
            }
        }
        return null;
    }

    private static Store.Template newTemplate(Store store, Store.Course c, String title, String checkType) {
        Store.Template t = new Store.Template();
        t.seq = store.newId();
        t.title = title.trim();
        t.checkType = checkType;
        c.templates.add(t);
        return t;
    }

    private static void newChecklist(Store store, Store.Course c, Store.Template t, String date) {
        Store.Checklist k = new Store.Checklist();
        k.seq = store.newId();
        k.template = t;
        k.date = date;
        k.checkIndex = 1;
        for (Store.Checklist other : c.checklists) {
            k.checkIndex += other.template == t && other.date.equals(date) ? 1 : 0;
        }
        c.checklists.add(k);
    }

    private static int rank(List<String> seqs, String seq) {
        return seqs.contains(seq) ? seqs.indexOf(seq) : seqs.size();
    }

    /** Absent leaves the value, NULL clears it, anything else sets it. */
    private static void set(java.util.Map<String, String> values, String memberId, String value) {
        if ("NULL".equals(value)) {
            values.remove(memberId);
        } else if (value != null) {
            values.put(memberId, value);
        }
    }
}
