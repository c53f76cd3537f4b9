// Stand-in for the app's backend server (which cannot be had here): the routes of the home screen (course list and course menu).
package stub.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What the course list screen asks for after login: the teacher, the course list and its order,
 * hiding a course, the course menu, starting a class, the push registration, the alarm center
 * and the promotions. Every route needs a session.
 */
final class HomeRoutes {
    /** The help desk's e-mail address, linked from the account page. */
    private static final String HELP_DESK = "help@example.com";

    private HomeRoutes() {
    }

    static void register(BackendServer server) {
        Store store = server.store;

        // The guide for teachers that the course list downloads (a one-page PDF saying what it is).
        server.publicRoute("GET", "/assets/lang/{lang}/img/tutorial/teacherapp_guide.pdf", call ->
                call.bytes("application/pdf", ("%PDF-1.4\n% Teacher guide (" + call.vars.get("lang") + ")\n%%EOF\n")
                        .getBytes(java.nio.charset.StandardCharsets.UTF_8)));

        server.route("GET", "/teacher", call -> {
            Store.Teacher t = call.teacher;
            call.put("name", t.name);
            call.put("email", t.email);
            call.put("is_available_email", t.isAvailableEmail);
            call.put("language", t.language);
            call.put("organization", t.organization);
            call.put("phone", t.phone);
        });

        server.route("GET", "/teacher/course", call -> {
            boolean showUid = "Y".equals(call.param("show_uid"));
            boolean showUnreadBoard = "Y".equals(call.param("show_unread_board"));
            if ("Y".equals(call.param("check_pc_user"))) {
                call.put("is_pc_user", call.teacher.isPcUser);
            }
            JSONArray list = new JSONArray();
            for (Store.Course c : store.coursesOf(call.teacher)) {
                JSONObject o = new JSONObject();
                o.put("id", c.id);
                if (showUid) {
                    o.put("uid", c.uid);
                }
                o.put("title", c.title);
                o.put("exists_member", c.members.isEmpty() ? "N" : "Y");
                o.put("exists_feedback", c.cards.isEmpty() ? "N" : "Y");
                o.put("is_real", c.isReal);
                o.put("is_favorite", c.isFavorite);
                o.put("is_owner", c.ownerId.equals(call.teacher.id) ? "Y" : "N");
                if (showUnreadBoard) {
                    o.put("unread_board_posting_count", c.unreadBoardPostings);
                    o.put("unread_board_comment_posting_count", c.unreadBoardComments);
                }
                o.put("unread_comment", c.unreadMessageComments);
                o.put("unread_message_request", c.unreadMessageRequests);
                o.put("unread_thanks", c.unreadThanks);
                list.put(o);
            }
            call.put("courses", list);
        });

        // courses = the course ids in their new order, comma-joined; courses left out keep their
        // relative order after the listed ones.
        server.route("POST", "/teacher/course/updatePriority", call -> {
            List<Store.Course> own = store.coursesOf(call.teacher);
            List<Store.Course> order = new ArrayList<>();
            String param = call.param("courses");
            for (String cid : param == null ? new String[0] : param.split(",")) {
                Store.Course c = store.courseOf(call.teacher, cid.trim());
                if (c != null && !order.contains(c)) {
                    order.add(c);
                }
            }
            for (Store.Course c : own) {
                if (!order.contains(c)) {
                    order.add(c);
                }
            }
            for (int i = 0; i < order.size(); i++) {
                order.get(i).priority = i;
            }
        });

        server.route("POST", "/course/{cid}/hide", call -> {
            Store.Course c = store.courseOf(call.teacher, call.vars.get("cid"));
            if (c == null) {
                call.result("FAILURE_NOT_EXISTS");
                return;
            }
            c.hiddenBy.add(call.teacher.id);
        });

        // An archived class's course info is still answered (the course menu may ask once more).
        server.route("GET", "/course/{cid}/mobileHome", call -> {
            Store.Course c = store.courseOf(call.teacher, call.vars.get("cid"), true);
            if (c == null) {
                call.result("FAILURE_NOT_EXISTS");
                return;
            }
            call.put("unread_board_posting_count", c.unreadBoardPostings);
            call.put("unread_board_comment_posting_count", c.unreadBoardComments);
            call.put("unread_thanks_count", c.unreadThanks);
            call.put("unread_message_comment_count", c.unreadMessageComments);
            call.put("unread_message_request_count", c.unreadMessageRequests);
            call.put("is_home_wow_allowed", c.isHomeWowAllowed);
            call.put("is_wow_together_allowed", c.isWowTogetherAllowed);
            call.put("is_owner", c.ownerId.equals(call.teacher.id) ? "Y" : "N");
            call.put("profile_type", c.profileType);
        });

        server.route("POST", "/course/{cid}/start", call -> {
            Store.Course c = store.courseOf(call.teacher, call.vars.get("cid"));
            if (c == null) {
                call.result("FAILURE_NOT_EXISTS");
                return;
            }
            c.startedAt = System.currentTimeMillis();
            c.startedDevice = call.param("device");
        });

        server.route("GET", "/teacher/recommend/link/app", call ->
                call.put("link", absolute(server, call.teacher.recommendLink)));

        // Before the app has sent a token there is no registration: FAILURE_NOT_EXISTS.
        server.route("GET", "/teacher/push", call -> {
            if (call.teacher.push == null) {
                call.result("FAILURE_NOT_EXISTS");
                return;
            }
            for (Map.Entry<String, String> e : call.teacher.push.entrySet()) {
                call.put(e.getKey(), e.getValue());
            }
        });

        // The first token starts the registration with the default settings.
        server.route("POST", "/teacher/push/token", call -> {
            if (call.teacher.push == null) {
                call.teacher.push = new LinkedHashMap<>(store.pushDefaults);
            }
            call.teacher.push.put("token", call.param("token") == null ? "" : call.param("token"));
        });

        // Only the settings the app sends change; the first token must have been sent before.
        server.route("POST", "/teacher/push/set", call -> {
            if (call.teacher.push == null) {
                call.result("FAILURE_NOT_EXISTS");
                return;
            }
            for (String key : store.pushDefaults.keySet()) {
                if (call.param(key) != null) {
                    call.teacher.push.put(key, call.param(key));
                }
            }
        });

        server.route("GET", "/teacher/alarm_center/status", call -> {
            int unread = 0;
            for (Store.Alarm a : call.teacher.alarms) {
                if (a.isNew) {
                    unread++;
                }
            }
            call.put("unread_count", unread);
            call.put("total_count", call.teacher.alarms.size());
        });

        server.route("GET", "/teacher/alarm_center", call -> {
            JSONArray messages = new JSONArray();
            for (Store.Alarm a : call.teacher.alarms) {
                JSONObject o = new JSONObject();
                o.put("seq", a.seq);
                o.put("message", a.message);
                o.put("is_new", a.isNew ? "Y" : "N");
                o.put("has_image", a.image.isEmpty() ? "N" : "Y");
                if (!a.image.isEmpty()) {
                    o.put("image", absolute(server, a.image));
                }
                o.put("action_type", a.actionType);
                o.put("action_value", absolute(server, a.actionValue));
                messages.put(o);
            }
            call.put("messages", messages);
        });

        // A click marks the message read.
        server.route("GET", "/teacher/alarm_center/{seq}/click", call -> {
            for (Store.Alarm a : call.teacher.alarms) {
                if (String.valueOf(a.seq).equals(call.vars.get("seq"))) {
                    a.isNew = false;
                    return;
                }
            }
            call.result("FAILURE_NOT_EXISTS");
        });

        // The web pages of the add-course screen: a form, then a page whose script hands the new
        // class to the app (Android.startCourse).
        server.route("GET", "/course/create", call -> call.html(page("New class",
                "<form method=\"post\" action=\"/course/create\">\n"
                + "<label>Class name <input name=\"title\" value=\"\"></label>\n"
                + "<button type=\"submit\">Create</button>\n</form>")));

        server.route("POST", "/course/create", call -> {
            String title = call.param("title") == null ? "" : call.param("title").trim();
            if (title.isEmpty()) {
                call.html(page("New class", "<p class=\"error\">Enter a class name.</p>"
                        + "<form method=\"post\" action=\"/course/create\"><input name=\"title\" value=\"\"></form>"));
                return;
            }
            Store.Course c = new Store.Course();
            c.id = store.newId();
            c.uid = store.newUid();
            c.title = title;
            c.ownerId = call.teacher.id;
            c.isReal = "Y";
            c.isFavorite = "N";
            c.profileType = "AVATAR";
            c.isHomeWowAllowed = "Y";
            c.isWowTogetherAllowed = "Y";
            c.priority = store.courses.size();
            c.baseDatetime = Store.now();
            c.pushChannel = "course-" + c.uid;
            c.pushKey = Store.PUSH_KEY;
            store.courses.add(c);
            call.html(page("New class", "<p>Class " + AuthRoutes.escape(c.title) + " was created (id " + c.id
                    + ", uid " + c.uid + ").</p>\n<script>Android.startCourse(" + JSONObject.quote(c.id) + ", "
                    + JSONObject.quote(c.uid) + ", " + JSONObject.quote(c.title) + ");</script>"));
        });

        // Edit page of a class: rename it, or archive it (it leaves the list: Android.archiveCourse).
        server.route("GET", "/course/{cid}/modify", call -> {
            Store.Course c = store.courseOf(call.teacher, call.vars.get("cid"));
            if (c == null) {
                call.result("FAILURE_NOT_EXISTS");
                return;
            }
            call.html(page("Edit class", "<form method=\"post\" action=\"/course/" + c.id + "/modify\">\n"
                    + "<label>Class name <input name=\"title\" value=\"" + AuthRoutes.escape(c.title) + "\"></label>\n"
                    + "<label>Archive (Y/N) <input name=\"archive\" value=\"N\"></label>\n"
                    + "<button type=\"submit\">Save</button>\n</form>"));
        });

        server.route("POST", "/course/{cid}/modify", call -> {
            Store.Course c = store.courseOf(call.teacher, call.vars.get("cid"));
            if (c == null) {
                call.result("FAILURE_NOT_EXISTS");
                return;
            }
            if ("Y".equals(call.param("archive"))) {
                c.archived = true;
                call.html(page("Edit class", "<p>Class " + AuthRoutes.escape(c.title) + " was archived.</p>"
                        + "<script>Android.archiveCourse();</script>"));
                return;
            }
            if (call.param("title") != null && !call.param("title").trim().isEmpty()) {
                c.title = call.param("title").trim();
            }
            call.html(page("Edit class", "<p>Class " + AuthRoutes.escape(c.title) + " was saved.</p>"
                    + "<script>Android.close();</script>"));
        });

        // The account page of the side menu: the teacher's name and organization, behind the
        // teacher's e-mail address and password (HTTP Basic), and the help desk's address.
        server.route("GET", "/account/modify", call -> {
            if (call.basicAuth("Account", call.teacher.email, call.teacher.password)) {
                call.html(page("Account", "<form method=\"post\" action=\"/account/modify\">\n"
                        + "<label>Name <input name=\"name\" value=\"" + AuthRoutes.escape(call.teacher.name) + "\"></label>\n"
                        + "<label>School <input name=\"organization\" value=\"" + AuthRoutes.escape(call.teacher.organization) + "\"></label>\n"
                        + "<button type=\"submit\">Save</button>\n</form>\n"
                        + "<p><a href=\"mailto:" + HELP_DESK + "\">Contact us</a></p>"));
            }
        });

        server.route("POST", "/account/modify", call -> {
            if (!call.basicAuth("Account", call.teacher.email, call.teacher.password)) {
                return;
            }
            if (call.param("name") != null && !call.param("name").trim().isEmpty()) {
                call.teacher.name = call.param("name").trim();
            }
            if (call.param("organization") != null) {
                call.teacher.organization = call.param("organization").trim();
            }
            call.html(page("Account", "<p>Saved: " + AuthRoutes.escape(call.teacher.name) + ".</p>"));
        });

        // Promotions for the app's language (lang), plus those for every language.
        server.route("GET", "/promotion/get", call -> {
            String lang = call.param("lang");
            call.put("banners", promotions(server, store.banners, lang, false));
            call.put("layers", promotions(server, store.layers, lang, true));
        });
    }

