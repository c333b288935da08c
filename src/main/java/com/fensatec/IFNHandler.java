package com.fensatec;

import org.json.JSONObject;

/**
 * Outcome of an account-server request: data is the answer's data, or null when there is none.
 */
public interface IFNHandler {
    void onSuccess(JSONObject data);

    void onFail(int code, String msg, JSONObject data);
}
