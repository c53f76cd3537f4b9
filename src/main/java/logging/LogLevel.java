package logging;

import java.util.Locale;

/**
 * Level of a log record; stored in the record as its string value.
 */
public enum LogLevel {
    DEBUG("DEBUG"),
    INFO("INFO"),
    WARN("WARN"),
    ERROR("ERROR"),
    FATAL("FATAL");

    private final String value;

    LogLevel(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Matching ignores case and surrounding blanks; null or an unknown value gives null.
     */
    public static LogLevel fromValue(String value) {
        if (value == null) {
            return null;
        }
        String normalized = value.trim().toUpperCase(Locale.US);
        for (LogLevel level : values()) {
            if (level.value.equals(normalized)) {
                return level;
            }
        }
        return null;
    }
}
