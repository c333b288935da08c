/*
 * Static relays that forward login, account-state and payment events to the listeners held by
 * FNNotifierMgr, doing nothing when the matching listener is unset. Login success, logout and
 * account switch each build a fresh FNLoginUserinfo from the FNUserinfo singleton, so its fields
 * must be current before the call. Payment events pass the given order result through unchanged.
 */
package com.fensatec.notifier;

import android.util.Log;

import com.fensatec.purchase.FNOrderResult;
import com.fensatec.user.FNUserinfo;

public class FNNotiBroadcast {
    private static String Tag = "FNNotiBroadcast";

    //登录成功
    public static void onLoginSucc() {
        if(FNNotifierMgr.getLoginNoti() != null) {
            // Snapshot of the current user, with the singleton getter called again for each field.
            FNLoginUserinfo userinfo = new FNLoginUserinfo(FNUserinfo.getInstance().FnUid, FNUserinfo.getInstance().Nick, FNUserinfo.getInstance().Avatar, FNUserinfo.getInstance().Token, FNUserinfo.getInstance().FnDeviceId, FNUserinfo.getInstance().LoginType);

            Log.d(Tag, "onLoginSucc:"+userinfo.toString());
            FNNotifierMgr.getLoginNoti().onSuccess(userinfo);
        }
    }

    //登录失败
    public static void onLoginFail(String code, String message) {
        if(FNNotifierMgr.getLoginNoti() != null){

            Log.d(Tag, "onLoginFail:"+code+","+message);
            FNNotifierMgr.getLoginNoti().onFailed(code, message);
        }
    }

    //登录取消
    public static void onLoginCancel() {
        if(FNNotifierMgr.getLoginNoti() != null){
            Log.d(Tag, "onLoginCancel");
            FNNotifierMgr.getLoginNoti().onCancel();
        }
    }

    //登出
    public static void onLogout(FNUserinfo userinfo) {
        if(FNNotifierMgr.getStatChangeNoti()!=null){
            // The userinfo argument is not read; the reported info always comes from the
            // FNUserinfo singleton.
            FNLoginUserinfo fnlogin = new FNLoginUserinfo(FNUserinfo.getInstance().FnUid, FNUserinfo.getInstance().Nick, FNUserinfo.getInstance().Avatar, FNUserinfo.getInstance().Token, FNUserinfo.getInstance().FnDeviceId, FNUserinfo.getInstance().LoginType);
            FNNotifierMgr.getStatChangeNoti().onLogout(fnlogin);
        }
    }

    //游戏退出
    public static void onExit() {
        if(FNNotifierMgr.getStatChangeNoti()!=null){
            FNNotifierMgr.getStatChangeNoti().onExit();
        }
    }

    //切换账号
    public static void onSwitchAccount() {
        if(FNNotifierMgr.getStatChangeNoti()!=null){
            // Like logout, this reports a snapshot of the FNUserinfo singleton taken at call time.
            FNLoginUserinfo fnlogin = new FNLoginUserinfo(FNUserinfo.getInstance().FnUid, FNUserinfo.getInstance().Nick, FNUserinfo.getInstance().Avatar, FNUserinfo.getInstance().Token, FNUserinfo.getInstance().FnDeviceId, FNUserinfo.getInstance().LoginType);
            FNNotifierMgr.getStatChangeNoti().onSwitchAccount(fnlogin);
        }
    }

    //支付成功
    public static void onPaymentSuc(FNOrderResult orderInfo) {
        if(FNNotifierMgr.getPayNoti() != null){
            FNNotifierMgr.getPayNoti().onSuccess(orderInfo);
        }
    }

    //支付失败
    public static void onPayFail(FNOrderResult orderInfo, String message) {
        if(FNNotifierMgr.getPayNoti() != null){
            FNNotifierMgr.getPayNoti().onFailed(orderInfo, message);
        }
    }
    //支付取消
    public static void onPayCancel() {
        // Unlike the success and failure relays, cancellation sends no order result.
        if(FNNotifierMgr.getPayNoti() != null){
            FNNotifierMgr.getPayNoti().onCancel();
        }
    }
}
