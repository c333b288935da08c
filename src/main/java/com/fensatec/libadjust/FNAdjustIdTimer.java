/*
 * Polls the Adjust SDK for its advertising id once a second until one is available, then stores it
 * and starts follow-up work. getAdjustId() is the single step. When the id is empty, it schedules
 * RetryGetAdjustId on the UI thread handler, which calls it again. Once an id arrives, it is saved
 * in FNAdjustInfo and MKUtil storage, a registered notifier is told if no id was stored before,
 * and mission work is queued.
 */
package com.fensatec.libadjust;

import android.text.TextUtils;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.fensatec.FNAdjustInfo;
import com.fensatec.FNContext;
import com.fensatec.missions.FNMissions;
import com.fensatec.notifier.FNNotifierMgr;
import com.fensatec.user.FNUserinfo;
import com.fensatec.util.MKUtil;

public class FNAdjustIdTimer {
    private static String Tag = "FNAdjustIdTimer";
    static Runnable runnable = new RetryGetAdjustId();
    public static final long durationPeriod = 1000; // 1 second

    private static boolean isInit = false;

    static class RetryGetAdjustId implements Runnable {
        @Override
        public void run() {
            // 延时后重新获取adjustId
            Log.d(Tag, "RetryGetAdjustId->run");
            getAdjustId();
            Adjust.getAttribution();
        }
    }

    public static void start(long delay) {
        FNContext.getInstance().getUiThreadHandler()
                .postDelayed(runnable, delay);
    }

    static void getAdjustId(){
        Log.d(Tag, "FNAdjustIdTimer->getAdjustId");
        String adjustId = Adjust.getAdid();
        if (TextUtils.isEmpty(adjustId)){
            Log.d(Tag, "FNAdjustIdTimer->getAdjustId > empty");
            // Schedules exactly one retry per empty result, so the polling stops by itself once an
            // id arrives.
            start(durationPeriod);
            return;
        }
        FNAdjustInfo.adjustId = adjustId;
        Log.d(Tag, "FNAdjustIdTimer->getAdjustId > not empty:"+FNAdjustInfo.adjustId);
        // The check runs before the encode below, so the notifier fires only when no "adjustId"
        // key has been stored yet.
        if (!MKUtil.containsKey("adjustId") && FNNotifierMgr.getAdjustIDNotifier() != null) {//首次获取adjustId时通知
            FNNotifierMgr.getAdjustIDNotifier().onResult(adjustId);
        }

        MKUtil.encode("adjustId",adjustId);
        // Syncing waits until a user id is known; a later login syncs it.
        if (!FNUserinfo.getInstance().FnUid.equals("")) {
            FNMissions.addSyncAdjustMission();
        }

        if (isInit){
            return;
        }

        FNMissions.addQueryAccountInfoMission(null);
    }
}
