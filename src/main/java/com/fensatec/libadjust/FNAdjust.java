/*
 * Wraps the Adjust SDK for the game. init() builds the Adjust configuration from application
 * meta-data and starts the SDK that the report methods track through. Each reportX method reads
 * its event token from FNAdjustInfo and sends nothing while that token is empty, so leaving a
 * token unset turns its event off. Every event is built by buildAdjustEvent, which attaches the
 * current user id, app id, time in seconds and zone id as callback parameters before any
 * event-specific values are added.
 */
package com.fensatec.libadjust;

import android.text.TextUtils;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.AdjustSessionFailure;
import com.adjust.sdk.AdjustSessionSuccess;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;
import com.adjust.sdk.OnSessionTrackingFailedListener;
import com.adjust.sdk.OnSessionTrackingSucceededListener;
import com.fensatec.FNAdjustInfo;
import com.fensatec.FNContext;
import com.fensatec.user.FNUserinfo;
import com.fensatec.util.FNUtils;
import com.fensatec.util.ToastUtil;

import java.text.DecimalFormat;

public class FNAdjust {
    private static FNAdjust smInstance;

    private static String Tag = "FNAdjust";

    /**
     * Created lazily on first use. A second null check inside the lock keeps concurrent first
     * callers from each building their own instance.
     */
    public static FNAdjust getInstance() {
        if (smInstance == null) {
            synchronized (FNContext.class) {
                if (smInstance == null) {
                    smInstance = new FNAdjust();
                }
            }
        }
        return smInstance;
    }

