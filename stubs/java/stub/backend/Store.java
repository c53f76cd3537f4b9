// Stand-in for the app's backend server (which cannot be had here): its in-memory state, loaded from seed.json.
package stub.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * State of one stand-in server. Handlers run one at a time on the server thread, so no locking.
 */
final class Store {
    /** App key of the realtime stand-in (one app: each course has its own channel). */
    static final String PUSH_KEY = "stand-in-app-key";

    static final class Teacher {
        String id;
        String email;
        String password;
        String name;
        String organization;
        String phone;
        String language;
        String isAvailableEmail;
        /** Y when the teacher has also used the web site on a PC. */
        String isPcUser;
        /** Path (or URL) of the page the teacher shares to recommend the app. */
        String recommendLink;
        /** Push registration: "token" and the settings of GET /teacher/push; null before a token is sent. */
        Map<String, String> push;
        /** Alarm center messages, newest first. */
        final List<Alarm> alarms = new ArrayList<>();
    }

    static final class Alarm {
        int seq;
        String message;
        boolean isNew;
        /** Image URL, or "" for none. */
        String image;
        /** "open_site" opens actionValue; other types do nothing in the app. */
        String actionType;
        String actionValue;
    }

    /** A promotion banner (image) or layer (text) of the home screen. */
    static final class Promotion {
        String viewLogCode;
        String clickLogCode;
        /** yyyyMMdd, or "" for no end. */
        String dueDate;
        double factor;
        String image;
        String backgroundColor;
        String text;
        String link;
        /** Language the promotion is for, or "" for all. */
        String language;
    }

    static final class Category {
        int seq;
        String keyword;
        String title;
        /** File name of the category picture; served by the stand-in. */
        String image;
    }

    static final class Member {
        String id;
        String uid;
        String name;
        String firstName;
        String lastName;
        /** M, F or N (not set). */
        String gender;
        /** False once removed from the class: lists leave it out. */
        boolean active = true;
        /** Name of the uploaded photo in {@link #images}, or "" for none. */
        String photo = "";
        /** Name of the avatar picture in {@link #images}. */
        String avatar;
    }

    /**
     * One card given to one member (one point). Records are kept, never deleted: undo and the
     * history's delete set active to false. A member's score counts the active records created at
     * or after the course's baseDatetime: positive minus negative.
     */
    static final class Record {
        String id;
        String memberId;
        String cardId;
        /** Title and attribute of the card when it was given. */
        String title;
        String attribute;
        int point = 1;
        String memo = "";
        boolean memoImportant;
        /** Seq of the thanks the card answers, or "". */
        String thanksSeq = "";
        /** Shared by the records of one give (one request); undo cancels a whole transaction. */
        String transactionId;
        String teacherName;
        /** yyyy-MM-dd HH:mm:ss, server time. */
        String created;
        boolean active = true;
    }

    /** A checklist template of a class: the title and type its checklists take. */
    static final class Template {
        String seq;
        String title;
        /** V, OX, O-X, 1-5, 0-100 or TEXT. */
        String checkType;
        /** False once hidden: the template list leaves it out. */
        boolean active = true;
    }

    /** One checklist of a class for one date, made from a template. */
    static final class Checklist {
        String seq;
        Template template;
        /** yyyyMMdd. */
        String date;
        /** n for the n-th checklist of its template on its date. */
        int checkIndex;
        String note = "";
        boolean hidden;
        /** Member id → score, and member id → text; a cleared value is absent. */
        final Map<String, String> scores = new HashMap<>();
        final Map<String, String> texts = new HashMap<>();
    }

    /** A thanks a family shared from home for one member (the "home wow"). */
    static final class Thanks {
        String seq;
        String memberId;
        String what;
        String where;
        String when;
        /** yyyy-MM-dd HH:mm:ss. */
        String shared;
        boolean read;
    }

    static final class Card {
        String id;
        String uid;
        String title;
        /** POSITIVE or NEGATIVE. */
        String attribute;
        int categorySeq;
    }

