/*
 * Turns each kind of statistic into a flat map of form fields and queues it with
 * FNMissions.report. That call adds the public parameters and sends a POST whose answer is only
 * logged. Numbers become decimal text, and booleans become 1 or 0.
 */
package com.fensatec.missions;

import com.fensatec.analysis.FNActInfo;
import com.fensatec.data.FNPayData;

import java.util.Map;

/**
 * Report missions of overseas builds. They go through the FNMissions queue to the server's report
 * paths and have no handler.
 */
public class FNDataMissions {

    public static void addLoginStepMission(int step) {
        FNMissions.report("/stats/report/login_step", FNMissions.params("step", "" + step));
    }

    public static void addLevelReportMission(int level) {
        FNMissions.report("/stats/report/level", FNMissions.params("level", "" + level));
    }

    public static void addOpenIdReportMission(String uid, String openid, String unionId, String loginType) {
        // A null string here is sent as an empty value, because post writes null values as empty.
        FNMissions.report("/stats/report/openid", FNMissions.params("uid", uid, "openid", openid,
                "union_id", unionId, "login_type", loginType));
    }

    public static void addBehaviorReportMission(FNActInfo actInfo) {
        // A null actInfo still sends a request that carries only the public parameters, because
        // jsonParams of null is an empty map.
        FNMissions.report("/stats/report/behavior", FNMissions.jsonParams(actInfo == null ? null : actInfo.toJson()));
    }

    public static void addReportLoginMission(String fnuid, long devicetime, boolean isNewUser) {
        FNMissions.report("/stats/report/login", FNMissions.params("fn_uid", fnuid,
                "device_time", "" + devicetime, "is_new_user", isNewUser ? "1" : "0"));
    }

    public static void addRegisterReportMission(String fnuid) {
        FNMissions.report("/stats/report/register", FNMissions.params("fn_uid", fnuid));
    }

    public static void addPayReportMission(FNPayData data) {
        // A null payment sends nothing at all, unlike the other reports, which always queue a
        // request.
        if (data == null) {
            return;
        }
        // amount goes out in cents as decimal text, so 499 stands for 4.99.
        FNMissions.report("/stats/report/pay", FNMissions.params("order_id", data.orderId,
                "product_id", data.productId, "currency", data.currency, "amount", "" + data.amount));
    }

    public static void addADReportMission(String unitName, String placementName, int watchtimes, int loadtime,
                                          String placementId, float revenue) {
        // revenue is formatted with Float.toString, so 0.5f goes out as 0.5, and values below
        // 0.001 use exponent form, such as 1.0E-4.
        Map<String, String> params = FNMissions.params("unit_name", unitName, "placement_name", placementName,
                "watch_times", "" + watchtimes, "load_time", "" + loadtime, "placement_id", placementId,
                "revenue", "" + revenue);
        FNMissions.report("/stats/report/ad", params);
    }
}
