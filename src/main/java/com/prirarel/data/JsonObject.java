/*
 * Extends org.json's JSONObject with helpers that catch JSONException and print its stack trace
 * instead of throwing. Parsing a string yields null on failure. Merging copies every non-null key
 * from another object through putSafe. toMapString flattens the values into strings. The put
 * helpers return the object they wrote to, so calls can be chained.
 */
package com.prirarel.data;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"SameParameterValue"})
public class JsonObject extends JSONObject {
    public JsonObject() {
    }

    // Copies every key of the given object into this one through put; a null argument leaves the
    // new object empty.
    public JsonObject(JSONObject json) {
        this.put(json);
    }

    public JsonObject(String json) throws JSONException {
        super(json);
    }

    // Returns null for a null string, for a string of length 0 or 1, or for text that fails to
    // parse. For example, "{}" parses to an empty object, while "{" is skipped without any parse
    // attempt.
    public static JsonObject json(String json) {
        JsonObject result = null;

        if (null != json) {
            try {
                if (json.length() > 1) {
                    result = new JsonObject(json);
                }
            } catch (JSONException exp) {
                exp.printStackTrace();
            }
        }

        return result;
    }

    // Later keys overwrite existing ones of the same name; a null source, an iterator with no
    // keys, or a null key adds nothing.
    public JsonObject put(JSONObject json) {
        if (null != json) {
            Iterator<String> it = json.keys();
            if (null != it && it.hasNext()) {
                do {
                    String key = it.next();
                    if (null != key) {
                        putSafe(key, json.opt(key));
                    }
                } while (it.hasNext());
            }
        }

        return this;
    }

    public JsonObject putSafe(String name, Object value) {
        try {
            super.put(name, value);
        } catch (JSONException exp) {
            exp.printStackTrace();
        }

        return this;
    }

    public <T extends JsonObject> T putSafe(T context, String name, Object value) {
        return putSafe(context, name, value, false);
    }

    // Writes into context, not into this. A null value is stored as an empty string, unless
    // ignoreNull is true, in which case nothing is written. Returns context, or null when context
    // is null.
    public <T extends JsonObject> T putSafe(T context, String name, Object value, boolean ignoreNull) {
        if (null != context) {
            if (!ignoreNull || null != value) {
                context.putSafe(name, null == value ? "" : value);
            }
        }

        return context;
    }


    // Skips null or empty keys. Every other value, nested objects included, is stored as its
    // toString text, so a nested object becomes its JSON string and JSONObject.NULL becomes
    // "null".
    public HashMap<String, String> toMapString() {
        Iterator<String> keys = this.keys();
        HashMap<String, String> map = new HashMap<>();

        if (null != keys) {
            while (keys.hasNext()) {
                String key = keys.next();
                if (null != key && key.length() > 0) {
                    Object val = opt(key);
                    if (null != val) {
                        String value = val.toString();
                        if (null == value) {
                            value = "";
                        }

                        map.put(key, value);
                    }
                }
            }
        }

        return map;
    }
}
