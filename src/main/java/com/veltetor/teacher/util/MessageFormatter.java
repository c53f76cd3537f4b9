package com.veltetor.teacher.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Fills {key} placeholders of a string resource, e.g. "{count} selected" with put("count", 3)
 * gives "3 selected". Keys are lower-case letters, digits and underscores; "{{" is a literal "{".
 * A placeholder left without a value is an error in the template or the caller, so format()
 * throws IllegalArgumentException; a value for a key the template lacks is ignored (a
 * translation may leave a value out). A null value is written as "".
 */
public class MessageFormatter {
    private final CharSequence template;
    private final Map<String, CharSequence> values = new HashMap<>();

    private MessageFormatter(CharSequence template) {
        if (template == null) {
            throw new IllegalArgumentException("template is null");
        }
        this.template = template;
    }

    public static MessageFormatter create(CharSequence template) {
        return new MessageFormatter(template);
    }

    public static MessageFormatter from(CharSequence template) {
        return new MessageFormatter(template);
    }

    public static MessageFormatter of(CharSequence template) {
        return new MessageFormatter(template);
    }

    public static MessageFormatter format(CharSequence template) {
        return new MessageFormatter(template);
    }

    public MessageFormatter put(String key, CharSequence value) {
        values.put(key, value == null ? "" : value);
        return this;
    }

    public MessageFormatter put(String key, int value) {
        return put(key, Integer.toString(value));
    }

    public MessageFormatter arg(String key, CharSequence value) {
        return put(key, value);
    }

    public MessageFormatter addArg(String key, int value) {
        return put(key, value);
    }

    public CharSequence format() {
        String text = template.toString();
        StringBuilder result = new StringBuilder(text.length());
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            if (c == '{' && i + 1 < text.length() && text.charAt(i + 1) == '{') {
                result.append('{');
                i += 2;
                continue;
            }
            int end = c == '{' ? keyEnd(text, i + 1) : -1;
            if (end < 0) {
                result.append(c);
                i++;
                continue;
            }
            String key = text.substring(i + 1, end);
            CharSequence value = values.get(key);
            if (value == null) {
                throw new IllegalArgumentException("Missing value for {" + key + "} in \"" + text + "\"");
            }
            result.append(value);
            i = end + 1;
        }
        return result.toString();
    }

    public CharSequence build() {
        return format();
    }

    /** Index of the "}" closing a key that starts at start, or -1 when there is no such key. */
    private static int keyEnd(String text, int start) {
        int i = start;
        while (i < text.length()) {
            char c = text.charAt(i);
            if (c == '}') {
                return i > start ? i : -1;
            }
            if (!((c >= 'a' && c <= 'z') || (c >= '0' && c <= '9') || c == '_')) {
                return -1;
            }
            i++;
        }
        return -1;
    }
}