    static final class Course {
        String id;
        String uid;
        String title;
        String ownerId;
        /** Ids of the other teachers who teach the class with its owner (not owners). */
        final List<String> coTeachers = new ArrayList<>();
        /** N for a sample course. */
        String isReal;
        String isFavorite;
        /** AVATAR or PHOTO. */
        String profileType;
        String isHomeWowAllowed;
        String isWowTogetherAllowed;
        /** Unread counts of the course menu badges; the routes that add posts, messages and thanks count them. */
        int unreadBoardPostings;
        int unreadBoardComments;
        int unreadMessageComments;
        int unreadMessageRequests;
        int unreadThanks;
        /** Position in the owner's course list. */
        int priority;
        /** Archived by its owner: off every teacher's course list, its course info still answered. */
        boolean archived;
        /** Teachers who hid (deleted) the class from their own course list. */
        final List<String> hiddenBy = new ArrayList<>();
        /** When and from which device the class was last started; 0 / null before. */
        long startedAt;
        String startedDevice;
        /** Scores count from this moment (yyyy-MM-dd HH:mm:ss). */
        String baseDatetime;
        /** Realtime channel and key the class screen subscribes with. */
        String pushChannel;
        String pushKey;
        /** Member ids the random picker has picked, per gender filter (ALL, M, F). */
        final Map<String, Set<String>> randomUsed = new HashMap<>();
        /** Gender filter of the last random pick, which the teacher's confirmation marks as picked. */
        String randomGender = "ALL";
        /** The class screen's timer (mode timer/stopwatch, set seconds, running/paused/stopped) and the tool it shows ("" for none). */
        String timerMode = "timer";
        int timerSeconds;
        String timerStatus = "stopped";
        String toolView = "";
        final List<Member> members = new ArrayList<>();
        final List<Card> cards = new ArrayList<>();
        /** Given cards, oldest first. */
        final List<Record> records = new ArrayList<>();
        /** Thanks from home, newest first. */
        final List<Thanks> thanks = new ArrayList<>();
        /** Attendance: date yyyyMMdd → member id → presence, absence, lateness or early_leave. */
        final Map<String, Map<String, String>> attendance = new HashMap<>();
        /** Attendance memo per date yyyyMMdd. */
        final Map<String, String> attendanceMemo = new HashMap<>();
        /** Checklist templates in list order, and checklists in creation order. */
        final List<Template> templates = new ArrayList<>();
        final List<Checklist> checklists = new ArrayList<>();

        /** Active member with this id, or null. */
        Member member(String id) {
            for (Member m : members) {
                if (m.active && m.id.equals(id)) {
                    return m;
                }
            }
            return null;
        }

        Card card(String id) {
            for (Card f : cards) {
                if (f.id.equals(id)) {
                    return f;
                }
            }
            return null;
        }
    }

