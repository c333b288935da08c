/*
 * A singleton that both fans out SDK events and acts as the Application's activity-lifecycle
 * callback. Each event method binds its arguments into a PluginCall and hands it to each(), which
 * walks a snapshot of FNContext's plugin list. Until the plugins are created, that list is empty,
 * so events fired that early reach no plugin. The activity callbacks also set FNContext's game
 * activity and start or stop FNOnlineTimer, which reports back through onReportOnlineTime.
 */
package com.fensatec;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import com.fensatec.data.FNErrorData;
import com.fensatec.purchase.FNOrderResult;
import com.fensatec.user.FNRoleinfo;
import com.fensatec.util.PermissionsUtil;

import org.json.JSONObject;

/**
 * Passes each SDK event to every plugin, in the order the plugins were made. It also follows the
 * app's activities, so the plugins get their create, start, resume, pause and stop hooks and
 * FNContext knows the current game activity.
 */
public class FNLifecycleBroadcast implements Application.ActivityLifecycleCallbacks {
    private static final String Tag = "FNLifecycleBroadcast";
    /**
     * Created lazily under the class lock by getInstance. FNApplication registers this same
     * instance with the Application.
     */
    private static FNLifecycleBroadcast smInstance;

    /**
     * One plugin hook bound to its arguments, so each event method needs only a single lambda or
     * method reference.
     */
    interface PluginCall {
        void call(IFNPlugin plugin);
    }

    public static synchronized FNLifecycleBroadcast getInstance() {
        if (smInstance == null) {
            smInstance = new FNLifecycleBroadcast();
        }
        return smInstance;
    }

    private void each(PluginCall call) {
        // getPlugins returns a copy taken under the Analysis lock, so the loop runs over a fixed
        // list even if createPlugins replaces the plugins meanwhile. An exception from a plugin is
        // not caught here, so it reaches the caller and the plugins after it miss that event.
        for (IFNPlugin plugin : FNContext.getInstance().getAnalysis().getPlugins()) {
            call.call(plugin);
        }
    }

    public void onLifecycleApplicationCreate() {
        each(IFNPlugin::onLifecycleApplicationCreate);
    }

    public void onLifecycleActivityNewIntent(Intent intent) {
        each(p -> p.onLifecycleActivityNewIntent(intent));
    }

    public void onLifecycleActivityRestart() {
        each(IFNPlugin::onLifecycleActivityRestart);
    }

    public void onLifecycleLaunchActivityDestroy() {
        each(IFNPlugin::onLifecycleLaunchActivityDestroy);
    }

    public void onLifecycleActivityResult(int requestCode, int resultCode, Intent data) {
        each(p -> p.onLifecycleActivityResult(requestCode, resultCode, data));
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // PermissionsUtil handles the result first, and then each plugin gets the same arrays.
        PermissionsUtil.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        each(p -> p.onRequestPermissionsResult(requestCode, permissions, grantResults));
    }

    public void doLogin(int type) {
        Log.d(Tag, "doLogin:" + type);
        each(p -> p.doLogin(type));
    }

    public void onPlayerLogin(String uid, String token, int level, int zoneId, int roleId, boolean isNewGs) {
        each(p -> p.onPlayerLogin(uid, token, level, zoneId, roleId, isNewGs));
    }

    public void onCreateRole(String token, int zoneId, String nick) {
        each(p -> p.onCreateRole(token, zoneId, nick));
    }

    public void onPlayerLevelUp(int level) {
        each(p -> p.onPlayerLevelUp(level));
    }

    public void onSelServer(FNRoleinfo roleinfo) {
        each(p -> p.onSelServer(roleinfo));
    }

    public void onGuideFinish() {
        each(IFNPlugin::onGuideFinish);
    }

    public void onBindAccount(String token, boolean nick) {
        each(p -> p.onBindAccount(token, nick));
    }

    public void onOrder(FNOrderResult orderResult) {
        each(p -> p.onOrder(orderResult));
    }

    public void onSettle(FNOrderResult orderResult) {
        each(p -> p.onSettle(orderResult));
    }

    public void onPayFail(FNOrderResult orderResult) {
        each(p -> p.onPayFail(orderResult));
    }

    public void onReportError(FNErrorData errorData) {
        each(p -> p.onReportError(errorData));
    }

    public void onReportOnlineTime(int time) {
        each(p -> p.onReportOnlineTime(time));
    }

    public void onReportAdjustEvent(String eventToken) {
        each(p -> p.onReportAdjustEvent(eventToken));
    }

    public void onLoadAd() {
        each(IFNPlugin::onLoadAd);
    }

    public void onShowAd(FNAdStatus status, String placementName) {
        each(p -> p.onShowAd(status, placementName));
    }

    public void onShare(int platform, String content) {
        each(p -> p.onShare(platform, content));
    }

    public void onFacebookShare(Bitmap bitmap, String content) {
        each(p -> p.onFacebookShare(bitmap, content));
    }

    public void toCs(int type) {
        each(p -> p.toCs(type));
    }

    /**
     * No plugin has a forum hook, so this is only logged.
     */
    public void toForum() {
        Log.d(Tag, "toForum");
    }

    public void ShowAIHelp(String handler, JSONObject params) {
        each(p -> p.ShowAIHelp(handler, params));
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Every activity created in the app becomes FNContext's game activity here, not only the
        // game's own.
        FNContext.getInstance().setGameActivity(activity);
        each(IFNPlugin::onLifecycleActivityCreate);
        // These are two separate passes, so every plugin gets the generic create hook before any
        // plugin gets the one that carries the activity.
        each(p -> p.onLifecycleMainActivityCreate(activity));
    }

    @Override
    public void onActivityStarted(Activity activity) {
        each(IFNPlugin::onLifecycleActivityStart);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Setting the game activity again on resume means that, after the user returns from
        // another activity, FNContext points at the one in front.
        FNContext.getInstance().setGameActivity(activity);
        // Each resume restarts the timer from now. Time since an earlier resume that had no pause
        // in between is dropped.
        FNOnlineTimer.start();
        each(IFNPlugin::onLifecycleActivityResume);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        each(IFNPlugin::onLifecycleActivityPause);
        // Plugins hear the pause first, and then the timer reports. For example, a resume at 10000
        // ms elapsed and a pause at 73500 ms gives 63 seconds through onReportOnlineTime.
        FNOnlineTimer.stop();
    }

    @Override
    public void onActivityStopped(Activity activity) {
        each(IFNPlugin::onLifecycleActivityStop);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    /**
     * Destruction is not passed on. Plugins get onLifecycleLaunchActivityDestroy only when the
     * public method of that name is called.
     */
    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
