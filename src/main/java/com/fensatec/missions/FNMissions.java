package com.fensatec.missions;

import android.text.TextUtils;
import android.util.Log;

import com.fensatec.FNAdjustInfo;
import com.fensatec.FNContext;
import com.fensatec.FNParamUtil;
import com.fensatec.FNPublicParam;
import com.fensatec.IFNHandler;
import com.fensatec.user.FNUserinfo;
import com.fensatec.util.FNUtils;
import com.fensatec.util.MKUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Queue of HTTP missions to the SDK's account server, whose address is the FN_SERVER_URL
 * meta-data. Missions run one at a time, in the order they were added, on one background thread.
 * The server answers JSON {ret, msg, data}; handlers are called on the UI thread.
 */
public class FNMissions {
    private static final String Tag = "FNMissions";
    private static final int TRIES = 3;
    private static final long RETRY_DELAY = 300;

    private static final ExecutorService queue = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "FNMissions");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * One form POST to the server. The parameters are the public ones, as they were when the
     * mission was created, plus whatever onPrepareParam puts in; a failed request gets up to n
     * tries in all.
     */
    public static class SendHttpRequestMission implements Runnable {
        private final String path;
        private final int tries;
        private final Map<String, String> publicParams = new TreeMap<>();

        /**
         * path is relative to FN_SERVER_URL and may climb out of it, e.g. "/../pay/pay/order".
         */
        public SendHttpRequestMission(String path, int n) {
            this.path = path;
            this.tries = Math.max(1, n);
            putPublicParams(publicParams);
        }

        public void onPrepareParam(Map<String, String> params) {
        }

        /**
         * Runs on the background thread with the raw body. After the last failed try, success is
         * false and data is {"ret":-1,"msg":<the error>,"data":{}}.
         */
        protected void onResult(boolean success, String data) {
            Log.d(Tag, "onResult " + path + ": " + success + "," + data);
        }

        @Override
        public void run() {
            String body = null;
            String error = "";
            for (int i = 0; i < tries && body == null; i++) {
                if (i > 0) {
                    sleep(RETRY_DELAY);
                }
                try {
                    Map<String, String> params = new TreeMap<>(publicParams);
                    onPrepareParam(params);
                    body = post(resolve(path), params);
                } catch (Exception e) {
                    error = e.getMessage() != null ? e.getMessage() : e.toString();
                    Log.d(Tag, "request " + path + " failed (" + (i + 1) + "/" + tries + "): " + error);
                }
            }
            try {
                if (body != null) {
                    onResult(true, body);
                } else {
                    onResult(false, "{\"ret\":-1,\"msg\":" + JSONObject.quote(error) + ",\"data\":{}}");
                }
            } catch (RuntimeException e) {
                Log.e(Tag, "onResult " + path + " threw", e);
            }
        }
    }

    public static void addToQueue(SendHttpRequestMission mission) {
        if (mission != null) {
            queue.execute(mission);
        }
    }

    /**
     * Login of the given type (1 guest, 6 Facebook, 9 Google). On ret 0 FNUserinfo is filled from
     * the answer's data, and Token set from data.token, before the handler runs; then the push
     * bind and the Adjust sync are queued.
     */
    public static void addLoginMission(int type, Map<String, String> params, FNLoginHandler handler) {
        Map<String, String> p = copy(params);
        p.put("login_type", "" + type);
        request("/user/login", p, userAnswer(handler));
    }

    /**
     * Binds a Facebook account (params code and fbid) to the current user; answered like a login.
     */
    public static void addBindFacebookMission(int type, Map<String, String> params, FNLoginHandler handler) {
        Map<String, String> p = copy(params);
        p.put("login_type", "" + type);
        request("/user/bind", p, userAnswer(handler));
    }

    /**
     * Google Play order; the handler gets the new order id as msg.
     */
    public static void addPayOrderMission(HashMap<String, String> params, final FNLoginHandler handler) {
        request("/pay/google/order", copy(params), new LoginAnswer(handler) {
            @Override
            String onSuccess(JSONObject data, String msg) throws JSONException {
                return data.getString("fn_orderid");
            }
        });
    }

    public static void addPaySuccessMission(Map<String, String> params, FNLoginHandler handler) {
        request("/pay/google/check", copy(params), new LoginAnswer(handler));
    }

    public static void addPayFailMission(HashMap<String, String> params) {
        request("/pay/google/fail", copy(params), null);
    }

    /**
     * Deletes the current account; on ret 0 the local user is cleared before the handler runs.
     */
    public static void addDelAccountMission(HashMap<String, String> params, final IFNHandler handler) {
        request("/user/delete", copy(params), new Answer() {
            @Override
            String onSuccess(JSONObject data, String msg) {
                FNUserinfo.getInstance().resetUserInfo();
                return msg;
            }

            @Override
            void onAnswer(int ret, String msg, JSONObject data) {
                if (handler == null) {
                    return;
                }
                if (ret == 0) {
                    handler.onSuccess(data);
                } else {
                    handler.onFail(ret, msg, data);
                }
            }
        });
    }

    public static void addEventReportMission(String step) {
        report("/stats/report/event", params("step", step));
    }

    public static void addPlayerLevelReportMission(int level) {
        report("/stats/report/player_level", params("level", "" + level));
    }

    public static void addPlayerUIDReportMission(String uid, int zoneId, int roleId, boolean isGs) {
        report("/stats/report/player_uid", params("uid", uid, "zone_id", "" + zoneId,
                "role_id", "" + roleId, "is_gs", isGs ? "1" : "0"));
    }

    /**
     * Sends each top-level field of data as a form parameter to the report path.
     */
    public static void reportActivityBehavior(JSONObject data, String path) {
        report(path, jsonParams(data));
    }

    /**
     * The handler gets the friend list (a JSON array) as msg.
     */
    public static void addFriendsListMission(final FNLoginHandler handler) {
        request("/user/friends", null, new LoginAnswer(handler) {
            @Override
            String onSuccess(JSONObject data, String msg) throws JSONException {
                return data.getJSONArray("friends").toString();
            }
        });
    }

    /**
     * Binds the push token stored under "push_token" to the user.
     */
    public static void addPushBindMission(String uid, String alias, String tags) {
        report("/user/push_bind", params("uid", uid, "push_token", MKUtil.decodeString("push_token"),
                "alias", alias, "tags", tags));
    }

    /**
     * Fetches the Adjust event tokens into FNAdjustInfo; handler may be null.
     */
    public static void addQueryAccountInfoMission(final FNLoginHandler handler) {
        request("/user/account_info", null, new LoginAnswer(handler) {
            @Override
            String onSuccess(JSONObject data, String msg) {
                FNAdjustInfo.activeToken = data.optString("active_token", FNAdjustInfo.activeToken);
                FNAdjustInfo.loginToken = data.optString("login_token", FNAdjustInfo.loginToken);
                FNAdjustInfo.registerToken = data.optString("register_token", FNAdjustInfo.registerToken);
                FNAdjustInfo.createRoleToken = data.optString("create_role_token", FNAdjustInfo.createRoleToken);
                FNAdjustInfo.gameTimeToken = data.optString("game_time_token", FNAdjustInfo.gameTimeToken);
                FNAdjustInfo.payToken = data.optString("pay_token", FNAdjustInfo.payToken);
                return msg;
            }
        });
    }

    public static void addSyncAdjustMission() {
        report("/user/sync_adjust", params("adjust_id", FNAdjustInfo.adjustId));
    }

    public static void addSyncDeviceIdMission(String gpsAdid) {
        report("/user/sync_device", params("gps_adid", gpsAdid));
    }

    /**
     * Queues a request whose answer nobody waits for; the result is only logged.
     */
    static void report(String path, Map<String, String> params) {
        request(path, params, null);
    }

    static Map<String, String> params(String... keyValues) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    static Map<String, String> jsonParams(JSONObject json) {
        Map<String, String> map = new HashMap<>();
        if (json != null) {
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, json.isNull(key) ? "" : String.valueOf(json.opt(key)));
            }
        }
        return map;
    }

    /**
     * What a mission does with the server's answer.
     */
    private abstract static class Answer {
        /**
         * Background thread, ret 0 only, before the handler: applies the data and returns the msg
         * the handler gets. An exception here turns the answer into ret -1.
         */
        String onSuccess(JSONObject data, String msg) throws JSONException {
            return msg;
        }

        /**
         * UI thread.
         */
        abstract void onAnswer(int ret, String msg, JSONObject data);
    }

    /**
     * Hands ret and msg on to a login handler, if there is one.
     */
    private static class LoginAnswer extends Answer {
        private final FNLoginHandler handler;

        LoginAnswer(FNLoginHandler handler) {
            this.handler = handler;
        }

        @Override
        void onAnswer(int ret, String msg, JSONObject data) {
            if (handler != null) {
                handler.onLoginResult(ret, msg);
            }
        }
    }

    private static Answer userAnswer(final FNLoginHandler handler) {
        return new LoginAnswer(handler) {
            @Override
            String onSuccess(JSONObject data, String msg) throws JSONException {
                String token = data.getString("token");
                FNUserinfo.getInstance().initUserInfo(data);
                FNUserinfo.getInstance().Token = token;
                // What waited for a login: the stored push token and the known Adjust id.
                if (MKUtil.containsKey("push_token")) {
                    addPushBindMission(FNUserinfo.getInstance().FnUid, "", "");
                }
                if (!TextUtils.isEmpty(FNAdjustInfo.adjustId)) {
                    addSyncAdjustMission();
                }
                return msg;
            }
        };
    }

    private static void request(String path, final Map<String, String> extra, final Answer answer) {
        addToQueue(new SendHttpRequestMission(path, TRIES) {
            @Override
            public void onPrepareParam(Map<String, String> params) {
                if (extra != null) {
                    params.putAll(extra);
                }
            }

            @Override
            protected void onResult(boolean success, String body) {
                super.onResult(success, body);
                if (answer == null) {
                    return;
                }
                int ret;
                String msg;
                JSONObject data;
                try {
                    JSONObject json = new JSONObject(body);
                    ret = json.getInt("ret");
                    msg = json.optString("msg");
                    data = json.optJSONObject("data");
                    if (data == null) {
                        data = new JSONObject();
                    }
                    if (ret == 0) {
                        msg = answer.onSuccess(data, msg);
                    }
                } catch (Exception e) {
                    ret = -1;
                    msg = "bad answer: " + e.getMessage();
                    data = new JSONObject();
                }
                final int fRet = ret;
                final String fMsg = msg;
                final JSONObject fData = data;
                FNContext.getInstance().getUiThreadHandler().post(() -> answer.onAnswer(fRet, fMsg, fData));
            }
        });
    }

    private static Map<String, String> copy(Map<String, String> params) {
        return params == null ? new HashMap<String, String>() : new HashMap<>(params);
    }

    private static void putPublicParams(Map<String, String> params) {
        FNPublicParam p = FNParamUtil.getPublicParam();
        params.put("appid", p.appid);
        params.put("version", p.version);
        params.put("fn_uid", p.FnUid);
        params.put("fn_deviceid", p.FnDeviceId);
        params.put("zone_id", p.ZoneId);
        params.put("roleid", p.Roleid);
        params.put("token", p.Token);
        params.put("os", p.Os);
        params.put("tz", p.Tz);
        params.put("network_type", p.NetworkType);
        params.put("manufacturer", p.Manufacturer);
        params.put("lang", p.Lang);
        params.put("os_version", p.OsVersion);
        params.put("model", p.Model);
    }

    /**
     * FN_SERVER_URL + path, normalised, so ".." segments climb out of the server address.
     */
    static String resolve(String path) throws IOException {
        String base = FNUtils.getApplicationMetaData("FN_SERVER_URL");
        if (TextUtils.isEmpty(base)) {
            throw new IOException("FN_SERVER_URL is not set");
        }
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        String tail = path == null ? "" : path;
        if (!tail.isEmpty() && !tail.startsWith("/")) {
            tail = "/" + tail;
        }
        try {
            return new URI(base + tail).normalize().toString();
        } catch (URISyntaxException e) {
            throw new IOException("bad server url: " + e.getMessage());
        }
    }

    private static String post(String url, Map<String, String> params) throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            String value = entry.getValue() == null ? "" : entry.getValue();
            form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(value, "UTF-8"));
        }
        byte[] bytes = form.toString().getBytes("UTF-8");
        Log.d(Tag, "POST " + url + " " + form);

        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            String auth = FNUtils.getAuthorizationParam();
            if (!TextUtils.isEmpty(auth)) {
                conn.setRequestProperty("Authorization", auth);
            }
            conn.setFixedLengthStreamingMode(bytes.length);
            OutputStream out = conn.getOutputStream();
            out.write(bytes);
            out.close();
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " from " + url);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
