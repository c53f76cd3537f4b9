// Stand-in for the app's backend server (which cannot be had here): its notices, private messages, parents' requests and comments, loaded from messages.json.
package stub.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Messages of the courses of a {@link Store}. A message is a NOTICE to the whole class or a TALK to
 * one member's parents or student; its attachments belong to its token (the draft the write
 * screen fills before the message exists). The course's unread counters in Store follow this
 * state ({@link #recount}).
 */
final class MessageStore {

    static final class Attachment {
        String id;
        /** "file" or "link". */
        String type;
        String name;
        String link = "";
        String mime = "";
        byte[] bytes = new byte[0];
    }

    static final class Comment {
        String seq;
        String content;
        /** TEACHER, PARENT or STUDENT. */
        String writerType;
        String relations = "";
        String memberName = "";
        boolean read;
        String created;
    }

    /** When a member's parents or student read a message. */
    static final class Read {
        String memberId;
        /** PARENT or STUDENT. */
        String type;
        String at;
    }

    static final class Message {
        String id;
        String cid;
        /** NOTICE or TALK. */
        String kind;
        /** Member id of a TALK's receiver, and the seq that its comments are written to. */
        String receiver = "";
        String receiverSeq = "";
        String content;
        String sharingTarget;
        boolean allowComment;
        boolean temporary;
        /** yyyy-MM-dd HH:mm, or "" when not scheduled. */
        String schedule = "";
        String token;
        /** Notice number in its course, given when it is posted; 0 for a draft. */
        int number;
        int updateRevision;
        String created;
        String updated;
        final List<Read> reads = new ArrayList<>();
        final List<Comment> comments = new ArrayList<>();
    }

    /** A message a member's parents or student sent the teacher. */
    static final class Request {
        String id;
        String uid;
        String cid;
        String memberId;
        String writerType;
        String relations;
        String content;
        String created;
        boolean read;
        String replyMessageId = "";
        String replyDatetime = "";
    }

    /** Newest first. */
    final List<Message> messages = new ArrayList<>();
    final List<Request> requests = new ArrayList<>();
    /** Token → attachments of the draft or message holding it. */
    final Map<String, List<Attachment>> drafts = new HashMap<>();
    /** Member id → {parents, student}: whether the member's parents and the student joined the class. */
    final Map<String, boolean[]> families = new HashMap<>();
    /** Course id → whether parents may send requests, and the answer they get. */
    final Map<String, Boolean> requestAllowed = new HashMap<>();
    final Map<String, String> defaultAnswer = new HashMap<>();
    private int lastId = 7000;

    static MessageStore fromSeed(Store store) throws IOException, JSONException {
        InputStream in = MessageStore.class.getResourceAsStream("messages.json");
        if (in == null) {
            throw new IOException("stub/backend/messages.json not on the class path");
        }
        JSONObject seed = new JSONObject(new String(Call.readAll(in), StandardCharsets.UTF_8));
        MessageStore state = new MessageStore();
        JSONObject families = seed.getJSONObject("families");
        for (java.util.Iterator<String> it = families.keys(); it.hasNext(); ) {
            String mid = it.next();
            String joined = families.getString(mid);
            state.families.put(mid, new boolean[] {joined.contains("PARENTS"), joined.contains("STUDENT")});
        }
        JSONObject settings = seed.getJSONObject("settings");
        for (java.util.Iterator<String> it = settings.keys(); it.hasNext(); ) {
            String cid = it.next();
            JSONObject o = settings.getJSONObject(cid);
            state.requestAllowed.put(cid, "Y".equals(o.getString("is_allow")));
            state.defaultAnswer.put(cid, o.optString("default_message", ""));
        }
        JSONArray messages = seed.getJSONArray("messages");
        for (int i = 0; i < messages.length(); i++) {
            JSONObject o = messages.getJSONObject(i);
            Message m = state.newMessage(o.getString("cid"), o.getString("kind"), o.optString("receiver", ""));
            m.content = o.getString("content");
            m.sharingTarget = o.getString("sharing_target");
            m.allowComment = "Y".equals(o.optString("allow_comment", "N"));
            m.temporary = "Y".equals(o.optString("temporary_save", "N"));
            m.created = o.getString("created");
            m.updated = m.created;
            if (!m.temporary && "NOTICE".equals(m.kind)) {
                m.number = state.nextNumber(m.cid);
            }
            JSONArray reads = o.optJSONArray("reads");
            for (int j = 0; reads != null && j < reads.length(); j++) {
                JSONObject r = reads.getJSONObject(j);
                Read read = new Read();
                read.memberId = r.getString("member");
                read.type = r.getString("type");
                read.at = r.getString("at");
                m.reads.add(read);
            }
            JSONArray comments = o.optJSONArray("comments");
            for (int j = 0; comments != null && j < comments.length(); j++) {
                JSONObject c = comments.getJSONObject(j);
                Comment comment = state.addComment(m, c.getString("writer_type"), c.getString("content"));
                comment.relations = c.optString("relations", "");
                comment.memberName = c.optString("member_name", "");
                comment.read = "Y".equals(c.optString("is_read", "N"));
                comment.created = c.getString("created");
            }
            JSONArray attachments = o.optJSONArray("attachments");
            for (int j = 0; attachments != null && j < attachments.length(); j++) {
                JSONObject a = attachments.getJSONObject(j);
                if (a.has("link")) {
                    state.addLink(m.token, a.getString("link"), a.getString("name"));
                } else {
                    state.addFile(m.token, a.getString("name"), a.getString("text").getBytes(StandardCharsets.UTF_8));
                }
            }
            state.messages.add(0, m);
        }
        JSONArray requests = seed.getJSONArray("requests");
        for (int i = 0; i < requests.length(); i++) {
            JSONObject o = requests.getJSONObject(i);
            Request r = new Request();
            r.id = state.newId();
            r.uid = "r" + r.id;
            r.cid = o.getString("cid");
            r.memberId = o.getString("member");
            r.writerType = o.getString("writer_type");
            r.relations = o.optString("relations", "");
            r.content = o.getString("content");
            r.created = o.getString("created");
            r.read = "Y".equals(o.optString("is_read", "N"));
            state.requests.add(0, r);
        }
        for (Store.Course c : store.courses) {
            state.recount(c);
        }
        return state;
    }

    String newId() {
        return String.valueOf(++lastId);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** A new message with a fresh id, token and receiver seq, not yet listed. */
    Message newMessage(String cid, String kind, String receiver) {
        Message m = new Message();
        m.id = newId();
        m.cid = cid;
        m.kind = "NOTICE".equals(kind) ? "NOTICE" : "TALK";
        m.receiver = receiver;
        m.receiverSeq = m.id;
        m.token = "t" + m.id;
        m.created = now();
        m.updated = m.created;
        drafts.put(m.token, new ArrayList<>());
        return m;
    }

    int nextNumber(String cid) {
        int number = 0;
        for (Message m : messages) {
            if (m.cid.equals(cid) && "NOTICE".equals(m.kind)) {
                number = Math.max(number, m.number);
            }
        }
        return number + 1;
    }

    /** A scheduled notice whose time has come is posted. */
    void postDue() {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        for (Message m : messages) {
            if (!m.schedule.isEmpty() && m.schedule.compareTo(now) <= 0) {
                m.schedule = "";
                m.temporary = false;
                m.number = nextNumber(m.cid);
            }
        }
    }

    Comment addComment(Message m, String writerType, String content) {
        Comment c = new Comment();
        c.seq = newId();
        c.writerType = writerType;
        c.content = content;
        c.created = now();
        m.comments.add(c);
        return c;
    }

    Attachment addFile(String token, String name, byte[] bytes) {
        Attachment a = new Attachment();
        a.id = newId();
        a.type = "file";
        a.name = name;
        a.bytes = bytes;
        String guessed = java.net.URLConnection.guessContentTypeFromName(name);
        a.mime = guessed == null ? "application/octet-stream" : guessed;
        drafts.computeIfAbsent(token, k -> new ArrayList<>()).add(a);
        return a;
    }

    Attachment addLink(String token, String link, String name) {
        Attachment a = new Attachment();
        a.id = newId();
        a.type = "link";
        a.name = name;
        a.link = link;
        drafts.computeIfAbsent(token, k -> new ArrayList<>()).add(a);
        return a;
    }

    List<Attachment> attachments(Message m) {
        List<Attachment> list = drafts.get(m.token);
        return list == null ? new ArrayList<>() : list;
    }

    Message message(String id) {
        for (Message m : messages) {
            if (m.id.equals(id)) {
                return m;
            }
        }
        return null;
    }

    Attachment attachment(String id) {
        for (List<Attachment> list : drafts.values()) {
            for (Attachment a : list) {
                if (a.id.equals(id)) {
                    return a;
                }
            }
        }
        return null;
    }

    /** Sets the course's unread counters: unread requests, and unread comments of others on its messages. */
    void recount(Store.Course c) {
        int unreadRequests = 0;
        for (Request r : requests) {
            if (r.cid.equals(c.id) && !r.read) {
                unreadRequests++;
            }
        }
        int unreadComments = 0;
        for (Message m : messages) {
            if (m.cid.equals(c.id)) {
                unreadComments += unreadComments(m);
            }
        }
        c.unreadMessageRequests = unreadRequests;
        c.unreadMessageComments = unreadComments;
    }

    static int unreadComments(Message m) {
        int unread = 0;
        for (Comment c : m.comments) {
            if (!c.read && !"TEACHER".equals(c.writerType)) {
                unread++;
            }
        }
        return unread;
    }

    boolean[] family(String memberId) {
        boolean[] joined = families.get(memberId);
        return joined == null ? new boolean[2] : joined;
    }
}
