// Stand-in for the app's backend server (which cannot be had here): the routes of the class screen (course, members, seats, cards, photos).
package stub.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the class screen reads and changes: the course info, its members with scores, attendance
 * and pictures, the seating chart, the cards and their categories, giving cards and undoing them,
 * new cards, new members and member photos. Pictures are served at /image/{name}.
 */
final class CourseRoutes {
    /** Columns of the one seat group the chart shows. */
    private static final int SEAT_COLUMNS = 3;

    private CourseRoutes() {
    }

    static void register(BackendServer server) {
        Store store = server.store;

        server.publicRoute("GET", "/image/{name}", call -> {
            byte[] image = store.images.get(call.vars.get("name"));
            if (image == null) {
                call.result("FAILURE_NOT_EXISTS");
                return;
            }
            call.bytes(call.vars.get("name").endsWith(".png") ? "image/png" : "image/jpeg", image);
        });

        server.route("GET", "/course/{cid}", call -> {
            Store.Course c = store.courseOf(call.teacher, call.vars.get("cid"));
            if (c == null) {
                call.result("FAILURE_NOT_EXISTS");
                return;
            }
            call.put("title", c.title);
            call.put("push_channel", c.pushChannel);
            call.put("push_key", c.pushKey);
            // The app takes the realtime host from its settings only for this type.
            call.put("push_type", "ably");
            call.put("base_datetime", c.baseDatetime);
            call.put("profile_type", c.profileType);
            call.put("unread_thanks_count", c.unreadThanks);
            call.put("unread_message_request_count", c.unreadMessageRequests);
            call.put("unread_message_comment_count", c.unreadMessageComments);
        });

        // sorting NAME orders by name; any other value keeps the class's number order.
        server.route("GET", "/course/{cid}/member", call -> {
            Store.Course c = store.courseOf(call.teacher, call.vars.get("cid"));
            if (c == null) {
                call.result("FAILURE_NOT_EXISTS");
                return;
            }
            boolean attendance = "Y".equals(call.param("show_attendance"));
            String date = call.param("attendance_date");
            List<Store.Member> list = activeMembers(c);
            if ("NAME".equals(call.param("sorting"))) {
                list.sort((a, b) -> a.name.compareToIgnoreCase(b.name));
            }
            JSONArray members = new JSONArray();
            for (Store.Member m : list) {
                JSONObject o = new JSONObject();
                o.put("id", m.id);
                o.put("uid", m.uid);
                o.put("name", m.name);
                o.put("first_name", m.firstName);
                o.put("last_name", m.lastName);
                o.put("gender", m.gender);
                o.put("is_active", "Y");
                String picture = "Y".equals(call.param("show_photo_profile")) ? m.photo : m.avatar;
                o.put("avatar_image", picture.isEmpty() ? "" : server.getBaseUrl() + "/image/" + picture);
                if (!"Y".equals(call.param("skip_score"))) {
                    int[] score = Store.scores(c, m);
                    o.put("score", String.valueOf(score[0] - score[1]));
                    if ("Y".equals(call.param("show_separate_score"))) {
                        o.put("positive_score", String.valueOf(score[0]));
                        o.put("negative_score", String.valueOf(score[1]));
                    }
                }
                if (attendance) {
                    o.put("attendance", Store.attendanceOf(c, date, m));
                }
                members.put(o);
            }
            if (attendance) {
                call.put("attendance_memo", c.attendanceMemo.getOrDefault(date, ""));
            }
            call.put("members", members);
        });

        // One seat group of SEAT_COLUMNS columns holding the members in number order, centred in the
        // app's 1720 x 755 reference grid (185 units a seat); the last row is filled with EMPTY seats.
        server.route("GET", "/seat/{cid}", call -> {
            Store.Course c = store.courseOf(call.teacher, call.vars.get("cid"));
            if (c == null) {
                call.result("FAILURE_NOT_EXISTS");
                return;
            }
            List<Store.Member> list = activeMembers(c);
            JSONArray seats = new JSONArray();
            for (int i = 0; i < list.size() || i % SEAT_COLUMNS != 0; i++) {
                JSONObject o = new JSONObject();
                if (i >= list.size()) {
                    seats.put(o.put("type", "EMPTY"));
                    continue;
                }
                Store.Member m = list.get(i);
                o.put("type", "MEMBER").put("id", m.id).put("uid", m.uid).put("name", m.name);
                o.put("first_name", m.firstName).put("last_name", m.lastName);
                if ("Y".equals(call.param("show_attendance"))) {
                    o.put("attendance", Store.attendanceOf(c, call.param("attendance_date"), m));
                }
                seats.put(o);
            }
            JSONObject group = new JSONObject().put("id", c.id + "-1").put("title", c.title)
                    .put("position_row", 40).put("position_col", (1720 - SEAT_COLUMNS * 185) / 2)
                    .put("type_row", 0).put("type_col", SEAT_COLUMNS).put("members", seats);
            call.put("seats", list.isEmpty() ? new JSONArray() : new JSONArray().put(group));
        });

        server.route("GET", "/course/{cid}/feedback", call -> {
            Store.Course c = store.courseOf(call.teacher, call.vars.get("cid"));
            if (c == null) {
                call.result("FAILURE_NOT_EXISTS");
                return;
            }
            JSONArray feedbacks = new JSONArray();
            for (Store.Card f : c.cards) {
                JSONObject o = new JSONObject();
                o.put("id", f.id);
                o.put("uid", f.uid);
                o.put("title", f.title);
                o.put("attribute", f.attribute);
                o.put("is_active", "Y");
                o.put("category_image", server.getBaseUrl() + "/image/" + category(store, f.categorySeq).image);
                feedbacks.put(o);
            }
            call.put("feedbacks", feedbacks);
        });

        server.route("GET", "/feedback/category", call -> {
            JSONArray categories = new JSONArray();
            for (Store.Category k : store.categories) {
                categories.put(new JSONObject().put("seq", k.seq).put("keyword", k.keyword).put("title", k.title)
                        .put("image", server.getBaseUrl() + "/image/" + k.image));
            }
            call.put("categories", categories);
        });

        server.route("POST", "/feedback/create", call -> {
            Store.Course c = store.courseOf(call.teacher, call.param("cid"));
            String title = call.param("title");
            if (c == null || title == null || title.trim().isEmpty()) {
                call.result("FAILURE_NOT_EXISTS");
                return;
            }
            Store.Card f = new Store.Card();
            f.id = store.newId();
            f.uid = store.newUid();
            f.title = title.trim();
            f.attribute = "NEGATIVE".equals(call.param("attribute")) ? "NEGATIVE" : "POSITIVE";
            f.categorySeq = call.param("category_seq") == null ? 0 : Integer.parseInt(call.param("category_seq"));
            c.cards.add(f);
            call.put("id", f.id);
            call.put("uid", f.uid);
        });

        // Registered before /feedback/{fid}/assign, which would take this path too.
        // items = [{"mid": member id, "feedbacks": [{"id": card id, "count": n}]}]: count records each.
        server.route("POST", "/feedback/bulk/assign", call -> {
            Store.Course c = store.courseOf(call.teacher, call.param("cid"));
            if (c == null) {
                call.result("FAILURE_NOT_EXISTS");
                return;
            }
            JSONArray items = new JSONArray(call.param("items") == null ? "[]" : call.param("items"));
            Map<Store.Member, Map<Store.Card, Integer>> plan = new HashMap<>();
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                Store.Member m = c.member(item.getString("mid"));
                if (m == null) {
                    call.result("FAILURE_NOT_EXISTS_MEMBER");
                    return;
                }
                JSONArray cards = item.getJSONArray("feedbacks");
                for (int j = 0; j < cards.length(); j++) {
                    Store.Card f = c.card(cards.getJSONObject(j).getString("id"));
                    if (f == null) {
                        call.result("FAILURE_NOT_EXISTS");
                        return;
                    }
                    plan.computeIfAbsent(m, k -> new HashMap<>()).merge(f, cards.getJSONObject(j).getInt("count"), Integer::sum);
                }
            }
            String transaction = store.newId();
            for (Map.Entry<Store.Member, Map<Store.Card, Integer>> e : plan.entrySet()) {
                for (Map.Entry<Store.Card, Integer> f : e.getValue().entrySet()) {
                    for (int n = 0; n < f.getValue(); n++) {
                        store.give(c, e.getKey(), f.getKey(), call.param("memo"),
                                "Y".equals(call.param("memo_is_important")), call.param("thanks_seq"), transaction, call.teacher);
                    }
                }
            }
            call.put("transaction_id", transaction);
            server.publish(c, "feedback_bulk_assign", ClassToolRoutes.event(call));
        });

