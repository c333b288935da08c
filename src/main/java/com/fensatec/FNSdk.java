/*
 * Static entry point that game code calls for login, payment, review, device data, reporting, ads,
 * sharing and permissions. Payment and review go through handlers that must be installed with the
 * setters first. Domestic login is gated on privacy consent: a request made before consent only
 * sets a hold flag and a login type, and fireLogin replays it once consent is recorded. Most
 * reports branch on region, going to FNDataMissions overseas and to FNMissions otherwise. Many
 * calls first register a notifier with FNNotifierMgr and then forward an event to
 * FNLifecycleBroadcast, so the notifier is in place before any result can come back.
 */
package com.fensatec;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.fensatec.analysis.FNActInfo;
import com.fensatec.analysis.FNGrowthInfo;
import com.fensatec.analysis.FNResourceChange;
import com.fensatec.callback.IFNCallback;
import com.fensatec.callback.PermissionCheckCallBack;
import com.fensatec.data.FNDeviceData;
import com.fensatec.data.FNErrorData;
import com.fensatec.data.FNPayData;
import com.fensatec.login.FNLoginManager;
import com.fensatec.missions.FNDataMissions;
import com.fensatec.missions.FNLoginHandler;
import com.fensatec.missions.FNMissions;
import com.fensatec.notifier.FNAdjustIDNotifier;
import com.fensatec.notifier.FNBindNotifier;
import com.fensatec.notifier.FNItemPriceNotifier;
import com.fensatec.notifier.FNLoginNotifier;
import com.fensatec.notifier.FNLoginStatusChangeNotifier;
import com.fensatec.notifier.FNNotifierMgr;
import com.fensatec.notifier.FNShareNotifier;
import com.fensatec.notifier.FNSwitchLifeNotifier;
import com.fensatec.notifier.FnAdNoifier;
import com.fensatec.notifier.FnPaymentNotifier;
import com.fensatec.protocol.IFNLogin;
import com.fensatec.protocol.IFNPayment;
import com.fensatec.protocol.IFNReview;
import com.fensatec.purchase.FNOrderInfo;
import com.fensatec.purchase.FNOrderResult;
import com.fensatec.purchase.FNPurchaseManager;
import com.fensatec.type.FNLoginType;
import com.fensatec.type.FNReportType;
import com.fensatec.user.FNRoleinfo;
import com.fensatec.user.FNUserinfo;
import com.fensatec.util.FNUtils;
import com.fensatec.util.MKUtil;
import com.fensatec.util.PermissionsUtil;
import com.fensatec.util.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FNSdk {

    /**
     * Stays null until setPayHandler runs; while null, both Pay overloads and getPriceList return
     * without calling their notifier.
     */
    private static IFNPayment payHandler = null;

    /**
     * While null, Review answers its callback with error -100.
     */
    private static IFNReview reviewHandler = null;

    private static IFNLogin loginHandler = null;

    /**
     * True only while a domestic login is waiting for privacy consent; doLogin clears it, and so
     * does the overseas branch of Login.
     */
    private static boolean isHoldLogin = false;

    /**
     * Login type that doLogin uses; GuestLogin can set it to guest while waiting, and every
     * doLogin puts it back to the dialog type.
     */
    private static int holdLoginType = FNLoginType.LoginTypeDialog;

    public static String Tag = "FNSdk";

    /**
     * If consent is already recorded when onPrivacyResult registers it, it is answered with
     * "agree" and cleared at once; otherwise it stays set.
     */
    public static IFNCallBackHandler privacyCallBackHandler = null;

    public static void setReviewHandler(IFNReview handler) {
        Log.d(Tag, "setReviewHandler");
        reviewHandler = handler;
    }

    /**
     * A null callback is only logged, so there is nobody to report failure to.
     */
    public static void Review(final IFNCallback<Map> callBack) {
        if (callBack == null) {
            Log.d(Tag, "callback is null");
            return;
        }
        if (reviewHandler == null) {
            Log.d(Tag, "review not supported");
            callBack.onError(-100, "not supported");
            return;
        }
        reviewHandler.Review(callBack);
    }

    public static void setPayHandler(IFNPayment handler) {
        Log.d(Tag, "setPayHandler");
        payHandler = handler;
    }

    public static void setLoginHandler(IFNLogin handler) {
        Log.d(Tag, "setLoginHandler");
        loginHandler = handler;
    }

    /**
     * Quick mode is on when the FN_QUICK_KEY metadata is non-empty; a missing or empty value gives
     * false. In quick mode most login entry points fail with "not_support", and doLogin switches
     * to the quick SDK login type.
     */
    public static boolean isQuick() {
        String quickKey = FNUtils.getApplicationMetaData("FN_QUICK_KEY");
        if (TextUtils.isEmpty(quickKey)){
            return false;
        }

        return true;
    }

    public static boolean isOversea() {
        return FNUtils.IsOverseas(null);
    }

    /**
     * Overseas, this goes straight to the login view and drops any held login, without checking
     * consent or registering the notifier with FNNotifierMgr. Domestically the notifier is
     * registered first so a deferred login can still report to it; without consent only the hold
     * flag is set and holdLoginType keeps its current value.
     */
    public static void Login(final FNLoginNotifier notifier) {
        Log.d(Tag, "Login:"+ FNContext.isReadPrivacy);
        if (isOversea()){
            FNLoginManager.getNewInstance().LoginByView(notifier);
            isHoldLogin = false;
            holdLoginType = FNLoginType.LoginTypeDialog;
            return;
        }

        FNNotifierMgr.setLoginNoti(notifier);
        if (FNContext.isReadPrivacy){
            doLogin();
        }else {
            isHoldLogin = true;
        }
    }

    /**
     * An empty uid counts as not logged in and gives onFail(-1) when a handler is given; otherwise
     * the deletion is queued with an empty parameter map.
     */
    public static void DelAccount(final IFNHandler fnHandler){
        if (TextUtils.isEmpty(FNUserinfo.getInstance().FnUid)) {
            if (fnHandler != null) {
                fnHandler.onFail(-1, "not login", null);
            }
            return;
        }
        FNMissions.addDelAccountMission(new HashMap<String, String>(), fnHandler);
    }

    /**
     * Outside quick mode this hands the type straight to FNLoginManager, with no consent hold and
     * no notifier registration here.
     */
    public static void Login(int loginType, final FNLoginNotifier notifier){
        if (!isQuick()){
            FNLoginManager.getNewInstance().Login(loginType, notifier);
        }else {
            if (notifier != null){
                notifier.onFailed("not_support", "");
            }
        }
    }

    /**
     * Does nothing unless a login is held and consent is read, so calling it again after a replay
     * cannot start a second login.
     */
    public static void fireLogin(){
        if (isHoldLogin && FNContext.isReadPrivacy){
            doLogin();
        }
    }

    /**
     * Quick mode overrides the held type. Example: GuestLogin before consent holds the guest type,
     * fireLogin sends a guest login, then the held type returns to the dialog type for the next
     * request.
     */
    private static void doLogin(){
        Log.d(Tag, "doLogin");
        if (isQuick()){
            Log.d(Tag, "isQuick");
            FNLifecycleBroadcast.getInstance().doLogin(FNLoginType.LoginTypeQuickSdk);
        }else {
            FNLifecycleBroadcast.getInstance().doLogin(holdLoginType);
        }
        isHoldLogin = false;
        holdLoginType = FNLoginType.LoginTypeDialog;
    }

    /**
     * Quick mode fails at once; overseas sends a guest login immediately without a consent check;
     * domestically it follows the same consent gate as Login.
     */
    public static void GuestLogin(final FNLoginNotifier notifier){
        if (isQuick()){
            if (notifier != null){
                notifier.onFailed("not_support", "");
            }
            return;
        }

        FNNotifierMgr.setLoginNoti(notifier);
        if (isOversea()){
            FNLifecycleBroadcast.getInstance().doLogin(FNLoginType.LoginTypeGuest);
            return;
        }

        if (FNContext.isReadPrivacy){
            doLogin();
        }else {
            isHoldLogin = true;
            // Remembers guest login so that a later fireLogin replays the same type.
            holdLoginType = FNLoginType.LoginTypeGuest;
        }

    }

    /**
     * 微信登陆
     * @param notifier
     */
    public static void WxLogin(final FNLoginNotifier notifier){
        // The WeChat login is sent directly with no consent hold, unlike Login.
        if (!isQuick()){
            FNNotifierMgr.setLoginNoti(notifier);
            FNLifecycleBroadcast.getInstance().doLogin(FNLoginType.LoginTypeWx);
        }else {
            if (notifier != null){
                notifier.onFailed("not_support", "");
            }
        }
    }

    /**
     * Sends the caller's login type straight to the broadcast; no region or consent check is made
     * here.
     */
    public static void overseaLogin(int loginType, final FNLoginNotifier notifier){
        if (!isQuick()) {
            FNNotifierMgr.setLoginNoti(notifier);
            FNLifecycleBroadcast.getInstance().doLogin(loginType);
        }else {
            if (notifier != null){
                notifier.onFailed("not_support", "");
            }
        }
    }

    public static void Pay(final FNOrderInfo order, final FnPaymentNotifier pay) {
        // Without a handler the call ends silently and the notifier never hears back.
        if (payHandler == null) {
            Log.d(Tag, "payHandler == null");
            return;
        }
        Log.d(Tag, "Pay:"+ order.toString());
        payHandler.Pay(order, pay);
    }

    /**
     * 新版支付方式
     * @param payType
     * @param order
     * @param pay
     */
    public static void Pay(int payType, final FNOrderInfo order, final FnPaymentNotifier pay) {
        // payHandler is only checked here; the purchase itself runs through FNPurchaseManager and
        // its result is adapted to the notifier.
        if (payHandler == null) {
            Log.d(Tag, "payHandler == null");
            return;
        }
        Log.d(Tag, "Pay:" + order.toString() + ",payType:"+ payType);
        FNPurchaseManager.getInstance().Pay(payType, order, new IFNCallback<FNOrderResult>() {
            @Override
            public void onSuccess(FNOrderResult orderResult) {
                pay.onSuccess(orderResult);
            }

            @Override
            public void onCancel() {
                pay.onCancel();
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // Errors become onFailed with the shared FNOrderResult instance and a
                // "code:message" string, e.g. 3 and "timeout" give "3:timeout".
                pay.onFailed(FNOrderResult.getInstance(), errCode + ":" + errMsg);
            }
        });
    }

    /**
     * With no pay handler the notifier is never called, so callers waiting on prices get no
     * answer.
     */
    public static void getPriceList(List<String> products, final FNItemPriceNotifier notifier) {
        Log.d(Tag, "getPriceList");
        if (payHandler == null) {
            Log.d(Tag, "payHandler == null");
            return;
        }
        payHandler.getPriceList(products, notifier);
    }

    /**
     * Starts from android values and overwrites platform and OS when HarmonyOS is detected. Total
     * memory is converted from bytes to MiB by integer division: 4294967296 bytes gives 4096 and
     * "4096M". Needs FNContext's application context to be available.
     */
    public static FNDeviceData getDeviceData(){
        FNDeviceData deviceData = new FNDeviceData();
        deviceData.setModel(Build.MODEL.trim());
        deviceData.setBrand(Build.BRAND);
        deviceData.setPlatform("android");
        deviceData.setOs("Android " + Build.VERSION.RELEASE);
        if (FNUtils.isHarmonyOS()){
            deviceData.setPlatform("harmony");
            deviceData.setOs("Harmony " + FNUtils.getHarmonyVersion());
        }

        ActivityManager act = (ActivityManager) FNContext.getInstance().getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        act.getMemoryInfo(mi);
        long totalM = mi.totalMem / 1024 / 1024;
        deviceData.setMemory(totalM + "M");
        return deviceData;
    }

    public static void getAdjustId(FNAdjustIDNotifier fnAdjustIDNotifier) {
        // A cached id is delivered at once; the notifier is registered with FNNotifierMgr in both
        // cases.
        if (MKUtil.containsKey("adjustId")){
            fnAdjustIDNotifier.onResult(MKUtil.decodeString("adjustId"));
        }

        FNNotifierMgr.setAdjustIDNotifier(fnAdjustIDNotifier);
    }

    /**
     * Overseas the step goes out as a number, otherwise as its decimal string.
     */
    public static void onLogEvent(int step){
        if (FNUtils.IsOverseas(null)){
            FNDataMissions.addLoginStepMission(step);
        }else{
            FNMissions.addEventReportMission(step+"");
        }
    }

    /**
     * Local user state is updated before the broadcast so listeners see the new level, then the
     * level is reported by region.
     */
    public static void onLevelUp(int level){
        Log.d(Tag, "onLevelUp:"+level);
        FNUserinfo.getInstance().LevelUp(level);
        FNLifecycleBroadcast.getInstance().onPlayerLevelUp(level);
        //海外直接上报
        if (FNUtils.IsOverseas(null)){
            FNDataMissions.addLevelReportMission(level);
        }else{
            FNMissions.addPlayerLevelReportMission(level);
        }
    }

    public static void onFinishGuide(){

        Log.d(Tag, "onFinishGuide");
        // Module "100"; the last field is "1" on a new device and "0" otherwise.
        FNActInfo actInfo = new FNActInfo("100", "guide_finish", "guide_finish", FNUserinfo.getInstance().IsNewDevice ? "1" : "0");
        reportActivityBehavior(actInfo);
        FNLifecycleBroadcast.getInstance().onGuideFinish();
    }

    public static void onLogin(FNRoleinfo mFnRoleinfo, String adjustId) {
        Log.d(Tag, "onLogin adjustId:" + adjustId);

        // Stored before delegating so the reports queued by onLogin(roleinfo) can see the id.
        FNAdjustInfo.adjustId = adjustId;

        onLogin(mFnRoleinfo);

    }

    /**
     * Marks the openid as reported and loads the role before broadcasting. The broadcast reads
     * LoginType and FnUid from FNUserinfo, which reportLoginData or InitUserinfo set. Overseas the
     * role uid is sent with empty extras and the login type; domestically with zone, role id and
     * the IsGs flag. A non-production build also shows a toast.
     */
    public static void onLogin(FNRoleinfo roleinfo){
        Log.d(Tag, "onLogin");
        FNUserinfo.getInstance().IsReportedOpenid = true;
        FNUserinfo.getInstance().initRoleInfo(roleinfo);
        FNLifecycleBroadcast.getInstance().onPlayerLogin(FNUserinfo.getInstance().LoginType + "", FNUserinfo.getInstance().FnUid, roleinfo.Level, roleinfo.ZoneId, roleinfo.RoleId, roleinfo.IsGs);
        if (FNUtils.IsOverseas(null)){
            FNDataMissions.addOpenIdReportMission(roleinfo.Uid, "", "", "" + FNUserinfo.getInstance().LoginType);
        }else {
            FNMissions.addPlayerUIDReportMission(roleinfo.Uid, roleinfo.ZoneId, roleinfo.RoleId, roleinfo.IsGs);
        }

        if (!FNUtils.IsProduction()){
            ToastUtil.toast("Current is Test Env");
        }
    }

    public static void onCreateRole(FNRoleinfo roleinfo){
        Log.d(Tag, "onCreateRole");
        // The role id is turned into a string for the broadcast.
        FNLifecycleBroadcast.getInstance().onCreateRole(roleinfo.RoleId + "", roleinfo.ZoneId, roleinfo.Name);
        //创角上报
        FNActInfo fnActInfo = new FNActInfo("100", "create_role", "create_role", FNUserinfo.getInstance().IsNewDevice ? "1" : "0");
        reportActivityBehavior(fnActInfo);
    }

    /**
     * Identical to onSelectServer: both broadcast the role and report "selServer" with action
     * "login".
     */
    public static void onSelServer(FNRoleinfo roleinfo){
        FNLifecycleBroadcast.getInstance().onSelServer(roleinfo);
        //选服上报
        FNActInfo fnActInfo = new FNActInfo("100", "selServer", "login", FNUserinfo.getInstance().IsNewDevice ? "1" : "0");
        reportActivityBehavior(fnActInfo);
    }

    public static void onSelectServer(FNRoleinfo roleinfo){
        FNLifecycleBroadcast.getInstance().onSelServer(roleinfo);
        //选服上报
        FNActInfo fnActInfo = new FNActInfo("100", "selServer", "login", FNUserinfo.getInstance().IsNewDevice ? "1" : "0");
        reportActivityBehavior(fnActInfo);
    }

    private static void reportLogin(FNRoleinfo roleinfo, boolean report){
        // Only logs when initRoleInfo returns true; nothing is reported from here.
        if (FNUserinfo.getInstance().initRoleInfo(roleinfo)){
            Log.d(Tag, "reportLogin initRoleInfo ture");
        }
    }

    @Deprecated
    public static void onResourceChange(FNResourceChange fnResourceChange) {
        FNMissions.reportActivityBehavior(fnResourceChange.toJson(), "/stats/report/goods_flow");
    }

    @Deprecated
    public static void onGrowth(FNGrowthInfo fnGrowthInfo) {
        // Posts to the goods flow path, the same one onResourceChange and reportGoodsFlow use.
        FNMissions.reportActivityBehavior(fnGrowthInfo.toJson(), "/stats/report/goods_flow");
    }

    @Deprecated
    public static void onActivityProgress(FNActInfo actInfo){
        // Unlike reportActivityBehavior, which always posts through FNMissions, this sends to
        // FNDataMissions when overseas.
        if (FNUtils.IsOverseas(null)){
            FNDataMissions.addBehaviorReportMission(actInfo);
        }else {
            FNMissions.reportActivityBehavior(actInfo.toJson(), "/stats/report/game_activity");
        }

    }

    public static void reportGoodsFlow(FNResourceChange fnResourceChange) {
        FNMissions.reportActivityBehavior(fnResourceChange.toJson(), "/stats/report/goods_flow");
    }

    public static void reportActivityBehavior(FNActInfo actInfo){
        FNMissions.reportActivityBehavior(actInfo.toJson(), "/stats/report/game_activity");
    }

    /**
     * Stores the adjust id, new-user flag, login type and uid before queuing the login report;
     * InitUserinfo ends in the same state and queues the same report.
     */
    public static void reportLoginData(String fnuid, int type, String adjustId, long devicetime, boolean isNewUser){
        FNAdjustInfo.adjustId = adjustId;
        FNUserinfo.getInstance().IsNewUser = isNewUser;
        FNUserinfo.getInstance().LoginType = type;
        FNUserinfo.getInstance().FnUid = fnuid;
        FNDataMissions.addReportLoginMission(fnuid, devicetime, isNewUser);
    }

    public static void reportRegisterData(String fnuid, int type, String adjustId){
        FNAdjustInfo.adjustId = adjustId;
        FNDataMissions.addRegisterReportMission(fnuid);
    }

    public static void ReportPay(FNPayData fnPayData){
        FNDataMissions.addPayReportMission(fnPayData);
    }

    public  static void ReportAdData(String unitName, String placementName, int watchtimes, int loadtime, String placementId, float revenue){
        FNDataMissions.addADReportMission(unitName,placementName,watchtimes, loadtime,placementId, revenue);
    }

    public  static void InitUserinfo(String fnuid, int type, String adjustId, long devicetime, boolean isNewUser){
        FNUserinfo.getInstance().IsNewUser = isNewUser;
        FNUserinfo.getInstance().LoginType = type;
        FNUserinfo.getInstance().FnUid = fnuid;
        FNAdjustInfo.adjustId = adjustId;
        FNDataMissions.addReportLoginMission(fnuid, devicetime, isNewUser);
    }

    /**
     * Unlike reportRegisterData, this also stores the login type before queuing the register
     * report.
     */
    public  static void ReportRegister(String fnuid, int type, String adjustId){
        FNAdjustInfo.adjustId = adjustId;
        FNUserinfo.getInstance().LoginType = type;
        FNDataMissions.addRegisterReportMission(fnuid);
    }

    public static void ReportRoleInfo(FNRoleinfo fnRoleinfo, String adjustId){
        FNAdjustInfo.adjustId = adjustId;
        FNUserinfo.getInstance().initRoleInfo(fnRoleinfo);
        // Queues a create_role behavior with every other field empty.
        FNDataMissions.addBehaviorReportMission(new FNActInfo("", "create_role", "", ""));
    }

    public  static void reportActionData(FNReportType type, String roleid, String roleName, int zoneId){
        // An empty roleid leaves the cached role untouched; a null roleid is not equal to "" and
        // so still overwrites it.
        if (!"".equals(roleid)){
            FNRoleinfo fnRoleinfo = FNUserinfo.getRoleinfo();
            fnRoleinfo.RoleIdStr = roleid;
            fnRoleinfo.Name = roleName;
            fnRoleinfo.ZoneId = zoneId;
        }

        // These reports always use the Data login type, whatever the stored LoginType is.
        int loginType = FNLoginType.LoginTypeData;
        String actName = "";
        // Only Login also queues an openid report with the current uid; Login, CreateRole and
        // GuideFinish each queue one behavior report, and other types queue nothing.
        switch (type){
            case Login:
                actName = "login";
                FNDataMissions.addOpenIdReportMission(FNUserinfo.getInstance().FnUid, "", "", loginType + "");
                break;
            case CreateRole:
                actName = "create_role";
                break;
            case GuideFinish:
                actName = "guide_finish";
                break;
            default:
                break;
        }

        if (!TextUtils.isEmpty(actName)){
            FNActInfo actInfo = new FNActInfo("", actName, "", "");
            FNDataMissions.addBehaviorReportMission(actInfo);
        }
    }

    public  static void reportCustomizeAction(String module, String label, String action, String object){
        FNActInfo actInfo = new FNActInfo(module, label, action, object);
        // Goes to FNDataMissions whatever the region.
        FNDataMissions.addBehaviorReportMission(actInfo);
    }


    public  static void reportError(FNErrorData errorData){
        FNLifecycleBroadcast.getInstance().onReportError(errorData);
    }

    public static void reportDrain(int type){
        // Reuses the login step mission, so drain types share the login step report.
        FNDataMissions.addLoginStepMission(type);
    }

    /**
     * 获取好友列表
     * @param handler
     */
    public static void onFriendsList(FNLoginHandler handler){
        FNMissions.addFriendsListMission(handler);
    }

    public static void toCs(int lang){
        FNLifecycleBroadcast.getInstance().toCs(lang);
    }

    public static void toForum(){
        FNLifecycleBroadcast.getInstance().toForum();
    }

    public static void onPrivacyResult(IFNCallBackHandler callback){
        privacyCallBackHandler = callback;
        // Both flags must be set for an immediate "agree"; after answering, the handler is cleared
        // so it is not answered twice.
        if (FNContext.sdkCheckPrivacy && FNContext.isReadPrivacy){
            privacyCallBackHandler.onSuccess("agree");
            privacyCallBackHandler = null;
        }
    }

    public static void onLoginStatusChange(FNLoginStatusChangeNotifier fnLoginStatusChangeNotifier){
        FNNotifierMgr.setStatusChangeNotifier(fnLoginStatusChangeNotifier);
    }

    public static void onShowAd(FNAdStatus status, String placementName, FnAdNoifier notifier){
        // The notifier is registered before the broadcast so the ad result can reach it; the
        // two-argument overload leaves it alone, and setAdCallback sets it separately.
        FNNotifierMgr.setAdNoti(notifier);
        FNLifecycleBroadcast.getInstance().onShowAd(status, placementName);
    }

    public static void setAdCallback(FnAdNoifier notifier){
        FNNotifierMgr.setAdNoti(notifier);
    }

    public static void onShowAd(FNAdStatus status, String placementName){
        FNLifecycleBroadcast.getInstance().onShowAd(status, placementName);
    }

    public static void onLoadAd(){
        FNLifecycleBroadcast.getInstance().onLoadAd();
    }

    public static void onShare(int platform, String content){
        FNLifecycleBroadcast.getInstance().onShare(platform, content);
    }

    public static void onFacebookShare(Bitmap bitmap, String content, FNShareNotifier shareNotifier){
        // Registered before the share starts so the result has a receiver.
        FNNotifierMgr.setShareNotifier(shareNotifier);
        FNLifecycleBroadcast.getInstance().onFacebookShare(bitmap, content);
    }

    public static void onBindAccount(FNBindNotifier bindNotifier){
        FNNotifierMgr.setBindNoti(bindNotifier);
        // Always sends "0" and true to the bind broadcast.
        FNLifecycleBroadcast.getInstance().onBindAccount("0", true);
    }

    public static void onVibrator(int style, int effect){
        FNUtils.vibratorFeedback(style, effect);
    }

    public static void onReportAdjust(String eventToken){
        FNLifecycleBroadcast.getInstance().onReportAdjustEvent(eventToken);
    }

    public static void onPermission(String[] permissions, PermissionCheckCallBack checkCallBack){

        // Checks against the game activity held by FNContext and forwards pass or forbid to the
        // caller's callback unchanged.
        PermissionsUtil.getInstance().checkPermissions(FNContext.getInstance().getGameActivity(), permissions, new PermissionsUtil.IPermissionsResult() {

            @Override
            public void passPermissions() {
                checkCallBack.onPassPermission();
            }

            @Override
            public void forbidPermissions() {
                checkCallBack.onForbidPermission();
            }
        });
    }

    public static void onLifeSwitch(FNSwitchLifeNotifier switchLifeNotifier){
        FNNotifierMgr.setSwitchLifeNotifier(switchLifeNotifier);
    }

    public static String getAdjustId(){
        // Returns the id last stored by onLogin or the report methods, not the value cached under
        // "adjustId".
        return FNAdjustInfo.adjustId;
    }

    public static void ShowAIHelp(String handler, final JSONObject params){
        FNLifecycleBroadcast.getInstance().ShowAIHelp(handler, params);
    }
}
