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
import java.util.List;
import java.util.Map;

/**
 * State of one stand-in server. Handlers run one at a time on the server thread, so no locking.
 */
final class Store {

    static final class Teacher {
        String id;
        String email;
        String password;
        String name;
        String organization;
        String phone;
        String language;
        String isAvailableEmail;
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
        final List<Member> members = new ArrayList<>();
        final List<Card> cards = new ArrayList<>();
    }

    final List<Teacher> teachers = new ArrayList<>();
    final List<Category> categories = new ArrayList<>();
    final List<Course> courses = new ArrayList<>();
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
            store.courses.add(c);
        }
        return store;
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
