// Stand-in for the app's backend server (which cannot be had here): the class board's web pages and its attachment routes.
package stub.backend;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLConnection;

/**
 * The board pages the app's board screen shows (GET /course/{cid}/board and one post,
 * /course/{cid}/board/{seq}), the uploads it sends for the pages' bridge calls, and the attachment
 * files (public, as the system's download manager fetches them without the session). The pages'
 * scripts call the app's bridge "Android": uploadBoard, uploadBoardComment, downloadFile and
 * playVideo; the app answers them with CompleteUploadBoard / CompleteUploadBoardComment, which reload.
 */
final class BoardRoutes {

    private BoardRoutes() {
    }

    static void register(BackendServer server) throws IOException, JSONException {
        Store store = server.store;
        Board board = Board.fromSeed();

        // Reading the board clears the course's unread board counts.
        server.route("GET", "/course/{cid}/board", call -> {
            Store.Course c = store.courseOf(call.teacher, call.vars.get("cid"));
            if (c == null) {
                call.result("FAILURE_NOT_EXISTS");
                return;
            }
            c.unreadBoardPostings = 0;
            c.unreadBoardComments = 0;
            StringBuilder body = new StringBuilder("<h1>" + escape(c.title) + " board</h1>\n");
            for (Board.Post p : board.postsOf(c.id)) {
                body.append(post(server, c, p, false));
            }
            call.html(page(c.title + " board", body.toString()));
        });

        server.route("GET", "/course/{cid}/board/{seq}", call -> {
            Store.Course c = store.courseOf(call.teacher, call.vars.get("cid"));
            Board.Post p = c == null ? null : board.post(c.id, call.vars.get("seq"));
            if (p == null) {
                call.result("FAILURE_NOT_EXISTS");
                return;
            }
            call.html(page(p.title, "<p><a href=\"/course/" + c.id + "/board\">" + escape(c.title) + " board</a></p>\n"
                    + post(server, c, p, true)));
        });

        // A file (video_mode N) or a video with its thumbnail (video_mode Y) for post boardSeq.
        server.route("POST", "/board/{cid}/{boardSeq}/attachment/create", call -> {
            Store.Course c = store.courseOf(call.teacher, call.vars.get("cid"));
            Board.Post p = c == null ? null : board.post(c.id, call.vars.get("boardSeq"));
            if (p == null) {
                call.result("FAILURE_NOT_EXISTS");
                return;
            }
            boolean video = "Y".equals(call.param("video_mode"));
            String part = video ? "video" : "file";
            if (call.files.get(part) == null) {
                call.result("FAILURE_INVALID");
                return;
            }
            Board.Attachment a = board.add(call.param(part), part, call.files.get(part));
            if (video) {
                a.thumbnail = call.files.get("thumbnail");
                a.encoding = "Y".equals(call.param("video_encoding")) ? "Y" : "N";
            }
            p.attachments.add(a);
            call.put("attachment", describe(server, a));
        });

        // A file for the teacher's comment relation_seq of post posting_seq.
        server.route("POST", "/board/comment/attachment/create", call -> {
            Board.Comment comment = null;
            for (Store.Course c : store.coursesOf(call.teacher)) {
                Board.Post p = board.post(c.id, call.param("posting_seq"));
                for (int i = 0; p != null && i < p.comments.size(); i++) {
                    if (String.valueOf(p.comments.get(i).seq).equals(call.param("relation_seq"))) {
                        comment = p.comments.get(i);
                    }
                }
            }
            if (comment == null || !comment.writerType.equals(call.param("writer_type"))) {
                call.result("FAILURE_NOT_EXISTS");
                return;
            }
            if (call.files.get("file") == null) {
                call.result("FAILURE_INVALID");
                return;
            }
            Board.Attachment a = board.add(call.param("file"), "file", call.files.get("file"));
            comment.attachments.add(a);
            call.put("attachment", describe(server, a));
        });

        server.publicRoute("GET", "/attachment/{id}/{name}", call -> {
            Board.Attachment a = null;
            try {
                a = board.attachments.get(Integer.valueOf(call.vars.get("id")));
            } catch (NumberFormatException e) {
            }
            if (a == null || !a.name.equals(call.vars.get("name"))) {
                call.result("FAILURE_NOT_EXISTS");
                return;
            }
            String type = URLConnection.guessContentTypeFromName(a.name);
            call.bytes(type != null ? type : a.type.equals("video") ? "video/mp4" : "application/octet-stream", a.bytes);
        });
    }

