package com.veltetor.teacher.util;

import java.util.Locale;

/**
 * Tells which pages of the web app a URL loaded in a WebView points to. All checks are false for
 * null.
 */
public class UrlMatcher {

    /**
     * The web app's home: its base URL (live or dev) or the root of its host, ignoring query,
     * fragment and trailing slashes. The web pages go there when they are done.
     */
    public static boolean isHomeUrl(String url) {
        if (url == null) {
            return false;
        }
        String page = stripSlashes(stripQuery(url));
        return isHomeOf(page, AppConstants.appTeacherBaseUrl) || isHomeOf(page, AppConstants.devAppTeacherBaseUrl);
    }

    /**
     * A page whose path has a segment starting with "terms", e.g. /terms or /terms.html.
     */
    public static boolean isTermsUrl(String url) {
        return hasSegmentStartingWith(url, "terms");
    }

    /**
     * A page whose path has a segment starting with "privacy", e.g. /privacy or /privacy-policy.
     */
    public static boolean isPrivacyUrl(String url) {
        return hasSegmentStartingWith(url, "privacy");
    }

    private static boolean isHomeOf(String page, String baseUrl) {
        if (baseUrl == null || baseUrl.isEmpty()) {
            return false;
        }
        String base = stripSlashes(stripQuery(baseUrl));
        return page.equalsIgnoreCase(base) || page.equalsIgnoreCase(rootOf(base));
    }

    /** scheme://host[:port] of url, or url itself when it has no scheme. */
    private static String rootOf(String url) {
        int schemeEnd = url.indexOf("://");
        if (schemeEnd < 0) {
            return url;
        }
        int pathStart = url.indexOf('/', schemeEnd + 3);
        return pathStart < 0 ? url : url.substring(0, pathStart);
    }

    private static boolean hasSegmentStartingWith(String url, String prefix) {
        if (url == null) {
            return false;
        }
        String page = stripQuery(url);
        int schemeEnd = page.indexOf("://");
        int pathStart = page.indexOf('/', schemeEnd < 0 ? 0 : schemeEnd + 3);
        if (pathStart < 0) {
            return false;
        }
        for (String segment : page.substring(pathStart).split("/")) {
            if (segment.toLowerCase(Locale.US).startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    private static String stripQuery(String url) {
        int end = url.length();
        int query = url.indexOf('?');
        int fragment = url.indexOf('#');
        if (query >= 0) {
            end = query;
        }
        if (fragment >= 0 && fragment < end) {
            end = fragment;
        }
        return url.substring(0, end);
    }

    private static String stripSlashes(String url) {
        int end = url.length();
        while (end > 0 && url.charAt(end - 1) == '/') {
            end--;
        }
        return url.substring(0, end);
    }
}
