/*
 * Connects the platform's analysis callbacks to Adjust. Application create initializes Adjust, and
 * resume and pause call Adjust.onResume and Adjust.onPause for session tracking. Device
 * activation, registration, login, role creation, online time, settled payments, custom events and
 * ad revenue each lead to one FNAdjust report or Adjust call. The remaining overrides only log or
 * do nothing.
 */
package com.fensatec.libadjust;

import android.content.Intent;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.fensatec.BaseAnalysisProvider;
import com.fensatec.FNContext;
import com.fensatec.purchase.FNOrderResult;
import com.fensatec.util.FNUtils;

public class FNAdjustProvider extends BaseAnalysisProvider {

    final static String TAG = "FNAdjustProvider";

    public FNAdjustProvider(FNContext context) {
        super(context);
    }

    @Override
    public void onLifecycleApplicationCreate() {
        // Adjust is initialized only when this is called on the main thread; from any other thread
        // it just logs, and Adjust stays uninitialized.
        if (!FNUtils.isMainThread()) {
            Log.d(TAG, "onLifecycleApplicationCreate");
            return;
        }
        Log.d(TAG, "onLifecycleApplicationCreate");
        FNAdjust.getInstance().init();
    }

    @Override
    public void onLifecycleActivityCreate(){
        FNContext.getInstance().getGameActivity().getIntent().getData();
        Log.d(TAG, "onLifecycleLaunchActivityCreate:");
    }

    @Override
    public void onLifecycleActivityNewIntent(Intent intent) {
        Log.d(TAG, "onLifecycleLaunchActivityNewIntent");
    }

    @Override
    public void onLifecycleActivityResume(){
        Log.d(TAG, "onLifecycleLaunchActivityResume");
        Adjust.onResume();
    }

    @Override
    public void onLifecycleActivityPause(){
        Log.d(TAG, "onLifecycleLaunchActivityPause");
        Adjust.onPause();
    }

    @Override
    public void onAccountRequestFinished(){
        Log.d(TAG, "onAccountRequestFinished");
    }

    @Override
    public void onDeviceActive(){
        FNAdjust.getInstance().reportActive();
    }

    @Override
    public void onRegistration() {
        Log.d(TAG, "onRegistration==============================");
        FNAdjust.getInstance().reportRegister();
    }

    @Override
    public void onPlayerLogin(String uid, String token, int level, int zoneId, int roleId, boolean isNewGs){
        Log.d(TAG, "onPlayerLogin:"+uid+",openid:"+token+",level:"+level+",zoneId:"+zoneId+",roleId:"+roleId+",isGs:"+isNewGs);
        FNAdjust.getInstance().reportLogin();
    }

    @Override
    public void onCreateRole(String token, int zoneId, String nick){
        Log.d(TAG, "onCreateRole:"+token+",zoneId:"+zoneId+",nick:"+nick);
        FNAdjust.getInstance().reportCreateRole(zoneId);
    }

    @Override
    public void onReportOnlineTime(int time) {

        // The online time in seconds is sent as the event's "duration" parameter.
        FNAdjust.getInstance().reportGameTime(time);

    }
    @Override
    public void onOrder(FNOrderResult orderResult){
        Log.d(TAG, "onOrder:"+orderResult.toString());
    }

    @Override
    public void onSettle(FNOrderResult orderResult) {
        Log.d(TAG, "onSettle:"+orderResult.toString());
        // Revenue is reported when an order settles, not when it is created, with Amount in the
        // hundredths that reportPay expects.
        FNAdjust.getInstance().reportPay(orderResult.orderid, orderResult.info.Amount);
    }

    @Override
    public void onPayFail(FNOrderResult orderResult){
        Log.d(TAG, "onPayFail:"+orderResult.toString());
    }

    @Override
    public void onPayCanceled(FNOrderResult orderResult){
        Log.d(TAG, "onPayCanceled:"+orderResult.toString());
    }

    @Override
    public void onReportAdjustEvent(String eventId){
        Log.d(TAG, "onReportAdjustEvent:"+eventId);
        FNAdjust.getInstance().reportEvent(eventId);
    }

    @Override
    public void onADRevenue(String ad_format, double earn_usd, String adapter, String ad_unit, String ad_shape )
    {
        // Keeps the base class handling, then reports the same revenue to Adjust under the
        // "applovin_max_sdk" source, with adapter as the network, ad_unit as the unit and ad_shape
        // as the placement.
        super.onADRevenue(ad_format, earn_usd, adapter, ad_unit, ad_shape);
        AdjustAdRevenue adjustAdRevenue = new AdjustAdRevenue("applovin_max_sdk");

        adjustAdRevenue.setRevenue(earn_usd,ad_format);
        adjustAdRevenue.setAdRevenueNetwork(adapter);
        adjustAdRevenue.setAdRevenueUnit(ad_unit);
        adjustAdRevenue.setAdRevenuePlacement(ad_shape);

        Adjust.trackAdRevenue(adjustAdRevenue);

    }

    @Override
    public void onLifecycleActivityStart() {
    }

    @Override
    public void onLifecycleActivityStop() {
    }
}
