// Stand-in for the app's backend server (which cannot be had here): login and logout, API and web login page.
package stub.backend;

/**
 * POST /auth/login, GET /auth/logout and the web login page the app opens in a WebView.
 */
final class AuthRoutes {
    /** Same as AppConstants.loginPath. */
    static final String WEB_LOGIN_PATH = "/login";
    /** Same as AppConstants.joinPath; also the page the teachers recommend. */
    static final String WEB_JOIN_PATH = "/join";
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
        registerWebPages(server);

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

    /** The sign-up page of the intro (AppConstants.joinPath) and the find-account page of the login. */
    static void registerWebPages(BackendServer server) {
        Store store = server.store;

        server.publicRoute("GET", WEB_JOIN_PATH, call -> call.html(joinPage("")));

        // A new teacher starts logged in, with no class, like the web login.
        server.publicRoute("POST", WEB_JOIN_PATH, call -> {
            String email = call.param("email") == null ? "" : call.param("email").trim();
            String name = call.param("name") == null ? "" : call.param("name").trim();
            String password = call.param("password") == null ? "" : call.param("password");
            if (email.isEmpty() || name.isEmpty() || password.isEmpty()) {
                call.html(joinPage("Fill in every field."));
            } else if (store.teacherByEmail(email) != null) {
                call.html(joinPage("An account already uses this e-mail address."));
            } else {
                Store.Teacher t = new Store.Teacher();
                t.id = store.newId();
                t.email = email;
                t.password = password;
                t.name = name;
                t.organization = "";
                t.phone = "";
                t.language = "en";
                t.isAvailableEmail = "Y";
                t.isPcUser = "N";
                t.recommendLink = WEB_JOIN_PATH;
                store.teachers.add(t);
                call.addCookie(sessionCookie(store.openSession(t)));
                call.redirect(LOGIN_COMPLETE_URL);
            }
        });

        server.publicRoute("GET", "/account/find", call -> call.html(findPage("")));

        server.publicRoute("POST", "/account/find", call -> {
            Store.Teacher t = call.param("email") == null ? null : store.teacherByEmail(call.param("email").trim());
            call.html(findPage(t == null ? "No account uses this e-mail address."
                    : "The account " + t.email + " belongs to " + t.name + "; a message to reset the password was sent to it."));
        });
    }

    private static String joinPage(String error) {
        return HomeRoutes.page("Sign up", (error.isEmpty() ? "" : "<p class=\"error\">" + escape(error) + "</p>\n")
                + "<form method=\"post\" action=\"" + WEB_JOIN_PATH + "\">\n"
                + "<label>Name <input name=\"name\" value=\"\"></label>\n"
                + "<label>E-mail <input type=\"email\" name=\"email\" value=\"\"></label>\n"
                + "<label>Password <input type=\"password\" name=\"password\"></label>\n"
                + "<button type=\"submit\">Sign up</button>\n</form>");
    }

    private static String findPage(String message) {
        return HomeRoutes.page("Find account", (message.isEmpty() ? "" : "<p>" + escape(message) + "</p>\n")
                + "<form method=\"post\" action=\"/account/find\">\n"
                + "<label>E-mail <input type=\"email\" name=\"email\" value=\"\"></label>\n"
                + "<button type=\"submit\">Find</button>\n</form>");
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

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
