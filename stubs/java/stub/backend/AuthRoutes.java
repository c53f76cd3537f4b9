// Stand-in for the app's backend server (which cannot be had here): login and logout, API and web login page.
package stub.backend;

/**
 * POST /auth/login, GET /auth/logout and the web login page the app opens in a WebView.
 */
final class AuthRoutes {
    /** Same as AppConstants.loginPath. */
    static final String WEB_LOGIN_PATH = "/login";
    /** The app's WebViewPageClient ends the web login when it sees this host. */
    static final String LOGIN_COMPLETE_URL = "app://loginComplete";

    private AuthRoutes() {
    }

    static void register(BackendServer server) {
        Store store = server.store;

        server.publicRoute("POST", "/auth/login", call -> {
            String result = checkLogin(store, call.param("email"), call.param("password"));
            call.result(result);
            if ("SUCCESS".equals(result)) {
                Store.Teacher teacher = store.teacherByEmail(call.param("email"));
                call.put("teacher_name", teacher.name);
                call.addCookie(sessionCookie(store.openSession(teacher)));
            }
        });

        server.publicRoute("GET", "/auth/logout", call -> {
            store.closeSession(call.token);
            call.addCookie(Call.SESSION_COOKIE + "=; Path=/; Max-Age=0; Expires=Thu, 01 Jan 1970 00:00:00 GMT");
        });

        server.publicRoute("GET", WEB_LOGIN_PATH, call -> call.html(loginPage("", "")));

        server.publicRoute("POST", WEB_LOGIN_PATH, call -> {
            String email = call.param("email");
            String result = checkLogin(store, email, call.param("password"));
            if ("SUCCESS".equals(result)) {
                call.addCookie(sessionCookie(store.openSession(store.teacherByEmail(email))));
                call.redirect(LOGIN_COMPLETE_URL);
            } else if ("FAILURE_NOT_EXISTS".equals(result)) {
                call.html(loginPage(email, "No account uses this e-mail address."));
            } else {
                call.html(loginPage(email, "The password is not correct."));
            }
        });
    }

    /** SUCCESS, FAILURE_NOT_EXISTS (unknown e-mail) or FAILURE_MISMATCH (wrong password). */
    private static String checkLogin(Store store, String email, String password) {
        Store.Teacher teacher = email == null ? null : store.teacherByEmail(email.trim());
        if (teacher == null) {
            return "FAILURE_NOT_EXISTS";
        }
        return teacher.password.equals(password) ? "SUCCESS" : "FAILURE_MISMATCH";
    }

    private static String sessionCookie(String token) {
        return Call.SESSION_COOKIE + "=" + token + "; Path=/";
    }

    private static String loginPage(String email, String error) {
        return "<!DOCTYPE html>\n<html><head><meta charset=\"UTF-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<title>Log in</title></head><body>\n"
                + "<h1>Log in</h1>\n"
                + (error.isEmpty() ? "" : "<p class=\"error\">" + escape(error) + "</p>\n")
                + "<form method=\"post\" action=\"" + WEB_LOGIN_PATH + "\">\n"
                + "<label>E-mail <input type=\"email\" name=\"email\" value=\"" + escape(email == null ? "" : email) + "\"></label><br>\n"
                + "<label>Password <input type=\"password\" name=\"password\"></label><br>\n"
                + "<button type=\"submit\">Log in</button>\n"
                + "</form>\n</body></html>\n";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
