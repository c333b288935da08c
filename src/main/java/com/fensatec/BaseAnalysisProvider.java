/*
 * Serves as the no-op parent for plugins. FNLifecycleBroadcast calls a hook on every plugin in
 * turn, and any hook a subclass leaves alone returns at once. Only the two permission queries
 * return a value, and both default to an empty list. The FNContext given to the constructor is
 * kept for subclasses, and no hook here reads it.
 */
package com.fensatec;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.fensatec.data.FNErrorData;
import com.fensatec.purchase.FNOrderResult;
import com.fensatec.user.FNRoleinfo;
import com.fensatec.user.FNUserinfo;

import java.util.List;

import org.json.JSONObject;

/**
 * Base of every plugin: each IFNPlugin hook does nothing here, so a provider overrides only the
 * hooks it uses, and its super calls land here.
 */
public class BaseAnalysisProvider implements IFNPlugin {
    /**
     * Through this, subclasses reach the application context, the current game activity and the
     * UI-thread Handler. It is final, so a provider keeps the context it was built with.
     */
    protected final FNContext context;

    public BaseAnalysisProvider(FNContext context) {
        this.context = context;
    }

    @Override
    public void setFloatsRoundViewRedPoint(int point, int red) {
    }

    @Override
    public void onFoldFloatsRoundView(int type) {
    }

    @Override
    public void onFloatsRoundViewItemClick(int type) {
    }

    @Override
    public void onPrivacyAuthorization(boolean isAll) {
    }

    @Override
    public void toCs(int type) {
    }

    @Override
    public void onAccountRequestFinished() {
    }

    @Override
    public void onDeviceActive() {
    }

    @Override
    public void onVersionCheckUpdate() {
    }

    @Override
    public void onGuideFinish() {
    }

    @Override
    public void onLoadingComplete() {
    }

    @Override
    public void onRegistration() {
    }

    @Override
    public void onPlayerRegister(String uid, String token) {
    }

    @Override
    public void onPlayerLogin(String uid, String token, int level, int zoneId, int roleId, boolean isNewGs) {
    }

    @Override
    public void onBindAccount(String token, boolean nick) {
    }

    @Override
    public void onCreateRole(String token, int zoneId, String nick) {
    }

    @Override
    public void onPlayerLogout() {
    }

    @Override
    public void onSelServer(FNRoleinfo roleInfo) {
    }

    @Override
    public void onPlayerLevelUp(int level) {
    }

    @Override
    public void onSettle(FNOrderResult orderResult) {
    }

    @Override
    public void onPay(int paytype, int amount) {
    }

    @Override
    public void onOrder(FNOrderResult orderResult) {
    }

    @Override
    public void onOrderStatusChanged(FNOrderResult orderResult) {
    }

    @Override
    public void onPayCanceled(FNOrderResult orderResult) {
    }

    @Override
    public void onPayFail(FNOrderResult orderResult) {
    }

    @Override
    public void getPriceList(List<String> pids) {
    }

    @Override
    public void onAntiAddict() {
    }

    @Override
    public void onAntiAddictCountDown() {
    }

    @Override
    public void onAntiAddictBan() {
    }

    @Override
    public void exit(FNUserinfo userinfo) {
    }

    @Override
    public void onReportError(FNErrorData errorData) {
    }

    /**
     * FNLifecycleBroadcast calls this only after PermissionsUtil has handled the same result. The
     * plugin gets the same requestCode and arrays.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public String[] getOptionalPermissions() {
        // A new empty array on each call, never null, so a caller can loop over the result without
        // a null check.
        return new String[0];
    }

    @Override
    public String[] getRequiredPermissions() {
        // Empty by default as well, so a plugin that does not override this requires no
        // permission.
        return new String[0];
    }

    /**
     * time is the whole seconds of one foreground stretch, from the last resume to a pause, as
     * FNOnlineTimer measures it. For example, a stretch of 2500 ms arrives as 2, and one under a
     * second arrives as 0.
     */
    @Override
    public void onReportOnlineTime(int time) {
    }

    @Override
    public void onADRevenue(String ad_format, double earn_usd, String adapter, String ad_unit, String ad_shape) {
    }

    @Override
    public void doLogin(int type) {
    }

    @Override
    public void doPay(int type) {
    }

    @Override
    public void onLoadAd() {
    }

    /**
     * status can only be RewardVideo, the one FNAdStatus constant. FNLifecycleBroadcast passes its
     * placementName here as result.
     */
    @Override
    public void onShowAd(FNAdStatus status, String result) {
    }

    @Override
    public void onLifecycleApplicationCreate() {
    }

    @Override
    public void onLifecycleActivityCreate() {
    }

    @Override
    public void onLifecycleActivityStart() {
    }

    @Override
    public void onLifecycleActivityStop() {
    }

    /**
     * Called for each activity that is created, right after onLifecycleActivityCreate, with that
     * activity.
     */
    @Override
    public void onLifecycleMainActivityCreate(Activity mainActivity) {
    }

    /**
     * Runs after FNContext has taken the resumed activity as the game activity and the online
     * timer has restarted.
     */
    @Override
    public void onLifecycleActivityResume() {
    }

    /**
     * Runs before the online timer stops, so the onReportOnlineTime call for this pause arrives
     * after this hook.
     */
    @Override
    public void onLifecycleActivityPause() {
    }

    @Override
    public void onLifecycleActivityRestart() {
    }

    @Override
    public void onLifecycleActivityNewIntent(Intent intent) {
    }

    @Override
    public void onLifecycleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onLifecycleLaunchActivityDestroy() {
    }

    @Override
    public void ShowAIHelp(String handler, JSONObject params) {
    }

    @Override
    public void onReportAdjustEvent(String eventToken) {
    }

    @Override
    public void onFetchInsertionGameInfo(int mFetchInsertionGameInfo) {
    }

    @Override
    public void onFacebookShare(Bitmap bitmap, String content) {
    }

    @Override
    public void onShare(int type, String content) {
    }

    @Override
    public void onFcmFinished() {
    }
}
