package logging;

/**
 * Format version of a log record; stored in the record as its string value.
 */
public enum LogVersion {
    V1("v1"),
    V2("v2");

    public final String value;

    LogVersion(String value) {
        this.value = value;
    }

    /**
     * Matching ignores case and surrounding blanks; null or an unknown value gives null.
     */
    public static LogVersion fromValue(String value) {
        if (value == null) {
            return null;
        }
        String trimmed = value.trim();
        for (LogVersion version : values()) {
            if (version.value.equalsIgnoreCase(trimmed)) {
                return version;
            }
        }
        return null;
    }
}