    final List<Teacher> teachers = new ArrayList<>();
    final List<Category> categories = new ArrayList<>();
    final List<Course> courses = new ArrayList<>();
    final List<Promotion> banners = new ArrayList<>();
    final List<Promotion> layers = new ArrayList<>();
    /** Settings a push registration starts with. */
    final Map<String, String> pushDefaults = new LinkedHashMap<>();
    /** Pictures served at /image/{name}: member avatars, category images and uploaded photos. */
    final Map<String, byte[]> images = new HashMap<>();
    /** Last number used for new ids (members, cards, records, transactions). */
    private int lastId = 100000;
    /** Session token (value of cookie tinfo) → teacher. */
    private final Map<String, Teacher> sessions = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    static Store fromSeed() throws IOException, JSONException {
        InputStream in = Store.class.getResourceAsStream("seed.json");
        if (in == null) {
            throw new IOException("stub/backend/seed.json not on the class path");
        }
        JSONObject seed = new JSONObject(new String(Call.readAll(in), StandardCharsets.UTF_8));
        Store store = new Store();

        JSONArray teachers = seed.getJSONArray("teachers");
        for (int i = 0; i < teachers.length(); i++) {
            JSONObject o = teachers.getJSONObject(i);
            Teacher t = new Teacher();
            t.id = o.getString("id");
            t.email = o.getString("email");
            t.password = o.getString("password");
            t.name = o.getString("name");
            t.organization = o.optString("organization", "");
            t.phone = o.optString("phone", "");
            t.language = o.optString("language", "en");
            t.isAvailableEmail = o.optString("is_available_email", "Y");
            t.isPcUser = o.optString("is_pc_user", "N");
            t.recommendLink = o.optString("recommend_link", "");
            JSONObject push = o.optJSONObject("push");
            if (push != null) {
                t.push = stringMap(push);
            }
            JSONArray alarms = o.optJSONArray("alarms");
            for (int j = 0; alarms != null && j < alarms.length(); j++) {
                JSONObject a = alarms.getJSONObject(j);
                Alarm alarm = new Alarm();
                alarm.seq = a.getInt("seq");
                alarm.message = a.getString("message");
                alarm.isNew = "Y".equals(a.optString("is_new", "Y"));
                alarm.image = a.optString("image", "");
                alarm.actionType = a.optString("action_type", "");
                alarm.actionValue = a.optString("action_value", "");
                t.alarms.add(alarm);
            }
            store.teachers.add(t);
        }

        JSONArray categories = seed.getJSONArray("categories");
        for (int i = 0; i < categories.length(); i++) {
            JSONObject o = categories.getJSONObject(i);
            Category c = new Category();
            c.seq = o.getInt("seq");
            c.keyword = o.getString("keyword");
            c.title = o.getString("title");
            c.image = o.getString("image");
            store.images.put(c.image, solidPng(c.keyword.hashCode()));
            store.categories.add(c);
        }

        JSONArray courses = seed.getJSONArray("courses");
        for (int i = 0; i < courses.length(); i++) {
            JSONObject o = courses.getJSONObject(i);
            Course c = new Course();
            c.id = o.getString("id");
            c.uid = o.getString("uid");
            c.title = o.getString("title");
            c.ownerId = o.getString("owner");
            JSONArray coTeachers = o.optJSONArray("co_teachers");
            for (int j = 0; coTeachers != null && j < coTeachers.length(); j++) {
                c.coTeachers.add(coTeachers.getString(j));
            }
            c.unreadThanks = o.optInt("unread_thanks");
            c.isReal = o.optString("is_real", "Y");
            c.isFavorite = o.optString("is_favorite", "N");
            c.profileType = o.optString("profile_type", "AVATAR");
            c.isHomeWowAllowed = o.optString("is_home_wow_allowed", "Y");
            c.isWowTogetherAllowed = o.optString("is_wow_together_allowed", "Y");
            c.priority = i;
            c.baseDatetime = o.optString("base_datetime", "2026-03-02 00:00:00");
            c.pushChannel = "course-" + c.uid;
            c.pushKey = PUSH_KEY;
            JSONArray members = o.getJSONArray("members");
            for (int j = 0; j < members.length(); j++) {
                JSONObject m = members.getJSONObject(j);
                Member member = new Member();
                member.id = m.getString("id");
                member.uid = m.getString("uid");
                member.name = m.getString("name");
                member.firstName = m.optString("first_name", "");
                member.lastName = m.optString("last_name", "");
                member.gender = m.optString("gender", "N");
                member.avatar = "avatar-" + member.uid + ".png";
                store.images.put(member.avatar, solidPng(member.uid.hashCode()));
                c.members.add(member);
            }
            JSONArray cards = o.getJSONArray("cards");
            for (int j = 0; j < cards.length(); j++) {
                JSONObject f = cards.getJSONObject(j);
                Card card = new Card();
                card.id = f.getString("id");
                card.uid = f.getString("uid");
                card.title = f.getString("title");
                card.attribute = f.getString("attribute");
                card.categorySeq = f.getInt("category_seq");
                c.cards.add(card);
            }
            JSONArray records = o.optJSONArray("records");
            for (int j = 0; records != null && j < records.length(); j++) {
                JSONObject r = records.getJSONObject(j);
                Teacher owner = null;
                for (Teacher t : store.teachers) {
                    owner = t.id.equals(c.ownerId) ? t : owner;
                }
                Record record = store.give(c, c.member(r.getString("member")), c.card(r.getString("card")),
                        r.optString("memo", ""), false, "", store.newId(), owner);
                record.created = r.getString("created");
            }
            JSONArray templates = o.optJSONArray("checklist_templates");
            for (int j = 0; templates != null && j < templates.length(); j++) {
                Template t = new Template();
                t.seq = store.newId();
                t.title = templates.getJSONObject(j).getString("title");
                t.checkType = templates.getJSONObject(j).getString("check_type");
                c.templates.add(t);
            }
            JSONArray thanks = o.optJSONArray("thanks");
            for (int j = 0; thanks != null && j < thanks.length(); j++) {
                JSONObject h = thanks.getJSONObject(j);
                Thanks t = new Thanks();
                t.seq = h.getString("seq");
                t.memberId = h.getString("member");
                t.what = h.getString("what");
                t.where = h.getString("where");
                t.when = h.getString("when");
                t.shared = h.getString("shared");
                t.read = "Y".equals(h.optString("is_read", "N"));
                c.unreadThanks += t.read ? 0 : 1;
                c.thanks.add(t);
            }
            store.courses.add(c);
        }

        JSONObject promotions = seed.optJSONObject("promotions");
        if (promotions != null) {
            readPromotions(promotions.optJSONArray("banners"), store.banners);
            readPromotions(promotions.optJSONArray("layers"), store.layers);
            for (Promotion p : store.banners) {
                if (p.image.startsWith("/image/")) {
                    store.images.put(p.image.substring(7), solidPng(p.viewLogCode.hashCode()));
                }
            }
        }
        store.pushDefaults.putAll(stringMap(seed.getJSONObject("push_defaults")));
        return store;
    }

