// Stand-in for the app's backend server (which cannot be had here): notices, private messages, parents' requests, comments and attachments.
package stub.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Routes of the notice and private message screens, on the state of a {@link MessageStore}. */
final class MessageRoutes {
    private MessageRoutes() {
    }

    static void register(BackendServer server) throws java.io.IOException, JSONException {
        Store store = server.store;
        MessageStore state = MessageStore.fromSeed(store);

        // kind NOTICE or TALK, newest first, more at a time from skip; mid: only the TALKs to that
        // member; reply_message_id: the reply just written, marked is_reply_message.
        server.route("GET", "/course/{cid}/message", call -> {
            Store.Course c = store.courseOf(call.teacher, call.vars.get("cid"));
            if (c == null) {
                call.result("FAILURE_NOT_EXISTS");
                return;
            }
            state.postDue();
            String kind = call.param("kind");
            String mid = call.param("mid");
            List<MessageStore.Message> list = new ArrayList<>();
            for (MessageStore.Message m : state.messages) {
                if (m.cid.equals(c.id) && m.kind.equals(kind)
                        && (mid == null || mid.isEmpty() || m.receiver.equals(mid))) {
                    list.add(m);
                }
            }
            int skip = intParam(call, "skip", 0);
            int more = intParam(call, "more", 10);
            JSONArray messages = new JSONArray();
            for (int i = skip; i < list.size() && i < skip + more; i++) {
                messages.put(message(server, state, c, list.get(i), call.param("reply_message_id")));
            }
            call.put("messages", messages);
            call.put("more_messages", skip + more < list.size() ? "Y" : "N");
        });

        server.route("POST", "/message/{id}/delete", call -> {
            MessageStore.Message m = own(store, state, call);
            if (m == null) {
                return;
            }
            state.messages.remove(m);
            state.drafts.remove(m.token);
            state.recount(store.courseOf(call.teacher, m.cid));
        });

        // type PARENT or STUDENT: every member of the class, whether that side of its family
        // joined and read the notice.
        server.route("GET", "/course/{cid}/message/{msg}/status", call -> {
            Store.Course c = store.courseOf(call.teacher, call.vars.get("cid"));
            MessageStore.Message m = state.message(call.vars.get("msg"));
            if (c == null || m == null || !m.cid.equals(c.id)) {
                call.result("FAILURE_NOT_EXISTS");
                return;
            }
            String type = "PARENT".equals(call.param("type")) ? "PARENT" : "STUDENT";
            JSONArray members = new JSONArray();
            for (Store.Member member : c.members) {
                MessageStore.Read read = null;
                for (MessageStore.Read r : m.reads) {
                    read = r.memberId.equals(member.id) && r.type.equals(type) ? r : read;
                }
                JSONObject o = new JSONObject();
                o.put("id", member.id);
                o.put("name", member.name);
                o.put("type", type);
                o.put("is_connected", state.family(member.id)["PARENT".equals(type) ? 0 : 1] ? "Y" : "N");
                o.put("is_read", read != null ? "Y" : "N");
                o.put("read_datetime", read != null ? read.at : "");
                members.put(o);
            }
            call.put("members", members);
        });

        // A token names a draft's attachments until the message is created with it.
        server.route("GET", "/message/token", call -> {
            String token = "t" + state.newId();
            state.drafts.put(token, new ArrayList<>());
            call.put("token", token);
        });

        server.route("POST", "/message/{token}/attachment/create", call -> {
            if (!state.drafts.containsKey(call.vars.get("token")) || call.param("file") == null) {
                call.result("FAILURE_NOT_EXISTS");
                return;
            }
            byte[] bytes = call.param("file").getBytes(StandardCharsets.ISO_8859_1);
            call.put("attachment", attachment(server, state.addFile(call.vars.get("token"), call.param("file"), bytes)));
        });

        server.route("POST", "/message/{token}/attachment/link/create", call -> {
            String link = call.param("link");
            if (!state.drafts.containsKey(call.vars.get("token")) || link == null || link.trim().isEmpty()) {
                call.result("FAILURE_NOT_EXISTS");
                return;
            }
            String name = call.param("name") == null || call.param("name").trim().isEmpty() ? link : call.param("name");
            call.put("attachment", attachment(server, state.addLink(call.vars.get("token"), link, name)));
        });

        server.route("POST", "/message/{token}/attachment/{aid}/delete", call -> {
            List<MessageStore.Attachment> list = state.drafts.get(call.vars.get("token"));
            if (list == null || !list.removeIf(a -> a.id.equals(call.vars.get("aid")))) {
                call.result("FAILURE_NOT_EXISTS");
            }
        });

        server.route("POST", "/message/{token}/attachment/clear", call -> {
            List<MessageStore.Attachment> list = state.drafts.get(call.vars.get("token"));
            if (list != null) {
                list.clear();
            }
        });

        // A file attachment's bytes, for the phone's download manager (which sends no session).
        server.publicRoute("GET", "/message/attachment/{aid}", call -> {
            MessageStore.Attachment a = state.attachment(call.vars.get("aid"));
            if (a == null || !"file".equals(a.type)) {
                call.result("FAILURE_NOT_EXISTS");
                return;
            }
            call.bytes(a.mime, a.bytes);
        });

        // kind NOTICE, or MESSAGE: one TALK to each receiver (comma-joined member ids);
        // message_request_id answers that request. A schedule holds the notice as a draft until
        // its time.
        server.route("POST", "/message/create", call -> {
            Store.Course c = store.courseOf(call.teacher, call.param("cid"));
            String content = call.param("content");
            if (c == null || content == null || content.trim().isEmpty()) {
                call.result("FAILURE_NOT_EXISTS");
                return;
            }
            boolean notice = "NOTICE".equals(call.param("kind"));
            List<String> receivers = new ArrayList<>();
            for (String id : (notice || call.param("receiver") == null ? "" : call.param("receiver")).split(",")) {
                if (!id.trim().isEmpty() && member(c, id.trim()) != null) {
                    receivers.add(id.trim());
                }
            }
            if (notice) {
                receivers.add("");
            } else if (receivers.isEmpty()) {
                call.result("FAILURE_NOT_EXISTS");
                return;
            }
            MessageStore.Message first = null;
            for (String receiver : receivers) {
                MessageStore.Message m = state.newMessage(c.id, notice ? "NOTICE" : "TALK", receiver);
                String token = call.param("token");
                if (first == null && token != null && state.drafts.containsKey(token)) {
                    state.drafts.remove(m.token);
                    m.token = token;
                } else if (token != null && state.drafts.containsKey(token)) {
                    state.drafts.get(m.token).addAll(state.drafts.get(token));
                }
                write(state, m, call);
                state.messages.add(0, m);
                first = first == null ? m : first;
            }
            MessageStore.Request request = request(state, c, call.param("message_request_id"));
            if (request != null) {
                request.replyMessageId = first.id;
                request.replyDatetime = first.created;
            }
            call.put("id", first.id);
            call.put("token", first.token);
        });

        // Posting a draft gives it its number; reset_read Y forgets who read it.
        server.route("POST", "/message/{id}/update", call -> {
            MessageStore.Message m = own(store, state, call);
            if (m == null) {
                return;
            }
            String content = call.param("content");
            if (content == null || content.trim().isEmpty()) {
                call.result("FAILURE_NOT_EXISTS");
                return;
            }
            boolean wasPosted = !m.temporary;
            write(state, m, call);
            if (wasPosted) {
                m.updateRevision++;
            }
            m.updated = MessageStore.now();
            if ("Y".equals(call.param("reset_read"))) {
                m.reads.clear();
            }
        });

        server.route("POST", "/message/{id}/cancel_schedule", call -> {
            MessageStore.Message m = own(store, state, call);
            if (m != null) {
                m.schedule = "";
            }
        });

        // Lists the requests, then marks them read: the app shows them as new this once.
        server.route("GET", "/course/{cid}/message/request/getList", call -> {
            Store.Course c = store.courseOf(call.teacher, call.vars.get("cid"));
            if (c == null) {
                call.result("FAILURE_NOT_EXISTS");
                return;
            }
            String mid = call.param("member_id");
            List<MessageStore.Request> list = new ArrayList<>();
            for (MessageStore.Request r : state.requests) {
                if (r.cid.equals(c.id) && (mid == null || mid.isEmpty() || r.memberId.equals(mid))) {
                    list.add(r);
                }
            }
            int skip = intParam(call, "skip", 0);
            int more = intParam(call, "more", 10);
            JSONArray messages = new JSONArray();
            for (int i = skip; i < list.size() && i < skip + more; i++) {
                MessageStore.Request r = list.get(i);
                Store.Member member = member(c, r.memberId);
                JSONObject o = new JSONObject();
                o.put("id", r.id);
                o.put("uid", r.uid);
                o.put("member_id", r.memberId);
                o.put("member_uid", member == null ? "" : member.uid);
                o.put("member_name", member == null ? "" : member.name);
                o.put("writer_type", r.writerType);
                o.put("writer_family_relations", r.relations);
                o.put("content", r.content);
                o.put("created_datetime", r.created);
                o.put("is_read", r.read ? "Y" : "N");
                o.put("has_reply", r.replyMessageId.isEmpty() ? "N" : "Y");
                o.put("reply_datetime", r.replyDatetime);
                o.put("reply_message_id", r.replyMessageId);
                messages.put(o);
                r.read = true;
            }
            call.put("messages", messages);
            call.put("more_messages", skip + more < list.size() ? "Y" : "N");
            state.recount(c);
        });

        // The members who sent requests, with their counts.
        server.route("GET", "/course/{cid}/message/request/getMember", call -> {
            Store.Course c = store.courseOf(call.teacher, call.vars.get("cid"));
            if (c == null) {
                call.result("FAILURE_NOT_EXISTS");
                return;
            }
            JSONArray members = new JSONArray();
            int total = 0;
            for (Store.Member member : c.members) {
                int count = 0;
                for (MessageStore.Request r : state.requests) {
                    count += r.cid.equals(c.id) && r.memberId.equals(member.id) ? 1 : 0;
                }
                if (count > 0) {
                    JSONObject o = family(state, member);
                    o.put("message_count", String.valueOf(count));
                    members.put(o);
                    total += count;
                }
            }
            call.put("members", members);
            call.put("total_message_count", total);
        });

        server.route("GET", "/course/{cid}/message/request/getSetting", call -> {
            Store.Course c = store.courseOf(call.teacher, call.vars.get("cid"));
            if (c == null) {
                call.result("FAILURE_NOT_EXISTS");
                return;
            }
            call.put("is_allow", Boolean.TRUE.equals(state.requestAllowed.get(c.id)) ? "Y" : "N");
            call.put("default_message", state.defaultAnswer.getOrDefault(c.id, ""));
        });

        server.route("POST", "/course/{cid}/message/request/setSetting", call -> {
            Store.Course c = store.courseOf(call.teacher, call.vars.get("cid"));
            if (c == null || call.param("is_allow") == null) {
                call.result("FAILURE_NOT_EXISTS");
                return;
            }
            state.requestAllowed.put(c.id, "Y".equals(call.param("is_allow")));
            if (call.param("default_message") != null) {
                state.defaultAnswer.put(c.id, call.param("default_message"));
            }
        });

        // receiver_seq names the message; the teacher's own comment is read from the start.
        server.route("POST", "/message/comment/create", call -> {
            MessageStore.Message m = null;
            for (MessageStore.Message each : state.messages) {
                m = each.receiverSeq.equals(call.param("receiver_seq"))
                        && store.courseOf(call.teacher, each.cid) != null ? each : m;
            }
            String content = call.param("content");
            if (m == null || content == null || content.trim().isEmpty()) {
                call.result("FAILURE_NOT_EXISTS");
                return;
            }
            String writerType = call.param("writer_type") == null ? "TEACHER" : call.param("writer_type");
            MessageStore.Comment comment = state.addComment(m, writerType, content);
            comment.read = true;
            call.put("comment_seq", comment.seq);
            call.put("created_datetime", comment.created);
            call.put("writer_family_relations", comment.relations);
            call.put("writer_type", comment.writerType);
        });

        server.route("POST", "/message/comment/{seq}/delete", call -> {
            for (MessageStore.Message m : state.messages) {
                for (Iterator<MessageStore.Comment> it = m.comments.iterator(); it.hasNext(); ) {
                    if (it.next().seq.equals(call.vars.get("seq")) && store.courseOf(call.teacher, m.cid) != null) {
                        it.remove();
                        state.recount(store.courseOf(call.teacher, m.cid));
                        return;
                    }
                }
            }
            call.result("FAILURE_NOT_EXISTS");
        });

        server.route("POST", "/course/{cid}/message/{messageId}/comment/read", call -> {
            Store.Course c = store.courseOf(call.teacher, call.vars.get("cid"));
            MessageStore.Message m = state.message(call.vars.get("messageId"));
            if (c == null || m == null || !m.cid.equals(c.id)) {
                call.result("FAILURE_NOT_EXISTS");
                return;
            }
            for (MessageStore.Comment comment : m.comments) {
                comment.read = true;
            }
            state.recount(c);
        });

        // The members drawer of the private messages: score = the TALKs sent to the member. The
        // report and the thanks screen ask for other scores: ReportRoutes answers those.
        server.route("GET", "/course/{cid}/reportHome", call -> {
            if (!"MESSAGE".equals(call.param("member_score_info"))) {
                ReportRoutes.reportHome(server, call);
                return;
            }
            Store.Course c = store.courseOf(call.teacher, call.vars.get("cid"));
            if (c == null) {
                call.result("FAILURE_NOT_EXISTS");
                return;
            }
            JSONArray members = new JSONArray();
            for (Store.Member member : c.members) {
                int count = 0;
                for (MessageStore.Message m : state.messages) {
                    count += m.cid.equals(c.id) && m.receiver.equals(member.id) ? 1 : 0;
                }
                JSONObject o = family(state, member);
                o.put("avatar_image", "");
                o.put("score", String.valueOf(count));
                o.put("is_active", "Y");
                members.put(o);
            }
            call.put("members", members);
            call.put("message_request_allow", Boolean.TRUE.equals(state.requestAllowed.get(c.id)) ? "Y" : "N");
        });
    }