    private static JSONArray promotions(BackendServer server, List<Store.Promotion> list, String lang, boolean layer)
            throws JSONException {
        JSONArray array = new JSONArray();
        for (Store.Promotion p : list) {
            if (!p.language.isEmpty() && !p.language.equals(lang)) {
                continue;
            }
            JSONObject o = new JSONObject();
            o.put("log_code", new JSONObject().put("view", p.viewLogCode).put("click", p.clickLogCode));
            o.put("due_date", p.dueDate);
            o.put("factor", p.factor);
            if (layer) {
                o.put("text", p.text);
            } else {
                o.put("image", absolute(server, p.image));
                if (!p.backgroundColor.isEmpty()) {
                    o.put("background_color", p.backgroundColor);
                }
            }
            o.put("action", new JSONObject().put("link", absolute(server, p.link)));
            array.put(o);
        }
        return array;
    }

    /** A plain HTML page with this title and body. */
    static String page(String title, String body) {
        return "<!DOCTYPE html>\n<html><head><meta charset=\"UTF-8\"><title>" + AuthRoutes.escape(title)
                + "</title></head><body>\n<h1>" + AuthRoutes.escape(title) + "</h1>\n" + body + "\n</body></html>\n";
    }

    /** A seed path "/..." becomes a URL on this server; anything else is returned unchanged. */
    private static String absolute(BackendServer server, String link) {
        return link.startsWith("/") ? server.getBaseUrl() + link : link;
    }
}