    public void init() {

        Log.d("FNAdjust", "init adjust");

        // Production is used unless the FN_ADJUST_SANDBOX meta-data equals "true" after trimming
        // and lower-casing. For example, " TRUE " selects sandbox and shows a toast, while "yes"
        // or a missing value keeps production.
        String environment = AdjustConfig.ENVIRONMENT_PRODUCTION;
        boolean isDebug = false;
        String sandbox = FNUtils.getApplicationMetaData("FN_ADJUST_SANDBOX");
        if(!TextUtils.isEmpty(sandbox) && sandbox.trim().toLowerCase().equals("true") ){
            Log.d(Tag, "sandbox");
            environment = AdjustConfig.ENVIRONMENT_SANDBOX;
            isDebug = true;

            ToastUtil.toast("Adjust sandbox mode");
        }
        String token = FNUtils.getApplicationMetaData("FN_ADJUST_TOKEN");
        Log.d(Tag, "init adjust :"+ token+"," +environment);
        AdjustConfig config = new AdjustConfig(
                FNContext.getInstance().getApplicationContext(),
                token,
                environment
        );
        config.setLogLevel(LogLevel.VERBOSE);
        if (isDebug) {
            config.setLogLevel(LogLevel.VERBOSE);
        }
        // Asks Adjust to include cost data in the attribution it returns.
        config.setNeedsCost(true);
        config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
            @Override
            public void onAttributionChanged(AdjustAttribution attribution) {

                Log.d(Tag, "setOnAttributionChangedListener:"+attribution.toString());
                // Keeps the shared adid current whenever attribution changes, alongside the
                // polling started after onCreate.
                FNAdjustInfo.adjustId = attribution.adid;
            }
        });
        config.setOnSessionTrackingSucceededListener(new OnSessionTrackingSucceededListener() {
            @Override
            public void onFinishedSessionTrackingSucceeded(AdjustSessionSuccess sessionSuccess) {
                Log.d(Tag, "setOnAttributionChangedListener:"+sessionSuccess.toString());

            }
        });
        config.setOnSessionTrackingFailedListener(new OnSessionTrackingFailedListener() {
            @Override
            public void onFinishedSessionTrackingFailed(AdjustSessionFailure sessionFailureResponseData) {
                Log.d(Tag, "setOnAttributionChangedListener:"+sessionFailureResponseData.toString());

            }
        });

        // Starts the SDK and then polls for the adid straight away; FNAdjustIdTimer keeps retrying
        // once a second until an id is available.
        Adjust.onCreate(config);
        FNAdjustIdTimer.getAdjustId();
        Log.d(Tag, "adjust_enabled:"+Adjust.isEnabled());

    }

    public void reportActive() {
        if (TextUtils.isEmpty(FNAdjustInfo.activeToken)) {
            return;
        }
        AdjustEvent adjustEvent = buildAdjustEvent(FNAdjustInfo.activeToken);
        Adjust.trackEvent(adjustEvent);
        Log.d(Tag, "reportActive: " + adjustEvent.toString());
    }

    public void reportLogin() {
        if (TextUtils.isEmpty(FNAdjustInfo.loginToken)) {
            return;
        }
        AdjustEvent adjustEvent = buildAdjustEvent(FNAdjustInfo.loginToken);
        Adjust.trackEvent(adjustEvent);
        Log.d(Tag, "reportLogin:"+adjustEvent.toString());
    }

    public void reportRegister() {
        if (TextUtils.isEmpty(FNAdjustInfo.registerToken)) {
            return;
        }
        AdjustEvent adjustEvent = buildAdjustEvent(FNAdjustInfo.registerToken);
        Adjust.trackEvent(adjustEvent);
        Log.d(Tag, "reportRegister:"+adjustEvent.toString());
    }

    public void reportCreateRole(int zoneId) {
        if (TextUtils.isEmpty(FNAdjustInfo.createRoleToken)) {
            return;
        }
        AdjustEvent adjustEvent = buildAdjustEvent(FNAdjustInfo.createRoleToken);
        adjustEvent.addCallbackParameter("zoneId", Integer.toString(zoneId));
        Adjust.trackEvent(adjustEvent);
        Log.d(Tag, "reportCreateRole:"+adjustEvent.toString());
    }

    public void reportGameTime(int gameTime) {
        if (TextUtils.isEmpty(FNAdjustInfo.gameTimeToken)) {
            return;
        }
        AdjustEvent adjustEvent = buildAdjustEvent(FNAdjustInfo.gameTimeToken);
        adjustEvent.addCallbackParameter("duration", Integer.toString(gameTime));
        Adjust.trackEvent(adjustEvent);
        Log.d(Tag, "reportGameTime:"+adjustEvent.toString());
    }

    public void reportPay(String orderid, int amount) {

        if (TextUtils.isEmpty(FNAdjustInfo.payToken)) {
            return;
        }

        DecimalFormat df = new DecimalFormat("0.00");
        // amount is in hundredths, so 499 becomes 4.99. That value is sent as 4.99 USD of revenue
        // and as the callback string "4.99"; dividing by 100.0 avoids integer division.
        double price = amount / 100.0;
        AdjustEvent adjustEvent = buildAdjustEvent(FNAdjustInfo.payToken);
        adjustEvent.setRevenue(price, "USD");
        // Adjust uses the order id to drop duplicate revenue events for the same order.
        adjustEvent.setOrderId(orderid);
        adjustEvent.addCallbackParameter("order_id", orderid);
        adjustEvent.addCallbackParameter("revenue", df.format(price));
        Adjust.trackEvent(adjustEvent);
        Log.d(Tag, "reportPay:"+adjustEvent.toString());
    }

    /**
     * Reads the user and role singletons at call time, so an event sent before login carries
     * whatever uid and ZoneId they hold at that moment.
     */
    private AdjustEvent buildAdjustEvent(String token)  {
        AdjustEvent adjustEvent = new AdjustEvent(token);
        adjustEvent.addCallbackParameter("uid", FNUserinfo.getInstance().FnUid);
        adjustEvent.addCallbackParameter("appid", FNUtils.getApplicationMetaData("FN_APP_ID"));
        adjustEvent.addCallbackParameter("eventTime", Long.toString(System.currentTimeMillis() / 1000));//时间戳精确到秒
        adjustEvent.addCallbackParameter("zoneId",Integer.toString(FNUserinfo.getRoleinfo().ZoneId));
        return adjustEvent;
    }

    /**
     * Unlike the reportX methods, this sends whatever token it is given, with no empty check.
     */
    public void reportEvent(String token) {
        Adjust.trackEvent(buildAdjustEvent(token));
        Log.d(Tag, "reportEvent:"+token);
    }

}
