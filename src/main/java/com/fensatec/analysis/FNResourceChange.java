package com.fensatec.analysis;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A change of a game resource: which item, by how much, why, and the amount left.
 */
public class FNResourceChange {
    public String itemId;
    public int change;
    public int remain;
    public String reason;

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("item_id", itemId).put("change", change).put("remain", remain).put("reason", reason);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
