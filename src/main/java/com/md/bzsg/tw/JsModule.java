/*
 * Bridge object that GameUi exposes to the page under the name "android". pay turns a price string
 * into an FNSdk order, upload reports role creation, login and level-up to FNSdk, and sendMessage
 * dispatches JSON messages relayed by the script GameUi injects. Every @JavascriptInterface method
 * runs on the WebView's background bridge thread, not the UI thread.
 */
package com.md.bzsg.tw;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.fensatec.FNSdk;
import com.fensatec.callback.IFNCallback;
import com.fensatec.notifier.FnPaymentNotifier;
import com.fensatec.purchase.FNOrderInfo;
import com.fensatec.purchase.FNOrderResult;
import com.fensatec.user.FNRoleinfo;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsModule {
    /**
     * activity is used for the UI-thread dialog and to start view intents; uid is the login uid
     * passed in by GameUi and is copied onto every role report.
     */
    private Activity activity;
    private String uid;

    public JsModule(Activity cxt, String id) {
        activity = cxt;
        uid = id;
    }

    private void logPayParams(String goodsName, String money, String order, String player_id,String nickname,String server, String level) {
        Log.d("Pay", "goodsName---------->" + goodsName);
        Log.d("Pay", "money---------->" + money);
        Log.d("Pay", "order---------->" + order);
        Log.d("Pay", "player_id---------->" + player_id);
        Log.d("Pay", "nickname---------->" + nickname);
        Log.d("Pay", "server---------->" + server);
        Log.d("Pay", "level---------->" + level);
    }
    @JavascriptInterface
    public void pay(String goodsName, String money, String order, String player_id,String nickname,String server, String level) {
        // The loop is an exact-string key match, the same as usaId.get(money); money with no
        // matching key leaves id null, so the order goes out with a null StorePid, and a null
        // money throws NullPointerException at money.equals.
        Map<String, String> usaId = new GoodId().usaId();
        String id = null;
        for (String key: usaId.keySet()) {
            if (money.equals(key)) {
                id = usaId.get(key);
                break;
            }
        }
        trackAdjustEvent("nxfx0b");

        logPayParams(goodsName, money, order, player_id, nickname, server, level);
        FNOrderInfo mFnOrderInfo = new FNOrderInfo();
        mFnOrderInfo.Pid = order;
        //填写商品Id
        mFnOrderInfo.StorePid = id;

        mFnOrderInfo.Title = goodsName;
        // 支付金额
        mFnOrderInfo.Amount = adjustAmount((int) (Double.parseDouble(money) * 100));
        // Amount above is money parsed as a double, times 100, truncated by the int cast and
        // passed through adjustAmount; money that is not a number throws NumberFormatException
        // before FNSdk.Pay is reached.
        Log.d("查看一下", "Amount---------> " + mFnOrderInfo.Amount);
        mFnOrderInfo.Desc = goodsName; // 填写商品描述
        // Params repeats the order id already given as Pid, and ContentType repeats the goods
        // name.
        mFnOrderInfo.Params = order;
        mFnOrderInfo.ContentType = goodsName;
        // The callbacks only log; nothing is reported back to the page.
        FNSdk.Pay(mFnOrderInfo, new FnPaymentNotifier() {
            @Override
            public void onSuccess(FNOrderResult data) {
                Log.d("MainActivity", "支付成功-------->:" + data.toString());
            }
            @Override
            public void onCancel() {
                Log.d("MainActivity", "支付取消-------->");
            }
            @Override
            public void onFailed(FNOrderResult data, String errormsg) {
                Log.d("MainActivity", "支付失败-------->:" + data.toString()+",msg:"+errormsg);
            }
        });
    }
    @JavascriptInterface
    public void upload(String type, String level, String roleId,String name, String zoneId) {
        Log.d("upload---->", "upload");
        // Only "0", "1" and "2" are handled and any other type is ignored; Integer.parseInt throws
        // NumberFormatException for a non-integer level or zoneId.
        switch (type) {
            case "0":
                Log.d("Game", "------------>创建角色");
                // Only role creation sends an Adjust event; login and level-up do not.
                trackAdjustEvent("jex0kq");
                FNRoleinfo roleinfo = new FNRoleinfo();
                // 填写区服Id
                roleinfo.ZoneId = Integer.parseInt(zoneId);
                // 填写角色Id
                roleinfo.RoleIdStr = roleId;
                // 填写角色级别
                roleinfo.Level = Integer.parseInt(level);
                roleinfo.IsGs = false;
                roleinfo.Name = name;
                roleinfo.Uid = uid;
                FNSdk.onCreateRole(roleinfo);
                break;
            case "1":
                Log.d("Game", "------------>进入游戏");
                FNRoleinfo newRoleinfo = new FNRoleinfo();
                // 填写区服Id
                newRoleinfo.ZoneId = Integer.parseInt(zoneId);
                // 填写角色Id
                newRoleinfo.RoleIdStr = roleId;
                // 填写角色级别
                newRoleinfo.Level = Integer.parseInt(level);
                newRoleinfo.IsGs = false;
                newRoleinfo.Name = name;
                newRoleinfo.Uid = uid;
                FNSdk.onLogin(newRoleinfo);
                break;
            case "2":
                Log.d("Game", "------------>升级");
                // Level-up sends only the parsed level; zoneId, roleId and name are not parsed in
                // this case.
                FNSdk.onLevelUp(Integer.parseInt(level));
                break;
        }
    }
    @JavascriptInterface
    public void logout() {
        Log.e("Game---->", "logout");
    }

    private void trackAdjustEvent(String eventToken) {
        AdjustEvent adjustEvent = new AdjustEvent(eventToken);
        Adjust.trackEvent(adjustEvent);
    }

    @JavascriptInterface
    public void sendMessage(String message) {
        Log.d("Game", "------------>sendMessage---" + message);
        try {
            JSONObject json = new JSONObject(message);
            String identify = json.has("identify") ? json.getString("identify") : "";
            // Messages with no identify field, or an empty one, are dropped here.
            if (identify.length() == 0) return;
            switch (identify) {
                case "evaluate":
                    Log.d("测试", "------------>sendMessage---evaluate：" + message);
                    pingFen();
                    break;
                case "androidBack":
                    // The dialog must be built on the UI thread, so the call is posted with
                    // runOnUiThread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Close.closePage(activity);
                        }
                    });
                    break;
                case "openUrl":
                    // Missing data or url give an empty string, which is still wrapped in a VIEW
                    // intent and started.
                    JSONObject data = json.has("data") ? json.getJSONObject("data") : new JSONObject();
                    String url = data.has("url") ? data.getString("url") : "";
                    final Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse(url));
                    activity.startActivity(intent);
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            Log.e("Game", "----------------->" + e);
        }
    }

    public static void pingFen() {
        FNSdk.Review(new IFNCallback<Map>() {
            @Override
            public void onSuccess(Map map) {
                Log.d("Game", "-------------》onSuccess：" + map);
            }

            @Override
            public void onCancel() {
                Log.d("Game", "-------------》不会触发");
            }

            @Override
            public void onError(int code, String msg) {
                Log.d("Game", "-------------》error");

            }
        });
    }

    // 修正浮点换算后少一分的金额
    private int adjustAmount(int amount){
        int am;
        // With money "0.29", 0.29 * 100 is 28.999999999999996 in double arithmetic, the cast gives
        // 28 and this switch returns 29; amounts not listed pass through unchanged.
        switch (amount){
            case 1798 : am = 1799; break;
            case 1998 : am = 1999; break;
            case 6998 : am = 6999; break;
            case 28: am = 29; break;
            default:
                am = amount;
        }
        return am;
    }
}