        // members = comma-joined member ids; every one gets the card once, in one transaction.
        server.route("POST", "/feedback/{fid}/assign", call -> {
            Store.Course c = store.courseOfCard(call.teacher, call.vars.get("fid"));
            if (c == null) {
                call.result("FAILURE_NOT_EXISTS");
                return;
            }
            List<Store.Member> targets = new ArrayList<>();
            for (String mid : (call.param("members") == null ? "" : call.param("members")).split(",")) {
                Store.Member m = c.member(mid.trim());
                if (m == null) {
                    call.result("FAILURE_NOT_EXISTS_MEMBER");
                    return;
                }
                targets.add(m);
            }
            String transaction = store.newId();
            JSONArray uids = new JSONArray();
            for (Store.Member m : targets) {
                store.give(c, m, c.card(call.vars.get("fid")), call.param("memo"),
                        "Y".equals(call.param("memo_is_important")), call.param("thanks_seq"), transaction, call.teacher);
                uids.put(new JSONObject().put("uid", m.uid));
            }
            call.put("transaction_id", transaction);
            String attribute = c.card(call.vars.get("fid")).attribute;
            server.publish(c, "feedback_assign", ClassToolRoutes.event(call).put("members", uids).put("feedback",
                    new JSONObject().put("attribute", attribute).put("point", "POSITIVE".equals(attribute) ? 1 : -1)));
        });

