/*
 * Builds a new FNPublicParam on every call by gathering the app id and version from app metadata,
 * the signed-in user's uid, device id and token, the current role's zone and role id, and device,
 * network, time zone and language details.
 */
package com.fensatec;

import android.os.Build;

import com.fensatec.user.FNUserinfo;
import com.fensatec.util.FNUtils;

public class FNParamUtil {

    public static FNPublicParam getPublicParam() {
        FNPublicParam fnPublicParam = new FNPublicParam();
        fnPublicParam.setAppid(FNUtils.getApplicationMetaData("FN_APP_ID"));
        fnPublicParam.setVersion(FNUtils.getAppVersionName());
        fnPublicParam.setFnUid(FNUserinfo.getInstance().FnUid);
        fnPublicParam.setFnDeviceId(FNUserinfo.getInstance().FnDeviceId);
        // The zone is numeric on the role; concatenating an empty string turns it into text, so
        // zone 3 becomes "3".
        fnPublicParam.setZoneId(FNUserinfo.getRoleinfo().ZoneId + "");
        fnPublicParam.setRoleid(FNUserinfo.getRoleinfo().RoleIdStr);
        fnPublicParam.setToken(FNUserinfo.getInstance().Token);
        fnPublicParam.setOs("android");
        fnPublicParam.setTz(FNUtils.getTimeZone());
        fnPublicParam.setNetworkType(FNUtils.getNetworkType());
        fnPublicParam.setManufacturer(Build.MANUFACTURER);
        fnPublicParam.setLang(FNUtils.getLang());
        fnPublicParam.setOsVersion(Build.VERSION.RELEASE);
        fnPublicParam.setModel(Build.MODEL.trim());
        return fnPublicParam;
    }
}