    private static int intParam(Call call, String name, int otherwise) {
        try {
            return Integer.parseInt(call.param(name));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static Store.Member member(Store.Course c, String id) {
        for (Store.Member m : c.members) {
            if (m.id.equals(id)) {
                return m;
            }
        }
        return null;
    }

    private static MessageStore.Request request(MessageStore state, Store.Course c, String id) {
        for (MessageStore.Request r : state.requests) {
            if (r.id.equals(id) && r.cid.equals(c.id)) {
                return r;
            }
        }
        return null;
    }

    /** The message of the path's {id} in one of the teacher's courses; else the reply says FAILURE_NOT_EXISTS. */
    private static MessageStore.Message own(Store store, MessageStore state, Call call) throws JSONException {
        MessageStore.Message m = state.message(call.vars.get("id"));
        if (m == null || store.courseOf(call.teacher, m.cid) == null) {
            call.result("FAILURE_NOT_EXISTS");
            return null;
        }
        return m;
    }

    /** Sets what the write screen sends, and posts the message unless it stays a draft or is scheduled. */
    private static void write(MessageStore state, MessageStore.Message m, Call call) {
        m.content = call.param("content");
        m.sharingTarget = call.param("sharing_target") == null ? "NONE" : call.param("sharing_target");
        m.allowComment = "Y".equals(call.param("allow_comment"));
        m.schedule = call.param("schedule_datetime") == null ? "" : call.param("schedule_datetime");
        boolean draft = "Y".equals(call.param("temporary_save")) || !m.schedule.isEmpty();
        if (m.temporary || m.number == 0) {
            m.temporary = draft;
            if (!draft && "NOTICE".equals(m.kind)) {
                m.number = state.nextNumber(m.cid);
            }
        }
    }

    private static JSONObject family(MessageStore state, Store.Member member) throws JSONException {
        boolean[] joined = state.family(member.id);
        JSONObject o = new JSONObject();
        o.put("id", member.id);
        o.put("uid", member.uid);
        o.put("name", member.name);
        o.put("exists_parents", joined[0] ? "Y" : "N");
        o.put("exists_student", joined[1] ? "Y" : "N");
        return o;
    }

    private static JSONObject message(BackendServer server, MessageStore state, Store.Course c, MessageStore.Message m,
                                      String replyMessageId) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("id", m.id);
        o.put("created_datetime", m.created);
        o.put("updated_datetime", m.updated);
        o.put("update_revision", m.updateRevision);
        o.put("message_revision", m.number);
        o.put("read_count", m.reads.size());
        o.put("content", m.content);
        o.put("is_temporary_save", m.temporary ? "Y" : "N");
        o.put("sharing_target", m.sharingTarget);
        o.put("is_allow_comment", m.allowComment ? "Y" : "N");
        o.put("token", m.token);
        JSONArray attachments = new JSONArray();
        for (MessageStore.Attachment a : state.attachments(m)) {
            attachments.put(attachment(server, a));
        }
        o.put("attachment_count", attachments.length());
        o.put("attachments", attachments);
        if ("NOTICE".equals(m.kind)) {
            int parents = 0;
            for (MessageStore.Read r : m.reads) {
                parents += "PARENT".equals(r.type) ? 1 : 0;
            }
            o.put("parent_read_count", parents);
            o.put("student_read_count", m.reads.size() - parents);
            o.put("is_scheduled", m.schedule.isEmpty() ? "N" : "Y");
            o.put("schedule_datetime", m.schedule);
            return o;
        }
        Store.Member receiver = member(c, m.receiver);
        o.put("receiver_name", receiver == null ? "" : receiver.name);
        o.put("receiver_seq", m.receiverSeq);
        o.put("is_reply_message", m.id.equals(replyMessageId) ? "Y" : "N");
        o.put("unread_comment_count", MessageStore.unreadComments(m));
        o.put("comment_count", m.comments.size());
        JSONArray comments = new JSONArray();
        for (MessageStore.Comment comment : m.comments) {
            JSONObject co = new JSONObject();
            co.put("content", comment.content);
            co.put("seq", comment.seq);
            co.put("writer_type", comment.writerType);
            co.put("writer_family_relations", comment.relations);
            co.put("is_read", comment.read ? "Y" : "N");
            co.put("is_owner", "TEACHER".equals(comment.writerType) ? "Y" : "N");
            co.put("member_name", comment.memberName);
            co.put("created_datetime", comment.created);
            co.put("updated_datetime", comment.created);
            comments.put(co);
        }
        o.put("comments", comments);
        return o;
    }

    private static JSONObject attachment(BackendServer server, MessageStore.Attachment a) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("attachment_type", a.type);
        o.put("id", a.id);
        o.put("name", a.name);
        if ("link".equals(a.type)) {
            o.put("link", a.link.startsWith("/") ? server.getBaseUrl() + a.link : a.link);
        } else {
            o.put("url", server.getBaseUrl() + "/message/attachment/" + a.id);
            o.put("type", a.mime);
            o.put("size", a.bytes.length);
            o.put("is_image", a.mime.startsWith("image/") ? "Y" : "N");
        }
        return o;
    }
}
