// Stand-in for the app's backend server (which cannot be had here): the class boards' posts, comments and attachments, loaded from board.json.
package stub.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * State of the class boards of one stand-in server. Attachment ids and post and comment seqs are
 * unique in the server.
 */
final class Board {

    static final class Attachment {
        int id;
        String name;
        /** "file" or "video". */
        String type;
        byte[] bytes;
        /** Video only: the JPEG the app sent, or null. */
        byte[] thumbnail;
        /** Video only: Y when the app sent it re-encoded. */
        String encoding = "N";
    }

    static final class Comment {
        int seq;
        /** TEACHER or PARENT. */
        String writerType;
        String writer;
        String text;
        final List<Attachment> attachments = new ArrayList<>();
    }

    static final class Post {
        int seq;
        String courseId;
        String title;
        String text;
        final List<Attachment> attachments = new ArrayList<>();
        final List<Comment> comments = new ArrayList<>();
    }

    final List<Post> posts = new ArrayList<>();
    final Map<Integer, Attachment> attachments = new LinkedHashMap<>();
    private int lastAttachmentId;

    static Board fromSeed() throws IOException, JSONException {
        JSONArray seed = new JSONObject(resourceText("board.json")).getJSONArray("posts");
        Board board = new Board();
        for (int i = 0; i < seed.length(); i++) {
            JSONObject o = seed.getJSONObject(i);
            Post p = new Post();
            p.seq = o.getInt("seq");
            p.courseId = o.getString("course");
            p.title = o.getString("title");
            p.text = o.getString("text");
            board.seedAttachments(o.optJSONArray("attachments"), p.attachments);
            JSONArray comments = o.optJSONArray("comments");
            for (int j = 0; comments != null && j < comments.length(); j++) {
                JSONObject m = comments.getJSONObject(j);
                Comment c = new Comment();
                c.seq = m.getInt("seq");
                c.writerType = m.getString("writer_type");
                c.writer = m.getString("writer");
                c.text = m.getString("text");
                board.seedAttachments(m.optJSONArray("attachments"), c.attachments);
                p.comments.add(c);
            }
            board.posts.add(p);
        }
        return board;
    }

    /** A seeded attachment holds its "text", or the bytes of its "resource" file beside board.json. */
    private void seedAttachments(JSONArray array, List<Attachment> into) throws IOException, JSONException {
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            byte[] bytes = o.has("resource") ? Call.readAll(resource(o.getString("resource")))
                    : o.getString("text").getBytes(StandardCharsets.UTF_8);
            into.add(add(o.getString("name"), o.optString("type", "file"), bytes));
        }
    }

    /** Stores a new attachment and returns it. */
    Attachment add(String name, String type, byte[] bytes) {
        Attachment a = new Attachment();
        a.id = ++lastAttachmentId;
        a.name = name;
        a.type = type;
        a.bytes = bytes;
        attachments.put(a.id, a);
        return a;
    }

    /** The posts of a course, newest first. */
    List<Post> postsOf(String courseId) {
        List<Post> list = new ArrayList<>();
        for (Post p : posts) {
            if (p.courseId.equals(courseId)) {
                list.add(0, p);
            }
        }
        return list;
    }

    /** The post with this seq in this course, or null. */
    Post post(String courseId, String seq) {
        for (Post p : postsOf(courseId)) {
            if (String.valueOf(p.seq).equals(seq)) {
                return p;
            }
        }
        return null;
    }

    private static InputStream resource(String name) throws IOException {
        InputStream in = Board.class.getResourceAsStream(name);
        if (in == null) {
            throw new IOException("stub/backend/" + name + " not on the class path");
        }
        return in;
    }

    private static String resourceText(String name) throws IOException {
        return new String(Call.readAll(resource(name)), StandardCharsets.UTF_8);
    }
}
