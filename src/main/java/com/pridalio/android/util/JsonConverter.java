package com.pridalio.android.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Converts between plain Java values (maps, lists, strings, numbers, booleans) and org.json values,
 * at every nesting level.
 */
public class JsonConverter {
    private final Object value;

    public JsonConverter(Object value) {
        this.value = value;
    }

    /**
     * Maps become JSONObject and collections or arrays become JSONArray. Values that cannot be
     * represented give null.
     */
    public Object toJson() {
        return JSONObject.wrap(value);
    }

    /**
     * Needs a JSONObject value. Nested objects become maps, arrays become lists and JSONObject.NULL
     * becomes null.
     */
    public Map<String, Object> toMap() {
        if (!(value instanceof JSONObject)) {
            throw new IllegalStateException("Value is not a JSONObject: " + value);
        }
        return toMap((JSONObject) value);
    }

    private static Map<String, Object> toMap(JSONObject json) {
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, fromJson(json.opt(key)));
        }
        return map;
    }

    private static List<Object> toList(JSONArray array) {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(fromJson(array.opt(i)));
        }
        return list;
    }

    private static Object fromJson(Object json) {
        if (json instanceof JSONObject) {
            return toMap((JSONObject) json);
        }
        if (json instanceof JSONArray) {
            return toList((JSONArray) json);
        }
        return json == JSONObject.NULL ? null : json;
    }
}
