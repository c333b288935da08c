/*
 * Holds three device identifier strings (oaid, vaid, aaid) in static fields shared by every
 * instance, filling each lazily from MKUtil.decodeString under a key of the same name.
 * getDeviceIds refreshes the oaid through getOaid and calls the AppIdsUpdater given to the
 * constructor only when that value is non-empty. loadPemFromAssetFile separately reads a text
 * asset.
 */
package com.fensatec.util.device_id.oaid;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.fensatec.FNContext;
import com.fensatec.util.FNUtils;
import com.fensatec.util.MKUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class OaidV2Helper {
    public static final String TAG = "OaidV2Helper";

    public static final int HELPER_VERSION_CODE = 20220815;

    public static final String ASSET_FILE_NAME_CERT = FNUtils.getPackageName() + ".cert.pem";
    private static String oaid  = "";
    private static String vaid  = "";
    private static String aaid  = "";

    private final AppIdsUpdater appIdsUpdater;
    /**
     * Evaluated when the class loads, so FNContext must already hold its application context
     * before any member here is touched.
     */
    public static Context context = FNContext.getInstance().getApplicationContext();
    public interface AppIdsUpdater {
        void onIdsValid();
    }


    public OaidV2Helper(AppIdsUpdater callBack) {
        appIdsUpdater = callBack;
    }

    private boolean isCertInit = false;
    public boolean isSDKLogOn = true;
    /**
     * When the stored oaid is empty no callback is made, so the caller hears nothing in that case.
     */
    public void getDeviceIds(Context cxt) {

        oaid = getOaid();
        if (!TextUtils.isEmpty(oaid)) {
            Log.d(TAG, "使用缓存 oaid:" + oaid);
            appIdsUpdater.onIdsValid();
        }
    }

    public static String getOaid(){
        if(oaid != ""){
            return oaid;
        }
        String result = MKUtil.decodeString("oaid");
        if(result != ""){
            oaid = result;
        }
        return oaid;
    }
    public static String getVaid(){
        if(vaid != ""){
            return vaid;
        }
        String result = MKUtil.decodeString("vaid");
        if(result != ""){
            vaid = result;
        }
        return vaid;
    }
    public static String getAaid(){
        if(aaid != ""){
            return aaid;
        }
        String result = MKUtil.decodeString("aaid");
        if(result != ""){
            aaid = result;
        }
        return aaid;
    }
    public static String loadPemFromAssetFile(Context ctx, String assetName) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(ctx.getAssets().open(assetName)))) {
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine strips line terminators, so each line is rejoined with '\n'; a
                // non-empty file always comes back ending in a newline.
                builder.append(line).append('\n');
            }
            return builder.toString();
        } catch (IOException e) {
            // A missing or unreadable asset is only logged, and the empty string returned below is
            // the caller's only sign of failure.
            Log.e(TAG, "loadPemFromAssetFile failed");
        }
        return "";
    }
}