    private static void readPromotions(JSONArray array, List<Promotion> into) throws JSONException {
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            Promotion p = new Promotion();
            p.viewLogCode = o.getString("view_log_code");
            p.clickLogCode = o.getString("click_log_code");
            p.dueDate = o.optString("due_date", "");
            p.factor = o.getDouble("factor");
            p.image = o.optString("image", "");
            p.backgroundColor = o.optString("background_color", "");
            p.text = o.optString("text", "");
            p.link = o.getString("link");
            p.language = o.optString("lang", "");
            into.add(p);
        }
    }

    private static Map<String, String> stringMap(JSONObject o) throws JSONException {
        Map<String, String> map = new LinkedHashMap<>();
        for (Iterator<String> keys = o.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, o.getString(key));
        }
        return map;
    }

    /** A new numeric id, unique in this server. */
    String newId() {
        return String.valueOf(++lastId);
    }

    /** A new short random uid. */
    String newUid() {
        StringBuilder uid = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            uid.append("abcdefghijkmnpqrstuvwxyz23456789".charAt(random.nextInt(32)));
        }
        return uid.toString();
    }

    /** A 64×64 PNG of one colour, picked from the seed number: the picture a seeded name stands for. */
    static byte[] solidPng(int seed) {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB);
        int rgb = java.awt.Color.HSBtoRGB((seed & 0xff) / 255f, 0.5f, 0.9f);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return png.toByteArray();
    }

    static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    }

    /** Records one card given to one member in transaction transactionId. */
    Record give(Course c, Member m, Card card, String memo, boolean important, String thanksSeq,
                String transactionId, Teacher teacher) {
        Record r = new Record();
        r.id = newId();
        r.memberId = m.id;
        r.cardId = card.id;
        r.title = card.title;
        r.attribute = card.attribute;
        r.memo = memo == null ? "" : memo;
        r.memoImportant = important;
        r.thanksSeq = thanksSeq == null ? "" : thanksSeq;
        r.transactionId = transactionId;
        r.teacherName = teacher == null ? "" : teacher.name;
        r.created = now();
        c.records.add(r);
        return r;
    }

    /**
     * Positive and negative points of the member: its active records created at or after the
     * course's base date.
     */
    static int[] scores(Course c, Member m) {
        int[] score = new int[2];
        for (Record r : c.records) {
            if (r.active && r.memberId.equals(m.id) && r.created.compareTo(c.baseDatetime) >= 0) {
                score["POSITIVE".equals(r.attribute) ? 0 : 1] += r.point;
            }
        }
        return score;
    }

    /** Attendance state of the member on the day (yyyyMMdd), or "none" when not taken. */
    static String attendanceOf(Course c, String date, Member m) {
        Map<String, String> day = c.attendance.get(date);
        String state = day == null ? null : day.get(m.id);
        return state == null ? "none" : state;
    }

    /** The course of the teacher that holds this member, or null. */
    Course courseOfMember(Teacher teacher, String mid) {
        for (Course c : coursesOf(teacher)) {
            if (c.member(mid) != null) {
                return c;
            }
        }
        return null;
    }

    /** The course of the teacher that holds this card, or null. */
    Course courseOfCard(Teacher teacher, String fid) {
        for (Course c : coursesOf(teacher)) {
            if (c.card(fid) != null) {
                return c;
            }
        }
        return null;
    }

    /** The courses the teacher owns or co-teaches that are not archived or hidden by the teacher, in list order. */
    List<Course> coursesOf(Teacher teacher) {
        return coursesOf(teacher, false);
    }

    private List<Course> coursesOf(Teacher teacher, boolean withArchived) {
        List<Course> list = new ArrayList<>();
        for (Course c : courses) {
            if ((c.ownerId.equals(teacher.id) || c.coTeachers.contains(teacher.id))
                    && (withArchived || !c.archived) && !c.hiddenBy.contains(teacher.id)) {
                list.add(c);
            }
        }
        list.sort((a, b) -> Integer.compare(a.priority, b.priority));
        return list;
    }

    /** The teacher's course with this id, or null when there is none or it is archived or hidden. */
    Course courseOf(Teacher teacher, String cid) {
        return courseOf(teacher, cid, false);
    }

    Course courseOf(Teacher teacher, String cid, boolean withArchived) {
        for (Course c : coursesOf(teacher, withArchived)) {
            if (c.id.equals(cid)) {
                return c;
            }
        }
        return null;
    }

    Teacher teacherByEmail(String email) {
        for (Teacher t : teachers) {
            if (t.email.equalsIgnoreCase(email)) {
                return t;
            }
        }
        return null;
    }

    /** Starts a session and returns its token. */
    String openSession(Teacher teacher) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b & 0xff));
        }
        sessions.put(token.toString(), teacher);
        return token.toString();
    }

    /** Teacher of the session, or null when the token is absent or unknown. */
    Teacher sessionTeacher(String token) {
        return token == null ? null : sessions.get(token);
    }

    void closeSession(String token) {
        if (token != null) {
            sessions.remove(token);
        }
    }
}
