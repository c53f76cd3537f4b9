/*
 * Null-safe emptiness check; whitespace such as " " counts as non-empty.
 */
package com.pridalio.android.util;

public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