    private static JSONObject describe(BackendServer server, Board.Attachment a) throws JSONException {
        return new JSONObject().put("id", a.id).put("name", a.name).put("type", a.type)
                .put("size", a.bytes.length).put("url", server.getBaseUrl() + fileUrl(a));
    }

    private static String fileUrl(Board.Attachment a) {
        return "/attachment/" + a.id + "/" + a.name;
    }

    /** One post with its attachments; with its comments (and their attachments) on the post's own page. */
    private static String post(BackendServer server, Store.Course c, Board.Post p, boolean withComments) {
        StringBuilder html = new StringBuilder("<div class=\"post\">\n<h2><a href=\"/course/" + c.id + "/board/" + p.seq + "\">"
                + escape(p.title) + "</a></h2>\n<p>" + escape(p.text) + "</p>\n");
        html.append(attachments(server, p.attachments));
        html.append("<button onclick=\"Android.uploadBoard('" + c.id + "', '" + p.seq + "', 0, 0, 0)\">Attach a file or video</button>\n");
        if (!withComments) {
            return html.append("<p>" + p.comments.size() + " comments</p>\n</div>\n").toString();
        }
        for (Board.Comment m : p.comments) {
            html.append("<div class=\"comment\"><b>" + escape(m.writer) + "</b> " + escape(m.text) + "\n");
            html.append(attachments(server, m.attachments));
            if (m.writerType.equals("TEACHER")) {
                html.append("<button onclick=\"Android.uploadBoardComment('" + c.id + "', '" + p.seq + "', 'TEACHER', '"
                        + m.seq + "', 0, 0)\">Attach a file</button>\n");
            }
            html.append("</div>\n");
        }
        // Writing a comment takes the back key (OnUserBackButton asks before leaving).
        html.append("<textarea placeholder=\"Write a comment\" onfocus=\"Android.setUserBackButton()\"></textarea>\n");
        return html.append("</div>\n").toString();
    }

    /** A file links to its download (the app saves it); a video plays in the app's player. */
    private static String attachments(BackendServer server, java.util.List<Board.Attachment> list) {
        StringBuilder html = new StringBuilder();
        for (Board.Attachment a : list) {
            String url = server.getBaseUrl().substring("http:".length()) + fileUrl(a);
            if (a.type.equals("video")) {
                html.append("<p>Video " + escape(a.name) + " <button onclick=\"Android.playVideo('" + url + "')\">Play</button></p>\n");
            } else {
                html.append("<p>File <a href=\"/download-attachment/" + a.id + "/" + a.name + "\">" + escape(a.name) + "</a> ("
                        + a.bytes.length + " bytes) <button onclick=\"Android.downloadFile('" + url + "')\">Save</button></p>\n");
            }
        }
        return html.toString();
    }

    /**
     * The page's functions that the app calls: CompleteAppLoading when loaded, the upload replies
     * (shown, then the page reloads to list the new attachment) and OnUserBackButton while the page
     * holds the back key (it asks before leaving the comment being written).
     */
    private static String page(String title, String body) {
        return "<!DOCTYPE html>\n<html><head><meta charset=\"UTF-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>" + escape(title) + "</title>\n"
                + "<script>\n"
                + "function CompleteAppLoading(os, version, pushSettings) {}\n"
                + "function CompleteUploadBoard() { alert('The file is attached.'); location.reload(); }\n"
                + "function CompleteUploadBoardComment() { alert('The file is attached.'); location.reload(); }\n"
                + "function OnUserBackButton() { if (confirm('Leave without saving the comment?')) {"
                + " Android.restoreUserBackButton(); history.back(); } }\n"
                + "</script></head><body>\n" + body + "</body></html>\n";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
