/*
 * Holds four free-text report fields and turns them into a JSON object whose keys match the field
 * names.
 */
package com.fensatec.analysis;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One game behaviour report: module, label, action and object, as the server's report fields.
 */
public class FNActInfo {
    public String module;
    public String label;
    public String action;
    public String object;

    public FNActInfo(String module, String label, String action, String object) {
        this.module = module;
        this.label = label;
        this.action = action;
        this.object = object;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // A null field is left out of the object, because put with a null value removes the
            // key.
            json.put("module", module).put("label", label).put("action", action).put("object", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
