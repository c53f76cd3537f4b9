/*
 * Holds one log record as a string-keyed HashMap whose well-known keys are read and written
 * through typed getters and setters. Every write, including the copy constructors and putAll, goes
 * through the overridden put, which first passes the value through sanitizeValue. Stored values
 * are therefore null, Numbers, Strings, nested Maps under keys starting with '_', or toString
 * text. Getters cast or convert the raw entries back and return null or 0 when an entry is
 * missing.
 */
package com.cynovio.android.logger;

import logging.LogLevel;
import logging.LogVersion;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unused")
public class LogData extends HashMap<String, Object> {
    private static final long serialVersionUID = 3721944969307887185L;

    public static final String PROJECT_NAME = "projectName";
    public static final String PROJECT_VERSION = "projectVersion";
    public static final String LOG_VERSION = "logVersion";
    public static final String LOG_TYPE = "logType";
    public static final String LOG_SOURCE = "logSource";
    public static final String LOG_LEVEL = "logLevel";

    public static final String BODY = "body";

    public static final String SEND_TIME = "sendTime";
    public static final String CREATE_TIME = "createTime";

    public static final String BULK_INDEX = "lncBulkIndex";
    public static final String TRANSACTION_ID = "transactionID";

    public LogData() {
    }

    /**
     * putAll is the override below, so each copied entry is sanitized as it is stored.
     */
    public LogData(@NonNull Map<String, Object> map) {
        putAll(map);
    }

    /**
     * The int argument is ignored; this behaves like the Map constructor but accepts a raw Map.
     */
    public LogData(Map map, int unused) {
        putAll(map);
    }

    @Nullable
    public String getBody() {
        // A non-String value stored under BODY, such as a Number, makes this cast throw
        // ClassCastException; the other String getters share this rule.
        return (String) super.get(BODY);
    }

    @Nullable
    public final Object sanitizeValue(String key, Object value) {
        if (value == null) {
            return null;
        }

        // This test runs before the Map branch, so a Map that is not Serializable becomes its
        // toString text even under a '_' key.
        if (!(value instanceof Serializable)) {
            // 직렬화되지 않는 value는 string으로 변환
            return value.toString();
        }

        if (value instanceof Number) {
            return value;
        }

        if (value instanceof String) {
            return value;
        }

        // Example: putting key "_extra" with {"a": 1, "b": {"c": 2}, 7: "x"} stores {"a": 1, "b":
        // toString text of the inner map}. The 7 entry is dropped because its key is not a String,
        // and "b" is stringified because it does not start with '_'.
        if (value instanceof Map && key != null && key.length() > 0 && key.charAt(0) == '_') {
            // 키의 첫글자가 '_' 인 Map 필드서 Map key가 String이고 value가 sanitizeValue할 수 있다면
            // 이를 포함하고 아니면 스킵
            Map<String, Object> map = new HashMap<>();
            Map nestedMap = (Map) value;
            Set keySet = nestedMap.keySet();
            for (Object lowerKey : keySet) {
                if (lowerKey instanceof String) {
                    Object lowerValue = nestedMap.get(lowerKey);
                    String lowerChildKey = (String) lowerKey;
                    Object sanitizeValue = sanitizeValue(lowerChildKey, lowerValue);
                    // Nested null values are left out, while a top-level null is still stored by
                    // put.
                    if (sanitizeValue != null) {
                        map.put(lowerChildKey, sanitizeValue);
                    }
                }
            }
            return map;
        }

        // Any other Serializable value, such as a Boolean or a List, is stored as its toString
        // text.
        return value.toString();
    }

    public long getCreateTime() {
        Object value = get(CREATE_TIME);
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }

    public long getSendTime() {
        Object value = super.get(SEND_TIME);
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }

    @Nullable
    public String getTransactionID() {
        return (String) super.get(TRANSACTION_ID);
    }

    @Nullable
    public String getLogType() {
        return (String) super.get(LOG_TYPE);
    }

    @Nullable
    public LogLevel getLogLevel() {
        // LogLevel.fromValue is reached only for a non-empty string; a missing or empty entry
        // yields null.
        String logLevelString = (String) super.get(LOG_LEVEL);
        if (logLevelString == null || logLevelString.isEmpty()) {
            return null;
        }
        return LogLevel.fromValue(logLevelString);
    }

    @Nullable
    public LogVersion getLogVersion() {
        String logVersionString = (String) super.get(LOG_VERSION);
        if (logVersionString == null || logVersionString.isEmpty()) {
            return null;
        }
        return LogVersion.fromValue(logVersionString);
    }

    @Nullable
    public String getLogSource() {
        return (String) super.get(LOG_SOURCE);
    }

    @Nullable
    public String getProjectName() {
        return (String) super.get(PROJECT_NAME);
    }

    @Nullable
    public String getProjectVersion() {
        return (String) super.get(PROJECT_VERSION);
    }

    public void setCreateTime(long createTime) {
        put(CREATE_TIME, createTime);
    }

    public void setSendTime(long sendTime) {
        put(SEND_TIME, sendTime);
    }

    public void setTransactionID(@NonNull String transactionID) {
        put(TRANSACTION_ID, transactionID);
    }

    public void setLogType(@NonNull String logType) {
        put(LOG_TYPE, logType);
    }

    public void setLogLevel(@NonNull LogLevel logLevel) {
        put(LOG_LEVEL, logLevel.getValue());
    }

    public void setLogVersion(@NonNull LogVersion logVersion) {
        put(LOG_VERSION, logVersion.value);
    }

    public void setLogSource(@NonNull String logSource) {
        put(LOG_SOURCE, logSource);
    }

    public void setProjectName(@NonNull String projectName) {
        put(PROJECT_NAME, projectName);
    }

    public void setProjectVersion(@NonNull String projectVersion) {
        put(PROJECT_VERSION, projectVersion);
    }

    public void setBody(@NonNull String body) {
        put(BODY, body);
    }

    @Override
    public Object put(String key, Object value) {
        // Sanitizes before storing and returns the previous value under the key, as HashMap.put
        // does.
        return super.put(key, sanitizeValue(key, value));
    }

    @Override
    public void putAll(Map<? extends String, ?> m) {
        // Each entry goes through put one at a time so its value is sanitized.
        for (String key : m.keySet()) {
            put(key, m.get(key));
        }
    }
}