        // Both undo routes take the id of either kind of give.
        server.route("POST", "/feedback/{fid}/assign/cancel", call -> cancel(server, call));
        server.route("POST", "/feedback/bulk/cancel", call -> cancel(server, call));

        // Distinct memos given with cards of this attribute, most used first.
        server.route("GET", "/course/{cid}/feedback/favoriteMemo/{type}", call -> {
            Store.Course c = store.courseOf(call.teacher, call.vars.get("cid"));
            if (c == null) {
                call.result("FAILURE_NOT_EXISTS");
                return;
            }
            Map<String, Integer> uses = new HashMap<>();
            for (Store.Record r : c.records) {
                if (r.attribute.equals(call.vars.get("type")) && !r.memo.isEmpty()) {
                    uses.merge(r.memo, 1, Integer::sum);
                }
            }
            List<String> memos = new ArrayList<>(uses.keySet());
            memos.sort((a, b) -> uses.get(b) - uses.get(a));
            JSONArray list = new JSONArray();
            for (String memo : memos) {
                list.put(new JSONObject().put("memo", memo));
            }
            call.put("memos", list);
        });

        server.route("POST", "/member/create", call -> {
            Store.Course c = store.courseOf(call.teacher, call.param("cid"));
            String name = call.param("name");
            if (c == null || name == null || name.trim().isEmpty()) {
                call.result("FAILURE_NOT_EXISTS");
                return;
            }
            Store.Member m = new Store.Member();
            m.id = store.newId();
            m.uid = store.newUid();
            m.name = name.trim();
            m.firstName = m.name;
            m.lastName = "";
            m.gender = "N";
            m.avatar = "avatar-" + m.uid + ".png";
            store.images.put(m.avatar, Store.solidPng(m.uid.hashCode()));
            c.members.add(m);
            call.put("id", m.id);
        });

        server.route("POST", "/member/{mid}/photo/upload", call -> {
            Store.Member m = member(store, call);
            byte[] file = call.files.get("file");
            if (m == null) {
                call.result("FAILURE_NOT_EXISTS");
            } else if (file == null || file.length == 0) {
                call.result("FAILURE_NOT_EXISTS_FILE");
            } else if (file.length > 10 * 1024 * 1024) {
                call.result("FAILURE_MAXIMUM_FILE_SIZE");
            } else {
                java.awt.image.BufferedImage image = readImage(file);
                if (image == null) {
                    call.result("FAILURE_NOT_IMAGE");
                } else if (image.getWidth() < 32 || image.getHeight() < 32) {
                    call.result("FAILURE_TOO_SMALL");
                } else {
                    m.photo = "photo-" + store.newId() + (file[0] == (byte) 0x89 ? ".png" : ".jpg");
                    store.images.put(m.photo, file);
                    call.put("image", server.getBaseUrl() + "/image/" + m.photo);
                }
            }
        });

        server.route("POST", "/member/{mid}/photo/delete", call -> {
            Store.Member m = member(store, call);
            if (m == null) {
                call.result("FAILURE_NOT_EXISTS");
                return;
            }
            m.photo = "";
        });
    }

    private static List<Store.Member> activeMembers(Store.Course c) {
        List<Store.Member> list = new ArrayList<>();
        for (Store.Member m : c.members) {
            if (m.active) {
                list.add(m);
            }
        }
        return list;
    }

    private static Store.Category category(Store store, int seq) {
        for (Store.Category k : store.categories) {
            if (k.seq == seq) {
                return k;
            }
        }
        return store.categories.get(0);
    }

    private static Store.Member member(Store store, Call call) {
        Store.Course c = store.courseOfMember(call.teacher, call.vars.get("mid"));
        return c == null ? null : c.member(call.vars.get("mid"));
    }

    /** Deactivates the records of transaction_id in the teacher's courses; their devices reload. */
    private static void cancel(BackendServer server, Call call) throws JSONException {
        boolean found = false;
        for (Store.Course c : server.store.coursesOf(call.teacher)) {
            boolean inCourse = false;
            for (Store.Record r : c.records) {
                if (r.transactionId.equals(call.param("transaction_id")) && r.active) {
                    r.active = false;
                    inCourse = true;
                }
            }
            if (inCourse) {
                server.publish(c, "feedback_cancel", ClassToolRoutes.event(call));
            }
            found |= inCourse;
        }
        if (!found) {
            call.result("FAILURE_NOT_EXISTS");
        }
    }

    private static java.awt.image.BufferedImage readImage(byte[] file) {
        try {
            return javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(file));
        } catch (java.io.IOException e) {
            return null;
        }
    }
}
