package com.fensatec.util;

import org.json.JSONException;
import org.json.JSONObject;

public class Jsonutil {

    /**
     * A read-only view of a JSON object whose getters give 0, "" or an empty map for a missing or
     * mistyped key.
     */
    public static class JsonMap {
        private final JSONObject json;

        private JsonMap(JSONObject json) {
            this.json = json == null ? new JSONObject() : json;
        }

        /**
         * Text that is not a JSON object gives an empty map.
         */
        public static JsonMap parse(String text) {
            try {
                return new JsonMap(text == null ? null : new JSONObject(text));
            } catch (JSONException e) {
                return new JsonMap(null);
            }
        }

        public int getInt(String key) {
            return json.optInt(key, 0);
        }

        public String getString(String key) {
            return json.optString(key, "");
        }

        public JsonMap getJsonMap(String key) {
            return new JsonMap(json.optJSONObject(key));
        }
    }
}
