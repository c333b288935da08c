package com.fensatec.analysis;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A growth step of the role: what grew, from which value to which.
 */
public class FNGrowthInfo {
    public String type;
    public int before;
    public int after;

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type).put("before", before).put("after", after);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
